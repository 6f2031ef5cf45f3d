// Stand-in for com.google.android.material.bottomappbar.BottomAppBar: only its Behavior, the
// behaviour of a bottom app bar, which the app's layout listener only checks for.
package com.google.android.material.bottomappbar;

import app.lobby.ViewOffsetBehavior;

public class BottomAppBar {
    public static class Behavior extends ViewOffsetBehavior {
    }
}
