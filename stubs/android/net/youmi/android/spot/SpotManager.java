// Stand-in for the youmi ad SDK (an ad service, not rebuilt): an interstitial is a plain dialog.
package net.youmi.android.spot;

import android.app.AlertDialog;
import android.content.Context;

public class SpotManager {

    public static SpotManager getInstance(Context context) {
        return new SpotManager();
    }

    public void setSpotOrientation(int orientation) {
    }

    /** No ads are fetched: the dialog is there at once. */
    public void loadSpotAds() {
    }

    /** Shows where the interstitial ad stands. */
    public void showSpotAds(Context context) {
        new AlertDialog.Builder(context).setMessage("此处为插屏广告")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void unregisterSceenReceiver() {
    }
}
