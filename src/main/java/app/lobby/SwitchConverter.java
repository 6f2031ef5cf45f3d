package app.lobby;

import org.json.JSONException;

/**
 * Small functions chosen by kind. 6 is the seat bubble's converter: the chat text is shown as it
 * came. 7 keys a run-fast card by its id, so a combo joins to "id,id,...". 19 and 20 are club
 * request-worker tasks given the ClubRoomManager: 19 loads the club's play settings (the rule and
 * trusteeship caches the create-room panel reads), 20 runs a full club sync before the room list
 * is redrawn.
 */
public final class SwitchConverter implements Transformer2 {
    public final int kind;

    public SwitchConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        switch (this.kind) {
            case 7:
                return ((RunFastCard) value).id;
            case 19:
            case 20:
                try {
                    if (this.kind == 19) {
                        ((ClubRoomManager) value).loadPlaySettings();
                    } else {
                        ((ClubRoomManager) value).refreshClubs(true);
                    }
                } catch (JSONException e) {
                    // The worker's guard shows the message of whatever the task throws.
                    throw new IllegalStateException(e.getMessage(), e);
                }
                return UnitObject.INSTANCE;
            default:
                return value == null ? "" : value.toString();
        }
    }
}
