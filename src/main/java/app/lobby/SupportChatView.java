/*
 * Builds the whole support screen once in the constructor, then redraws it from plain fields: the
 * tab, sending and loading flags decide what updateTabs, updateSendButton, updateStatus and
 * renderMessages show. renderMessages and renderNotices clear and rebuild their lists from
 * sessions or notices. Attaching to a window loads both lists and schedules the refresher.
 * Detaching cancels the refresher and the reveal animation, and dismisses any open attachment
 * dialog. History pages use id cursors taken from the first or last entry of sessions, and
 * historyLoading keeps one history request in flight. Sends go through requestStatus, which marks
 * sending and picks one of three gateway calls.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The customer-support screen: a chat tab (the support thread, an input with send, attach and
 * "human" buttons) and a system-notice tab. Everything goes through supportGateway; when the
 * lobby's gateway is not a connected one, the screen shows that support is not connected.
 * History and notices arrive through ListUpdateCallback, sends through SendResultHandler.
 */
public final class SupportChatView extends FrameLayout {
    /** Starts a picker; the picked file comes back through showAttachmentPreview. */
    public interface Loader {
        void load();
    }

    /**
     * Null whenever the constructor's gateway object is not a SupportGateway. Each method below
     * that talks to the service checks it first, and then shows 客服未连接 or does nothing.
     */
    public SupportGateway supportGateway;
    public final ValueProvider avatarProvider;
    public final ValueProvider onClose;
    public final ValueProvider onPickMedia;
    public final Loader iconLoader;
    public final Loader mediaLoader;
    public final TaskRunner2 refresher = new TaskRunner2(14, this);
    /**
     * Index 0 is the chat tab and 1 the notices, matching selectedTab. requestStatus also sends
     * the chosen title as the category.
     */
    public final List<String> tabTitles = Arrays.asList("在线客服", "系统通知");

    public final int colorText = Color.rgb(23, 63, 55);
    public final int colorMuted = Color.rgb(115, 140, 149);
    public final int secondaryTextColor = Color.rgb(87, 117, 122);
    public final int colorAccent = Color.rgb(0, 140, 117);

    /**
     * sessions holds Reply entries, some of them ChatMessage; loadSessions reads the first entry
     * as the oldest and the last as the newest. notices holds NoticeItem entries.
     */
    public final ArrayList sessions = new ArrayList();
    public final ArrayList notices = new ArrayList();
    public final LinearLayout tabRow;
    public final TextView statusView;
    public final ScrollView messageScroll;
    public final LinearLayout messageList;
    public final ScrollView noticeScroll;
    public final LinearLayout noticeList;
    public final TextView newMessageBanner;
    public final EditText inputField;
    public final TextView sendButton;
    public final LinearLayout inputRow;

    /**
     * 0 shows the message scroll and input row; any other value shows the notice scroll instead.
     */
    public int selectedTab;
    public boolean sending;
    public boolean connected;
    /**
     * While true, an empty history shows the greeting instead of bubbles, and requestStatus sends
     * through sendReply rather than sendMessage.
     */
    public boolean showingFaq = true;
    public boolean transferRequested;
    public boolean loadPending = true;
    /**
     * Read by updateStatus: when not connected, true turns 正在连接客服… into the connection-failed
     * text.
     */
    public boolean loadingSession;
    public boolean historyLoading;
    /**
     * historyLoading is set before each updateRange call. pendingReload records a newest-page
     * request that arrived while that call ran.
     */
    public boolean hasMoreHistory;
    public boolean pendingReload;
    public boolean noticesLoading;
    public boolean noticesFailed;
    public boolean hasMoreNotices;
    /**
     * Shown as a count on the notice tab title only.
     */
    public int unreadCount;
    public int pendingNewMessages;
    public String statusCode = "";
    public Dialog attachmentDialog;
    public ValueAnimator revealAnimator;
    public float revealProgress;
    public float lastTarget;
    /**
     * revealProgress is lastTarget divided by this, capped at 1. With the default 1, any bottom
     * padding of 1 px or more gives progress 1, and a scale of 0 or below gives 0.
     */
    public float pivotScale = 1f;
    public boolean suppressLayout;

