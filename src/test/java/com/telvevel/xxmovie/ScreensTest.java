/*
 * Robolectric tests of the screens that load over the network, run against the stub content server
 * that Hosts starts once for the class. Helpers open a list entry and wait for its adapter, fake a
 * pull-to-refresh, and serve a changed file for one pull before restoring it. The tests cover
 * first loads and reloads that keep the old adapter on failure. They also check the offline dialog
 * and toast, the web page's history and links, the joke flip and the photo-set intent.
 */
package com.telvevel.xxmovie;

import static android.os.Looper.getMainLooper;
import static com.telvevel.xxmovie.MainActivityTest.select;
import static com.telvevel.xxmovie.MainActivityTest.shown;
import static com.telvevel.xxmovie.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huewu.pla.sample.PullToRefreshSampleActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The screens that load from the app's hosts: movies, web page, jokes and photo sets. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * Started once per class, not per test: every test shares one server and one copied data
     * folder, so a test that edits a served file must restore it, as pullWith does.
     */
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

    /** What the layout does when the user pulls: the spinner shows, then the listener runs. */
    static void pull(SwipeRefreshLayout layout)
    {
        // Sets the spinner as the gesture would, then reads the private listener by reflection and
        // calls it, skipping the touch drag.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    static String rowText(ListView list, int position)
    {
        // Asks the adapter for a fresh row with no recycled view, so the text comes only from the
        // adapter's data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.movie_name)).getText().toString();
    }

    /** Opens a list entry, movies (1) or photo sets (4), and waits for its first load. */
    static ListView loadedList(MainActivity activity, int entry) throws InterruptedException
    {
        select(activity, entry);
        ListView list = (ListView) activity.findViewById(R.id.movie_listview);
        // Waits until the screen has set an adapter, which these tests take as the end of the
        // first load.
        Hosts.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Pulls while the hosts' file name holds text, or is missing when text is null. */
    static void pullWith(MainActivity activity, String name, String text) throws Exception
    {
        Path file = Hosts.data.resolve(name);
        // A null text deletes the file so the next fetch finds nothing; an empty string serves an
        // empty body.
        if (text == null)
            Files.delete(file);
        else
            Files.write(file, text.getBytes("UTF-8"));
        try
        {
            SwipeRefreshLayout layout = (SwipeRefreshLayout) shown(activity).getView();
            pull(layout);
            // The spinner stops after a failed load as well as after a successful one, so this
            // wait ends either way.
            Hosts.waitFor(() -> !layout.isRefreshing());
        }
        finally
        {
            // Restores the original from src/test/data even when the pull or the wait fails, so
            // later tests see the stock data.
            Files.copy(Paths.get("src/test/data", name), file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void movieListShowsNamesAndReloadsOnPull() throws Exception
    {
        MainActivity activity = start();
        ListView list = loadedList(activity, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("甲片", rowText(list, 0));
        assertEquals("乙片", rowText(list, 1));
        SwipeRefreshLayout layout = (SwipeRefreshLayout) shown(activity).getView();
        assertFalse(layout.isRefreshing());
        ListAdapter first = list.getAdapter();
        pull(layout);
        // A successful pull installs a new adapter object, so inequality with first marks that the
        // reload finished.
        Hosts.waitFor(() -> list.getAdapter() != first && !layout.isRefreshing());
        ListAdapter loaded = list.getAdapter();
        // A reload that fails because movies.xml is missing must leave the same adapter in place.
        pullWith(activity, "movies.xml", null);
        assertSame(loaded, list.getAdapter());
    }

    @Test
    public void listScreensSurviveRecreation()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), 1);
        // Recreating while a list screen may still be loading must not fail, and the rebuilt
        // activity ends on the home fragment.
        controller.recreate();
        select(controller.get(), 4);
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof HomeFragment);
    }

    @Test
    public void offlineScreensSayNoNetAndStopTheSpinner()
    {
        MainActivity activity = start();
        // Clears the active network before selecting, so the screen's connectivity check fails
        // from its first load.
        Hosts.offline(activity);
        select(activity, 1);
        assertEquals(activity.getString(R.string.no_net),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The spinner must not be left running after the no-network dialog.
        assertFalse(((SwipeRefreshLayout) shown(activity).getView()).isRefreshing());
        select(activity, 3);
        SwipeRefreshLayout jokes = (SwipeRefreshLayout) shown(activity).getView();
        pull(jokes);
        // The jokes screen reports a missing network with a toast rather than a dialog.
        assertEquals(activity.getString(R.string.no_net_info), ShadowToast.getTextOfLatestToast());
        assertFalse(jokes.isRefreshing());
    }

    @Test
    public void webPageLoadsTiebaKeepsLinksReloadsAndGoesBack()
    {
        MainActivity activity = start();
        select(activity, 2);
        WebView web = (WebView) activity.findViewById(R.id.good_web);
        ShadowWebView shadow = shadowOf(web);
        String tieba = activity.getString(R.string.tieba_url);
        assertEquals(tieba, shadow.getLastLoadedUrl());
        String link = "http://tieba.example/p/1";
        // The history holds the start page and then a followed link; a pull reloads the current
        // entry, which is the link, not the start URL.
        shadow.pushEntryToHistory(tieba);
        shadow.pushEntryToHistory(link);
        pull((SwipeRefreshLayout) shown(activity).getView());
        assertEquals(link, shadow.getLastLoadedUrl());
        String other = "http://tieba.example/p/2";
        // The client returns true and loads the link itself, so navigation stays inside this
        // WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(other, shadow.getLastLoadedUrl());
        // Clears earlier toasts, so a count of zero below shows that back went to the page history
        // instead of the exit warning.
        ShadowToast.reset();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void jokesFlipToTheFetchedText() throws Exception
    {
        MainActivity activity = start();
        select(activity, 3);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) shown(activity).getView();
        TextView back = (TextView) layout.findViewById(R.id.back_text);
        pull(layout);
        Hosts.waitFor(() -> !layout.isRefreshing());
        // One more second on the looper clock lets the flip finish before visibility is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("一则笑话", back.getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.front_text).getVisibility());
        // An empty body and then a missing file must both leave the last joke on the card.
        pullWith(activity, "jokes.txt", "");
        pullWith(activity, "jokes.txt", null);
        assertEquals("一则笑话", back.getText().toString());
    }

    @Test
    public void photoSetsListNamesAndOpenTheTappedId() throws Exception
    {
        MainActivity activity = start();
        ListView list = loadedList(activity, 4);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("山", rowText(list, 1));
        list.performItemClick(null, 1, 0);
        // The second row's extra is "2", taken from that entry's own id, not from its position,
        // which is 1.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PullToRefreshSampleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("photo_tag"));
    }

    @Test
    public void photoResponseWithAnEntryLackingDashKeepsTheOldListAndStopsTheSpinner() throws Exception
    {
        MainActivity activity = start();
        ListView list = loadedList(activity, 4);
        ListAdapter old = list.getAdapter();
        // The second line has no dash, so the whole response is rejected: the old adapter and its
        // second row stay.
        pullWith(activity, "photos.txt", "1-海\n7\n");
        assertSame(old, list.getAdapter());
        assertEquals("山", rowText(list, 1));
    }
}
