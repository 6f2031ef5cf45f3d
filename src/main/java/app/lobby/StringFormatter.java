/*
 * Formats container elements for string output, with kind choosing how. Kind 0 renders an element
 * of the owning collection, kind 1 a key=value map entry, and any other kind the substring of the
 * owning text at an IntSpan. The collection and map cases print a marker instead of the owner
 * itself, which keeps a container that holds itself from recursing forever through toString.
 */
package app.lobby;

import java.util.Map;

public final class StringFormatter extends RenderedLambda implements Transformer2 {
    public final int kind;
    public final Object owner;

    public StringFormatter(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 0:
                return obj == ((ReadOnlyCollection) this.owner) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                GameUtils.checkParameterNotNull(entry, "it");
                Map map = (Map) this.owner;
                // Throws NullPointerException early if owner is null.
                map.getClass();
                StringBuilder sb = new StringBuilder();
                Object key = entry.getKey();
                sb.append(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value != map ? String.valueOf(value) : "(this Map)");
                return sb.toString();
            default:
                IntSpan intSpan = (IntSpan) obj;
                GameUtils.checkParameterNotNull(intSpan, "it");
                return StringUtils.substring((CharSequence) this.owner, intSpan);
        }
    }
}
