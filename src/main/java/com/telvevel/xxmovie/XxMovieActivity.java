/*
 * Hosts the detail screen for one movie passed in by the list screen and plays it from an
 * options-menu button. onCreate reads the Movie extra, sets up the ad and offers managers and
 * reads the points balance. It then inflates the layout, adds a MovieDetailFragment and titles the
 * action bar with the movie name. Each resume may show a spot ad depending on that balance, and
 * onDestroy releases the ad and offers managers. Tapping play checks connectivity and hands the
 * movie's URL to VideoViewPlayingActivity.
 */
package com.telvevel.xxmovie;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.achep.header2actionbar.FadingActionBarHelper;
import com.baidu.bvideoviewsample1.VideoViewPlayingActivity;
import com.telvevel.xxmovie.entity.Movie;
import com.zql.telvevel.utils.HttpUtils;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

public class XxMovieActivity extends Activity
{
    /**
     * Matches the extra key that MovieListFragment uses when it writes the tapped Movie.
     */
    public static final String MOVIE_TAG = "MOVIE";

    private MovieDetailFragment mListViewFragment;

    private FadingActionBarHelper mFadingActionBarHelper;

    Handler mHandler;

    private Movie mMovie;

    /**
     * Read once from PointsManager in initAdv; ShowADV compares it with MainActivity.TOTAL.
     */
    private int myPointBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Expects the launching intent to carry a Movie under MOVIE, as MovieListFragment's click
        // handler sets it.
        mMovie = (Movie) getIntent().getExtras().get("MOVIE");
        // initAdv runs first, so the manager init call and the points query happen before spot ads
        // are requested.
        initAdv();
        SpotManager.getInstance(this).loadSpotAds();
        setContentView(R.layout.movie_detail_layout);
        getActionBar().setDisplayUseLogoEnabled(true);
        // init must follow setContentView because it adds the fragment into R.id.container.
        init(savedInstanceState, mMovie);
        mHandler = new Handler();
    }

    
    @Override
    protected void onResume()
    {
        super.onResume();
        ShowADV();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onDestroy()
    {
        // Undoes the setup made in onCreate and initAdv: the spot manager's screen receiver is
        // unregistered, and the offers manager gets the exit call that pairs with onAppLaunch.
        SpotManager.getInstance(this).unregisterSceenReceiver();
        OffersManager.getInstance(this).onAppExit();
        super.onDestroy();

    }

    private void init(Bundle savedInstanceState, Movie movie)
    {
        // The action bar is hidden while the fading helper is built, then shown again with the
        // movie title by initActionBar.
        getActionBar().hide();
        mFadingActionBarHelper = new FadingActionBarHelper(getActionBar(),
                getResources().getDrawable(R.drawable.actionbar_bg));
        mListViewFragment = new MovieDetailFragment(this, mMovie);
        // On re-creation the fragment manager restores the earlier fragment itself, so adding one
        // only on a fresh start avoids two stacked detail fragments.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, mListViewFragment).commit();
        }
        initActionBar();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.play)
        {
            if (!checkNet())
            {
                // Returning true consumes the tap once checkNet has shown its dialog.
                return true;
            }
            if (mMovie == null)
            {
                Toast.makeText(this, getString(R.string.null_play),
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                playVideo(mMovie.getmMovieUrl());
            }
        }
        // Other items, and the play item after its handling, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    
    private boolean checkNet()
    {
        if (!HttpUtils.isConnect(this))
        {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.no_net))
                    .setMessage(getResources().getString(R.string.no_net_info))
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener()
                            {
                                
                                @Override
                                public void onClick(DialogInterface arg0,
                                        int arg1)
                                {
                                }
                            }).show();
            return false;
        }
        return true;
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.play, menu);
		return true;
	}
    
    private void ShowADV()
    {
        // Spot ads show only below MainActivity.TOTAL points. The balance is read once in onCreate
        // and not refreshed on resume.
        if (myPointBalance < MainActivity.TOTAL)
        {
            SpotManager.getInstance(this).showSpotAds(this);
        }
    }

    public FadingActionBarHelper getFadingActionBarHelper()
    {
        return mFadingActionBarHelper;
    }

    private void initActionBar()
    {
        ActionBar bar = getActionBar();
        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
        // Reads mMovie directly, so it relies on onCreate having set it from the intent.
        bar.setTitle(mMovie.getmName());
        bar.show();
    }

    private void initAdv()
    {
        // Initializes the ad SDK with the app id and secret strings; the false argument is passed
        // through to AdManager.init.
        AdManager.getInstance(this).init("YOUR_APP_ID",
                "YOUR_APP_SECRET", false); // 初始化sdk
        SpotManager.getInstance(this).setSpotOrientation(1);
        OffersManager.getInstance(this).onAppLaunch();
        myPointBalance = PointsManager.getInstance(this)
                .queryPoints();
    }
    
    private void playVideo(String url)
    {
        // Open the custom player
        Intent intent = new Intent(this, VideoViewPlayingActivity.class);
        // The movie URL is passed as the intent's data URI rather than as an extra.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
