package app.lobby;

import java.util.ArrayList;

/**
 * A list filled by a builder loop and then handed out as the built list.
 */
public final class ButtonList extends ArrayList {
    public ButtonList() {
        super();
    }
}
