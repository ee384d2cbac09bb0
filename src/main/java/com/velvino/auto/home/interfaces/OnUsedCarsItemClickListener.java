/*
 * Callback that hands the data of a clicked used-car item to a listener.
 */
package com.velvino.auto.home.interfaces;

import com.velvino.auto.home.dto.UsedCarsItem;

public interface OnUsedCarsItemClickListener
{
    void onUsedCarsItemClick(UsedCarsItem.Data usedCarsData);
}
