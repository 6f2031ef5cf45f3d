/*
 * Two stateless mappers chosen by kind. cardIdMapper (kind 0) null-checks a RunFastCard and maps
 * it to its id; any other kind, such as discardingMapper, null-checks a String and maps it to
 * null.
 */
package app.lobby;

public final class CardMapper implements Transformer2 {
    public final int kind;
    public static final CardMapper cardIdMapper = new CardMapper(0);
    public static final CardMapper discardingMapper = new CardMapper(1);

    public CardMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object raw) {
        switch (kind) {
            case 0:
                RunFastCard it = (RunFastCard) raw;
                GameUtils.checkParameterNotNull(it, "card");
                return it.id;
            default:
                GameUtils.checkParameterNotNull((String) raw, "it");
                return null;
        }
    }
}
