package app.lobby;

/** A toolbar's options menu: a menu whose item choices go to its callback (the menu view's). */
public class OptionsMenu extends MenuBuilder {
    public TypedWrapper callback;
}
