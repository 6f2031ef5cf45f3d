package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/** Images the start-up task loads from the assets, and the main-thread handler that hands them on. */
public final class Registry {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private Registry() {
    }

    /** The decoded asset image, or null when it is missing or not an image. */
    public static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
