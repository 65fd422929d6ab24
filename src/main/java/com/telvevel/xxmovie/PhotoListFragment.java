/*
 * Shows a pull-to-refresh list of photo album names read from a plain-text service and opens a
 * photo screen for the tapped entry. onCreateView wires the swipe and tap listeners and starts a
 * load. startLoadPhoto checks connectivity and replaces any running LoadPhotosTask. onPostExecute
 * stores the result in mPhoto and builds a new MyPhotoAdapter over that same list. The background
 * task splits the response text into Photo records with an id and a name, and only the id is
 * passed on when a row is tapped.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huewu.pla.sample.PullToRefreshSampleActivity;
import com.twotoasters.jazzylistview.JazzyListView;
import com.zql.telvevel.utils.HttpUtils;
import com.zql.telvevel.utils.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.youmi.android.spot.SpotManager;

public class PhotoListFragment extends Fragment
{
    private JazzyListView mList;

    /**
     * Kept as the same list the adapter shows, so a tapped position maps to its Photo.
     */
    private List<Photo> mPhoto;

    private Context mContext;

    /**
     * Most recent load, kept so that a new refresh can cancel it first.
     */
    private LoadPhotosTask mTask;

    private static final String PHOTO_URI = "http://wechat-app.example/getphotos.php";
    
    private SwipeRefreshLayout mRefreshLayout;

    /** Used when the system re-creates the fragment; onCreateView then takes its activity. */
    public PhotoListFragment()
    {
    }

    public PhotoListFragment(Context context)
    {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Taken from the activity before the dialog, ad manager and click intent use mContext; the
        // constructor argument is overwritten here.
        mContext = getActivity();
        mRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.photo_list_new,
                container, false);
        mRefreshLayout.setColorScheme(R.color.c1, R.color.c2, R.color.c3,
                R.color.c4);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                startLoadPhoto();
            }
        });
        // The photo layout reuses the movie_listview id for its list.
        mList = (JazzyListView) mRefreshLayout.findViewById(R.id.movie_listview);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Only the photo id string travels to PullToRefreshSampleActivity, under the key
                // photo_tag; the name stays in this screen.
                Intent in = new Intent(mContext, PullToRefreshSampleActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("photo_tag", mPhoto
                        .get(position).id);
                in.putExtras(data);
                mContext.startActivity(in);
            }
        });
        setupRandomJazziness();
        SpotManager.getInstance(mContext).loadSpotAds();
        startLoadPhoto();
        return mRefreshLayout;
    }
    
    
    private void startLoadPhoto()
    {
        // With no connection, checkNet shows a dialog and the spinner is switched off in case a
        // swipe turned it on.
        if (checkNet())
        {
            // A cancelled AsyncTask skips onPostExecute, so an older response cannot replace the
            // newer list.
            if (mTask != null && !mTask.isCancelled())
            {
                mTask.cancel(true);
            }
            mTask = new LoadPhotosTask();
            mTask.execute(PHOTO_URI);
            // Turned on explicitly because the first load, from onCreateView, does not come from a
            // swipe.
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
        // nextInt(15) gives 0 to 14, so the list transition effect can change each time the view
        // is created.
        mList.setTransitionEffect(rnd.nextInt(15));
    }

    /**
     * Downloads the id-name text on a worker thread, turns it into Photo records, and updates the
     * list on the main thread.
     */
    private class LoadPhotosTask extends AsyncTask<String, Integer, List<Photo>>
    {
        @Override
        protected List<Photo> doInBackground(String... params)
        {
            List<Photo> photoList = null;
            try
            {
                // The whole body is read into one string before any parsing starts.
                InputStream in = HttpUtils.getInputStreamFromUri(params[0]);
                String temp = IOUtils.getStringFromInputStream(in);
                // Response is "id-name|id-name|...", last character dropped
                String[] photos = temp.substring(0, temp.length() - 1).split(
                        "\\|");
                // The list is created only after the body has been split, so a failure before this
                // point still returns null.
                photoList = new ArrayList<Photo>();
                for (String string : photos)
                {
                    // For a body "7-Beach|9-City|", dropping the last character and splitting on |
                    // gives "7-Beach" and "9-City", which become id 7 with name Beach and id 9
                    // with name City. A name containing - keeps only its first part, since only
                    // index 1 is read. A piece with no - throws at photoStr[1], and the catch then
                    // returns null.
                    String[] photoStr = string.split("-");
                    Photo p = new Photo();
                    p.id = photoStr[0];
                    p.name = photoStr[1];
                    photoList.add(p);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Partial lists are never returned: any exception discards everything parsed so
                // far.
                photoList = null;
            }
            return photoList;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<Photo> result)
        {
            super.onPostExecute(result);
            // A null or empty result keeps the old adapter. The spinner stops either way.
            if (result != null && result.size() > 0)
            {
                mPhoto = result;
                mList.setVisibility(View.VISIBLE);
                // getActivity() supplies the Activity that the adapter's getView casts its context
                // to.
                mList.setAdapter(new MyPhotoAdapter(getActivity(), result));
            }
            mRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Returns false and shows a no-network dialog when HttpUtils.isConnect reports no connection;
     * the OK button only dismisses it.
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
     * Rows reuse the movie row layout and its movie_name text view to show each photo's name.
     */
    private class MyPhotoAdapter extends BaseAdapter
    {

        private List<Photo> mPhotos;

        private Context mContext;

        public MyPhotoAdapter(Context context, List<Photo> photos)
        {
            mPhotos = photos;
            mContext = context;
        }

        @Override
        public int getCount()
        {
            return mPhotos != null ? mPhotos.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mPhotos != null ? mPhotos.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; taps are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The cast requires an Activity context, which the only construction site provides
            // through getActivity().
            LayoutInflater in = ((Activity) mContext).getLayoutInflater();
            if (convertView == null)
            {
                convertView = in.inflate(R.layout.movie_list_item, parent,
                        false);
            }
            TextView title = (TextView) convertView
                    .findViewById(R.id.movie_name);
            title.setText(mPhotos.get(position).name);
            return convertView;
        }
    }

    /**
     * Holder for one parsed entry: id is what the tap handler sends on, and name is what each row
     * shows.
     */
    private class Photo
    {
        public String id;

        public String name;
    }

}
