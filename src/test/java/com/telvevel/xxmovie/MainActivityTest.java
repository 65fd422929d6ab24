/*
 * Robolectric tests of the main screen: the action-bar title, the six-entry navigation drawer,
 * which fragment fills R.id.content, the about text, the points-gated ad and remove-ads menu, and
 * the two-press back exit. Each test builds a fresh activity through start(). select() clicks a
 * drawer row and then draws frames so that the drawer has finished moving before drawerOpen() is
 * checked. ScreensTest also uses start, select and shown.
 */
package com.telvevel.xxmovie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import net.youmi.android.offers.PointsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * setup() runs create, start, resume and visible, so the menu and the first fragment exist
     * before a test looks at them.
     */
    static MainActivity start()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Passes the position as both position and id, with no row view, as a tap on that drawer row
     * would.
     */
    static void select(MainActivity activity, int position)
    {
        ((ListView) activity.findViewById(R.id.navdrawer)).performItemClick(null, position, position);
        frames(activity);
    }

    /** Draws half a second of frames, as the screen would, so that the drawer's slide runs. */
    private static void frames(MainActivity activity)
    {
        // An off-screen 320x480 canvas to draw into; 10 steps of 50 ms make up the half second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each step first advances the looper clock, then draws, so both posted work and
            // movement driven by drawing go forward.
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static Fragment shown(MainActivity activity)
    {
        return activity.getFragmentManager().findFragmentById(R.id.content);
    }

    private static boolean drawerOpen(MainActivity activity)
    {
        // Checks only the drawer at the start edge.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private static void back(MainActivity activity)
    {
        // Down and up both go through the activity, as a real key press would, so the back
        // handling sees one complete press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsTitleAndSixDrawerEntriesOverHome()
    {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.navdrawer);
        assertEquals(6, drawer.getAdapter().getCount());
        // Row 4, the fifth entry, is checked for both its name and its info text.
        View row = drawer.getAdapter().getView(4, null, drawer);
        assertEquals("图集", ((TextView) row.findViewById(R.id.categary)).getText().toString());
        assertEquals("精选图集", ((TextView) row.findViewById(R.id.categary_info)).getText().toString());
        // Home is already shown before any drawer selection.
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void homeShowsHeaderAndInfo()
    {
        View home = shown(start()).getView();
        assertEquals("XX电影", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals("9527", ((TextView) home.findViewById(R.id.subtitle)).getText().toString());
        // The home view's first child is its list; item 1 is the info string, and item 0 is not
        // checked.
        ListView list = (ListView) ((ViewGroup) home).getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xx_info), list.getAdapter().getItem(1));
    }

    @Test
    public void drawerEntryClosesDrawerShowsScreenAndName()
    {
        MainActivity activity = start();
        // android.R.id.home is the action-bar icon; the first click opens the drawer, and the two
        // clicks at the end open and then close it again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames(activity);
        assertTrue(drawerOpen(activity));
        // Entry 3 replaces both the content and the title; entry 0 then restores home and the app
        // name.
        select(activity, 3);
        assertFalse(drawerOpen(activity));
        assertTrue(shown(activity) instanceof XiaohuaFragment);
        assertEquals("笑话", activity.getActionBar().getTitle());
        select(activity, 0);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames(activity);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames(activity);
        assertFalse(drawerOpen(activity));
    }

    @Test
    public void reselectingTheShownEntryOnlyClosesTheDrawer()
    {
        MainActivity activity = start();
        // Opening entry 2 pops an ad dialog; after reselecting it, the latest dialog is still the
        // same object, so the screen was not rebuilt.
        select(activity, 2);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ad);
        select(activity, 2);
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(drawerOpen(activity));
    }

    @Test
    public void aboutEntryAndMenuShowAboutText()
    {
        MainActivity activity = start();
        select(activity, 5);
        assertTrue(shown(activity) instanceof AboutFragment);
        String about = activity.getString(R.string.about_text);
        assertEquals(about, ((TextView) shown(activity).getView()).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(about, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void belowTotalPointsRemoveAdsOpensOffersWallAndAdsShow()
    {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.remove_adv);
        assertEquals(activity.getString(R.string.remove_adv_info), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void atTotalPointsRemoveAdsSaysNoAdsAndNoAdShows()
    {
        // Awards exactly TOTAL before the activity is built, so the activity built afterwards
        // already sees enough points.
        PointsManager.getInstance(RuntimeEnvironment.getApplication()).awardPoints(MainActivity.TOTAL);
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.remove_adv);
        assertEquals(activity.getString(R.string.no_adv), ShadowToast.getTextOfLatestToast());
        select(activity, 2);
        // Null means no dialog was created at all in this test, not just that none is showing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void secondBackWithinOneSecondLeaves()
    {
        MainActivity activity = start();
        // The first back press only warns; a second press within one second finishes the activity.
        back(activity);
        assertEquals(activity.getString(R.string.exist), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterOneSecondOnlyWarnsAgain() throws InterruptedException
    {
        MainActivity activity = start();
        back(activity);
        // Sleeps 1100 ms of real time, just past the one-second window; the looper clock is not
        // advanced here.
        Thread.sleep(1100);
        back(activity);
        assertFalse(activity.isFinishing());
        // Two toasts: each press outside the window warns again.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
