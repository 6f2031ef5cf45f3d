package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a file with the options it is given, opening the file afresh on each call, so a bounds
 * pass and the real decode can both read it. An unreadable file decodes to null.
 */
public final class FileStreamOpener implements Transformer2 {
    public final int kind;
    public final File file;

    public FileStreamOpener(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object transform(Object value) {
        BitmapFactory.Options options = (BitmapFactory.Options) value;
        try (InputStream stream = new FileInputStream(this.file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
