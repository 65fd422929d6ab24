/*
 * Shows one piece of text from a random-text service on a two-sided card that flips each time new
 * text arrives. A swipe starts an XiaohuaAsycTask when the device is online. Its result is written
 * to whichever text view is hidden while flipit turns the showing view away and the hidden one
 * into place. visibleText and invisibleText are shared by flipit and onPostExecute, and flipit
 * recomputes them from mFront's visibility on every flip. Nothing loads until the user swipes.
 */
package com.telvevel.xxmovie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.zql.telvevel.utils.HttpUtils;
import com.zql.telvevel.utils.IOUtils;

public class XiaohuaFragment extends Fragment
{   
    SwipeRefreshLayout mRefreshLayout;

      
    private static final String XIAOHUA = "http://wechat-app.example/getRandomXiaohua.php";

    private TextView mFront;
    private TextView mBack;
    private TextView visibleText;
    private TextView invisibleText;

    /**
     * Both interpolators are shared by every flip, so the card speeds up as it turns edge-on and
     * slows as the new face turns back in.
     */
    private AccelerateInterpolator accelerator = new AccelerateInterpolator();
    private DecelerateInterpolator decelerator = new DecelerateInterpolator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        mRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_xiaohua,
                container, false);
        mRefreshLayout.setColorScheme(R.color.c1, R.color.c2, R.color.c3, R.color.c4);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {            
            @Override
            public void onRefresh()
            {
                // Acts only while the layout reports refreshing. With no connection, a short toast
                // is shown instead of a dialog and the spinner is stopped by hand.
                if (mRefreshLayout.isRefreshing())
                {
                    if (HttpUtils.isConnect(getActivity()))
                    {
                        XiaohuaAsycTask task = new XiaohuaAsycTask();
                        task.execute(XIAOHUA);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getString(R.string.no_net_info), Toast.LENGTH_SHORT).show();
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        mFront = (TextView) mRefreshLayout.findViewById(R.id.front_text);
        mBack = (TextView) mRefreshLayout.findViewById(R.id.back_text);
        // Starting the back face at -90 degrees leaves it edge-on, ready to turn in from -90 to 0
        // on the first flip.
        mBack.setRotationY(-90);
        // Gives invisibleText a value before any flip has run.
        invisibleText = mBack;
        return mRefreshLayout;
    }

    private void flipit()
    {
        // mFront being GONE means the back face is the one showing, so the two roles swap.
        if (mFront.getVisibility() == View.GONE)
        {
            visibleText = mBack;
            invisibleText = mFront;
        }
        else
        {
            invisibleText = mBack;
            visibleText = mFront;
        }

        // Each half takes 500 ms. The outgoing view turns from 0 to 90 degrees; then, in
        // onAnimationEnd, the incoming view turns from -90 to 0, so a full flip takes about 1000
        // ms.
        ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleText,
                "rotationY", 0f, 90f);
        visToInvis.setDuration(500);
        visToInvis.setInterpolator(accelerator);
        final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleText,
                "rotationY", -90f, 0f);
        invisToVis.setDuration(500);
        invisToVis.setInterpolator(decelerator);
        visToInvis.addListener(new AnimatorListenerAdapter()
        {            
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Setting the outgoing view to GONE is what the next call to flipit reads to
                // decide which side is showing.
                visibleText.setVisibility(View.GONE);
                invisToVis.start();
                invisibleText.setVisibility(View.VISIBLE);                
            }
        });
        
        visToInvis.start();
    }

    /**
     * Fetches one text item on a worker thread; each successful swipe gets a new item.
     */
    private class XiaohuaAsycTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... params)
        {
            String uri = params[0];
            // A failed request or stream read gives null.
            String xiaohua = null;
            try
            {
                xiaohua = IOUtils
                        .getStringFromInputStream(HttpUtils.getInputStreamFromUri(uri));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return xiaohua;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // flipit runs first, so invisibleText already names the incoming card, and the text is
            // set while it is still edge-on. Only non-empty text flips; the spinner stops either
            // way.
            if (result != null && result.length() != 0)
            {
                flipit();
                invisibleText.setText(result);   
            }
            mRefreshLayout.setRefreshing(false);
            super.onPostExecute(result);
        }

    }
}
