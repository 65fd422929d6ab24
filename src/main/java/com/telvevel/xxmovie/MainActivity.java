/*
 * Hosts the app's screens as fragments swapped into one content container, chosen from a
 * navigation drawer whose rows come from two parallel string arrays. onCreate first starts the ad
 * SDK and reads the point balance. It then inflates the layout, shows the fragment at
 * mCurrentItem, and wires the drawer, its toggle and its click handler. The point balance is read
 * once per launch and compared with TOTAL; it decides whether interstitial ads appear and what the
 * remove-ads menu item does. mCurrentItem is shared by the drawer click handler and the back-key
 * handling, which lets the web screen use back for page history and otherwise needs a second press
 * within one second to exit.
 */
package com.telvevel.xxmovie;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ikimuhendis.ldrawer.ActionBarDrawerToggle;
import com.ikimuhendis.ldrawer.DrawerArrowDrawable;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

public class MainActivity extends Activity
{
	ActionBar mActionBar;
	
	private String mIndexTag="INDEX",mMovieTag="MOVIE",mGoodTag="GOOD",mXiaohuaTag="XIAOHUA";
	private String mPhotoTag="PHOTOS";
	/**
	 * The fragments are created once with the activity and reused, so each screen keeps the same
	 * instance when switched away and back.
	 */
	private HomeFragment mHomeFragment = new HomeFragment();
	private MovieListFragment mMovieListFragment=new MovieListFragment(this);
	private GoodFragment mGoodFragment=new GoodFragment();
	private AboutFragment mAboutFragment=new AboutFragment();
	private XiaohuaFragment mXiaohuaFragment=new XiaohuaFragment();
	private PhotoListFragment mPhotoListFragment=new PhotoListFragment(this);
	
	private String[] mCategaryNames;
	private String[] mCategaryInfo;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private DrawerArrowDrawable drawerArrow;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * This is the drawer position of the fragment on screen; 0 is the home screen shown at start.
	 */
	private int mCurrentItem=0;
	
	/**
	 * This is the point threshold: a balance at or above it turns off interstitial ads and makes
	 * the remove-ads item only report that ads are off.
	 */
	public static final int TOTAL=100;
	private int myPointBalance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initAdv();
		setContentView(R.layout.activity_main);
		
