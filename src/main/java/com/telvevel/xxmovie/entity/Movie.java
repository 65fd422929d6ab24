/*
 * Holds one movie's details as plain strings, each with a getter and a setter. Being Serializable
 * lets a whole Movie travel in an intent extra and be read back on the other side.
 */
package com.telvevel.xxmovie.entity;

import java.io.Serializable;

/**
 * One movie of the MOVIE_URI list. It travels to XxMovieActivity under the "MOVIE" extra.
 */
public class Movie implements Serializable
{
	/**
	 * A fixed serial version, so a Movie written into an extra reads back under the same class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field stays null until its setter runs; the parser leaves a field null when the movie
	 * has no element for it.
	 */
	private String mName;
	private String mYear;
	private String mType;
	private String mReleaseDate;
	private String mActors;
	private String mPlaybill; // 海报的地址
	private String mMovieUrl; // 视频的地址

	public String getmName()
	{
		return mName;
	}

	public void setmName(String mName)
	{
		this.mName = mName;
	}

	public String getmYear()
	{
		return mYear;
	}

	public void setmYear(String mYear)
	{
		this.mYear = mYear;
	}

	public String getmType()
	{
		return mType;
	}

	public void setmType(String mType)
	{
		this.mType = mType;
	}

	public String getmReleaseDate()
	{
		return mReleaseDate;
	}

	public void setmReleaseDate(String mReleaseDate)
	{
		this.mReleaseDate = mReleaseDate;
	}

	public String getmActors()
	{
		return mActors;
	}

	public void setmActors(String mActors)
	{
		this.mActors = mActors;
	}

	public String getmPlaybill()
	{
		return mPlaybill;
	}

	public void setmPlaybill(String mPlaybill)
	{
		this.mPlaybill = mPlaybill;
	}

	public String getmMovieUrl()
	{
		return mMovieUrl;
	}

	public void setmMovieUrl(String mMovieUrl)
	{
		this.mMovieUrl = mMovieUrl;
	}
}
