package com.obnevio.chesslobby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import app.lobby.LoginView;
import standin.DeviceKeyStoreStandIn;
import standin.GameServerStandIn;

/** Starts the server stand-in once per test class and points the app at it through the "lobby.server" setting. */
final class LobbyTestSupport {
    private static GameServerStandIn server;

    private LobbyTestSupport() {
    }

    static synchronized GameServerStandIn server() throws Exception {
        DeviceKeyStoreStandIn.install();
        if (server == null) {
            server = GameServerStandIn.start();
            // The effects that the bundled manifest lists, so that the start-up download finds them.
            for (String name : new String[] {"airplane.wav", "four_joker.wav", "catch_pig.wav"}) {
                server.offerEffect(Files.readAllBytes(Paths.get("src/main/assets/card-foley", name)));
            }
        }
        System.setProperty("lobby.server", server.url());
        // The lobby animates for as long as it is shown: frames run only as await advances the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return server;
    }

    /** Starts the app against the stand-in, logs in as a guest on the login screen and waits for the lobby. */
    static MainActivity startInLobby() throws Exception {
        server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.launched);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        login.agreementBox.setChecked(true);
        findText(login, "游客登录").performClick();
        await(() -> activity.lobbyLoginScreen == null);
        return activity;
    }

    /** Runs the main looper until the condition holds; the app's network calls run on their own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The first view under root that shows the text. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
