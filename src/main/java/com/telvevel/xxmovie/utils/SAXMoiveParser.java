/*
 * Turns a movies XML stream into a list of Movie objects in one SAX pass. getMovies hands the
 * stream to a fresh MovieHandler, whose callbacks build each movie while parsing runs, and returns
 * the handler's list once the parse ends.
 */
package com.telvevel.xxmovie.utils;

import com.telvevel.xxmovie.entity.Movie;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the movies XML: one Movie per movie element, the text of each child element into the
 * field of the same name (name, year, type, releaseDate, actors, playbill, url).
 */
public class SAXMoiveParser
{
	/**
	 * Malformed XML or a failing stream throws out of parse, so no partial list is returned.
	 */
	public List<Movie> getMovies(InputStream in) throws Exception
	{
		MovieHandler handler = new MovieHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		return handler.mMovies;
	}

	private static class MovieHandler extends DefaultHandler
	{
		private List<Movie> mMovies = new ArrayList<Movie>();
		private Movie mMovie;
		/**
		 * Text since the last start tag; a parser may deliver one element's text in several
		 * chunks, so chunks are appended, not assigned.
		 */
		private StringBuilder mText = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		{
			if ("movie".equals(qName))
				mMovie = new Movie();
			mText.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
			mText.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
		{
			// Trimming drops the whitespace and line breaks around a value; for example, "
			// 2001\n" becomes "2001".
			String text = mText.toString().trim();
			// A closing movie tag adds the current object with whatever fields were set. Elements
			// seen before the first movie (mMovie still null) and unknown names are ignored.
			if ("movie".equals(qName))
				mMovies.add(mMovie);
			else if (mMovie == null)
				return;
			else if ("name".equals(qName))
				mMovie.setmName(text);
			else if ("year".equals(qName))
				mMovie.setmYear(text);
			else if ("type".equals(qName))
				mMovie.setmType(text);
			else if ("releaseDate".equals(qName))
				mMovie.setmReleaseDate(text);
			else if ("actors".equals(qName))
				mMovie.setmActors(text);
			else if ("playbill".equals(qName))
				mMovie.setmPlaybill(text);
			else if ("url".equals(qName))
				mMovie.setmMovieUrl(text);
		}
	}
}
