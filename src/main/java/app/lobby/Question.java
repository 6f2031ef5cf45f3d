/*
 * Immutable value of a title, an icon and a prompt. Equality compares all three with
 * GameUtils.valuesEqual, and the hash combines them in the order title, icon, prompt with a
 * multiplier of 31.
 */
package app.lobby;

public final class Question {
    public final String icon;
    public final String prompt;
    public final String title;

    public Question(String title, String icon, String prompt) {
        this.title = title;
        this.icon = icon;
        this.prompt = prompt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Question)) return false;
        Question b = (Question) other;
        if (!(GameUtils.valuesEqual(this.title, b.title))) return false;
        if (!(GameUtils.valuesEqual(this.icon, b.icon))) return false;
        if (!(GameUtils.valuesEqual(this.prompt, b.prompt))) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.title.hashCode() * 31;
        result = CommonUtils.hashStep(this.icon, result, 31);
        return this.prompt.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints as Question(title=…, icon=…, prompt=…).
        return CommonUtils.finish(new StringBuilder("Question(title=").append(this.title).append(", icon=").append(this.icon).append(", prompt="), this.prompt, ")");
    }
}
