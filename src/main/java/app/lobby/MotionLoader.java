/*
 * Value provider for a ChatBubbleOverlay whose kind picks the result. Kind 0 reads and parses a
 * bundled motion JSON asset, while any other kind lays out the overlay's phrase texts. Checked
 * exceptions from asset reading or JSON parsing leave getValue unchanged through rethrowUnchecked.
 */
package app.lobby;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public final class MotionLoader implements ValueProvider {
    public final int kind;
    public final ChatBubbleOverlay host;

    public MotionLoader(ChatBubbleOverlay chatBubbleOverlay, int i) {
        this.kind = i;
        this.host = chatBubbleOverlay;
    }

    @Override
    public final Object getValue() {
        try {
            switch (kind) {
                case 0:
                    InputStream open = this.host.context.getAssets().open("cream-chat/complete-motion.json");
                    GameUtils.checkNotNullExpression(open, "open(...)");
                    // Asset bytes are decoded as UTF-8 through an 8 KB buffer.
                    InputStreamReader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    String text;
                    try {
                        text = DragHelper.readAll(bufferedReader);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            GameUtils.closeWithSuppressed(bufferedReader, th);
                        }
                    }
                    // The success path closes with no pending throwable before parsing.
                    GameUtils.closeWithSuppressed(bufferedReader, null);
                    return new JSONObject(text);
                default:
                    ChatBubbleOverlay chatBubbleOverlay = this.host;
                    int length = chatBubbleOverlay.phrases.length();
                    ArrayList arrayList = new ArrayList(length);
                    for (int i = 0; i < length; i++) {
                        String string = chatBubbleOverlay.phrases.getJSONObject(i).getString("text");
                        // Each phrase is wrapped to panelWidth - 67 px, truncated to int, with at
                        // most two lines, an end ellipsis and 1.12 line spacing. A panelWidth of
                        // 300.5 gives a wrap width of 233.
                        arrayList.add(StaticLayout.Builder.obtain(string, 0, string.length(), chatBubbleOverlay.textPaint, (int) (chatBubbleOverlay.panelWidth - 67.0f)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).setLineSpacing(0.0f, 1.12f).setMaxLines(2).setEllipsize(TextUtils.TruncateAt.END).build());
                    }
                    return arrayList;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown as is.
        // Callers write throw rethrowUnchecked(...) so the compiler sees that path end.
        throw (T) thrown;
    }
}
