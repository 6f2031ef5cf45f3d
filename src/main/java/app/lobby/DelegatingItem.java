/*
 * Placeholder that only stores the DelegateSource it was built with.
 */
package app.lobby;

public final class DelegatingItem extends AbstractPlaceholder {

    public final DelegateSource delegate;

    public DelegatingItem(DelegateSource delegate) {
        this.delegate = delegate;
    }
}
