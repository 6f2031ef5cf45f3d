/*
 * Describes an available app update parsed from a JSON manifest and compared as a value. parse
 * validates the manifest and builds the Release, keeping the raw JSON alongside the parsed fields.
 * equals, hashCode and toString cover all seven fields.
 */
package app.lobby;

import org.json.JSONObject;

import java.util.regex.Pattern;

public final class Release {
    public final long id;
    public final String name;
    public final String url;
    public final long bytes;
    public final String sha256;
    public final String notes;
    public final String json;

    public Release(long id, String name, String url, long bytes, String sha256, String notes, String json) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.bytes = bytes;
        this.sha256 = sha256;
        this.notes = notes;
        this.json = json;
    }

    /** The APK size in bytes, under the name the download reads. */
    public final long getSize() {
        return this.bytes;
    }

    /**
     * Reads the update manifest: {"packageName", "versionCode", "versionName", "url", "bytes",
     * "sha256", "notes"}. It must name this app, point at an https APK and carry its SHA-256 and
     * size; anything else throws.
     */
    public static Release parse(String packageName, JSONObject json) throws org.json.JSONException {
        // A manifest without packageName falls back to the given name and passes; only a different
        // explicit name is rejected.
        if (!packageName.equals(json.optString("packageName", packageName))) {
            throw new IllegalArgumentException("Update is for another app");
        }
        // getLong and getString throw JSONException when versionCode, url, bytes or sha256 is
        // missing, before any range check runs.
        long versionCode = json.getLong("versionCode");
        String url = json.getString("url");
        long bytes = json.getLong("bytes");
        // The hash is lowercased first, so uppercase hex also matches the 64-character pattern and
        // is stored in lowercase.
        String sha256 = json.getString("sha256").toLowerCase(java.util.Locale.ROOT);
        if (versionCode <= 0 || !url.startsWith("https://") || bytes <= 0
                || !Pattern.matches("[0-9a-f]{64}", sha256)) {
            throw new IllegalArgumentException("Invalid update manifest");
        }
        // versionCode becomes id; a missing versionName defaults to its digits, so code 42 gives
        // name "42", and missing notes become an empty string.
        return new Release(versionCode, json.optString("versionName", String.valueOf(versionCode)), url, bytes, sha256,
                json.optString("notes", ""), json.toString());
    }

    /** The installed build's version code. */
    public static long versionCodeOf(android.content.pm.PackageInfo info) {
        return info.getLongVersionCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Release)) return false;
        Release release = (Release) other;
        return this.id == release.id && GameUtils.valuesEqual(this.name, release.name) && GameUtils.valuesEqual(this.url, release.url) && this.bytes == release.bytes && GameUtils.valuesEqual(this.sha256, release.sha256) && GameUtils.valuesEqual(this.notes, release.notes) && GameUtils.valuesEqual(this.json, release.json);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in order with multiplier 31; json is added last with no further
        // multiply.
        int hash = Long.hashCode(this.id) * 31;
        int withName = CommonUtils.hashString(this.name, hash, 31);
        int withUrl = CommonUtils.hashString(this.url, withName, 31);
        int withBytes = (Long.hashCode(this.bytes) + withUrl) * 31;
        int withSha = CommonUtils.hashString(this.sha256, withBytes, 31);
        int withNotes = CommonUtils.hashString(this.notes, withSha, 31);
        return this.json.hashCode() + withNotes;
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("Release(code=").append(this.id).append(", name=");
        m.append(this.name).append(", url=").append(this.url).append(", bytes=").append(this.bytes);
        return CommonUtils.appendAndBuild(m.append(", sha256=").append(this.sha256).append(", notes=").append(this.notes).append(", json="), this.json, ")");
    }
}
