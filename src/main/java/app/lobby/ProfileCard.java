package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * The player's own profile card, shown full screen in a dialog from a table (LobbyUtils.showSupportDialog):
 * nickname, account id and balance from AccountWallet, and the game record fetched every 5 seconds
 * while the card is shown. It belongs to the account it was opened for: when the wallet's owner
 * changes, the card closes itself.
 */
public final class ProfileCard extends FrameLayout {
    /** The owner the card was opened for; the refresh loop and the wallet observer compare it. */
    public final String sessionKey;
    /** The game whose record the card shows ("runFast", "wordCards"...). */
    public final String game;
    public final String room;
    public final String nickname;
    public final Bitmap avatar;
    /** Maps this card to the bounds of the seat it was opened from (ImageCache kind 0). */
    public final Transformer2 anchorBounds;
    /** Closes the card's dialog. */
    public final ValueProvider onCloseListener;
    /** Set once the dialog is dismissed; every pending refresh then does nothing. */
    public boolean loaded;
    /** At most one record fetch runs at a time. */
    public boolean refreshing;
    public JSONObject gameStats;
    public String winRateText = "—";
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The 5-second polling loop (DeferredTask2 kind 5), started once the dialog shows. */
    public final Runnable refreshTask;
    /** Wallet observer: on every wallet change the card is refreshed, or closed on an owner change. */
    public final Function0<Unit> closeAction;
    public final LinearLayout container;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView idView;
    public final TextView balanceView;
    public final TextView statusView;
    /** The close button; it takes the focus so the back and D-pad keys act on the card at once. */
    public final Button inputView;

    public ProfileCard(Context context, String nickname, Bitmap avatar, String game, String room,
                       Transformer2 anchorBounds, ValueProvider onCloseListener) {
        super(context);
        this.sessionKey = AccountWallet.ownerId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.game = game;
        this.room = room;
        this.anchorBounds = anchorBounds;
        this.onCloseListener = onCloseListener;
        this.refreshTask = new DeferredTask2(context, this, 5);
        final BackgroundTask2 walletChange = new BackgroundTask2(9, this);
        this.closeAction = () -> {
            walletChange.getValue();
            return Unit.INSTANCE;
        };
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        // A tap on the dimmed backdrop closes the card, as the close button does.
        setBackgroundColor(Color.argb(140, 0, 0, 0));
        setOnClickListener(new ClickAction2(15, this));

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setPadding(padding, padding, padding, padding);
        container.setClickable(true);
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(Color.rgb(253, 246, 232));
        panel.setCornerRadius(12 * density);
        container.setBackground(panel);

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        }
        int avatarSize = (int) (72 * density);
        container.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        nameView = addLine(context, 20, Color.rgb(61, 43, 31));
        nameView.setText(nickname);
        idView = addLine(context, 13, Color.rgb(120, 104, 90));
        balanceView = addLine(context, 16, Color.rgb(180, 110, 20));
        statusView = addLine(context, 13, Color.rgb(61, 43, 31));

        inputView = new Button(context);
        inputView.setText("关闭");
        inputView.setFocusable(true);
        inputView.setOnClickListener(new ClickAction2(15, this));
        container.addView(inputView, new LinearLayout.LayoutParams(-2, -2));

        addView(container, new FrameLayout.LayoutParams((int) (300 * density), -2, Gravity.CENTER));
    }

    private TextView addLine(Context context, int sizeSp, int color) {
        TextView line = new TextView(context);
        line.setTextSize(sizeSp);
        line.setTextColor(color);
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, (int) (4 * context.getResources().getDisplayMetrics().density), 0, 0);
        container.addView(line, new LinearLayout.LayoutParams(-1, -2));
        return line;
    }

    /** Shows the wallet's current id and balance and the record text. */
    public void refresh() {
        if (loaded) {
            return;
        }
        idView.setText("ID " + AccountWallet.balanceText);
        balanceView.setText("余额 " + AccountWallet.balanceDisplay);
        updateContentDescription();
        invalidate();
    }

    /**
     * The record line: the game's wins, losses and total from gameStats (games.&lt;game&gt;), with the
     * rating label. Before the first fetch the wallet's status is shown instead.
     */
    public String describeState() {
        JSONObject stats = gameStats != null && game != null ? gameStats.optJSONObject(game) : null;
        String prefix = room != null && !room.isEmpty() ? room + " · " : "";
        if (gameStats == null) {
            return prefix + AccountWallet.statusText;
        }
        int total = stats != null ? stats.optInt("total") : 0;
        if (total <= 0) {
            return prefix + winRateText;
        }
        return prefix + stats.optInt("wins") + "胜 " + stats.optInt("losses") + "负 · 共" + total + "局 · " + winRateText;
    }

    public void updateContentDescription() {
        String description = describeState();
        statusView.setText(description);
        container.setContentDescription(nickname + "，" + idView.getText() + "，" + balanceView.getText() + "，" + description);
    }

    /** The card grows out of the seat it was opened from. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            RectF bounds = anchorBounds != null ? (RectF) anchorBounds.transform(this) : null;
            if (bounds != null && container.getWidth() > 0) {
                container.setPivotX(bounds.centerX() - container.getLeft());
                container.setPivotY(bounds.centerY() - container.getTop());
            }
            container.setScaleX(0.85f);
            container.setScaleY(0.85f);
            container.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).start();
        });
    }
}
