// Stand-in for the header2actionbar library (not served): a list whose first row is a header.
package com.achep.header2actionbar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Joins the subclass's header, content list and optional overlay: the header is the list's first
 * row, so it scrolls away with the list, and every scroll is reported to the listener.
 */
public abstract class HeaderFragment extends Fragment {

    public interface OnHeaderScrollChangedListener {
        void onHeaderScrollChanged(float progress, int height, int scroll);
    }

    private OnHeaderScrollChangedListener mOnHeaderScrollChangedListener;
    private int mHeaderBackgroundScrollMode;
    private View mHeader;

    public abstract View onCreateHeaderView(LayoutInflater inflater, ViewGroup parent);

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup parent);

    public abstract View onCreateContentOverlayView(LayoutInflater inflater, ViewGroup parent);

    public void setHeaderBackgroundScrollMode(int mode) {
        mHeaderBackgroundScrollMode = mode;
    }

    public void setOnHeaderScrollChangedListener(OnHeaderScrollChangedListener listener) {
        mOnHeaderScrollChangedListener = listener;
    }

    public void setListViewAdapter(ListView listView, ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        final ListView listView = (ListView) onCreateContentView(inflater, root);
        mHeader = onCreateHeaderView(inflater, listView);
        listView.addHeaderView(mHeader, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                onHeaderScroll(first == 0 ? -mHeader.getTop() : mHeader.getHeight());
            }
        });
        root.addView(listView);
        View overlay = onCreateContentOverlayView(inflater, root);
        if (overlay != null) {
            root.addView(overlay);
        }
        return root;
    }

    private void onHeaderScroll(int scroll) {
        int height = mHeader.getHeight();
        if (mHeaderBackgroundScrollMode == 1) {
            View background = mHeader.findViewById(android.R.id.background);
            if (background != null) {
                background.setTranslationY(scroll / 2f);
            }
        }
        if (mOnHeaderScrollChangedListener != null) {
            float progress = height == 0 ? 0 : Math.min(1f, (float) scroll / height);
            mOnHeaderScrollChangedListener.onHeaderScrollChanged(progress, height, scroll);
        }
    }
}
