/*
 * Holds a shared ApiVersion constant; its static block builds two sign-in Scope objects without
 * keeping them.
 */
package app.lobby;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ApiVersion SIGN_IN_OPTIONS = new ApiVersion(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
