package com.zql.telvevel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils
{
	/**
	 * The whole stream as UTF-8 text, or null when reading fails. The stream is closed.
	 */
	public static String getStringFromInputStream(InputStream in)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try
		{
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap getBitmapFromInputStream(InputStream in)
	{
		return BitmapFactory.decodeStream(in);
	}
}
