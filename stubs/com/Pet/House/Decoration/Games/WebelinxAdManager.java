package com.Pet.House.Decoration.Games;

import android.content.Context;

/**
 * Stand-in for the ad manager, an ad service that is not rebuilt here. There is no ad network, so
 * showStartAd() never shows a start ad; the listener is kept for the ad's callbacks.
 */
public class WebelinxAdManager {

    public static boolean inApp;
    private static WebelinxAdManager instance;
    AdManagerListener listener;

    public WebelinxAdManager(Context context, boolean startAd) {
        instance = this;
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    public boolean showStartAd() {
        return false;
    }

    public interface AdManagerListener {
        void onNativeClicked();

        void onBannerClicked();

        void onInterstitialShow(String placementID);

        void onInterstitialClose(String placementID);
    }
}
