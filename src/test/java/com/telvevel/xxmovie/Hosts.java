package com.telvevel.xxmovie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/** The app's two hosts for the tests: the stub content server on a copy of src/test/data. */
final class Hosts
{
    static Path data;
    private static HttpServer server;

    static void start() throws IOException
    {
        Path source = Paths.get("src/test/data");
        data = Files.createTempDirectory("hosts");
        for (Path path : (Iterable<Path>) Files.walk(source)::iterator)
            Files.copy(path, data.resolve(source.relativize(path).toString()),
                    StandardCopyOption.REPLACE_EXISTING);
        server = serve(data.toFile());
    }

    /** Starts the content server on a free port of this machine and points Java's proxy at it. */
    static HttpServer serve(File folder) throws IOException
    {
        HttpServer started = ContentServer.start(0, folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(started.getAddress().getPort()));
        return started;
    }

    static void stop()
    {
        server.stop(0);
    }

    static void offline(Context context)
    {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Idles the main looper until done holds, as the app's background work finishes. */
    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
