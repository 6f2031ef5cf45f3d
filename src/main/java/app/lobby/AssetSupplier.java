/*
 * Produces one asset each time getValue is called, chosen by the kind fixed at construction. Kinds
 * 0 and 3 to 14 load named bitmaps through SettlementResources. Kinds 1 and 2 return the left and
 * right halves of the background bitmap as rectangles, and kind 15 builds a typeface from a font
 * collection. Kind 16 and every other value parse one of two JSON layout files from the app
 * assets. Any failure, checked or not, leaves getValue as an unchecked throw through rethrow.
 */
package app.lobby;

import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONObject;

public final class AssetSupplier implements ValueProvider {

    /**
     * Selects what getValue returns; values outside 0 to 16 fall to the default branch and read
     * the focus layout JSON.
     */
    public final int kind;
    public final SettlementResources resources;

    public AssetSupplier(SettlementResources resources, int kind){
        this.kind = kind;
        this.resources = resources;
    }

    @Override
    public final Object getValue(){
        try {
            switch(this.kind){
            case 0:
                return this.resources.loadBitmap("jester");
            case 1: {
                SettlementResources resources = this.resources;
                // Integer division puts the split at floor(width / 2): for a width of 1001 this
                // rectangle spans 0 to 500 and the right one 500 to 1001, so an odd extra pixel
                // goes to the right half.
                return new Rect(0, 0, resources.getBackgroundBitmap().getWidth() / 2, resources.getBackgroundBitmap().getHeight());
            }
            case 2: {
                SettlementResources resources = this.resources;
                // Starts where the left half ends; since Rect right edges are exclusive, the two
                // halves do not overlap and together cover the full width.
                return new Rect(resources.getBackgroundBitmap().getWidth() / 2, 0, resources.getBackgroundBitmap().getWidth(), resources.getBackgroundBitmap().getHeight());
            }
            case 3:
                return this.resources.loadBitmap("jade-summary-panels");
            case 4:
                return this.resources.loadBitmap("jade-summary-title");
            case 5:
                return this.resources.loadBitmap("jade-summary-winner");
            case 6:
                return this.resources.loadBitmap("club-wechat-share");
            case 7:
                return this.resources.loadBitmap("runfast-round-light-panel");
            case 8:
                return this.resources.loadBitmap("runfast-summary-panel");
            case 9:
                return this.resources.loadBitmap("runfast-summary-ornaments");
            case 10:
                return this.resources.loadBitmap("runfast-summary-winner");
            case 11:
                return this.resources.loadBitmap("runfast-summary-fish");
            case 12:
                return this.resources.loadBitmap("runfast-summary-avatar-frame");
            case 13:
                return this.resources.loadBitmap("runfast-summary-bird");
            case 14:
                return this.resources.loadBitmap("runfast-summary-bird-flight");
            case 15:
                // Uses face index 2 inside the collection file, with weight 400 and no italic.
                return new Typeface.Builder(this.resources.context.getAssets(), "records/RecordsSerif.ttc").setTtcIndex(2).setWeight(400).setItalic(false).build();
            case 16: {
                InputStream stream = this.resources.context.getAssets().open("matchmaking/settlement/jade-summary-layout.json");
                GameUtils.checkNotNullExpression(stream, "open(...)");
                Charset charset = TextEncodings.utf8;
                InputStreamReader inputReader = new InputStreamReader(stream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputReader, 8192);
                String text;
                try {
                    // readAll does not close the reader, so it is closed here: on the error path
                    // before the error propagates, otherwise after the text is read.
                    text = DragHelper.readAll(bufferedReader);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        GameUtils.closeWithSuppressed(bufferedReader, error);
                    }
                }
                GameUtils.closeWithSuppressed(bufferedReader, null);
                // Malformed content makes the JSONObject constructor throw, and the outer catch
                // passes that exception on unchanged.
                return new JSONObject(text);
            }
            default: {
                // Same read-and-close sequence as kind 16, for the focus layout file.
                InputStream stream = this.resources.context.getAssets().open("matchmaking/settlement/jade-focus-layout.json");
                GameUtils.checkNotNullExpression(stream, "open(...)");
                Charset charset = TextEncodings.utf8;
                InputStreamReader inputReader = new InputStreamReader(stream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputReader, 8192);
                String text;
                try {
                    text = DragHelper.readAll(bufferedReader);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        GameUtils.closeWithSuppressed(bufferedReader, error);
                    }
                }
                GameUtils.closeWithSuppressed(bufferedReader, null);
                return new JSONObject(text);
            }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only marks this path as ending for the
            // compiler, and callers see the original exception object.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
