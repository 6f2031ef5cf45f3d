package app.lobby;

/**
 * The settings a Play-services client is built with (AppUtils.buildClient). The code here passes
 * them through and reads none of them.
 */
public class ClientSettings {
}
