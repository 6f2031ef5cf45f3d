/*
 * Unchecked exception carrying the missing VersionInfo; its message is "Missing " followed by that
 * value, or "null" when absent.
 */
package app.lobby;

public final class MissingDependencyException extends UnsupportedOperationException {

    public final VersionInfo dependency;

    public MissingDependencyException(VersionInfo dependency) {
        this.dependency = dependency;
    }

    @Override
    public String getMessage() {
        return "Missing " + String.valueOf(dependency);
    }
}
