/*
 * Supplies one asset bitmap on demand. Each get asks the lobby view's loadAssetBitmap for the
 * stored path, calls prepareToDraw on a loaded bitmap so it is ready for drawing, and returns null
 * when nothing loads.
 */
package app.lobby;

import android.graphics.Bitmap;

import java.util.function.Supplier;

public final class BitmapSupplier implements Supplier {
    public final ClubLobbyView cache;

    public final String path;

    public BitmapSupplier(ClubLobbyView clubLobbyView, String name) {
        this.cache = clubLobbyView;
        this.path = name;
    }

    @Override
    public final Object get() {
        Bitmap decoded = this.cache.loadAssetBitmap(this.path);
        if (decoded != null) {
            decoded.prepareToDraw();
            return decoded;
        }
        return null;
    }
}
