package app.lobby;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * A result handler that first checks the world it was made in is still current, then hands the
 * result on. Kind 0: a room-state read (the state version and room must be unchanged). Kind 1: a
 * guest-credential request (the account generation and id must be unchanged). Kind 2: a support
 * ticker read for one view. Kind 3: an event sink, such as the matchmaking deck-count change.
 */
public final class SwitchTask implements Transformer2, Runnable {
    public final int kind;
    public final Object target;
    public final long version;
    public final Object owner;
    public final Object extra;

    /** Kind 0: forwards a state read to the callback while the manager still shows the same room. */
    public SwitchTask(Transformer2 callback, long stateVersion, ClubRoomManager manager, String roomId) {
        this.kind = 0;
        this.target = callback;
        this.version = stateVersion;
        this.owner = manager;
        this.extra = roomId;
    }

    /** Kind 1: completes the future with the result while the same guest account is active. */
    public SwitchTask(long generation, String accountId, GuestCredentials credentials, CompletableFuture future, int kind) {
        this.kind = kind;
        this.target = future;
        this.version = generation;
        this.owner = accountId;
        this.extra = credentials;
    }

    /** Kind 2: hands a support-ticker result to its view's callback, tagged with the read's start. */
    public SwitchTask(Object view, Object client, String authToken, long startTime) {
        this.kind = 2;
        this.target = view;
        this.version = startTime;
        this.owner = client;
        this.extra = authToken;
    }

    /** Kind 3: an event sink; every emitted value goes to the listener. */
    public SwitchTask(Transformer2 listener) {
        this.kind = 3;
        this.target = listener;
        this.version = 0L;
        this.owner = null;
        this.extra = null;
    }

    public void emit(Object value) {
        transform(value);
    }

    @Override
    public void run() {
        transform(null);
    }

    @Override
    public Object transform(Object result) {
        switch (this.kind) {
            case 0: {
                ClubRoomManager manager = (ClubRoomManager) this.owner;
                ClubLocalRoom room = manager.currentRoom;
                String roomId = room != null ? room.roomId : null;
                // A read that started before an account switch or a room change is dropped.
                if (manager.stateVersion.get() != this.version || !Objects.equals(roomId, this.extra)) {
                    return UnitObject.INSTANCE;
                }
                return ((Transformer2) this.target).transform(result);
            }
            case 1: {
                CompletableFuture future = (CompletableFuture) this.target;
                // The renewal ends here: the future stops being the pending one.
                synchronized (AccountWallet.sessionLock) {
                    if (AccountWallet.pendingSession == future) AccountWallet.pendingSession = null;
                }
                if (this.version == AccountWallet.accountEpoch.get() && Objects.equals(AccountWallet.ownerId, this.owner)) {
                    if (result instanceof Throwable) future.completeExceptionally((Throwable) result);
                    else future.complete(result);
                } else {
                    future.completeExceptionally(new IllegalStateException("账号已切换"));
                }
                return UnitObject.INSTANCE;
            }
            case 2:
                if (this.target instanceof Transformer2) return ((Transformer2) this.target).transform(result);
                return UnitObject.INSTANCE;
            default:
                return this.target == null ? UnitObject.INSTANCE : ((Transformer2) this.target).transform(result);
        }
    }
}
