/*
 * Runs one of several callback behaviours against a shared MainActivity, chosen by the kind fixed
 * at construction: kinds 0 through 28 plus a default branch. Most kinds trigger activity actions
 * and return the Unit object. Others compute and return values, such as flags, a ProfileSummary,
 * an UpdateManager, typefaces or rendered bitmaps. The same object serves as a ValueProvider
 * through getValue and as a Kotlin no-argument function through invoke, which just runs getValue.
 * Kind 9 builds further CircleCallback and LobbyCallback3 instances over the same activity, so the
 * kinds call back into one another.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.obnevio.chesslobby.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public final class CircleCallback implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Selects the branch of getValue; any value outside 0 to 28 falls into the default typeface
     * branch.
     */
    public final int kind;
    /**
     * Every branch reads from or acts on this activity, and its fields are read fresh on each call
     * rather than cached here.
     */
    public final MainActivity activity;

    public CircleCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** The login screen takes its done action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        // The returned value is dropped, so kinds that compute a result are only useful through
        // getValue.
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0: {
                this.activity.dismissMatchmaking(true);
                this.activity.restoreRunFastBattle2();
                return UnitObject.INSTANCE;
            }

            case 1: {
                // Repaints the message panel only while it is shown; a null panel makes this kind
                // a no-op.
                MessagePanelView panel = this.activity.messageCenterScreen;
                if (panel != null) {
                    panel.invalidate();
                }

                return UnitObject.INSTANCE;
            }

            case 2:
                // Leaving takes a different activity path depending on whether the player is
                // inside a lobby room.
                if (this.activity.inLobbyRoom) {
                    this.activity.tryExitLobbyRoom();
                } else {
                    this.activity.leaveToLobbyOrRoom();
                }

                return UnitObject.INSTANCE;

            case 3: {
                this.activity.confirmRestart();
                return UnitObject.INSTANCE;
            }

            case 4: {
                // Kinds 4, 13 and 22 all run onLoggedIn and behave identically.
                this.activity.onLoggedIn();
                return UnitObject.INSTANCE;
            }

            case 5: {
                this.activity.removeRunFastCard();
                return UnitObject.INSTANCE;
            }

            case 6: {
                // Kind 6 does what kind 5 does, then opens the profile editor.
                this.activity.removeRunFastCard();
                this.activity.openProfileEditor();
                return UnitObject.INSTANCE;
            }

            case 7: {
                this.activity.closeProfileLayer();
                return UnitObject.INSTANCE;
            }

            case 8: {
                MainActivity.pickImage(this.activity, 4101, false, null, 6);
                return UnitObject.INSTANCE;
            }

            case 9: {
                // Builds an UpdateManager from a method reference to canShowAutomaticUpdate, a
                // kind 15 callback that decides whether the room card may show, and a
                // LobbyCallback3 of kind 10, all bound to this activity.
                MainActivityAction2 canShowUpdate = new MainActivityAction2(0, this.activity, MainActivity.class, "canShowAutomaticUpdate", "canShowAutomaticUpdate()Z", 8);
                CircleCallback roomCardCheck = new CircleCallback(this.activity, 15);
                LobbyCallback3 updateCallback = new LobbyCallback3(this.activity, 10);
                return new UpdateManager(this.activity, canShowUpdate, roomCardCheck, updateCallback);
            }

            case 10: {
                this.activity.leaveRoomToLobby();
                return UnitObject.INSTANCE;
            }

            case 11: {
                // Returns the anonymized current player id, handing anonymizedId a fixed string
                // literal as its fallback.
                return CommonUtils2.anonymizedId(this.activity.currentPlayerId(), "\u672A\u767B\u5F55");
            }

            case 12: {
                // Reads the stored nickname from the lobby_profile preferences with a literal
                // default, passes it through displayNameOrGuest, and pairs it with a captured
                // background.
                String nickname = CommonUtils2.displayNameOrGuest(this.activity.getSharedPreferences("lobby_profile", 0).getString("nickname", "\u6E38\u5BA2"));
                Bitmap background = this.activity.captureBackground();
                return new ProfileSummary(nickname, background);
            }

            case 13: {
                this.activity.onLoggedIn();
                return UnitObject.INSTANCE;
            }

            case 14: {
                this.activity.exitOnlineRoom(true);
                return UnitObject.INSTANCE;
            }

            case 15: {
                Boolean canShow;
                // The labeled block lets the settings-page case leave early with true. The result
                // is true when canShowRoomCard holds, or when background work may start and the
                // profile screen shows MenuSection.SETTINGS; a null profile screen gives a null
                // page and so false.
                decided:
                {
                    if (!this.activity.canShowRoomCard()) {
                        if (this.activity.canStartBackgroundWork()) {
                            LobbyView profile = this.activity.profileScreen;
                            MenuSection page = null;
                            if (profile != null) {
                                page = profile.getPage();
                            }

                            if (page == MenuSection.SETTINGS) {
                                canShow = true;
                                break decided;
                            }
                        }

                        canShow = false;
                    } else {
                        canShow = true;
                    }
                }

                return canShow;
            }

            case 16: {
                String playerId = this.activity.currentPlayerId();
                // Read message ids are kept per player as a string set under the key read:
                // followed by the player id.
                SharedPreferences prefs = this.activity.getSharedPreferences("lotus_message_reads", 0);
                SharedPreferences.Editor editor = prefs.edit();
                Set<String> readIds = prefs.getStringSet("read:".concat(playerId), EmptyCollections.EMPTY_SET);
                // Merges the stored set with shownMessageIds through SetOps.plus, using the empty
                // set when the stored value is null, and writes asynchronously with apply.
                editor.putStringSet(
                        "read:".concat(playerId),
                        SetOps.plus(
                                readIds != null ? readIds : EmptyCollections.EMPTY_SET,
                                this.activity.shownMessageIds
                        )
                ).apply();
                MessagePanelView panel = this.activity.messageCenterScreen;
                if (panel != null) {
                    ViewGroup host = this.activity.lobbyHost;
                    if (host == null) {
                        // throwUninitialized is called when lobbyHost is unset, before removeView
                        // uses it.
                        GameUtils.throwUninitialized("lobbyHost");
                    }
                    host.removeView(panel);
                }

                // The reference is cleared and messageCenterVersion incremented even when no panel
                // was shown.
                this.activity.messageCenterScreen = null;
                this.activity.messageCenterVersion++;
                LobbyView2 lobbyView = this.activity.lobbyView;
                if (lobbyView == null) {
                    GameUtils.throwUninitialized("lobbyView");
                }
                lobbyView.clearHotUpdateLinksIfNeeded();
                // The lobby counts as covered when either the profile screen or the rounds record
                // screen is still open.
                boolean hasOverlay = false;
                if (this.activity.profileScreen != null) {
                    hasOverlay = true;
                } else if (this.activity.roundsRecordScreen != null) {
                    hasOverlay = true;
                }

                this.activity.setLobbyAccessibility(hasOverlay);
                // The lobby refresh follows the accessibility update, and insets are refreshed
                // last with false.
                this.activity.refreshLobby();
                this.activity.refreshLobbyInsets(false);
                return UnitObject.INSTANCE;
            }

            case 17: {
                LobbyView2 lobbyView = this.activity.lobbyView;
                if (lobbyView == null) {
                    GameUtils.throwUninitialized("lobbyView");
                }

                lobbyView.clearHotUpdateLinksIfNeeded();
                return UnitObject.INSTANCE;
            }

            case 18: {
                this.activity.showWordCardsDissolveVote(true, false);
                return UnitObject.INSTANCE;
            }

            case 19: {
                this.activity.showXinhuaDissolveVote(true, false);
                return UnitObject.INSTANCE;
            }

            case 20:
                // True only when the account switch layer, the lobby login screen and the profile
                // screen are all closed; kind 23 repeats this test.
                return this.activity.accountSwitchLayer == null
                        && this.activity.lobbyLoginScreen == null
                        && this.activity.profileScreen == null;

            case 21: {
                this.activity.closeAccountPanel();
                return UnitObject.INSTANCE;
            }

            case 22: {
                this.activity.onLoggedIn();
                return UnitObject.INSTANCE;
            }

            case 23:
                return this.activity.accountSwitchLayer == null
                        && this.activity.lobbyLoginScreen == null
                        && this.activity.profileScreen == null;

            case 24:
                // Kinds 24, 25 and 28 load typefaces through the shared FontCache, passing 0 or 2
                // as the first argument.
                return FontCache.instance.loadTypeface(0, this.activity, "club_peach/body.otf");

            case 25:
                return FontCache.instance.loadTypeface(0, this.activity, "club_peach/title.ttf");

            case 26: {
                InputStream stream;
                try {
                    // An IOException from opening the asset is rethrown unchecked instead of being
                    // declared.
                    stream = this.activity.getAssets().open("matchmaking/settlement/jade-summary-title.png");
                } catch (IOException e) {
                    throw rethrowUnchecked(e);
                }

                Bitmap bitmap;
                try {
                    // If decoding throws, the stream is closed with that error attached and the
                    // error is rethrown; otherwise the stream is closed once with null.
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        GameUtils.closeWithSuppressed(stream, e);
                    }
                }
                GameUtils.closeWithSuppressed(stream, null);

                Bitmap cropped = null;
                if (bitmap != null) {
                    // Crops a 438 by 135 region whose top-left corner is at x 20, y 353. The
                    // source is recycled only when createBitmap returned a new bitmap, since it
                    // can return the same one. A failed decode returns null.
                    cropped = Bitmap.createBitmap(bitmap, 20, 353, 438, 135);
                    if (cropped != bitmap) {
                        bitmap.recycle();
                    }
                }

                return cropped;
            }

            case 27: {
                // Allocates 1504 by 560 pixels and scales the canvas by 2, so every later
                // coordinate works in a 752 by 280 space. Density 0 leaves the bitmap with no
                // density.
                Bitmap pure = Bitmap.createBitmap(1504, 560, Bitmap.Config.ARGB_8888);
                pure.setDensity(0);
                Canvas pureCanvas = new Canvas(pure);
                pureCanvas.scale(2.0F, 2.0F);
                // Flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG.
                Paint paint = new Paint(3);
                RectF bounds = new RectF(0.0F, 0.0F, 752.0F, 280.0F);
                Path clip = new Path();
                clip.addRoundRect(bounds, 26.0F, 26.0F, Path.Direction.CW);
                // Clipping to a rounded rect of radius 26 keeps every fill, the scenery and both
                // strokes inside the card's rounded corners.
                pureCanvas.clipPath(clip);
                Shader pureSh = new LinearGradient(
                        0.0F, 0.0F, 752.0F, 280.0F, Color.rgb(240, 248, 237), Color.rgb(207, 228, 216),
                        Shader.TileMode.CLAMP
                );
                paint.setShader(pureSh);
                pureCanvas.drawRect(bounds, paint);
                // A white highlight centred at 390, 90 with radius 490 fades to fully transparent
                // color 0 over the base gradient.
                pureSh = new RadialGradient(390.0F, 90.0F, 490.0F, Color.argb(199, 255, 255, 255), 0, Shader.TileMode.CLAMP);
                paint.setShader(pureSh);
                pureCanvas.drawRect(bounds, paint);
                // The shader is cleared so that the later bitmap and stroke draws use plain paint.
                paint.setShader(null);

                // Holds either the decoded scenery bitmap or a failure marker
                Object sceneryResult;
                // Any failure in opening or decoding the scenery becomes a FailureResult, so the
                // card is still returned, just without scenery.
                try {
                    InputStream stream = this.activity.getAssets().open("club_peach/jade/club-room-card-scenery.png");
                    try {
                        sceneryResult = BitmapFactory.decodeStream(stream);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            GameUtils.closeWithSuppressed(stream, e);
                        }
                    }
                    GameUtils.closeWithSuppressed(stream, null);
                } catch (Throwable e) {
                    sceneryResult = CommonUtils2.createFailure(e);
                }

                Bitmap sceneryBg = (Bitmap) (sceneryResult instanceof FailureResult ? null : sceneryResult);
                if (sceneryBg != null) {
                    pureCanvas.save();
                    paint.setAlpha(255);
                    paint.setColorFilter(null);
                    // The scenery is stretched over the whole card bounds, drawn at full alpha
                    // with no color filter.
                    pureCanvas.drawBitmap(sceneryBg, null, new RectF(0.0F, 0.0F, 752.0F, 280.0F), paint);
                    pureCanvas.restore();
                    paint.setAlpha(255);
                    paint.setColorFilter(null);
                }

                if (sceneryBg != null) {
                    // The scenery is needed only for this one draw and is recycled right after it.
                    sceneryBg.recycle();
                }

                // Two stroked borders follow: an outer one inset 1.25 with radius 26, and an inner
                // one inset 6.5 with radius 21 and a thinner 1.2 stroke.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0F);
                paint.setColor(Color.argb(199, 208, 180, 110));
                pureCanvas.drawRoundRect(1.25F, 1.25F, 750.75F, 278.75F, 26.0F, 26.0F, paint);
                paint.setStrokeWidth(1.2F);
                paint.setColor(Color.argb(214, 247, 247, 234));
                pureCanvas.drawRoundRect(6.5F, 6.5F, 745.5F, 273.5F, 21.0F, 21.0F, paint);
                return pure;
            }

            case 28:
                return FontCache.instance.loadTypeface(2, this.activity, "records/RecordsSerif.ttc");

            default: {
                // Kind 29 and any other unmatched kind load the bold serif typeface straight from
                // assets, bypassing FontCache.
                return Typeface.createFromAsset(this.activity.getAssets(), "matchmaking/settlement/NotoSerif-Bold.ttf");
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so the original exception propagates
        // unchanged; the declared RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
