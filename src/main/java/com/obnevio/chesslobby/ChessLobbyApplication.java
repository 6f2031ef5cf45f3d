package com.obnevio.chesslobby;

import android.app.Application;
import android.os.Handler;

import app.lobby.ActivityTracker;
import app.lobby.WeakContextHolder;

/**
 * Registers the activity tracker once per process, before any activity of the app is created.
 */
public final class ChessLobbyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Reading the field forces the holder's static state to be set up early.
        Handler handler = WeakContextHolder.mainHandler;
        // Registered in onCreate so the tracker sees every activity, including the very first one
        // started.
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}
