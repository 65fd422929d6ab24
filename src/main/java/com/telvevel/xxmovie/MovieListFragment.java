/*
 * Shows a pull-to-refresh list of movie titles fetched as XML and opens a detail screen for the
 * tapped one. onCreateView builds the views, wires the swipe gesture and item taps, then calls
 * startLoadMovies. That method checks connectivity and runs a LoadMovieTask on the fixed URI. The
 * task parses the response off the main thread and, on success, stores the list in mMovies and
 * installs a new MyMovieAdapter over that same list, so row n and mMovies.get(n) stay in step.
 * Each new load cancels any task that is still running before starting another.
 */
package com.telvevel.xxmovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevel.xxmovie.entity.Movie;
import com.telvevel.xxmovie.utils.LogUtils;
import com.telvevel.xxmovie.utils.SAXMoiveParser;
import com.twotoasters.jazzylistview.JazzyListView;
import com.zql.telvevel.utils.HttpUtils;

import java.util.List;
import java.util.Random;

import net.youmi.android.spot.SpotManager;

import org.apache.http.HttpEntity;

public class MovieListFragment extends Fragment
{
    private JazzyListView mList;

    /**
     * Set only in onPostExecute from a non-empty parse result; the click listener indexes into it,
     * so it must be the same list the current adapter shows.
     */
    private List<Movie> mMovies;

    /**
     * Replaced by the hosting activity in onCreateView, so the constructor argument matters only
     * until the view is built.
     */
    private Context mContext;

    /**
     * Most recent load, kept so that a new refresh can cancel it before starting another.
     */
    private LoadMovieTask mTask;

    private static final String MOVIE_URI = "http://media.example/movies.xml";
    
    /**
     * Root of the inflated layout; it contains the list and drives the refreshing spinner.
     */
    private SwipeRefreshLayout mRefreshLayout;

    /** Used when the system re-creates the fragment; onCreateView then takes its activity. */
    public MovieListFragment()
    {
    }

    public MovieListFragment(Context context)
    {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Taken from the activity before anything below uses mContext, since the dialog, the ad
        // manager and the item-click intent all need it.
        mContext = getActivity();
        mRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.movie_list_new,
                container, false);
        mRefreshLayout.setColorScheme(R.color.c1, R.color.c2, R.color.c3,
                R.color.c4);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                startLoadMovies();
            }
        });
        // The list is looked up inside the swipe layout because that layout is the fragment's
        // whole view.
        mList = (JazzyListView) mRefreshLayout.findViewById(R.id.movie_listview);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The tapped Movie goes to XxMovieActivity as a Serializable extra under the key
                // MOVIE, which that activity reads back in onCreate.
                Intent in = new Intent(mContext, XxMovieActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("MOVIE", mMovies
                        .get(position));
                in.putExtras(data);
                mContext.startActivity(in);
            }
        });
        setupRandomJazziness();
        SpotManager.getInstance(mContext).loadSpotAds();
        startLoadMovies();
        return mRefreshLayout;
    }
    
    
    private void startLoadMovies()
    {
        // With no connection, checkNet shows a dialog and the spinner is turned off, because a
        // swipe gesture may already have turned it on.
        if (checkNet())
        {
            Log.i("xxmovie", "begin to load movies");
            // A cancelled AsyncTask does not run onPostExecute, so an earlier, slower response
            // cannot overwrite the list from the newer load.
            if (mTask != null && !mTask.isCancelled())
            {
                mTask.cancel(true);
            }
            mTask = new LoadMovieTask();
            mTask.execute(MOVIE_URI);
            // The spinner is turned on explicitly because the first load, started from
            // onCreateView, does not come from a swipe; onPostExecute turns it off.
            mRefreshLayout.setRefreshing(true);
        }
        else
        {
            mRefreshLayout.setRefreshing(false);
        }
    }
    
    private void setupRandomJazziness()
    {
        Random rnd = new Random();
        // nextInt(15) yields a value from 0 to 14, so each view creation may pick a different list
        // transition effect.
        mList.setTransitionEffect(rnd.nextInt(15));
    }

    /**
     * Fetches and parses the movie XML on a worker thread, then updates the views on the main
     * thread.
     */
    private class LoadMovieTask extends AsyncTask<String, Integer, List<Movie>>
    {
        @Override
        protected List<Movie> doInBackground(String... params)
        {
            SAXMoiveParser parser = new SAXMoiveParser();
            List<Movie> movies = null;
            try
            {
                // Any exception from the request or the parser is caught below and becomes a null
                // result, which onPostExecute treats the same as an empty list.
                HttpEntity entity = HttpUtils.getHttpEntityFromUri(params[0]);
                movies = parser.getMovies(entity.getContent());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                movies = null;
            }
            return movies;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<Movie> result)
        {
            super.onPostExecute(result);
            // A null or empty result keeps the previous list and adapter. The spinner stops either
            // way.
            if (result != null && result.size() > 0)
            {
                mMovies = result;
                LogUtils.d("xxmovie", "movies size is " + result.size());
                mList.setVisibility(View.VISIBLE);
                // getActivity() gives the adapter an Activity, which its getView casts to in order
                // to get an inflater.
                mList.setAdapter(new MyMovieAdapter(getActivity(), result));
            }
            mRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Returns false and shows a no-network dialog when HttpUtils.isConnect reports no connection;
     * the OK button only closes the dialog.
     */
    private boolean checkNet()
    {
        if (!HttpUtils.isConnect(mContext))
        {
            new AlertDialog.Builder(mContext)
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

    /**
     * Shows one row per movie, containing only its name, and reuses rows passed in as convertView.
     */
    private class MyMovieAdapter extends BaseAdapter
    {

        private List<Movie> mMovies;

        private Context mContext;

        public MyMovieAdapter(Context context, List<Movie> movies)
        {
            mMovies = movies;
            mContext = context;
        }

        @Override
        public int getCount()
        {
            return mMovies != null ? mMovies.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mMovies != null ? mMovies.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; the click handler works from the position, not from this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The cast needs an Activity context, and the fragment's single construction site
            // passes getActivity().
            LayoutInflater in = ((Activity) mContext).getLayoutInflater();
            if (convertView == null)
            {
                convertView = in.inflate(R.layout.movie_list_item, parent,
                        false);
            }
            TextView title = (TextView) convertView
                    .findViewById(R.id.movie_name);
            title.setText(mMovies.get(position).getmName());
            return convertView;
        }
    }
}
