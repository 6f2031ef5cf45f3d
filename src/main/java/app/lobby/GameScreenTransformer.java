/*
 * Adapts a String value into a card refresh. transform stores the value as state.pattern, then
 * passes every captured field to GameScreen.refreshCards and returns UnitObject.INSTANCE. All ten
 * fields are set once in the constructor and reused on each call, so repeated calls always work on
 * the same views, list and state.
 */
package app.lobby;

import java.util.ArrayList;

public final class GameScreenTransformer implements Transformer2 {
    public final SymbolTextView handCardsContainer;
    public final GameScreen handler;
    public final ArrayList handCards;
    public final Member2 config;
    public final ResultHolder state;
    public final boolean showNewCard;
    public final ResultHolder newCard;
    public final FlagState store;
    public final SymbolTextView lastCardView;
    public final SymbolTextView newCardView;

    public GameScreenTransformer(ResultHolder state, SymbolTextView handCardsContainer, boolean showNewCard, GameScreen handler, Member2 config, FlagState store, SymbolTextView lastCardView, SymbolTextView newCardView, ArrayList handCards, ResultHolder newCard) {
        this.state = state;
        this.handCardsContainer = handCardsContainer;
        this.showNewCard = showNewCard;
        this.handler = handler;
        this.config = config;
        this.store = store;
        this.lastCardView = lastCardView;
        this.newCardView = newCardView;
        this.handCards = handCards;
        this.newCard = newCard;
    }

    @Override
    public final Object transform(Object value) {
        // A value that is not a String fails this cast with ClassCastException; a null passes the
        // cast and is then handed to checkParameterNotNull under the name it.
        String it = (String) value;
        GameUtils.checkParameterNotNull(it, "it");
        this.state.pattern = it;
        GameScreen.refreshCards(this.state, this.handCardsContainer, this.showNewCard, this.handler, this.config, this.store, this.lastCardView, this.newCardView, this.handCards, this.newCard);
        return UnitObject.INSTANCE;
    }
}
