/*
 * Decodes drawable resource resId from context's resources, using the BitmapFactory.Options handed
 * to transform. The argument must be such options or null, or the cast throws.
 */
package app.lobby;

import android.content.Context;
import android.graphics.BitmapFactory;

/** Decodes a drawable resource with the options AvatarLoader.decodeScaled passes. */
public final class ContextLambda implements Transformer2 {
    public final Context context;
    public final int resId;
    public final int kind;

    public ContextLambda(Context context, int resId, int kind) {
        this.context = context;
        this.resId = resId;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object options) {
        return BitmapFactory.decodeResource(context.getResources(), resId, (BitmapFactory.Options) options);
    }
}
