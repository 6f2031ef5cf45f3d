package com.obnevio.chesslobby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.GameServerStandIn;

/** Starts the server stand-in once per test class and points the app at it through the "lobby.server" setting. */
final class LobbyTestSupport {
    private static GameServerStandIn server;

    private LobbyTestSupport() {
    }

    static synchronized GameServerStandIn server() throws Exception {
        if (server == null) {
            server = GameServerStandIn.start();
            // The effects that the bundled manifest lists, so that the start-up download finds them.
            for (String name : new String[] {"airplane.wav", "four_joker.wav", "catch_pig.wav"}) {
                server.offerEffect(Files.readAllBytes(Paths.get("src/main/assets/card-foley", name)));
            }
        }
        System.setProperty("lobby.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds; the app's network calls run on their own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
