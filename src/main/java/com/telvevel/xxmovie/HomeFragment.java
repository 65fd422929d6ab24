/*
 * Fills a header-and-list screen with a fixed placeholder movie. The name and year strings go to
 * the header's title and subtitle, and a one-row list holds an info string. The header library
 * calls the create methods to build the header and content views, and onResume then fills them.
 * The fields those methods set must therefore exist before initDefaultView runs.
 */
package com.telvevel.xxmovie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.achep.header2actionbar.HeaderFragment;
import com.telvevel.xxmovie.entity.Movie;
import com.twotoasters.jazzylistview.JazzyListView;

/**
 * Home fragment with a header and a list of default info.
 */
public class HomeFragment extends HeaderFragment 
{
	private TextView mTitleTextView, mSubTitleTextView;
	private JazzyListView mListView;
	private String[] mMovieOtherInfo; // 存放列表中显示的信息
	private Movie mMovie;
	
	@Override public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		setHeaderBackgroundScrollMode(1);
	}

	@Override
	public void onResume() 
	{				
		// This runs on every resume, so the header and list are rebuilt from resources each time
		// the fragment comes back.
		super.onResume();
	
		// Init default views
		initDefaultView();
	}

	@Override
	public View onCreateHeaderView(LayoutInflater inflater, ViewGroup parent) 
	{
		// Create the header
		View view = inflater.inflate(R.layout.fragment_header, parent, false);
		
		mTitleTextView = (TextView) view.findViewById(R.id.title);
        mSubTitleTextView = (TextView) view.findViewById(R.id.subtitle);
        
		return view;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent) 
	{
		// Create the content
		mListView = (JazzyListView) inflater.inflate(R.layout.fragment_listview, parent, false);
		return mListView;
	}

	@Override
	public View onCreateContentOverlayView(LayoutInflater inflater, ViewGroup parent)
	{
		// No content overlay
		return null;
	}
	
	private void setListViewTitles(String[] titles) 
	{
		// The array is kept in a field, and the adapter is set only when the list view already
		// exists.
		mMovieOtherInfo = titles;
		if(mListView != null) 
		{
			mListView.setVisibility(View.VISIBLE);
			setListViewAdapter(mListView, new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,mMovieOtherInfo));
		}
	}

	public void initDefaultView() 
	{
		mMovie = getDefaultMovie();
		
		setupRandomJazziness();
		
		// Set values title/subtitle
		mTitleTextView.setText(mMovie.getmName());
		mSubTitleTextView.setText(mMovie.getmYear());
		
		setListViewTitles(new String[]{getString(R.string.xx_info)});
	}
		
	private void setupRandomJazziness() 
	{
		mListView.setTransitionEffect(10);
	}
	
	private Movie getDefaultMovie() 
	{
		// A new Movie is built on each call, with only its name and year set.
		Movie movie=new Movie();
		movie.setmName(getString(R.string.xx));
		movie.setmYear(getString(R.string._9527));
		return movie;
	}
}
