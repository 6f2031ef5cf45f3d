/*
 * Value record for an effect asset's name, byte size, SHA-256 string and URL, with equality and
 * hashing over all four fields.
 */
package app.lobby;

public final class TableEffectAsset {

    public final String name;

    public final long bytes;

    public final String sha256;

    public final String url;



    /**
     * Argument order is bytes, name, sha256, url, unlike the field order; only url is checked
     * non-null, and name and sha256 may be null.
     */
    public TableEffectAsset(long bytes, String name, String sha256, String url) {
        GameUtils.checkParameterNotNull(url, "url");
        this.name = name;
        this.bytes = bytes;
        this.sha256 = sha256;
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableEffectAsset)) {
            return false;
        }
        TableEffectAsset effectCatalogEntity = (TableEffectAsset) obj;
        return GameUtils.valuesEqual(this.name, effectCatalogEntity.name) && this.bytes == effectCatalogEntity.bytes && GameUtils.valuesEqual(this.sha256, effectCatalogEntity.sha256) && GameUtils.valuesEqual(this.url, effectCatalogEntity.url);
    }

    public final int hashCode() {
        // A null name contributes 0 before bytes is added, sha256 goes through combineHash, and
        // url is added last without a further *31 factor.
        return this.url.hashCode() + StringSupport.combineHash(this.sha256, (Long.hashCode(this.bytes) + ((this.name == null ? 0 : this.name.hashCode()) * 31)) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TableEffectAsset(name=");
        sb.append(this.name);
        sb.append(", bytes=");
        sb.append(this.bytes);
        sb.append(", sha256=");
        sb.append(this.sha256);
        sb.append(", url=");
        // appendTail finishes the builder with the url and the closing parenthesis.
        return StringSupport.appendTail(sb, this.url, ")");
    }
}
