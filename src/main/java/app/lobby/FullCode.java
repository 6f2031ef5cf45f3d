/*
 * Code entry state carrying a non-null code string; two instances are equal when their codes are
 * equal, and hashCode uses the code's hash to stay consistent with that.
 */
package app.lobby;

public final class FullCode implements CodeEntryState {
    public final String code;

    public FullCode(String code) {
        // Null is rejected here, so equals and hashCode can use code without null checks.
        GameUtils.checkParameterNotNull(code, "code");
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FullCode)) {
            return false;
        }
        return GameUtils.valuesEqual(code, ((FullCode) other).code);
    }

    @Override
    public final int hashCode() {
        return code.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("Full(code="), code, ")");
    }
}
