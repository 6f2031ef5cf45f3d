package app.lobby;

import java.util.List;

/**
 * A downloadable font query: the font provider (authority and package), the query string, the
 * certificate sets the provider must be signed with, and the identifier cached results use.
 */
public final class FontRequest {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List<List<byte[]>> certificates;
    public final String identifier;

    public FontRequest(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
        this.identifier = providerAuthority + "-" + providerPackage + "-" + query;
    }
}
