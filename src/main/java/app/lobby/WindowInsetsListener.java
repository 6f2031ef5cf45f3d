/*
 * Receives a root view and its insets snapshot and returns the insets to pass on.
 */
package app.lobby;

import android.view.View;

import app.lobby.By;

public interface WindowInsetsListener {
    InsetsSnapshot applyWindowInsets(View rootView, InsetsSnapshot insets);
}
