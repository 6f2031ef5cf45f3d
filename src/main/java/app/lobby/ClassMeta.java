package app.lobby;

/**
 * Where the names of lambdas and classes are taken from when they are printed. Lambdas render
 * through StringHelper; factory is the object that stands for that source.
 */
public final class ClassMeta {
    public static final ClassMeta factory = new ClassMeta();

    private ClassMeta() {
    }
}
