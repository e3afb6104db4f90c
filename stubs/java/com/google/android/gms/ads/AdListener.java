/*
 * Stand-in for Google Mobile Ads' ad listener; the stand-in ads never call it.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
