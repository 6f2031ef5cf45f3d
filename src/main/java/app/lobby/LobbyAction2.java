package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One of the activity's small callbacks, chosen by kind. It is also a Kotlin () -> Unit, so it can
 * be handed to Kotlin code as a listener.
 * Kind 1 shows the content store's current content in the lobby, 2 ends matchmaking, 18 leaves the battle for the
 * lobby, 24 loads the club body typeface.
 */
public final class LobbyAction2 implements ValueProvider, Function0<Unit> {
    public final MainActivity activity;
    public final int kind;

    public LobbyAction2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 1:
                // The store's content changed: apply it the same way a refresh result is applied.
                if (!activity.isDestroyed()) {
                    new DispatchFunction(1, activity, MainActivity.class, "applyContent", "applyContent(Lapp/lobby/PublishedAppContent;)V", 13)
                            .transform(activity.contentRepository.getContent());
                }
                return UnitObject.INSTANCE;
            case 2:
                // Matchmaking stopped (取消匹配 or a refused ticket): its overlay goes.
                activity.dismissMatchmaking(false);
                return UnitObject.INSTANCE;
            case 18:
                activity.exitBattle();
                return UnitObject.INSTANCE;
            case 24:
                return FontCache.instance.loadTypeface(0, activity, "club_peach/body.otf");
            default:
                activity.refreshLobby();
                return UnitObject.INSTANCE;
        }
    }

    @Override
    public final Unit invoke() {
        getValue();
        return Unit.INSTANCE;
    }
}
