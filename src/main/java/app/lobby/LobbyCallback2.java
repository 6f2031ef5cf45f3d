/*
 * Lobby host callbacks for state bundles, opened URIs and tab selection, plus a controller getter.
 */
package app.lobby;

import android.net.Uri;
import android.os.Bundle;

public interface LobbyCallback2 {
    void onStateChanged(Bundle state);

    void onUriOpened(Uri uri);

    ValueWrapper getController();

    void onTabSelected(int tab);
}
