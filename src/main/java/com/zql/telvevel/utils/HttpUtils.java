package com.zql.telvevel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

public class HttpUtils
{
	/**
	 * True when the active network is connected.
	 */
	public static boolean isConnect(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The body of an HTTP GET of uri, or null when the request fails.
	 */
	public static InputStream getInputStreamFromUri(String uri)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			return conn.getInputStream();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The same body wrapped as an HttpEntity, or null when the request fails.
	 */
	public static HttpEntity getHttpEntityFromUri(String uri)
	{
		InputStream in = getInputStreamFromUri(uri);
		if (in == null)
			return null;
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(in);
		return entity;
	}
}
