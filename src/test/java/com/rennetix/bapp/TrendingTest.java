/*
 * Runs the Trending tab under Robolectric against a local rss2json server process and checks what
 * the list shows and how long it keeps it. The server starts once for the class, and its address
 * reaches the app through the rss2json.url system property, which a test sets before building the
 * list. Both tests build the list through trending(), which starts HomeActivity and waits for the
 * adapter. The first test checks order and the click through to WebActivity. The second moves
 * through a failing download, the live server and an unreachable port, then advances Robolectric's
 * clock past an hour to show the cache expiring.
 */
package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rennetix.bapp.fragment.TrendingFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The feeds of R.array.url through the rss2json stand-in, newest first, kept an hour.
 */
public class TrendingTest extends Fixture {

    /**
     * Started once in startServer and shared by both tests, which also share the url derived from
     * its output.
     */
    private static Process server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the server's single source file through the java launcher; the relative paths hold
        // only when the tests run from the project directory.
        server = new ProcessBuilder("java", "stubs/rss2json/Rss2Json.java", "0", "stubs/feeds").start();
        // Blocks until the server prints its first line, so no test runs before the address is
        // known.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        url = line.substring(line.indexOf("http")) + "v1/";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static RecyclerView trending() throws InterruptedException {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = fragment(home, TrendingFragment.class).getView().findViewById(R.id.recycler_view);
        // The adapter is attached only after the download finishes, so this polls up to 100 times
        // at 50 ms, about five seconds, and on timeout returns the list without an adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    @Test
    public void feedItemsShowNewestFirstAndOpenInWebActivity() throws Exception {
        // Set before trending() so that the load started there goes to the local server.
        System.setProperty("rss2json.url", url);
        RecyclerView list = trending();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Metallic Knits Light Up Winter Evenings", text(list, 0, R.id.txt_trending_title));
        // Positions 0 to 11 run from DEC 17 down to NOV 02, so the items are sorted newest first.
        assertEquals("Updated on : DEC 17", text(list, 0, R.id.updated));
        assertEquals("Updated on : DEC 14", text(list, 1, R.id.updated));
        assertEquals("Updated on : NOV 02", text(list, 11, R.id.updated));

        row(list, 0).findViewById(R.id.trending_card).performClick();
        // The click's intent is started by hand in WebActivity, carrying the title and the url
        // extra checked below.
        Intent web = next((HomeActivity) list.getContext());
        WebActivity page = start(WebActivity.class, web);
        assertEquals("Metallic Knits Light Up Winter Evenings", page.getSupportActionBar().getTitle());
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    @Config(instrumentedPackages = "st.lowlevel.storo") // so that the cache reads Robolectric's clock
    public void feedsAreCachedForAnHourThenFetchedAgain() throws Exception {
        // Signed in, the Questions page plays no looping animation, whose frames move the clock on.
        signIn("Mia", "mia@example.com");
        // A failed download shows nothing and is not cached.
        assertEquals(0, trending().getAdapter().getItemCount());
        System.setProperty("rss2json.url", url);
        // With the server reachable all 12 items load, and this is the result later reads fall
        // back on.
        assertEquals(12, trending().getAdapter().getItemCount());

        // With the server out of reach, the cached items still show within the hour.
        System.setProperty("rss2json.url", "http://127.0.0.1:9/v1/");
        assertEquals(12, trending().getAdapter().getItemCount());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        // 61 minutes is past the hour, so the cached items are gone and the unreachable server
        // leaves the list empty.
        assertEquals(0, trending().getAdapter().getItemCount());
    }
}
