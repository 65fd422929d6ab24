package com.zql.telvevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files named by a key in the app's cache dir.
 */
public class FileUtils
{
	/**
	 * The SHA-1 of the UTF-8 bytes of s, as 40 lower-case hex digits.
	 */
	public static String getSHA1FromString(String s)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(
					s.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static boolean isFileExitInCache(Context context, String name)
	{
		return new File(context.getCacheDir(), name).exists();
	}

	public static Bitmap getBitMapFromFile(Context context, String name)
	{
		return BitmapFactory.decodeFile(new File(context.getCacheDir(), name).getPath());
	}

	/**
	 * Writes the stream to the named file, replacing it; a null stream (a failed download) writes
	 * nothing.
	 */
	public static void saveFileToCache(Context context, String name, InputStream in)
	{
		if (in == null)
			return;
		try
		{
			Files.copy(in, new File(context.getCacheDir(), name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
