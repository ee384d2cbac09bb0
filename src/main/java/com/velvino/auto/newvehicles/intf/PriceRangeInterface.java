/*
 * Callback pair that passes a from/to price range with a position, plus ScrollTop.
 */
package com.velvino.auto.newvehicles.intf;

public interface PriceRangeInterface {
    public void onPriceRangeDataPassed(String from, String to, int position);
    public void ScrollTop();
}
