package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnevio.chesslobby.online.R;

public final class ExecuteContinuation implements Invokable, Transformer2 {

    public final int kind;
    public final String key;
    public final Context context;

    public ExecuteContinuation(int kind, Context context, String playerNickname) {
        this.kind = kind;
        this.key = playerNickname;
        this.context = context;
    }

    // Wallet reads (AccountWallet.startWalletRead) hand their Outcome to a Transformer2.
    @Override
    public final Object transform(Object value) {
        return invoke(value);
    }

    @Override
    public final Object invoke(Object value) {
        Object unit = UnitObject.INSTANCE;

        switch (this.kind) {
            case 0:
                String nickname = this.key;
                Context context = this.context;
                Object outcome = ((nr) value).a;
                Throwable exception = nr.a(outcome);
                AccountWallet wallet = AccountWallet.INSTANCE;

                // The key is the account id the round was settled for: the snapshot is applied only
                // if that account is still signed in. A failure is reported whatever the account.
                if (exception == null) {
                    // The wallet read (WalletFetchTask) delivers the snapshot in the form applySnapshot keeps.
                    Snapshot2 booklet = (Snapshot2) outcome;
                    if (GameUtils.valuesEqual(AccountWallet.ownerId, nickname)) {
                        wallet.applySnapshot(booklet);
                    }
                } else {
                    // Stores the message, notifies observers, then shows the same text as a toast.
                    wallet.previousOwner = "鱼豆结算待同步，恢复连接后自动重试";
                    wallet.notifyObservers();
                    AppHelper.makeToast(context, wallet.previousOwner, 1).show();
                }
                return unit;
            case 1:
                String nickname1 = this.key;
                Context context1 = this.context;
                nr result = (nr) value;
                // Here both success and failure are ignored once the signed-in account differs.
                if (GameUtils.valuesEqual(AccountWallet.ownerId, nickname1)) {
                    Object outcome2 = result.a;
                    Throwable exception2 = nr.a(outcome2);

                    AccountWallet wallet2 = AccountWallet.INSTANCE;
                    if (exception2 == null) {
                        wallet2.applySnapshot((Snapshot2) outcome2);
                    } else {
                        wallet2.sessionKey = "鱼豆结算待同步，恢复连接后自动重试";
                        wallet2.notifyObservers();
                        AppHelper.makeToast(context1, wallet2.sessionKey, 1).show();
                    }
                }
                return unit;
            default:
                String playerNickname = this.key;
                Context context2 = this.context;
                ClubRoomManager client = (ClubRoomManager) value;
                GameUtils.checkParameterNotNull(client, "$this$execute");
                // The key is the player id the avatar store is kept under, so it is checked
                // against the signed-in owner's id.
                if (playerNickname.equals(AccountWallet.ownerId)) {
                    DataHolder prefStore = new DataHolder(context2, playerNickname);
                    Bitmap storedAvatar = prefStore.loadAvatarBitmap();
                    Bitmap loadAvatarBitmap;
                    // Falls back to the bundled avatar when none is stored.
                    if (storedAvatar == null) {
                        loadAvatarBitmap = BitmapFactory.decodeResource(context2.getResources(), R.drawable.lobby_avatar);
                    } else {
                        loadAvatarBitmap = storedAvatar;
                    }

                    try {
                        GameUtils.requireNotNull(loadAvatarBitmap);
                        byte[] jpegBytes = AvatarImages.toCompressedJpeg(loadAvatarBitmap);
                        // Checked again after compression, so an account switch in between skips
                        // the upload. The flag is true only for the bundled fallback.
                        if (playerNickname.equals(AccountWallet.ownerId)) {
                            client.uploadAvatar(jpegBytes, storedAvatar == null);
                        }
                    } finally {
                        // Recycled in every case, including the stored avatar, so callers must not
                        // reuse it.
                        loadAvatarBitmap.recycle();
                    }
                }
                return unit;
        }
    }
}