		mCategaryNames=getResources().getStringArray(R.array.drawer_items);
		mCategaryInfo=getResources().getStringArray(R.array.drawer_items_info);
		// The action bar must be set before changeFragment, which sets its title.
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		changeFragment(mCurrentItem);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.navdrawer);
		
		drawerArrow = new DrawerArrowDrawable(this) 
		{
			@Override
			public boolean isLayoutRtl() 
			{
			/* RTL =  Right To Left support for languages like Arabic etc. Most 
			 * languages like English and most European languages use LTR */
			  return false;
			}
		};
		
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				drawerArrow, R.string.drawer_open, R.string.drawer_close) 
		{
			public void onDrawerClosed(View view) 
			{
				super.onDrawerClosed(view);
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
			
			public void onDrawerOpened(View drawerView) 
			{
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu(); 
			}
		};
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
		
		MyAdapter adapter = new MyAdapter();
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				mDrawerLayout.closeDrawer(mDrawerList);
				// Picking the row already shown only closes the drawer and returns, so
				// mCurrentItem stays as it was. Positions 0 to 5 swap the fragment, and any other
				// position skips the switch but is still stored in mCurrentItem.
				switch (position)
				{
					case 0:
						if(position==mCurrentItem)
						{
							mDrawerLayout.closeDrawer(mDrawerList);
							return;
						}
						changeFragment(0);
						break;
					case 1:
						if(position==mCurrentItem)
						{
							mDrawerLayout.closeDrawer(mDrawerList);
							return;
						}
						changeFragment(1);
						break;
					case 2:
						if(position==mCurrentItem)
						{
							mDrawerLayout.closeDrawer(mDrawerList);
							return;
						}
						changeFragment(2);
						break;
					case 3:
						if(position==mCurrentItem)
						{
							mDrawerLayout.closeDrawer(mDrawerList);
							return;
						}
						changeFragment(3);
						break;
					case 4:
						if(position==mCurrentItem)
						{
							mDrawerLayout.closeDrawer(mDrawerList);
							return;
						}
						changeFragment(4);
						break;
					case 5:
						if(position==mCurrentItem)
						{
							mDrawerLayout.closeDrawer(mDrawerList);
							return;
						}
						changeFragment(5);
						break;
				}
				mCurrentItem=position;
			}	
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The three item checks are independent ifs, and every path ends in the superclass call.
		if (item.getItemId() == android.R.id.home) 
		{
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) 
				mDrawerLayout.closeDrawer(mDrawerList);
			else 
				mDrawerLayout.openDrawer(mDrawerList);
		}
		if(item.getItemId()==R.id.remove_adv)
		{
			// For example, a balance of 120 only shows the no-ads message, while a balance of 40
			// shows the info message and opens the offers wall.
			if(myPointBalance>=TOTAL)
			{
				Toast.makeText(this, getString(R.string.no_adv), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, getString(R.string.remove_adv_info), Toast.LENGTH_SHORT).show();
				OffersManager.getInstance(this).showOffersWall();
			}
		}
		if(item.getItemId()==R.id.about)
		{
	 		Dialog alertDialog = new AlertDialog.Builder(this)  
            		.setTitle(getString(R.string.about))
            		.setMessage(getString(R.string.about_text))
            		.setPositiveButton("确认", null)
            		.create();  
        	alertDialog.show(); 
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
	    super.onPostCreate(savedInstanceState);
	    // Sync the toggle state after onRestoreInstanceState has occurred.
	    mDrawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	    mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// The row count follows the names array; getView also indexes mCategaryInfo by the
			// same position, so that array must be at least as long.
			return mCategaryNames.length;
		}

		@Override
		public Object getItem(int position)
		{
			return mCategaryNames[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			// Rows are recycled through convertView.
			if(convertView==null)
			{
				// Inflating against parent with attachToRoot false gives the row the parent's
				// layout params without adding it to the list twice.
				view=LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_item, parent,false);
			}
			else
			{
				view=convertView;
			}
			
			TextView text=(TextView)view.findViewById(R.id.categary);
			text.setText(mCategaryNames[position]);
			TextView textInfo=(TextView)view.findViewById(R.id.categary_info);
			textInfo.setText(mCategaryInfo[position]);
			return view;
		}
	}
	
	
	/**
	 * This is called before setContentView, and the balance it reads is not read again in this
	 * class, so point changes after launch are not seen until the activity is created again.
	 */
	private void initAdv()
	{
		// 初始化接口
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		// 设置插屏广告的屏幕方向
		SpotManager.getInstance(this).setSpotOrientation(1);
		OffersManager.getInstance(this).onAppLaunch();
		myPointBalance=PointsManager.getInstance(this).queryPoints();
	}
	
	private void changeFragment(int position)
	{
		FragmentManager fg=getFragmentManager();
		FragmentTransaction ft=fg.beginTransaction();
		// Each branch replaces whatever is in R.id.content and commits; only position 2 also calls
		// ShowADV.
		if(position==0)
		{
			ft.replace(R.id.content, mHomeFragment,mIndexTag);
			ft.commit();
		}
		if(position==1)
		{
			ft.replace(R.id.content, mMovieListFragment,mMovieTag);
			ft.commit();
		}
		if(position==2)
		{
			ft.replace(R.id.content, mGoodFragment,mGoodTag);
			ft.commit();
			ShowADV();
		}
		if(position==3)
		{
			ft.replace(R.id.content,mXiaohuaFragment,mXiaohuaTag);
			ft.commit();
		}
		if(position==4)
		{
			ft.replace(R.id.content, mPhotoListFragment,mPhotoTag);
			ft.commit();
		}
		if(position==5)
		{
			ft.replace(R.id.content, mAboutFragment,mGoodTag);
			ft.commit();
		}
		// Position 0 shows the activity title, and the others show the drawer name, so the names
		// array needs an entry for every position from 1 to 5.
		if(position!=0)
			mActionBar.setTitle(mCategaryNames[position]);
		else
			mActionBar.setTitle(getTitle());
	}
	
	private void ShowADV() 
	{
		if(myPointBalance<TOTAL)
				SpotManager.getInstance(this).showSpotAds(this);
	}

	private boolean mIsBack;
	private long mClick0,mClick1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// On the web screen, back first goes back in page history; only when there is none does
		// the double-press exit rule apply.
		if (keyCode == KeyEvent.KEYCODE_BACK&&mCurrentItem==2) {
			
			if(mGoodFragment.goback())
				return true;
			else
			{
				if(mIsBack)
				{
					mClick1=System.currentTimeMillis();
					// For example, a first press at 0 ms stores mClick0 and shows the hint, and a
					// second press at 800 ms gives 800 < 1000 and exits through the superclass. A
					// second press at 1500 ms instead restarts the window from 1500 ms.
					if(mClick1-mClick0<1000)
					{
						// The flag is cleared so that the next back press starts a new pair.
						mIsBack=false;
						return super.onKeyDown(keyCode, event);
					}
				}
				mClick0=System.currentTimeMillis();
				mIsBack=true;
				Toast.makeText(this, getString(R.string.exist), Toast.LENGTH_SHORT).show();
				return true;
			}
		} 
		else if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// 两次返回键间隔小于1秒才退出
			if(mIsBack)
			{
				mClick1=System.currentTimeMillis();
				if(mClick1-mClick0<1000)
				{
					mIsBack=false;
					return super.onKeyDown(keyCode, event);
				}
			}
			mClick0=System.currentTimeMillis();
			mIsBack=true;
			Toast.makeText(this, getString(R.string.exist), Toast.LENGTH_SHORT).show();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
