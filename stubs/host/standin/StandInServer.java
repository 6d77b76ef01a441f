/*
 * Stand-in for the outside servers the app's track lists name: a podcast host that serves an RSS
 * feed and its episode files, and a Shoutcast v1 radio station that serves a live stream and its
 * 7.html status page. It listens on the loopback port that the shipped track URLs name; the tests
 * and the start command run it. The episodes and the stream are tones it writes itself.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The port of every stream and feed URL in src/main/res/values/arrays.xml. */
    public static final int PORT = 8754;
    static final int EPISODES = 3;
    static final int MAX_LISTENERS = 32;
    static final int RATE = 8000;

    private static StandInServer running;

    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/podcast/", this::podcast);
        server.createContext("/stream", this::stream);
        server.createContext("/7.html", this::status);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the server once per process. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void podcast(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/podcast/";
        if (path.equals("/podcast/feed.xml")) {
            StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">"
                    + "<channel><title>Stand-in podcast</title><description>Tones</description>");
            for (int n = 1; n <= EPISODES; n++) {
                feed.append("<item><title>Episode ").append(n).append("</title>")
                        .append("<description>A tone of ").append(toneHz(n)).append(" Hz</description>")
                        .append("<itunes:author>Stand-in</itunes:author>")
                        .append("<pubDate>Mon, 0").append(n).append(" Jun 2026 10:00:00 GMT</pubDate>")
                        .append("<enclosure url=\"").append(base).append("episode-").append(n)
                        .append(".wav\" type=\"audio/wav\"/></item>");
            }
            feed.append("</channel></rss>");
            send(exchange, 200, "application/rss+xml", feed.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/podcast/episode-\\d+\\.wav")) {
            int n = Integer.parseInt(path.replaceAll("\\D", ""));
            if (n >= 1 && n <= EPISODES) {
                send(exchange, 200, "audio/wav", tone(toneHz(n), 1));
            } else {
                send(exchange, 404, "text/plain", "no such episode".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private int listeners;
    private int peakListeners;
    private final Set<String> listenerAddresses = new HashSet<>();

    /** The song on air changes every ten seconds. */
    private static int songHz() {
        return 300 + (int) (System.currentTimeMillis() / 10000 % 5) * 100;
    }

    /** An endless tone, as long as the listener stays connected. */
    private void stream(HttpExchange exchange) throws IOException {
        synchronized (this) {
            // Listeners are counted but never refused, unlike a Shoutcast server, which turns away
            // connections beyond its maximum. MAX_LISTENERS only appears on the status page.
            listeners++;
            peakListeners = Math.max(peakListeners, listeners);
            listenerAddresses.add(exchange.getRemoteAddress().getAddress().getHostAddress());
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.getResponseHeaders().set("icy-br", String.valueOf(RATE * 16 / 1000));
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] header = tone(songHz(), 0);
            out.write(header, 0, 40);
            out.write(new byte[] {-1, -1, -1, 0x7f});
            while (true) {
                out.write(tone(songHz(), 1), 44, RATE * 2);
                out.flush();
            }
        } catch (IOException closed) {
            // the listener went away
        } finally {
            synchronized (this) {
                listeners--;
            }
        }
    }

    /**
     * The Shoutcast v1 status page, made from the station's state. Like such servers, it is sent
     * only to browsers; any other client gets the stream.
     */
    private void status(HttpExchange exchange) throws IOException {
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        if (agent == null || !agent.contains("Mozilla")) {
            stream(exchange);
            return;
        }
        String body;
        synchronized (this) {
            // Fields follow the Shoutcast v1 7.html order: current listeners, stream status, peak,
            // max, unique, bitrate, song title. The status is always 1 here, unlike a real server,
            // which reports 0 while no source is connected.
            body = "<html><meta http-equiv=\"Pragma\" content=\"no-cache\"></head><body>" + listeners + ",1,"
                    + peakListeners + "," + MAX_LISTENERS + "," + listenerAddresses.size() + ","
                    + RATE * 16 / 1000 + ",Tone of " + songHz() + " Hz &amp; more</body></html>";
        }
        send(exchange, 200, "text/html", body.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static int toneHz(int episode) {
        return 220 * episode;
    }

    /** A mono 8 kHz 16-bit PCM WAV of a sine tone. */
    static byte[] tone(int hz, int seconds) {
        int rate = RATE;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value);
        writeShort(out, value >> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
