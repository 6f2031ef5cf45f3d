/*
 * Action bound to a ClubCenterView, also usable as a Kotlin () -> Unit; kind chooses what it does.
 * Kinds 0 and 1 close the record panel and rebuild, and 2 requests a load. Kind 3 opens a room
 * panel preset from the search text. Any other kind submits the placeholder id through
 * ClubManagement, at most once while saving is set.
 */
package app.lobby;

public final class StateAction implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final ClubCenterView viewModel;

    public StateAction(ClubCenterView clubCenterView, int i) {
        this.kind = i;
        this.viewModel = clubCenterView;
    }

    /** ClubCenterView's buttons take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        UnitObject unit = UnitObject.INSTANCE;
        ClubCenterView view = this.viewModel;
        switch (this.kind) {
            case 0:
                view.recordPanel = null;
                view.rebuild();
                return unit;
            case 1:
                view.recordPanel = null;
                view.rebuild();
                return unit;
            case 2:
                view.requestLoad();
                return unit;
            case 3:
                // Keep the search text only if it is a non-empty run of digits.
                String text = StringUtils.trim(view.searchText).toString();
                if (text.length() <= 0) {
                    text = null;
                }
                if (text != null) {
                    for (int i = 0; i < text.length(); i++) {
                        char digit = text.charAt(i);
                        // ':' is the character after '9', so anything outside '0'..'9' clears the
                        // text; for example, " 123 " keeps "123", while "12a" becomes "".
                        if ('0' > digit || digit >= ':') {
                            text = null;
                            break;
                        }
                    }
                }
                // An invalid or empty search stores "" rather than null, because placeholder is
                // later trimmed.
                String number = text == null ? "" : text;
                view.placeholder = number;
                view.memberDetail = null;
                view.recordPanel = new RoomPanelAction(view, 2);
                view.rebuild();
                return unit;
            default:
                // The saving flag blocks a second submission; this code sets it but never clears
                // it.
                if (!view.saving) {
                    view.saving = true;
                    String str = StringUtils.trim(view.placeholder).toString();
                    RoomCreator creator = new RoomCreator(0, view);
                    ClubManagement store = view.store;
                    store.getClass();
                    GameUtils.checkParameterNotNull(str, "id");
                    Splitter firstRef = new Holder();
                    Splitter secondRef = new Holder();
                    // Each RoomCallback2 gets both holders with their roles swapped, so the two
                    // submitted steps share their results through them.
                    GameUtils.getDefaultState().submit(new RoomCallback2(secondRef, store, str, firstRef, 2), new RoomCallback2(firstRef, creator, store, secondRef, 3));
                    break;
                }
                break;
        }
        return unit;
    }
}
