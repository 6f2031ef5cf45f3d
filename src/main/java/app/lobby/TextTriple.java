/*
 * Holds three strings as a value that is equal by content, with a matching hash and a text form in
 * parentheses.
 */
package app.lobby;

/**
 * Three texts shown together: a title, a line under it and a time.
 */
public final class TextTriple {
    public final String first;
    public final String second;
    public final String third;

    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        // Null and any non-TextTriple count as unequal.
        if (!(other instanceof TextTriple)) {
            return false;
        }
        TextTriple that = (TextTriple) other;
        // Each field is compared with equals, so this object's three fields must be non-null.
        return this.first.equals(that.first) && this.second.equals(that.second) && this.third.equals(that.third);
    }

    @Override
    public final int hashCode() {
        // Field hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
        return (this.first.hashCode() * 31 + this.second.hashCode()) * 31 + this.third.hashCode();
    }

    @Override
    public final String toString() {
        // ("a", "b", "c") prints as (a, b, c).
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
