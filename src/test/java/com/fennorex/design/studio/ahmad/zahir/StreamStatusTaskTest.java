/*
 * Runs StreamStatusTask against local HTTP servers and collects what it reports through a
 * PlaybackListener. Parsed TrackMetadata goes into results and error codes into errors. One case
 * uses the server started by StandInServer.start(), whose 7.html page carries listener counts,
 * bitrate and a changing song title. The other serves a 7.html with no status fields and expects
 * error code -1 plus the shared empty metadata.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The live stream's status comes from its server's 7.html page. */
@RunWith(RobolectricTestRunner.class)
public class StreamStatusTaskTest {
    private final List<TrackMetadata> results = new ArrayList<TrackMetadata>();
    private final List<Integer> errors = new ArrayList<Integer>();

    /**
     * Executes the task, blocks on get() until the background work ends, then idles the main
     * looper. The idle step lets callbacks posted to the main thread run before the lists are
     * read.
     */
    private void fetch(String streamUrl) throws Exception {
        StreamStatusTask task = new StreamStatusTask(new PlaybackListener() {
            @Override
            public void onMetadata(TrackMetadata metadata) {
                results.add(metadata);
            }

            @Override
            public void onError(String url, int errorCode) {
                errors.add(errorCode);
            }
        });
        task.execute(streamUrl);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheStationStatusPage() throws Exception {
        StandInServer.start();
        fetch("http://localhost:" + StandInServer.PORT + "/stream");
        assertEquals(List.of(), errors);
        TrackMetadata metadata = results.get(0);
        // Expected values follow the page's fields: stream status 1, max listeners 32, and bitrate
        // 128 (8000 samples/s × 16 bits / 1000).
        assertEquals(1, metadata.getStreamStatus());
        assertEquals(32, metadata.getMaxListeners());
        assertEquals(128, metadata.getBitrate());
        // The song changes over time, so only its pattern is checked; the page's &amp; must arrive
        // decoded as &.
        assertTrue(metadata.getSongTitle(), metadata.getSongTitle().matches("Tone of \\d+ Hz & more"));
    }

    @Test
    public void aPageThatIsNoStatusIsAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/7.html", exchange -> {
            byte[] body = "<html><body>Welcome</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        try {
            fetch("http://localhost:" + other.getAddress().getPort() + "/radio");
        } finally {
            other.stop(0);
        }
        assertEquals(List.of(-1), errors);
        // assertSame: a page that fails to parse must yield the single TrackMetadata.empty()
        // instance.
        assertSame(TrackMetadata.empty(), results.get(0));
    }
}
