/*
 * Reads Build.VERSION.SDK_INT by reflection once, during class initialization, so this class loads
 * even where Android classes are absent. sdk is null when the lookup fails or does not yield a
 * positive Integer.
 */
package app.lobby;

public abstract class SdkVersion {
    public static final Integer sdk;

    static {
        Integer fallback = null;
        Integer numValueOf;
        try {
            // get(null) is used because SDK_INT is a static field.
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                numValueOf = (Integer) obj;
            } else {
                numValueOf = null;
            }
        } catch (Throwable e) {
            numValueOf = null;
        }
        sdk = numValueOf != null && numValueOf.intValue() > 0 ? numValueOf : fallback;
    }
}
