package app.lobby;

/** A non-negative hash of a seed, used to derive stable local room codes. */
public final class CodeHasher {
    private CodeHasher() {
    }

    public static int hash(String seed) {
        int hash = 0x811C9DC5;
        for (int i = 0; i < seed.length(); i++) {
            hash ^= seed.charAt(i);
            hash *= 0x01000193;
        }
        return hash & Integer.MAX_VALUE;
    }
}
