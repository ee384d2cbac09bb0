package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of the FAQ reply. Its "key" object holds the question list ("faq") and the
 * selling information ("information"); either stays null when the server omits it.
 */
public class FAQData {

    @SerializedName("key")
    private Key mKey;

    public Key getKey() {
        return mKey;
    }

    public static class Key {

        @SerializedName("faq")
        private Faq mFaq;

        @SerializedName("information")
        private Information mInformation;

        public Faq getFaq() {
            return mFaq;
        }

        public Information getInformation() {
            return mInformation;
        }
    }
}
