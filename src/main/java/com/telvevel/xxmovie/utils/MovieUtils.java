package com.telvevel.xxmovie.utils;

import com.telvevel.xxmovie.entity.Movie;

public class MovieUtils
{
	/**
	 * The info beside name and year, one labelled line a field: type, release date and actors.
	 */
	public static String[] getMovieOtherInfoAsStringArray(Movie movie)
	{
		return new String[] { "类型：" + movie.getmType(), "上映时间：" + movie.getmReleaseDate(),
				"主演：" + movie.getmActors() };
	}
}
