package app.lobby;

/**
 * The date picker's calendar page. Only its name is used: the theme check names it when the
 * calendar style is missing from the theme.
 */
public final class MaterialCalendar {
    private MaterialCalendar() {
    }
}
