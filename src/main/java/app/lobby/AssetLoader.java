/*
 * Supplies the values a SettlementDrawer needs for its settlement panel, choosing what to build
 * from `kind`. Kind 0 decodes a PNG bitmap from the app assets. Kind 1 reads a JSON spec from the
 * assets. Kinds 2, 3 and any other value read the JSON object returned by `owner.spriteSupplier`,
 * turning it into a draw rectangle, button sprites or a DynamicStyleConfig. Missing spec entries
 * fall back to built-in numbers, except the parts the dynamic style cannot do without. Checked
 * exceptions from asset access leave `getValue` unwrapped through `sneakyThrow`.
 */
package app.lobby;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONObject;

public final class AssetLoader implements ValueProvider {
    /**
     * Selects the branch of getValue: 0 bitmap, 1 JSON spec, 2 draw rectangle, 3 button sprites,
     * any other value the dynamic style.
     */
    public final int kind;
    public final SettlementDrawer owner;

    public AssetLoader(SettlementDrawer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object getValue() {
        try {
            switch (kind) {
                case 0:
                    AssetManager assets_bg = owner.context.getAssets();
                    InputStream bgStream = assets_bg.open("matchmaking/settlement/quick-start-crystal.png");
                    Bitmap bgBitmap;
                    // On a decode error the stream is closed with that error passed along, then
                    // the error is rethrown; the success path closes it with null, so the stream
                    // is released either way.
                    try {
                        bgBitmap = BitmapFactory.decodeStream(bgStream);
                    } catch (Throwable e) {
                        GameUtils.closeFinally(bgStream, e);
                        throw e;
                    }
                    GameUtils.closeFinally(bgStream, null);
                    // BitmapFactory.decodeStream returns null for data it cannot decode; that case
                    // is rejected here rather than handed back as a null bitmap.
                    GameUtils.requireNotNull(bgBitmap);
                    return bgBitmap;

                case 1:
                    // Any failure while reading or parsing yields null.
                    Object jsonResult;
                    try {
                        AssetManager assets = owner.context.getAssets();
                        InputStream is = assets.open("matchmaking/settlement/poker-silk-faithful.json");
                        GameUtils.checkNotNullExpression(is, "open(...)");
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader reader_isr = new InputStreamReader(is, charset);
                        // Decodes the asset as UTF-8 through an 8192-char buffer; the reader is
                        // closed on both the success and the failure path.
                        BufferedReader reader_br = new BufferedReader(reader_isr, 8192);
                        try {
                            String text = DragHelper.readAll(reader_br);
                            jsonResult = new JSONObject(text);
                        } catch (Throwable e) {
                            GameUtils.closeFinally(reader_br, e);
                            throw e;
                        }
                        GameUtils.closeFinally(reader_br, null);
                    } catch (Throwable e) {
                        // Any throwable from opening, reading or parsing, such as a missing asset
                        // or malformed JSON, is captured as a failure value instead of
                        // propagating.
                        jsonResult = CommonUtils2.toFailure(e);
                    }
                    // A captured failure becomes null, so the later kinds see a null spec and use
                    // their own fallbacks.
                    return (JSONObject) ((!(jsonResult instanceof Failure)) ? jsonResult : null);

                case 2:
                    JSONObject spec_drawBox = (JSONObject) owner.spriteSupplier.getValue();
                    // A null spec or a missing "drawBox" array passes null to parseSourceRect; a
                    // null result gives the default rectangle, which is 340 wide (10 to 350) and
                    // 85 tall (2.5 to 87.5).
                    RectF drawRect = SettlementDrawer.parseSourceRect(spec_drawBox != null ? spec_drawBox.optJSONArray("drawBox") : null);
                    if (drawRect == null) {
                        drawRect = new RectF(10f, 2.5f, 350f, 87.5f);
                    }
                    return drawRect;

                case 3:
                    JSONObject spec3 = (JSONObject) owner.spriteSupplier.getValue();
                    // loadSprites receives null when the spec or its "buttons" object is absent.
                    return owner.loadSprites(spec3 != null ? spec3.optJSONObject("buttons") : null);

                default:
                    JSONObject spec4 = (JSONObject) owner.spriteSupplier.getValue();
                    // The spec, its "dynamic" object and the background sprite are required: if
                    // any is missing the whole style is null. Every other field has a default.
                    if (spec4 == null) return null;
                    JSONObject dynamic = spec4.optJSONObject("dynamic");
                    if (dynamic == null) return null;
                    FaithfulSprite bg2 = owner.loadSprite(dynamic.optJSONObject("background"));
                    if (bg2 == null) return null;
                    JSONObject separatorSpec = dynamic.optJSONObject("separator");
                    // A missing or unparsable "backgroundRect" falls back to 24,24 to 336,88, a
                    // 312 by 64 area.
                    RectF bgRect = SettlementDrawer.parseSourceRect(dynamic.optJSONArray("backgroundRect"));
                    // org.json optDouble returns the given default when a key is absent or not
                    // numeric, so a "dynamic" object holding only "background" yields label height
                    // 74, baseline 82 and so on. Without a "separator" object the separator is 25
                    // by 28 with gap 5 and baseline offset -4.
                    return new DynamicStyleConfig(bg2,
                            owner.loadSprites(dynamic.optJSONObject("labels")),
                            owner.loadSprites(dynamic.optJSONObject("digits")),
                            bgRect != null ? bgRect : new RectF(24f, 24f, 336f, 88f),
                            (float) dynamic.optDouble("labelHeight", 74.0),
                            (float) dynamic.optDouble("currentHeight", 61.0),
                            (float) dynamic.optDouble("totalHeight", 36.0),
                            (float) dynamic.optDouble("countGap", 2.0),
                            (float) dynamic.optDouble("labelGap", 14.0),
                            (float) dynamic.optDouble("baseline", 82.0),
                            (float) dynamic.optDouble("maxTextWidth", 324.0),
                            new FaithfulSeparator(
                                    (float) (separatorSpec != null ? separatorSpec.optDouble("width", 25.0) : 25.0),
                                    (float) (separatorSpec != null ? separatorSpec.optDouble("height", 28.0) : 28.0),
                                    (float) (separatorSpec != null ? separatorSpec.optDouble("gap", 5.0) : 5.0),
                                    (float) (separatorSpec != null ? separatorSpec.optDouble("baselineOffset", -4.0) : -4.0)));
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the `throw` only satisfies the compiler. Checked
            // exceptions such as an IOException from opening the bitmap asset leave here as the
            // same object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from asset access without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // without wrapping.
        throw (T) thrown;
    }
}
