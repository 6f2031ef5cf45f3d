package app.lobby;

/** The transition view calls of the platform levels between the base and API 29 (same as the base here). */
public class BaseViewTransitionAccessor extends ViewUtilsBase {
}
