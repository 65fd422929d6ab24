/*
 * Robolectric tests of the movie detail screen opened from a tapped movie-list row. They cover the
 * header and info rows, the poster download and its reuse from the cache, the fallback image, the
 * action-bar fade on scroll, the play action and the points-gated ad. Each test gets its intent by
 * loading the list from the stub hosts and tapping a row, then builds the detail activity from
 * that intent. The hosts start once for the class.
 */
package com.telvevel.xxmovie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bvideoviewsample1.VideoViewPlayingActivity;
import com.zql.telvevel.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import net.youmi.android.offers.PointsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class XxMovieActivityTest
{
    /**
     * The first test movie's poster URL; its SHA-1 names the cached poster file.
     */
    private static final String POSTER = "http://media.example/posters/p1.png";

    @BeforeClass
    public static void startHosts() throws IOException
    {
        Hosts.start();
    }

    @AfterClass
    public static void stopHosts()
    {
        Hosts.stop();
    }

    /** Taps a movie of the movie list and returns the intent that the app starts. */
    private static Intent tapMovie(int position) throws InterruptedException
    {
        MainActivity main = MainActivityTest.start();
        ScreensTest.loadedList(main, 1).performItemClick(null, position, 0);
        // Robolectric only records the started intent and does not launch it, so the tests build
        // the detail activity from it themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    private static XxMovieActivity open(Intent intent)
    {
        return Robolectric.buildActivity(XxMovieActivity.class, intent).setup().get();
    }

    private static ListView list(XxMovieActivity activity)
    {
        // The detail fragment in R.id.container holds the info list as the first child of its
        // view.
        return (ListView) ((ViewGroup) activity.getFragmentManager()
                .findFragmentById(R.id.container).getView()).getChildAt(0);
    }

    private static int posterWidth(XxMovieActivity activity)
    {
        ImageView header = (ImageView) activity.findViewById(android.R.id.background);
        // The header bitmap's width shows which image loaded: 7 for the test poster, or
        // movie_head's width for the fallback.
        return ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth();
    }

    private static void waitForPoster(XxMovieActivity activity) throws InterruptedException
    {
        // Reads the fragment's private mTask by reflection; waiting until it is FINISHED lets the
        // tests check the header once the poster load is over.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(
                activity.getFragmentManager().findFragmentById(R.id.container), "mTask");
        Hosts.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void detailShowsTheTappedMovieAndItsPosterDownloadedOnce() throws Exception
    {
        Intent intent = tapMovie(0);
        assertEquals(XxMovieActivity.class.getName(), intent.getComponent().getClassName());
        XxMovieActivity activity = open(intent);
        assertEquals("甲片", activity.getActionBar().getTitle());
        assertEquals("甲片", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("2001", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // The list's adapter is wrapped around the header view; the wrapped adapter holds only the
        // three labelled info lines: type, release date and actors.
        ListAdapter info = ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
        assertEquals(3, info.getCount());
        assertEquals("类型：喜剧", info.getItem(0));
        assertEquals("主演：张三", info.getItem(2));
        waitForPoster(activity);
        assertEquals(7, posterWidth(activity));
        // The downloaded poster was saved in the cache under the SHA-1 of its URL.
        assertTrue(new File(activity.getCacheDir(), FileUtils.getSHA1FromString(POSTER)).exists());

        // Offline, the second open can only get the poster from that cache, so a width of 7 again
        // shows the cache was used.
        Hosts.offline(activity);
        XxMovieActivity again = open(intent);
        waitForPoster(again);
        assertEquals(7, posterWidth(again));
    }

    @Test
    public void detailKeepsTheMovieWhenRecreated() throws Exception
    {
        ActivityController<XxMovieActivity> controller =
                Robolectric.buildActivity(XxMovieActivity.class, tapMovie(0)).setup();
        // The title still names the movie after recreation, so the rebuilt activity gets the movie
        // back.
        controller.recreate();
        assertEquals("甲片", ((TextView) controller.get().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void noCachedPosterOfflineShowsMovieHead() throws Exception
    {
        // Offline and with nothing cached for movie 1, the header falls back to the movie_head
        // drawable, which is compared by width.
        Intent intent = tapMovie(1);
        Hosts.offline(RuntimeEnvironment.getApplication());
        XxMovieActivity activity = open(intent);
        waitForPoster(activity);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.movie_head).getWidth(),
                posterWidth(activity));
    }

    @Test
    @Config(qualifiers = "land") // a list too long for the screen, so that it scrolls
    public void barFadesInAsTheHeaderScrollsAway() throws Exception
    {
        XxMovieActivity activity = open(tapMovie(0));
        // The shared actionbar_bg drawable starts fully transparent while the header is in view.
        assertEquals(0, activity.getResources().getDrawable(R.drawable.actionbar_bg).getAlpha());
        // Jumping to row 2 scrolls the header away, and idling delivers the scroll callbacks that
        // raise the alpha.
        list(activity).setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getResources().getDrawable(R.drawable.actionbar_bg).getAlpha() > 0);
    }

    @Test
    public void playOpensThePlayerWithTheMovieUrl() throws Exception
    {
        XxMovieActivity activity = open(tapMovie(0));
        shadowOf(activity).clickMenuItem(R.id.play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
        // The movie's url field travels as the intent's data URI.
        assertEquals("http://media.example/videos/1.mp4", play.getDataString());
    }

    @Test
    public void playOfflineSaysNoNetAndWithoutAMovieSaysNullPlay() throws Exception
    {
        Intent intent = tapMovie(0);
        XxMovieActivity withMovie = open(intent);
        // Clears the private mMovie by reflection to reach the path where there is no movie to
        // play.
        ReflectionHelpers.setField(withMovie, "mMovie", null);
        shadowOf(withMovie).clickMenuItem(R.id.play);
        assertEquals(withMovie.getString(R.string.null_play), ShadowToast.getTextOfLatestToast());

        XxMovieActivity offline = open(intent);
        // Goes offline after the screen has opened, so only the play check meets the missing
        // network.
        Hosts.offline(offline);
        shadowOf(offline).clickMenuItem(R.id.play);
        assertEquals(offline.getString(R.string.no_net),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No player intent is started while offline.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void adShowsOnTheDetailScreenOnlyBelowTotalPoints() throws Exception
    {
        Intent intent = tapMovie(0);
        XxMovieActivity activity = open(intent);
        // Opening the detail screen below TOTAL points creates an ad dialog.
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ad);
        // After TOTAL is awarded, a new open creates no dialog, so the latest one is still the
        // first ad.
        PointsManager.getInstance(activity).awardPoints(MainActivity.TOTAL);
        open(intent);
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
    }
}
