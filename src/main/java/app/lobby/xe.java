package app.lobby;

/** Supplies a value on demand (a document link's URL, a preview's content). */
public interface xe {
    Object a();
}
