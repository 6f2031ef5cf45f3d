package app.lobby;

/**
 * Runs after the chat list has been redrawn with new messages. It jumps to the end when asked;
 * after older messages were put on top it keeps the same messages in view by scrolling down by
 * the height they added; otherwise it keeps the old position.
 */
public final class ScrollRunnable2 implements Runnable {
    public final boolean prepend;
    public final SupportChatView chatView;
    public final int scrollY;
    public final int listHeight;
    public final boolean scrollToEnd;

    public ScrollRunnable2(boolean prepend, SupportChatView chatView, int scrollY, int listHeight, boolean scrollToEnd) {
        this.prepend = prepend;
        this.chatView = chatView;
        this.scrollY = scrollY;
        this.listHeight = listHeight;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public final void run() {
        if (this.scrollToEnd) {
            // 130 is View.FOCUS_DOWN.
            this.chatView.messageScroll.fullScroll(130);
        } else if (this.prepend) {
            int added = this.chatView.messageList.getHeight() - this.listHeight;
            this.chatView.messageScroll.scrollTo(0, this.scrollY + Math.max(0, added));
        } else {
            this.chatView.messageScroll.scrollTo(0, this.scrollY);
        }
    }
}
