// Stand-in for the youmi ad SDK (an ad service, not rebuilt): the points balance, unpaid by default.
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The balance is 0 unless awardPoints was called; nothing in the app or its start calls it, only a
 * test's own code.
 */
public class PointsManager {

    private final SharedPreferences mPoints;

    private PointsManager(Context context) {
        mPoints = context.getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
    }

    public static PointsManager getInstance(Context context) {
        return new PointsManager(context);
    }

    public int queryPoints() {
        return mPoints.getInt("points", 0);
    }

    public void awardPoints(int points) {
        mPoints.edit().putInt("points", queryPoints() + points).commit();
    }
}