    public SupportChatView(Context context, Object gateway, ValueProvider avatarProvider, ValueProvider onClose,
                           ValueProvider onPickMedia) {
        super(context);
        // instanceof is false for null as well, so a null gateway also leaves the screen in its
        // not-connected state.
        this.supportGateway = gateway instanceof SupportGateway ? (SupportGateway) gateway : null;
        this.avatarProvider = avatarProvider;
        this.onClose = onClose;
        this.onPickMedia = onPickMedia;
        // ActionClickListener kind 0 (the page's 关闭) runs it: LobbyView's close (LobbyActionCallable 4).
        this.iconLoader = onClose::getValue;
        // Both loaders call their provider and drop the value it returns.
        this.mediaLoader = onPickMedia::getValue;
        setBackgroundColor(Color.rgb(247, 251, 245));
        setClickable(true);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // dp(12) at density 2 is 24 px of padding on every side.
        int pad = dp(12);
        column.setPadding(pad, pad, pad, pad);
        addView(column, new LayoutParams(-1, -1));

        LinearLayout header = new LinearLayout(context);
        tabRow = new LinearLayout(context);
        // Each tab's listener gets its index i. updateTabs relies on tabRow's children matching
        // tabTitles index for index.
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tab = label(tabTitles.get(i), 16f, colorText);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new SkinClickListener(i, 0, this));
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, dp(40), 1f));
        }
        header.addView(tabRow, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView close = label("关闭", 14f, colorAccent);
        close.setGravity(Gravity.CENTER);
        close.setContentDescription("关闭客服中心");
        close.setOnClickListener(new ActionClickListener(this, 0));
        header.addView(close, new LinearLayout.LayoutParams(dp(48), dp(40)));
        column.addView(header, new LinearLayout.LayoutParams(-1, -2));

        statusView = label("", 12f, colorMuted);
        column.addView(statusView, new LinearLayout.LayoutParams(-1, -2));

        // The banner is added after both scroll views, so the FrameLayout draws it on top of
        // whichever list is showing.
        FrameLayout body = new FrameLayout(context);
        messageScroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        messageScroll.addView(messageList);
        // At the list's end the N 条新消息 banner goes and older history is asked for (ScrollChangeListener kind 0).
        messageScroll.setOnScrollChangeListener(new ScrollChangeListener(this, 0));
        body.addView(messageScroll, new LayoutParams(-1, -1));
        noticeScroll = new ScrollView(context);
        noticeList = new LinearLayout(context);
        noticeList.setOrientation(LinearLayout.VERTICAL);
        noticeScroll.addView(noticeList);
        noticeScroll.setVisibility(GONE);
        body.addView(noticeScroll, new LayoutParams(-1, -1));
        newMessageBanner = label("", 12f, Color.WHITE);
        newMessageBanner.setBackground(rounded(colorAccent, 14));
        newMessageBanner.setPadding(dp(10), dp(4), dp(10), dp(4));
        newMessageBanner.setVisibility(GONE);
        // ActionClickListener's kinds past 8 scroll to the newest message and clear the count.
        newMessageBanner.setOnClickListener(new ActionClickListener(this, 9));
        body.addView(newMessageBanner, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        column.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));

        inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView attach = label("附件", 14f, colorAccent);
        attach.setContentDescription("发送图片或视频");
        attach.setOnClickListener(new ActionClickListener(this, 3));
        inputRow.addView(attach, new LinearLayout.LayoutParams(dp(48), dp(40)));
        inputField = new EditText(context);
        inputField.setHint("请描述您遇到的问题");
        inputField.setMaxLines(3);
        inputField.setTextColor(colorText);
        // The keyboard's send key sends the typed text (EditorActionHandler3 kind 8).
        inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputField.setOnEditorActionListener(new EditorActionHandler3(this, 8));
        // The draft kept through the gateway (ChatRepository's drafts) is shown again; SearchTextWatcher kind 6
        // updates 发送 and saves the draft on each edit, so a sent message (its input cleared) clears it.
        if (supportGateway != null) {
            inputField.setText(supportGateway.getToken());
            inputField.setSelection(inputField.length());
        }
        // The watcher is attached only after the draft is restored, so restoring it does not fire
        // the watcher.
        inputField.addTextChangedListener(new SearchTextWatcher(6, this));
        inputRow.addView(inputField, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView human = label("人工", 14f, colorAccent);
        human.setContentDescription("申请人工客服");
        human.setOnClickListener(new ActionClickListener(this, 2));
        inputRow.addView(human, new LinearLayout.LayoutParams(dp(48), dp(40)));
        sendButton = label("发送", 14f, Color.WHITE);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setBackground(rounded(colorAccent, 8));
        sendButton.setOnClickListener(new ActionClickListener(this, 1));
        inputRow.addView(sendButton, new LinearLayout.LayoutParams(dp(64), dp(40)));
        column.addView(inputRow, new LinearLayout.LayoutParams(-1, -2));

        // These run last because they read views assigned above: tabRow, the scroll views,
        // sendButton, statusView and messageList.
        updateTabs();
        updateSendButton();
        updateStatus();
        renderMessages();
    }

    int dp(int value) {
        // Rounds to whole pixels: 12 dp at density 2.625 is 31.5, which becomes 32.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    TextView label(String text, float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    GradientDrawable rounded(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both loads pass older=false, so each starts from the newest page.
        loadSessions(false);
        loadNotices(false);
        // Staff replies and new notices show while the screen is open: TaskRunner2 kind 14 reloads every 3 s.
        removeCallbacks(refresher);
        postDelayed(refresher, 3000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refresher);
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        if (attachmentDialog != null) {
            attachmentDialog.dismiss();
            // Cleared so a later preview does not dismiss a dialog that is already gone.
            attachmentDialog = null;
        }
    }

    public final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
        inputField.clearFocus();
    }

    public final void switchToChat() {
        selectedTab = 0;
        updateTabs();
        renderMessages();
    }

    public final void updateTabs() {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            TextView tab = (TextView) tabRow.getChildAt(i);
            boolean selected = i == selectedTab;
            String title = tabTitles.get(i);
            // Only tab 1 gets a count: with 3 unread it reads 系统通知 (3), and with 0 it shows the
            // bare title.
            tab.setText(i == 1 && unreadCount > 0 ? title + " (" + unreadCount + ")" : title);
            tab.setTextColor(selected ? colorAccent : secondaryTextColor);
            tab.setSelected(selected);
        }
        boolean chat = selectedTab == 0;
        messageScroll.setVisibility(chat ? VISIBLE : GONE);
        inputRow.setVisibility(chat ? VISIBLE : GONE);
        noticeScroll.setVisibility(chat ? GONE : VISIBLE);
        // The banner depends on selectedTab too, so it is refreshed with each tab change.
        updateNewMessageBanner();
    }

    public final void updateSendButton() {
        // Whitespace-only input trims to empty and keeps the button disabled. The button is also
        // off while a send runs or when there is no gateway.
        boolean enabled = supportGateway != null && !sending && inputField.getText().toString().trim().length() > 0;
        sendButton.setEnabled(enabled);
        sendButton.setAlpha(enabled ? 1f : 0.45f);
        sendButton.setText(sending ? "发送中" : "发送");
    }

    public final void updateStatus() {
        String text;
        if (supportGateway == null) {
            text = "客服未连接";
        } else if (!connected) {
            text = loadingSession ? "连接失败，请稍后重试" : "正在连接客服…";
        } else if ("resolved".equals(statusCode)) {
            text = "本次咨询已结束，可继续留言";
        } else if (transferRequested) {
            text = "已申请人工客服，请耐心等待";
        } else {
            text = "在线客服";
        }
        statusView.setText(text);
    }

    public final void updateNewMessageBanner() {
        boolean show = selectedTab == 0 && pendingNewMessages > 0;
        // The text is set even when the banner stays hidden.
        newMessageBanner.setText(pendingNewMessages + " 条新消息");
        newMessageBanner.setVisibility(show ? VISIBLE : GONE);
    }

    public final boolean isScrolledToBottom() {
        // Counts as the bottom within dp(8). At density 2, scrollY 900 plus height 600 gives 1500,
        // which meets a list of 1516 minus 16.
        return messageScroll.getScrollY() + messageScroll.getHeight() >= messageList.getHeight() - dp(8);
    }

    /** Loads the newest history page (older=false) or the page before the oldest shown (older=true). */
    public final void loadSessions(boolean older) {
        if (supportGateway == null) {
            updateStatus();
            return;
        }
        if (historyLoading) {
            // A refresh asked for while one runs is done once the running one ends.
            pendingReload = !older || pendingReload;
            return;
        }
        // A cursor left at 0 means no bound is passed on that side.
        long before = 0L;
        long after = 0L;
        if (older) {
            // Returns before setting historyLoading, so nothing is left marked as loading.
            if (sessions.isEmpty() || !hasMoreHistory) return;
            before = ((Reply) sessions.get(0)).id;
        } else if (!sessions.isEmpty()) {
            // The refresh asks only for entries after the newest id held. With an empty list both
            // cursors stay 0.
            after = ((Reply) sessions.get(sessions.size() - 1)).id;
        }
        historyLoading = true;
        // ChatRepository hands its second value to the history request as the before cursor.
        supportGateway.updateRange(after, before, new ListUpdateCallback(this, older, 1));
    }

    public final void loadMoreHistory() {
        // Only fires while the list is scrolled to its very top.
        if (hasMoreHistory && !historyLoading && messageScroll.getScrollY() == 0) {
            loadSessions(true);
        }
    }

    public final void loadNotices(boolean older) {
        // Notices have no pending flag, so a call made while a load runs is simply dropped.
        if (supportGateway == null || noticesLoading) return;
        noticesLoading = true;
        // Older pages continue from the last notice's id. A fresh load, or an older request with
        // no notices held, passes 0.
        supportGateway.notifyDelta(older && !notices.isEmpty() ? noticeIdOf(notices.get(notices.size() - 1)) : 0L,
                new ListUpdateCallback(this, older, 0));
    }

    static long noticeIdOf(Object notice) {
        try {
            // Reads a public field named id; a class without one gives 0.
            return notice.getClass().getField("id").getLong(notice);
        } catch (ReflectiveOperationException error) {
            return 0L;
        }
    }

    public final void markVisibleNoticesRead() {
        // The server keeps the read state (notices/read), so the count stays down on the next load.
        if (supportGateway != null) {
            for (Object notice : notices) {
                if (!((NoticeItem) notice).read) {
                    // Sends one request per notice not yet marked read, and ignores the result.
                    // unreadCount below is cleared whatever those requests return.
                    supportGateway.onRemove(((NoticeItem) notice).id, new Callback2(0, (Transformer2) ok -> UnitObject.INSTANCE));
                }
            }
        }
        unreadCount = 0;
        updateTabs();
    }

    public final void renderNotices() {
        noticeList.removeAllViews();
        if (notices.isEmpty()) {
            // After a failed load the empty text becomes a tap-to-retry label.
            TextView empty = label(noticesFailed ? "通知加载失败，点击重试" : "暂无系统通知", 14f, colorMuted);
            if (noticesFailed) {
                empty.setOnClickListener(new ActionClickListener(this, 6));
            }
            noticeList.addView(empty);
            return;
        }
        for (Object notice : notices) {
            // Title and body are read reflectively; a missing field prints as an empty string.
            TextView row = label(String.valueOf(readField(notice, "title")) + "\n" + readField(notice, "body"), 14f, colorText);
            row.setPadding(0, dp(8), 0, dp(8));
            noticeList.addView(row);
        }
        if (hasMoreNotices) {
            TextView more = label("加载更多", 13f, colorAccent);
            more.setOnClickListener(new ActionClickListener(this, 7));
            noticeList.addView(more);
        }
        // Showing a non-empty list is what marks it read. The empty case returned above without
        // touching unreadCount.
        markVisibleNoticesRead();
    }

    static Object readField(Object item, String name) {
        try {
            return item.getClass().getField(name).get(item);
        } catch (ReflectiveOperationException error) {
            return "";
        }
    }

    public final void renderMessages() {
        messageList.removeAllViews();
        if (supportGateway == null) {
            messageList.addView(label("客服未连接，请登录后重试。", 14f, colorMuted));
            return;
        }
        // The greeting replaces the list only while showingFaq holds and no history is held.
        if (showingFaq && sessions.isEmpty()) {
            messageList.addView(label("您好，请问有什么可以帮您？请描述您的问题，或申请人工客服。", 14f, colorMuted));
            return;
        }
        if (hasMoreHistory) {
            // A tap loads the page before the oldest shown (ActionClickListener kind 4).
            TextView earlier = label("查看更早消息", 13f, colorAccent);
            earlier.setGravity(Gravity.CENTER);
            earlier.setOnClickListener(new ActionClickListener(this, 4));
            messageList.addView(earlier, new LinearLayout.LayoutParams(-1, dp(32)));
        }
        for (Object item : sessions) {
            Reply reply = (Reply) item;
            // Messages with role "user" sit at the end edge on the accent colour; every other role
            // sits at the start.
            boolean mine = "user".equals(reply.role);
            // A Reply that is not a ChatMessage draws as an empty bubble.
            String text = item instanceof ChatMessage ? ((ChatMessage) item).text : "";
            Attachment attachment = item instanceof ChatMessage ? ((ChatMessage) item).attachment : null;
            if (attachment != null) {
                // Text "看看" with a video becomes "看看\n[视频]". An empty text with an image is just
                // "[图片]", and any type other than "video" is labelled as a picture.
                text = (TextUtils.isEmpty(text) ? "" : text + "\n") + ("video".equals(attachment.type) ? "[视频]" : "[图片]");
            }
            TextView bubble = label(text, 14f, mine ? Color.WHITE : colorText);
            bubble.setBackground(rounded(mine ? colorAccent : Color.rgb(233, 242, 236), 10));
            bubble.setPadding(dp(10), dp(6), dp(10), dp(6));
            if (attachment != null) {
                // A tap fetches the attachment (/api/support/media/{id}) and shows it.
                bubble.setOnClickListener(new AttachmentClickListener(this, attachment, 0));
            }
            View row = bubble;
            // Only type "image" gets an inline ImageView, and it is requested again on every
            // renderMessages call.
            if (attachment != null && "image".equals(attachment.type)) {
                // The picture shows under its text once fetched (RoomCallback2 kind 4), or a retry when that fails.
                LinearLayout box = new LinearLayout(getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                box.addView(bubble);
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setMaxHeight(dp(160));
                box.addView(image);
                supportGateway.handleResult(attachment, new RoomCallback2(this, image, box, attachment, 4));
                row = box;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // Aligns the bubble inside the vertical list, because the row itself is only as wide
            // as its content.
            params.gravity = mine ? Gravity.END : Gravity.START;
            params.topMargin = dp(6);
            messageList.addView(row, params);
        }
    }

    /** Sends the typed text as a message. */
    public final void sendInput() {
        String text = inputField.getText().toString().trim();
        // Ignored while a send is in flight, so a double tap on 发送 sends once.
        if (text.isEmpty() || sending) return;
        requestStatus(selectedTab, text, this, false, false);
    }

    /**
     * Sends text for tab. preserveInput keeps what was typed; requestTransfer asks for a human
     * (kind "human"). The outcome goes to SendResultHandler as SendSuccess or SendFailure.
     */
    public static void requestStatus(int tab, String text, SupportChatView view, boolean preserveInput, boolean requestTransfer) {
        if (view.supportGateway == null) {
            view.showToast("客服未连接");
            return;
        }
        view.sending = true;
        // sending is set before the gateway call, so the button shows 发送中 and is disabled until
        // the handler resets it.
        view.updateSendButton();
        SendResultHandler handler = new SendResultHandler(tab, text, view, preserveInput, requestTransfer);
        // Clamps the tab into the title range: 5 picks index 1, and -1 picks index 0.
        view.supportGateway.selectCategory(view.tabTitles.get(Math.max(0, Math.min(tab, view.tabTitles.size() - 1))));
        if (requestTransfer) {
            // A transfer request passes only the handler to the gateway; the text reaches the
            // handler alone.
            view.supportGateway.showDialog(handler);
        } else if (view.showingFaq) {
            view.supportGateway.sendReply(text, handler);
        } else {
            view.supportGateway.sendMessage(text, handler);
        }
    }

    /** Enables or disables the attachment dialog's controls while an upload runs. */
    public static void setSendingState(Dialog dialog, TextView send, TextView cancel, TextView disabled, TextView status,
                                       boolean sending) {
        // While sending, the dialog cannot be cancelled and all three buttons are disabled. The
        // status line is made visible either way.
        dialog.setCancelable(!sending);
        send.setEnabled(!sending);
        send.setAlpha(sending ? 0.5f : 1f);
        cancel.setEnabled(!sending);
        disabled.setEnabled(!sending);
        status.setVisibility(VISIBLE);
    }

    /**
     * Shows a picked file with send and cancel: a picture, or a video that shows its first frame (MediaPreparedListener
     * kind 2) and plays on a tap (ClickAction2 kind 8); sending uploads it through UploadClickListener.
     */
    public final void showAttachmentPreview(File file, boolean video, AttachmentInfo attachment) {
        if (attachmentDialog != null) {
            // Only one preview is open at a time. The old dialog's dismiss listener runs as it
            // closes.
            attachmentDialog.dismiss();
        }
        Dialog dialog = new Dialog(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(16), dp(16), dp(16));
        content.setBackground(rounded(Color.WHITE, 12));
        TextView title = label(video ? "发送视频" : "发送图片", 16f, colorText);
        TextView name = label(file.getName(), 13f, colorMuted);
        TextView status = label("", 12f, colorMuted);
        TextView send = label("发送", 15f, colorAccent);
        TextView cancel = label("取消", 15f, colorMuted);
        content.addView(title);
        View media;
        if (video) {
            VideoView player = new VideoView(getContext());
            player.setVideoPath(file.getPath());
            player.setOnPreparedListener(new MediaPreparedListener(2, player));
            player.setOnClickListener(new ClickAction2(8, player));
            media = player;
        } else {
            ImageView picture = new ImageView(getContext());
            picture.setImageURI(Uri.fromFile(file));
            media = picture;
        }
        // Pictures and videos both get a full-width area 180 dp high.
        content.addView(media, new LinearLayout.LayoutParams(-1, dp(180)));
        content.addView(name);
        content.addView(status);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(40), 1f));
        buttons.addView(send, new LinearLayout.LayoutParams(0, dp(40), 1f));
        content.addView(buttons);
        send.setOnClickListener(new UploadClickListener(dialog, status, send, cancel, name, this, attachment));
        cancel.setOnClickListener(new DismissClickListener(this, dialog, 0));
        dialog.setContentView(content);
        // Closing stops the video and drops the file unless it is being sent (DismissListener3 kind 0).
        dialog.setOnDismissListener(new DismissListener3(media, attachment, this, dialog, 0));
        // Stored so that detaching or the next preview can dismiss it.
        attachmentDialog = dialog;
        dialog.show();
    }

    /** Shows a downloaded support attachment. */
    public final void showAttachment(File file, boolean video, Object unused) {
        // Only reports the saved file name; the third argument is not read.
        showToast((video ? "视频" : "图片") + "已保存：" + file.getName());
    }

    /** Moves the input row up by the keyboard height as it opens (progress 0..1 of bottom px). */
    public final void animateReveal(float bottom, boolean animate) {
        // A negative bottom is clamped to 0, so closing the keyboard removes the padding.
        float target = Math.max(0f, bottom);
        // Cancelling first stops two animators from writing lastTarget at once.
        if (revealAnimator != null) revealAnimator.cancel();
        if (!animate) {
            lastTarget = target;
            applyReveal();
            return;
        }
        // Starts from the current lastTarget, so an interrupted move continues from where it
        // stopped, for example from 0 to 300 px over 160 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(lastTarget, target);
        animator.setDuration(160L);
        animator.addUpdateListener(a -> {
            lastTarget = (Float) a.getAnimatedValue();
            applyReveal();
        });
        revealAnimator = animator;
        animator.start();
    }

    public final void applyReveal() {
        // The padding lifts the whole content, input row included, above the keyboard.
        setPadding(0, 0, 0, Math.round(lastTarget));
        revealProgress = pivotScale > 0f ? Math.min(1f, lastTarget / pivotScale) : 0f;
    }

    /** Lays a message's picture bubble out again once RoomCallback2 kind 4 added its retry; it stays in its place in the list. */
    public final void attachBubble(ViewGroup bubble) {
        // Only asks for a new layout pass; the bubble is not moved or re-added.
        bubble.requestLayout();
    }
}
