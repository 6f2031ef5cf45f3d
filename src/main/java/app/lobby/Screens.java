package app.lobby;

/** The screens of the member centre that a late response checks it still belongs to. */
public enum Screens {
    CANDIDATE
}
