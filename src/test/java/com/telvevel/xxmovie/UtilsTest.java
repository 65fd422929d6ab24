/*
 * Checks the XML parser against the test movies file, and checks that a poster saved in the cache
 * under its SHA-1 name can be found and decoded again. Robolectric supplies the app context and
 * its cache dir.
 */
package com.telvevel.xxmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvevel.xxmovie.entity.Movie;
import com.telvevel.xxmovie.utils.SAXMoiveParser;
import com.zql.telvevel.utils.FileUtils;

import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    @Test
    public void parserGivesOneMovieEachWithItsFields() throws Exception
    {
        // Reads the file straight from src/test/data, not through the stub server.
        List<Movie> movies = new SAXMoiveParser().getMovies(new FileInputStream("src/test/data/movies.xml"));
        assertEquals(2, movies.size());
        Movie first = movies.get(0);
        assertEquals("甲片", first.getmName());
        assertEquals("2001", first.getmYear());
        assertEquals("喜剧", first.getmType());
        assertEquals("2001-01-01", first.getmReleaseDate());
        assertEquals("张三", first.getmActors());
        assertEquals("http://media.example/posters/p1.png", first.getmPlaybill());
        assertEquals("http://media.example/videos/1.mp4", first.getmMovieUrl());
        assertEquals("乙片", movies.get(1).getmName());
        // The second movie has no type element, so that field stays null rather than empty.
        assertNull(movies.get(1).getmType());
    }

    @Test
    public void posterCacheRoundTripsUnderTheSha1Name() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        String name = FileUtils.getSHA1FromString("abc");
        // The well-known SHA-1 of "abc", written as 40 lower-case hex digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", name);
        // The file is absent before the save, so the later true comes from saveFileToCache.
        assertFalse(FileUtils.isFileExitInCache(context, name));
        FileUtils.saveFileToCache(context, name, new FileInputStream("src/test/data/posters/p1.png"));
        assertTrue(FileUtils.isFileExitInCache(context, name));
        // Decoding the cached file back gives the test poster's height of 9 pixels.
        assertEquals(9, FileUtils.getBitMapFromFile(context, name).getHeight());
    }
}
