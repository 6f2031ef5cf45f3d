/*
 * A value key for a service binding, built from its action name, package and component. equals and
 * hashCode use all three fields with null-tolerant checks, so two keys built from the same values
 * match.
 */
package app.lobby;

import android.content.ComponentName;

import java.util.Objects;

/** Which service a connection is to: its action name and package, or its component. */
public final class ConnectionKey {
    public final String name;
    public final String packageName;
    public final ComponentName componentName;

    public ConnectionKey(String name, String packageName, ComponentName componentName) {
        this.name = name;
        this.packageName = packageName;
        this.componentName = componentName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConnectionKey)) {
            return false;
        }
        ConnectionKey o = (ConnectionKey) other;
        return Objects.equals(name, o.name) && Objects.equals(packageName, o.packageName) && Objects.equals(componentName, o.componentName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal keys in one hash bucket.
        return Objects.hash(name, packageName, componentName);
    }
}
