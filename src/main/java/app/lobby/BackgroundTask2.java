/*
 * Runs one of thirteen deferred actions, chosen by kind, against an untyped target that it casts
 * to the type that kind expects. getValue holds the whole switch. invoke calls getValue and
 * discards the result, so one object can act both as a value provider and as a no-argument
 * callback. Most kinds act for their side effects and return the shared unit object; kinds 6, 10
 * and 11 and the default branch return a computed value instead. Any throwable, including the
 * checked keystore exceptions from kind 10, leaves getValue unwrapped through sneakyThrow.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.text.Editable;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.io.File;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one deferred action picked by kind. Pure side effects return UnitObject. As a Function0 it
 * is an AccountWallet observer (kind 5 refreshes the wallet view).
 */
public final class BackgroundTask2 implements ValueProvider, Function0<Unit> {
    /**
     * Selects the branch in getValue. Values 0 to 11 each have their own branch, and every other
     * value falls to the default renderer factory.
     */
    public final int kind;
    /**
     * The target is cast per kind, so a target of the wrong type fails with ClassCastException
     * only when getValue runs, not at construction.
     */
    public final Object target;

    public BackgroundTask2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        getValue();
        return Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        try {
            UnitObject unitObject = UnitObject.INSTANCE;
            Object target = this.target;
            switch (this.kind) {
                case 0:
                    Object value = ((Result) target).value;
                    // The result holds either a Snapshot2 or a Failure. A failure becomes null
                    // here, so a failed fetch leaves the wallet unchanged instead of throwing on
                    // the cast.
                    Snapshot2 snapshot2 = (Snapshot2) (!(value instanceof Failure) ? value : null);
                    if (snapshot2 != null) {
                        AccountWallet.instance.applySnapshot(snapshot2);
                    }
                    return unitObject;
                case 1:
                    LinearLayout linearLayout = (LinearLayout) target;
                    // Toggles between VISIBLE (0) and GONE (8). A visible layout becomes gone, and
                    // a layout that is gone or invisible (4) becomes visible.
                    linearLayout.setVisibility(linearLayout.getVisibility() != 0 ? 0 : 8);
                    return unitObject;
                case 2:
                    ((GameTask) target).getValue();
                    return unitObject;
                case 3:
                    RoomView roomView = (RoomView) target;
                    // The selected flag limits the post to the first call; later calls see true
                    // and do nothing.
                    if (!roomView.selected) {
                        roomView.selected = true;
                        roomView.post(new TaskDispatcher(20, roomView));
                    }
                    return unitObject;
                case 4:
                    NicknameEditView nicknameEditView = (NicknameEditView) target;
                    // The commit is ignored while an update is already in flight or while the
                    // confirm button is disabled, so a second tap does not send a duplicate
                    // request.
                    if (!nicknameEditView.editing && nicknameEditView.confirmButton.isEnabled()) {
                        EditText editText = nicknameEditView.nameInput;
                        Editable text = editText.getText();
                        // getComposingSpanStart and getComposingSpanEnd return -1 when the input
                        // method has no composing text. This branch therefore runs only after
                        // composition is finished; otherwise the user is asked to confirm the
                        // candidate text first.
                        if (BaseInputConnection.getComposingSpanStart(text) < 0 || BaseInputConnection.getComposingSpanEnd(text) < 0) {
                            String string = text.toString();
                            String strValidateNickname = NicknameEditView.validateNickname(string);
                            // validateNickname returns an error message for a rejected name and
                            // null for an accepted one.
                            if (strValidateNickname != null) {
                                nicknameEditView.refresh(strValidateNickname);
                            } else {
                                // Validation ran on the raw text, but the trimmed name is the one
                                // sent.
                                String string2 = StringUtils.trim(string).toString();
                                // Locks the view before the request starts: editing blocks
                                // re-entry and the input stays disabled while the callback is
                                // pending.
                                nicknameEditView.editing = true;
                                editText.setEnabled(false);
                                nicknameEditView.refresh(null);
                                AccountWallet accountWallet = AccountWallet.instance;
                                Context context = nicknameEditView.getContext();
                                GameUtils.checkNotNullExpression(context, "getContext(...)");
                                accountWallet.updateNickname(context, string2, new CallbackSwitch(nicknameEditView.host, nicknameEditView, 15));
                            }
                        } else {
                            nicknameEditView.refresh("请先在输入法中确认候选字");
                        }
                    }
                    return unitObject;
                case 5:
                    FishWalletView fishWalletView = (FishWalletView) target;
                    TextView textView = fishWalletView.balanceView;
                    // Each wallet view may be null, so a missing view is skipped and the others
                    // still update.
                    if (textView != null) {
                        textView.setText(AccountWallet.balanceDisplay);
                    }
                    TextView textView2 = fishWalletView.frozenView;
                    if (textView2 != null) {
                        textView2.setText("冻结 " + AccountWallet.rawBalance);
                    }
                    TextView textView3 = fishWalletView.hintView;
                    if (textView3 != null) {
                        textView3.setText(AccountWallet.statusText);
                    }
                    return unitObject;
                case 6:
                    int stateCode = MainActivity.stateCode;
                    return ((BombVariant) ((Splitter) target).pattern).decks;
                case 7:
                    FullscreenDialog fullscreenDialog = (FullscreenDialog) target;
                    fullscreenDialog.dismiss();
                    return unitObject;
                case 8:
                    Dialog dialog = (Dialog) target;
                    dialog.dismiss();
                    return unitObject;
                case 9:
                    ProfileCard profileCard = (ProfileCard) target;
                    profileCard.post(new ProfileCardRunnable(profileCard));
                    return unitObject;
                case 10:
                    DataHolder dataHolder = (DataHolder) target;
                    dataHolder.getClass();
                    // An AndroidKeyStore must be loaded, here with a null parameter, before it can
                    // be read.
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    Key key = keyStore.getKey("koi_auth_store_key_v1", null);
                    // Reuses the key stored under this alias when one exists, so the same key is
                    // returned on every later call.
                    SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
                    if (secretKey != null) {
                        return secretKey;
                    }
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // Purpose 3 combines encrypt and decrypt. The AES key uses GCM without padding
                    // and is created inside AndroidKeyStore under the same alias, so the next call
                    // finds it through getKey.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("koi_auth_store_key_v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build();
                    keyGenerator.init(spec);
                    SecretKey generatedKey = keyGenerator.generateKey();
                    GameUtils.checkNotNullExpression(generatedKey, "run(...)");
                    return generatedKey;
                case 11:
                    return Long.valueOf(((File) target).getUsableSpace());
                default:
                    // Reached for kind 12 and for any other unlisted kind. It builds a new
                    // renderer from the stored application context on every call.
                    Context context2 = ((RenderContext) target).appContext;
                    GameUtils.checkNotNullExpression(context2, "soundContext");
                    return new ProfileCardRenderer(context2);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only tells the compiler that
            // this path ends here.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable, checked or not, propagates without wrapping.
        throw (T) thrown;
    }
}
