package com.telvevel.xxmovie;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, with Robolectric as its host and the stub content server as
 * its two hosts, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
    @Test
    public void start() throws Exception
    {
        HttpServer server = Hosts.serve(new File("stubs/server/data"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("[" + activity.getActionBar().getTitle() + "]");
        ListView drawer = (ListView) activity.findViewById(R.id.navdrawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
        {
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("  " + ((TextView) row.findViewById(R.id.categary)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.categary_info)).getText());
        }
        server.stop(0);
    }
}
