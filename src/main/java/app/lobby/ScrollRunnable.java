/*
 * Runnable whose kind picks a scroll on the chat view: 130 is View.FOCUS_DOWN, so kind 0 and any
 * unknown kind jump to the bottom, while kind 1 scrolls to the message list's height and then
 * loads more history.
 */
package app.lobby;

public final class ScrollRunnable implements Runnable {

    public final int kind;

    public final SupportChatView chatView;

    public ScrollRunnable(SupportChatView view, int i) {
        this.kind = i;
        this.chatView = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.chatView.messageScroll.fullScroll(130);
                return;
            case 1:
                SupportChatView view = this.chatView;
                view.messageScroll.scrollTo(0, view.messageList.getHeight());
                view.loadMoreHistory();
                return;
            default:
                this.chatView.messageScroll.fullScroll(130);
                return;
        }
    }
}
