/*
 * Loads a movie's poster bitmap off the main thread and puts it into one ImageView, falling back
 * to a bundled drawable. The background step looks for the poster URI's SHA-1 name in the cache
 * directory first. It goes to the network only when connected, and then stores the download under
 * that same name. onPostExecute runs on the UI thread with the result.
 */
package com.telvevel.xxmovie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.telvevel.xxmovie.entity.Movie;
import com.zql.telvevel.utils.FileUtils;
import com.zql.telvevel.utils.HttpUtils;
import com.zql.telvevel.utils.IOUtils;

//加载电影海报图片并显示到指定的ImageView上
public class AsyncLoadSomething extends AsyncTask<Movie, Void, Bitmap> 
{
	private Context mContext;
	private ImageView mImageView;

	
	public AsyncLoadSomething(Context context, ImageView imageView)
	{
		mContext=context;
		mImageView=imageView;
	}
	//Movie:doInBackground的参数,Bitmap:doInBackground的返回值和onPostExecute的参数
	
	@Override
	protected Bitmap doInBackground(Movie... params) 
	{
		Bitmap result;
		
		//先到缓存目录里面去找,如果不存在，就去网络加载
		String uriString=params[0].getmPlaybill();
		// The hashed URI is the cache file name, so the lookup and the save must use the same key.
		String uriInSHA=FileUtils.getSHA1FromString(uriString);
		
		// With no cache hit and no connection the result is null, which makes onPostExecute show
		// the default image.
		if(FileUtils.isFileExitInCache(mContext, uriInSHA))
			result=FileUtils.getBitMapFromFile(mContext, uriInSHA);
		else if(!HttpUtils.isConnect(mContext))
			result=null;
		else{
				result=IOUtils.getBitmapFromInputStream(HttpUtils.getInputStreamFromUri(uriString));
				FileUtils.saveFileToCache(mContext, uriInSHA, HttpUtils.getInputStreamFromUri(uriString));
			}
		return result;
	}
	

	@Override
	protected void onPostExecute(Bitmap result) {
		if(result==null)
			mImageView.setImageBitmap(
					BitmapFactory.decodeResource(mContext.getResources(),R.drawable.movie_head));
		else
			mImageView.setImageBitmap(result);
	}

}
