package app.lobby;

/** String building for the UI and the text form of lambda objects. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    /** The text form a lambda object gives: the name of its class with the package left off. */
    public static String renderLambdaToString(Object lambda) {
        String name = lambda.getClass().getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(dot + 1);
    }
}
