package app.lobby;

import android.content.Context;
import android.os.Handler;
import org.json.JSONObject;

/**
 * The ChatRepository the app makes for a player, under the name that ChatFetchTask and the support
 * ticker (DeferredTask2, which builds it from the same four values) give it, with the members they
 * read under other names. It is also the lobby's support line (CustomerSupportGateway). The shared
 * executor is ChatRepository's.
 */
public final class SupportClient extends ChatRepository implements CustomerSupportGateway {
    public final Handler mainHandler = handler;
    public final String chatActiveKey = consultedKey;

    public SupportClient(Context context, String playerId, String username, String nickname) {
        super(context, playerId, username, nickname);
    }

    public final void ensureSignedIn() {
        openSession();
    }

    /** ChatRepository.request; defaultsMask is the caller's record of which arguments it left out. */
    public static JSONObject requestJson(SupportClient client, String path, JSONObject body, AttachmentInfo attachment, int defaultsMask) {
        return ChatRepository.Companion.request(client, path, body, attachment);
    }
}
