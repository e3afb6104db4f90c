/*
 * Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): no ad ever loads, so
 * each screen goes on as it does without an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
