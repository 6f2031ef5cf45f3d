/*
 * Launches the app under Robolectric, taps the guest login if a login screen is showing, then
 * draws the window's root view into a 1920×900 bitmap and writes it to target/lobby.png. The
 * bitmap size matches the configured w1920dp-h900dp screen, since one dp is one pixel at mdpi.
 */
package com.obnevio.chesslobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.lobby.LoginView;

/**
 * The README's start command (not part of the test suite): Robolectric creates the application and launches
 * MainActivity against the server stand-in, logs in as a guest and saves the screen as target/lobby.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h900dp-land-mdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        LobbyTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the activity's launched flag before its login screen field is read.
        LobbyTestSupport.await(() -> activity.launched);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        // A null login screen means no login is shown, so the click and its wait are skipped.
        if (login != null) {
            LobbyTestSupport.findText(login, "游客登录").performClick();
            LobbyTestSupport.await(() -> activity.lobbyLoginScreen == null);
        }
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the root view to the bitmap's size, so it fills the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 900);
        Bitmap screen = Bitmap.createBitmap(1920, 900, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/lobby.png");
        // The try-with-resources block closes the file even if compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
