/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not served here.
 * Only the members the app calls; there is no ad server, so nothing loads and no ad ever shows.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** With no ad server, load always reports a failure, so no RewardedAd is ever handed out. */
public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new LoadAdError("No ad server")));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
