package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' AdRequest: an empty ad request, made with its Builder.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
