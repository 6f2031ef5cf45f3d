/*
 * A Transformer2 that applies a submitted search query to the lobby screen. It captures the
 * session, search box, lists, filters, handler and both containers. transform stores the query
 * string in session.pattern, clears the search box, and then passes every captured piece to
 * GameScreen.refresh so the screen is rebuilt. It always returns UnitObject.INSTANCE.
 */
package app.lobby;

import android.widget.FrameLayout;

public final class JoinCallback implements Transformer2 {
    public final Splitter session;
    public final SymbolTextView searchBox;
    public final FanCounter roomsList;
    public final Splitter playersList;
    public final Flag gamesFilter;
    public final Member2 filter;
    public final GameScreen handler;
    public final Splitter panel;
    public final FrameLayout leftContainer;
    public final FrameLayout rightContainer;

    public JoinCallback(Splitter session, SymbolTextView searchBox,
                        FanCounter roomsList, Splitter playersList, Flag gamesFilter,
                        Member2 filter, GameScreen handler,
                        Splitter panel, FrameLayout leftContainer, FrameLayout rightContainer) {
        this.session = session;
        this.searchBox = searchBox;
        this.roomsList = roomsList;
        this.playersList = playersList;
        this.gamesFilter = gamesFilter;
        this.filter = filter;
        this.handler = handler;
        this.panel = panel;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    @Override
    public Object transform(Object obj) {
        // The input is cast to String, so any other type throws ClassCastException here; it is
        // then passed to checkParameterNotNull under the name "it".
        String query = (String) obj;
        GameUtils.checkParameterNotNull(query, "it");
        // The pattern is stored before refresh is called, so the session already holds the new
        // query when refresh receives it.
        this.session.pattern = query;
        // The box can be cleared at once because the query is already kept in session.pattern.
        this.searchBox.setText("");
        FanCounter roomsList = this.roomsList;
        Splitter playersList = this.playersList;
        Flag gamesFilter = this.gamesFilter;
        Splitter panel = this.panel;
        FrameLayout leftContainer = this.leftContainer;
        FrameLayout rightContainer = this.rightContainer;
        GameScreen.refresh(this.session, roomsList, playersList, gamesFilter, this.filter, this.handler, panel, leftContainer, rightContainer);
        return UnitObject.INSTANCE;
    }
}
