/*
 * Exposes one DefaultValues instance, created once as an interface constant.
 */
package app.lobby;

public interface SharedDefaults {

    DefaultValues instance = new DefaultValues();
}
