package app.lobby;

import java.util.ArrayList;

/** One page of the support thread: its messages, the thread status, whether a human took it, and whether older pages exist. */
public final class ChatHistory extends SupportSnapshot {
    public ChatHistory(ArrayList messages, String status, boolean human, boolean hasMore) {
        super(messages, status, human, hasMore);
    }
}
