/*
 * Value object for a validation outcome: a valid flag, a non-null message and an optional pattern.
 * In the constructor's flags mask, value 2 replaces message with "" and value 4 drops the pattern;
 * for example, flags 6 gives message "" and pattern null. equals, hashCode and toString cover all
 * three fields.
 */
package app.lobby;

public final class RunFastValidationResult {
    public final boolean valid;
    public final String message;
    public final RunFastPlayPattern pattern;

    public RunFastValidationResult(boolean valid, String message, RunFastPlayPattern runFastPlayPattern, int flags) {
        message = (flags & 2) != 0 ? "" : message;
        runFastPlayPattern = (flags & 4) != 0 ? null : runFastPlayPattern;

        // After defaulting, message must be non-null; pattern may be null.
        GameUtils.checkParameterNotNull(message, "message");
        this.valid = valid;
        this.message = message;
        this.pattern = runFastPlayPattern;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunFastValidationResult)) {
            return false;
        }
        RunFastValidationResult runFastValidationResult = (RunFastValidationResult) obj;
        boolean otherValid = runFastValidationResult.valid;
        if (this.valid != otherValid) {
            return false;
        }
        if (!this.message.equals(runFastValidationResult.message)) {
            return false;
        }
        // valuesEqual compares the patterns, so two null patterns count as equal.
        if (!GameUtils.valuesEqual(this.pattern, runFastValidationResult.pattern)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the fields as ((hash(valid) * 31 + hash(message)) * 31 + hash(pattern)), with 0
        // for a null pattern, matching the fields used by equals.
        int validHash = Boolean.hashCode(this.valid) * 31;

        int hashCode = this.message.hashCode();
        int combined = (validHash + hashCode) * 31;


        RunFastPlayPattern runFastPlayPattern = this.pattern;
        int hashCode2 = runFastPlayPattern == null ? 0 : runFastPlayPattern.hashCode();
        return combined + hashCode2;
    }

    public String toString() {
        return "RunFastValidationResult(valid=" + this.valid + ", message=" + this.message + ", pattern=" + this.pattern + ")";
    }
}
