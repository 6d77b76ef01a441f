package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import standin.StandInServer;

/**
 * Plays the part of Android for the screen tests: binds the screens to one AudioService and one
 * AudioCacheService, and hands every startService intent to its service, as the system would.
 */
final class ScreenHarness {
    final Application application = RuntimeEnvironment.getApplication();
    final AudioService audioService;
    final AudioCacheService cacheService;
    private final Map<String, IntentService> workers = new HashMap<String, IntentService>();

    ScreenHarness() throws Exception {
        StandInServer.start();
        // Every source reports a 2000 ms duration and no preparation delay, so playback starts
        // without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTasks run inline on the calling thread, so their results are in place by the time
        // the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        audioService = Robolectric.buildService(AudioService.class).create().get();
        cacheService = Robolectric.buildService(AudioCacheService.class).create().get();
        // Binding hands the screens these very instances, so the test can check the state of the
        // service the screens drive.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), audioService.onBind(null));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, AudioCacheService.class), new ComponentName(application, AudioCacheService.class),
                cacheService.onBind(null));
    }

    /** Starts the screen the launcher's entry names, as a press on it does. */
    <T extends Activity> T open(Class<T> screen) {
        // The position is taken from activity_000_classes; a screen missing from it gives -1 and
        // no activity is started.
        ButtonGridActivity launcher = Robolectric.buildActivity(ButtonGridActivity.class).setup().get();
        String[] classes = launcher.getResources().getStringArray(R.array.activity_000_classes);
        int position = java.util.Arrays.asList(classes).indexOf(screen.getSimpleName());
        android.widget.GridView grid = (android.widget.GridView) launcher.findViewById(android.R.id.list);
        grid.performItemClick(null, position, position);
        // The launcher only records the intent; the screen is built from it here, as the system
        // would.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Drains the intents the new screen sent to services while it was created.
        run();
        return activity;
    }

    /** Runs the services the screens started until nothing is left to do. */
    void run() throws RuntimeException {
        // Idling first lets posted work queue its startService intents before the loop reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started = shadowOf(application).getNextStartedService(); started != null;
                started = shadowOf(application).getNextStartedService()) {
            String name = started.getComponent().getClassName();
            // Robolectric lists the bind intents too: the START action and the cache's plain intent.
            if (name.equals(AudioService.class.getName())) {
                // This START intent is the bind intent, not a command; handling it would run an
                // extra start.
                if (started.getAction().endsWith(".audio.action.START")) {
                    continue;
                }
                audioService.onStartCommand(started, 0, 1);
            } else if (name.equals(AudioCacheService.class.getName())) {
                // The cache's bind intent carries no action, so only intents with an action are
                // passed on as commands.
                if (started.getAction() != null) {
                    cacheService.onStartCommand(started, 0, 1);
                }
            } else {
                try {
                    // Any other component is taken as an IntentService; one instance per class
                    // name is kept across calls so its state carries over.
                    IntentService worker = workers.get(name);
                    if (worker == null) {
                        worker = (IntentService) Robolectric.buildService(Class.forName(name).asSubclass(IntentService.class)).create().get();
                        workers.put(name, worker);
                    }
                    // getDeclaredMethod only finds onHandleIntent if the worker's own class
                    // declares it; otherwise the lookup fails and is rethrown as a
                    // RuntimeException.
                    java.lang.reflect.Method handle = worker.getClass().getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(worker, started);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            // Idling after each intent delivers its broadcasts, and any services they start join
            // this loop, which ends once none are queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int indicator(Activity screen, int id) {
        // The indicator is identified by the resource its drawable was created from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The list shows the expanded tracks, a tap plays, pause and next act, and the shuffle and
     * repeat menu items change the indicators and the preferences file prefs.
     */
    void playThrough(Activity screen, String prefs) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Six rows: two bundled tones, the stream, and three feed episodes.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Episode 1", ((AudioItem) list.getAdapter().getItem(3)).getTitle());

        shadowOf(list).performItemClick(0);
        run();
        assertTrue(audioService.isPlaying());
        assertEquals("Low tone", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());

        screen.findViewById(R.id.pause).performClick();
        run();
        assertTrue(audioService.isPaused());
        screen.findViewById(R.id.next).performClick();
        run();
        assertTrue(audioService.isPlaying());
        assertEquals("High tone", audioService.getCurrentItem().getTitle());

        shadowOf(screen).clickMenuItem(R.id.shuffle_mode_on);
        assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(screen, R.id.indicator_shuffle));
        assertEquals("SHUFFLE", screen.getSharedPreferences(prefs, 0).getString("PLAYLIST_MODE", null));
        shadowOf(screen).clickMenuItem(R.id.repeat_mode_all);
        assertEquals(R.drawable.ic_indicator_repeat_all, indicator(screen, R.id.indicator_repeat));
        assertEquals("ALL_TRACKS", screen.getSharedPreferences(prefs, 0).getString("REPEAT_MODE", null));
    }

    /**
     * Turning the screen while a bundled track's info is still being read brings the progress
     * dialog back before the list has loaded again; the new screen stays up and shows the list.
     */
    void turnWhileReadingTrackInfo(Activity screen) {
        // Tasks submitted now are dropped, so the track info read is still unfinished when the
        // state is saved; inline running is restored before the new screen is built.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        RoboMenuItem item = new RoboMenuItem(0);
        // Group 6 is the track info item, with the item id as the list position, as trackInfo also
        // uses.
        item.setGroupId(6);
        screen.onContextItemSelected(item);
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity turned = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
        // Android shows the saved progress dialog again on its own; Robolectric saves no dialogs.
        turned.showDialog(3);
        run();
        assertEquals(6, ((ListView) turned.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /** Gives the screen's first bundled track an artist tag, as the file's tags would. */
    void tagFirstTrack(String id) throws java.io.IOException {
        AssetFileDescriptor tones = application.getAssets().openFd("Audio" + id + "/playlist_589617_596844_" + id + "/track1.ogg");
        // Each asset descriptor becomes the key "asset@<offset>", so metadata can be tied to where
        // the track sits inside the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Key 2 is MediaMetadataRetriever.METADATA_KEY_ARTIST.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset@" + tones.getStartOffset()), 2, "Tone maker");
        tones.close();
    }

    private String trackInfo(Activity screen, int position) {
        // Robolectric prepares a managed dialog only when it creates it, so the last one goes.
        screen.removeDialog(2);
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(6);
        screen.onContextItemSelected(item);
        run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.title_text, R.id.artist_text, R.id.shoutcast_text}) {
            // Each of the three fields ends in '|', so "Low tone|Tone maker||" means the stream
            // status text is empty.
            text.append(((TextView) dialog.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    /**
     * The track info dialog shows a bundled track's tags and the stream's status page, the share
     * intent names the playing track, and the refresh item expands the list again.
     */
    void infoShareAndRefresh(Activity screen, String expandAction, Supplier<PlaylistStatus> status) {
        assertEquals("Low tone|Tone maker||", trackInfo(screen, 0));
        String stream = trackInfo(screen, 2);
        // (?s) lets .* cross the line breaks in the status page text.
        assertTrue(stream, stream.matches("(?s)Live stream\\s+Tone of \\d+ Hz & more\\|\\|The station is on the air.*Bitrate: 128 kbps\\|"));

        shadowOf((ListView) screen.findViewById(android.R.id.list)).performItemClick(1);
        run();
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("Listening to High tone", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(screen).clickMenuItem(R.id.refresh);
        // Only peeks, so run() still takes this EXPAND intent and handles it.
        assertEquals(expandAction, shadowOf(application).peekNextStartedService().getAction());
        run();
        assertEquals(PlaylistStatus.SAVED, status.get());
        assertEquals(6, ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
