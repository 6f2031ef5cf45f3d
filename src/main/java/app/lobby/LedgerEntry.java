/*
 * Immutable ledger row made of display strings, a sign flag and an optional JSON object. equals,
 * hashCode and toString cover all seven fields.
 */
package app.lobby;

import org.json.JSONObject;

public final class LedgerEntry {
    public final String detail;
    public final String kind;
    public final JSONObject incomeLine;
    public final boolean positive;
    public final String time;
    public final String title;
    public final String value;

    /**
     * No argument is checked here, but hashCode dereferences time directly, so time has to be
     * non-null for hashing.
     */
    public LedgerEntry(String time, String kind, String title, String detail, String value, boolean positive, JSONObject incomeLine) {
        this.time = time;
        this.kind = kind;
        this.title = title;
        this.detail = detail;
        this.value = value;
        this.positive = positive;
        this.incomeLine = incomeLine;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LedgerEntry)) {
                return false;
            }
            LedgerEntry entry = (LedgerEntry) obj;
            if (!GameUtils.valuesEqual(this.time, entry.time) || !GameUtils.valuesEqual(this.kind, entry.kind) || !GameUtils.valuesEqual(this.title, entry.title) || !GameUtils.valuesEqual(this.detail, entry.detail) || !GameUtils.valuesEqual(this.value, entry.value) || this.positive != entry.positive || !GameUtils.valuesEqual(this.incomeLine, entry.incomeLine)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds time, kind, title, detail and value with multiplier 31, then the positive flag,
        // and finally adds the JSON object's hash, or 0 when it is null.
        int hash = StringUtils.hashWithBoolean(StringUtils.hashWithString(this.value, StringUtils.hashWithString(this.detail, StringUtils.hashWithString(this.title, StringUtils.hashWithString(this.kind, this.time.hashCode() * 31, 31), 31), 31), 31), 31, this.positive);
        JSONObject jSONObject = this.incomeLine;
        // org.json's JSONObject does not override hashCode, so this part depends on which object
        // is held, not on its contents.
        return hash + (jSONObject == null ? 0 : jSONObject.hashCode());
    }

    @Override
    public final String toString() {
        return "Entry(time=" + this.time + ", kind=" + this.kind + ", title=" + this.title + ", detail=" + this.detail + ", value=" + this.value + ", positive=" + this.positive + ", incomeLine=" + this.incomeLine + ")";
    }
}
