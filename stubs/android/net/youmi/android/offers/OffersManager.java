// Stand-in for the youmi ad SDK (an ad service, not rebuilt): the offers wall is a plain dialog.
package net.youmi.android.offers;

import android.app.AlertDialog;
import android.content.Context;

public class OffersManager {

    private final Context mContext;

    private OffersManager(Context context) {
        mContext = context;
    }

    public static OffersManager getInstance(Context context) {
        return new OffersManager(context);
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    /** Shows where the offers wall stands; no offer is made and no point is earned. */
    public void showOffersWall() {
        new AlertDialog.Builder(mContext).setMessage("此处为积分墙")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
