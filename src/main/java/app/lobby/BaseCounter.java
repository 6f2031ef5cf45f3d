package app.lobby;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A source of random numbers, drawn from nextBits. platform draws from the thread's
 * ThreadLocalRandom; DEFAULT is the shared serializable source, which hands every draw to delegate.
 * The named draws: valueAt(bound) is 0 until bound, countBetween(start, end) is start until end,
 * size() any int, and totalTime(), lastTime() and elapsed() any long.
 */
public abstract class BaseCounter {
    public static final RandomSource platform = new RandomSource() {
        @Override
        public Random random() {
            return ThreadLocalRandom.current();
        }
    };
    public static final BaseCounter delegate = platform;
    public static final SerializableCounter DEFAULT = new SerializableCounter();
    public static final BaseCounter random = platform;
    public static final Random defaultRandom = new Random();

    // The top bitCount bits of a random int; a source without its own generator draws from
    // delegate.
    public int nextBits(int bitCount) {
        return delegate.nextBits(bitCount);
    }

    public int nextInt3() {
        return nextBits(32);
    }

    public long nextLong2() {
        return ((long) nextInt3() << 32) + nextInt3();
    }

    public int valueAt(int bound) {
        return countBetween(0, bound);
    }

    public int size() {
        return nextInt3();
    }

    public int countBetween(int start, int end) {
        if (end <= start) {
            throw new IllegalArgumentException("Random range is empty: [" + start + ", " + end + ").");
        }
        int span = end - start;
        if (span > 0) {
            int bits = 31 - Integer.numberOfLeadingZeros(span);
            if ((span & -span) == span) {
                return start + nextBits(bits);
            }
            int value;
            int result;
            do {
                value = nextInt3() >>> 1;
                result = value % span;
            } while (value - result + (span - 1) < 0);
            return start + result;
        }
        // The span overflows an int: draw until a value falls inside.
        while (true) {
            int value = nextInt3();
            if (start <= value && value < end) {
                return value;
            }
        }
    }

    public long totalTime() {
        return nextLong2();
    }

    public long lastTime() {
        return nextLong2();
    }

    public long elapsed() {
        return nextLong2();
    }

    // The random extra delay added to a retry backoff: 0 to 249 ms.
    public long nextJitter() {
        return valueAt(250);
    }
}
