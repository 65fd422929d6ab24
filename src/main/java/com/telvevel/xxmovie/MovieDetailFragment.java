/*
 * Shows one movie in a header-and-list screen: name and year in the header, extra details in the
 * list, and the poster loaded in the background into the header image. onAttach takes the movie
 * from the host activity's intent and registers a scroll listener that fades the action bar as the
 * header scrolls away. onResume then fills the views. Each fill cancels a still-running poster
 * load before starting a new one, and onDetach cancels the last one.
 */
package com.telvevel.xxmovie;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.achep.header2actionbar.HeaderFragment;
import com.telvevel.xxmovie.entity.Movie;
import com.telvevel.xxmovie.utils.MovieUtils;
import com.twotoasters.jazzylistview.JazzyListView;

//电影详情的详情界面
public class MovieDetailFragment extends HeaderFragment{

	private JazzyListView mListView;
	private String[] mMovieOtherInfo; // 存放电影的额外信息，例如类型，上映时间，主演等
	private Movie mMovie;
	private AsyncLoadSomething mTask;
	private TextView mTitleTextView, mSubTitleTextView;
	private ImageView mHeader;
	
	/**
	 * Used when the system re-creates the fragment; onAttach then takes the movie from the screen's
	 * intent.
	 */
	public MovieDetailFragment() {
	}

	/**
	 * The movie given here is replaced in onAttach by the intent extra, so it matters only until
	 * the fragment is attached.
	 */
	public MovieDetailFragment(Context c, Movie movie) {
		mMovie = movie;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the intent carries no movie under MOVIE_TAG, mMovie becomes null and onResume skips
		// filling the views.
		mMovie = (Movie) activity.getIntent().getSerializableExtra(XxMovieActivity.MOVIE_TAG);
		// Setup header scroll mode:
		setHeaderBackgroundScrollMode(1);

		// Create and set OnHeaderScrollChangedListener:
		OnHeaderScrollChangedListener onHeaderScrollChangedListener = new OnHeaderScrollChangedListener() {

			@Override
			public void onHeaderScrollChanged(float progress, int height,
					int scroll) {

				// Fade the action bar in as the header scrolls away
				final int headerHeight = height
						- getActivity().getActionBar().getHeight();
				// Scroll is measured against the header height minus the action bar and capped at
				// 1, then eased with a half cosine. For example, f = 0 gives alpha 0, f = 0.5
				// gives (1 - 0) * 0.5 * 255 = 127 after truncation, and f = 1 gives 255.
				float f = (float) scroll / headerHeight;

				f = f > 1 ? 1 : f;

				float cos = (float) Math.cos(f * Math.PI);
				float ff = (1 - cos) * .5f;

				ff *= 255;

				((XxMovieActivity) getActivity()).getFadingActionBarHelper()
						.setActionBarAlpha((int) (ff));
			}

		};

		setOnHeaderScrollChangedListener(onHeaderScrollChangedListener);
		// This cancels any poster load left over from an earlier attach.
		cancelAsyncTask(mTask);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Refresh views if a movie is set.
		if(mMovie!=null)
			freshMoviePanel(mMovie);
	}

	@Override
	public void onDetach() 
	{
		cancelAsyncTask(mTask);

		super.onDetach();
	}
	
	@Override
	public View onCreateHeaderView(LayoutInflater inflater, ViewGroup parent) {
		// Create the header
		View view = inflater.inflate(R.layout.fragment_header, parent, false);
		mTitleTextView = (TextView) view.findViewById(R.id.title);
		mSubTitleTextView = (TextView) view.findViewById(R.id.subtitle);
		mHeader = (ImageView) view.findViewById(android.R.id.background);
		return view;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
		// Create the content
		mListView = (JazzyListView) inflater.inflate(R.layout.fragment_listview,
				parent, false);
		return mListView;
	}

	@Override
	public View onCreateContentOverlayView(LayoutInflater inflater,ViewGroup parent)
	{
		// No content overlay
		return null;
	}
	
	private void setListViewTitles(String[] titles) 
	{
		mMovieOtherInfo = titles;
		if(mListView != null) {
			mListView.setVisibility(View.VISIBLE);
			setListViewAdapter(mListView, new ArrayAdapter<String>(getActivity(), 
					android.R.layout.simple_list_item_1,mMovieOtherInfo));
		}
	}
	
	// Cancel the given async task
	private void cancelAsyncTask(AsyncTask<?, ?, ?> task) 
	{
		if (task != null) 
			task.cancel(true);
	}
	
	public void initDefaultView() {
		mMovie = getDefaultMovie();
		
		setupRandomJazziness();
		
		// Set values title/subtitle
		mTitleTextView.setText(mMovie.getmName());
		mSubTitleTextView.setText(mMovie.getmYear());
		
		setListViewTitles(new String[]{getString(R.string.xx_info)});
	}
	
	public void freshMoviePanel(Movie movie) 
	{
		mMovie = movie;
		
		setupRandomJazziness();
	
		// Set values title/subtitle
		mTitleTextView.setText(mMovie.getmName());
		mSubTitleTextView.setText(mMovie.getmYear());

		// Build the extra movie info list
		mMovieOtherInfo=MovieUtils.getMovieOtherInfoAsStringArray(mMovie);
		setListViewTitles(mMovieOtherInfo);
		
		// A task cancelled here does not reach onPostExecute, so an older poster cannot overwrite
		// the header after a newer fill.
		if (mTask != null) 
			if (mTask.getStatus() == AsyncTask.Status.RUNNING)
				mTask.cancel(true);
		
		// A new task is created each time because an AsyncTask instance can be executed only once.
		mTask = new AsyncLoadSomething(getActivity(),mHeader);
		mTask.execute(mMovie);
	}
	
	private void setupRandomJazziness() {
		mListView.setTransitionEffect(10);
	}

	private Movie getDefaultMovie() {

		Movie movie=new Movie();
		movie.setmName(getString(R.string.xx));
		movie.setmYear(getString(R.string._9527));
		return movie;
	}
}
