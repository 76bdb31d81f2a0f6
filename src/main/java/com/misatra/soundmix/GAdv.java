/*
 * Sets up a full-screen interstitial ad and a bottom banner ad for the activity passed to the
 * constructor, and shows the interstitial after a delay when asked. The constructor loads both ads
 * at once. showAD shows only an interstitial that has finished loading. The listener requests a
 * fresh interstitial each time one is closed, so the same object can be shown again and again.
 */
package com.misatra.soundmix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GAdv extends Application {

    private static String TAG = "GAdv";
    private Context myActivity;
    public InterstitialAd interstitial;
    Activity activity;

    public GAdv(Context context) {
        myActivity = context;
        // The context must be an Activity, because the banner view is looked up in its layout.
        activity = (Activity) myActivity;

        interstitial = new InterstitialAd(myActivity);
        interstitial.setAdUnitId(myActivity.getString(R.string.adv_inter));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        String[] testDevicesIDs = myActivity.getResources().getStringArray(R.array.devices_id);
        for (int i = 0; i < testDevicesIDs.length; i++) {
            adRequestBuilder.addTestDevice(testDevicesIDs[i]);

        }
        final AdRequest adRequest = adRequestBuilder.build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Reuses the same request, so the test-device list stays in effect for every
                // reload.
                interstitial.loadAd(adRequest);
            }
        });
        interstitial.loadAd(adRequest);

        AdView adView = activity.findViewById(R.id.adv_bottom);

        AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();
        for (int i = 0; i < testDevicesIDs.length; i++) {
            adRequestBannerBuilder.addTestDevice(testDevicesIDs[i]);
        }
        AdRequest adRequestBanner = adRequestBannerBuilder.build();
        adView.loadAd(adRequestBanner);

    }

    public void showAD(int val) {
        // The delay is in milliseconds; if no interstitial is loaded when the runnable fires,
        // nothing is shown.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (interstitial != null && interstitial.isLoaded())
                    interstitial.show();
            }
        }, val);
    }

}
