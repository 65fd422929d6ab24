/*
 * Shows a web page inside a pull-to-refresh layout, starting at a URL from string resources. The
 * WebView's progress callback drives the refresh spinner, link clicks stay inside the same
 * WebView, and a pull reloads the current URL. goback lets the hosting activity spend the back key
 * on page history before handling the key itself.
 */
package com.telvevel.xxmovie;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class GoodFragment extends Fragment {

	private WebView mWebView;
	private String mGoodUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final SwipeRefreshLayout srView =  (SwipeRefreshLayout) inflater.inflate(
				R.layout.fragment_good, container, false);
	
		srView.setColorScheme(R.color.c1, R.color.c2, R.color.c3,
				R.color.c4);
		mGoodUri=getActivity().getString(R.string.tieba_url);
		mWebView = (WebView) srView.findViewById(R.id.good_web);
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress) 
			{
				// The spinner is switched on at every progress report and off only at 100, so it
				// stays visible for the whole load, including loads not started by a pull.
				srView.setRefreshing(true);
				if (newProgress == 100)
					srView.setRefreshing(false);
			}
		});
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setAppCacheEnabled(true);//开启html的缓存
		webSetting.setBlockNetworkImage(false);//不阻止加载网络图片
		webSetting.setBlockNetworkLoads(false);//允许加载网络资源
		webSetting.setDatabaseEnabled(true);//开启数据库存储
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//是否可以打开新窗口
		webSetting.setJavaScriptEnabled(true);//是否支持JavaScript
		webSetting.setLoadsImagesAutomatically(true);//是否可以加载图片
		
		srView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh() {
				mWebView.loadUrl(mWebView.getUrl());
			}
		});
		
		if (mWebView.canGoBack()) 
		{
			mWebView.loadUrl(mWebView.getUrl());
		} else 
		{
			mWebView.loadUrl(mGoodUri);
		}
		Toast.makeText(getActivity(), "建议使用极速版更省流量", Toast.LENGTH_LONG).show();
			
		return srView;
	}
	
	public boolean goback()
	{
		// True means the back press was used for page history; false tells the caller to treat it
		// as a normal back press.
		boolean flag;
		if (mWebView.canGoBack())
		{
			mWebView.goBack();
			flag=true;
		}
		else
			flag=false;
		return flag;
	}
}
