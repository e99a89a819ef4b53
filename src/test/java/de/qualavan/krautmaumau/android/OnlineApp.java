package de.qualavan.krautmaumau.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import de.evmenia.maumau.android.controller.GameController;
import de.qualavan.cardgame.config.Endpoints;
import de.qualavan.cardgame.standin.StandInServer;
import de.qualavan.krautmaumau.android.activities.MainActivity_;
import de.qualavan.krautmaumau.android.activities.MultiPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app from its start against the stand-in servers on this machine (ports 0, given stand-in
 * settings); the main looper's time runs in small steps, about ten times faster than real time.
 */
public class OnlineApp {
    private final String[] settings;
    public final ActivityController<MainActivity_> main;
    public ActivityController<MultiPlayer> game;

    public OnlineApp(String... settings) throws Exception {
        this.settings = settings;
        startServers(settings);
        // the app's tasks run side by side, not behind the (four-second) ad tasks of this and earlier tests
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        main = Robolectric.buildActivity(MainActivity_.class).setup();
    }

    /** The network comes up: the app connects and registers (a fresh install gets its player id). */
    public OnlineApp connect() throws InterruptedException {
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the receiver gets it on the main looper (a player with a stored id is registered already)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("registered", waitFor(() -> !"d41d8cd98f00b204e9800998ecf8427e".equals(
                GameController.getInstance().getUserStatus().getUser().getHashId()), 10000));
        return this;
    }

    /** Lets the main looper run for about ms, in steps of 50 ms (the servers answer in real time). */
    public static void play(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Lets the main looper run until the condition holds, at most ms of real time. */
    public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            play(50);
        }
        return condition.getAsBoolean();
    }

    /** The activity the home menu or the drawer started; the home menu stops meanwhile, as on a device. */
    public MultiPlayer startedGame() throws InterruptedException {
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null, 5000);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("no activity started", started);
        main.pause().stop();
        game = Robolectric.buildActivity(MultiPlayer.class, started).setup();
        return game.get();
    }

    /** Back from the finished game to the home menu. */
    public void returnHome() {
        game.pause().stop().destroy();
        main.restart().resume();
    }

    /** Lets answers on their way arrive, closes the app's connection, stops the servers. */
    public void stop() throws InterruptedException {
        play(500);
        GameController.getInstance().getStateManager().disconnect();
        stopServers(settings);
    }

    /** Starts the stand-in servers on free ports of this machine with the given settings (name, value, ...). */
    public static void startServers(String... settings) throws IOException, InterruptedException {
        System.setProperty("cardgame.local.wsport", "0");
        System.setProperty("cardgame.local.httpport", "0");
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty(settings[i], settings[i + 1]);
        }
        StandInServer.startServer();
        Endpoints.useLocalServer = true;
    }

    /** Stops the stand-in servers and clears the ports and the given settings. */
    public static void stopServers(String... settings) throws InterruptedException {
        StandInServer.stopServer();
        Endpoints.useLocalServer = false;
        System.clearProperty("cardgame.local.wsport");
        System.clearProperty("cardgame.local.httpport");
        for (int i = 0; i < settings.length; i += 2) {
            System.clearProperty(settings[i]);
        }
    }
}
