package app.lobby;

import android.graphics.BitmapFactory;

/** Decodes image bytes with the options AvatarLoader.decodeScaled passes (bounds first, then pixels). */
public final class ValueLambda implements Transformer2 {
    public final int kind;
    public final byte[] bytes;

    public ValueLambda(int kind, byte[] bytes) {
        this.kind = kind;
        this.bytes = bytes;
    }

    @Override
    public final Object transform(Object options) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, (BitmapFactory.Options) options);
    }
}
