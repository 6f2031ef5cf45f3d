/*
 * Holds a downloadable-font query and builds the matching FontRequest from it.
 */
package app.lobby;

import java.util.List;

/** A downloadable-font query: the provider's authority and package, the query and its certificates. */
public final class FontQuery {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List certificates;

    public FontQuery(String providerAuthority, String providerPackage, String query, List certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }

    /**
     * Each call builds a new FontRequest from these four fields. Its identifier joins authority,
     * package and query with hyphens, so "a", "b", "c" give "a-b-c".
     */
    public FontRequest toFontRequest() {
        return new FontRequest(this.providerAuthority, this.providerPackage, this.query, this.certificates);
    }
}
