// Stand-in for the youmi ad SDK (an ad service, not rebuilt): setup that the app's code calls.
package net.youmi.android;

import android.content.Context;

public class AdManager {

    public static AdManager getInstance(Context context) {
        return new AdManager();
    }

    /** Nothing to set up: no ad service is reached. */
    public void init(String appId, String appSecret, boolean testMode) {
    }
}
