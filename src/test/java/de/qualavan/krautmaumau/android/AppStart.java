package de.qualavan.krautmaumau.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import de.qualavan.cardgame.config.Endpoints;
import de.qualavan.cardgame.standin.StandInServer;
import de.qualavan.krautmaumau.android.activities.MainActivity_;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in Robolectric, its host here: launches MainActivity_ as Android would, lets the main looper run,
 * writes a screenshot of the screen to target/screen.png and prints the texts on the screen. Not one of the tests:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Any free ports on this machine, unless the command names them.
        System.setProperty("cardgame.local.wsport", System.getProperty("cardgame.local.wsport", "0"));
        System.setProperty("cardgame.local.httpport", System.getProperty("cardgame.local.httpport", "0"));
        StandInServer.startServer();
        Endpoints.useLocalServer = true;
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The network is up: Android tells the app's connectivity receiver.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 3) * 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen, "screen: ");
        printTexts(((NavigationView) activity.findViewById(R.id.nvView)).getHeaderView(0), "drawer: ");
        StandInServer.stopServer();
    }

    private static void printTexts(View view, String where) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            System.out.println(where + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), where);
            }
        }
    }
}
