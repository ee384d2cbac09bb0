package com.velvino.auto.newvehicles.dto;

/**
 * One budget choice of the price range picker: the label shown (for example "5 Lakh") and the
 * value typed into the range field (for example "5"). Built locally, never parsed.
 */
public class PriceRange {

    private String mPrice;
    private String mPriceValue;
    private boolean mIsSelected;

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getPriceValue() {
        return mPriceValue;
    }

    public void setPriceValue(String mPriceValue) {
        this.mPriceValue = mPriceValue;
    }

    public boolean isSelected() {
        return mIsSelected;
    }
}
