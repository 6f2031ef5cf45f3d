package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The word-card result art: the button and warning copy and the paper atlas, both read from
 * assets/wordcards/mingzhao-paper.json ("copy" and the base64 "atlas").
 */
public final class CardResources {
    public final CopyLabels labels;
    public final Bitmap atlas;

    public CardResources(CopyLabels labels, Bitmap atlas) {
        this.labels = labels;
        this.atlas = atlas;
    }

    // Reads the asset; a missing or malformed file leaves both parts null.
    public CardResources(Context context) {
        CopyLabels labels = null;
        Bitmap atlas = null;
        try (InputStream stream = context.getAssets().open("wordcards/mingzhao-paper.json")) {
            JSONObject json = new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject copy = json.getJSONObject("copy");
            labels = new CopyLabels(copy.getString("cardLead"), copy.getString("cardWarning"), copy.getString("confirm"), copy.getString("cancel"));
            byte[] bytes = Base64.decode(json.getString("atlas"), 0);
            atlas = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ignored) {
            // Without the asset the view falls back to its built-in labels and text-only drawing.
        }
        this.labels = labels;
        this.atlas = atlas;
    }
}
