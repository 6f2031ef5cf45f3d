package app.lobby;

/**
 * A listener of a transition's life: a and d take no transition (cancel, resume), b, e and f get
 * the transition (end, start, pause). A listener that should hear nothing more removes itself with
 * the transition's x.
 */
public interface Aw {
    void a();

    void b(Bw transition);

    void d();

    void e(Bw transition);

    void f(Bw transition);
}
