/*
 * Stand-in for Google Mobile Ads' reward of a watched video ad.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
