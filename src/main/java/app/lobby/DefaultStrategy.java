package app.lobby;

/** The default transition strategy: no arc, the base behaviour of AppUtils. */
public final class DefaultStrategy extends AppUtils {
}
