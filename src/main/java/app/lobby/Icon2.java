/*
 * Defines vector icons from compact SVG-style path data, parsed into an Android Path once when the
 * enum initializes; each constant's Path is a single shared instance, so a caller that modifies it
 * changes it for every other user.
 */
package app.lobby;

import android.graphics.Path;

public enum Icon2 {
    COPY("M8 7V4Q8 2.5 9.5 2.5H16L21 7.5V16Q21 17.5 19.5 17.5H16 M16 7.5H20 M16 3V7.5 M4 8H13Q15 8 15 10V20Q15 21.5 13.5 21.5H4Q2.5 21.5 2.5 20V9.5Q2.5 8 4 8Z", false),
    CHECK("M3 13L9 19L21 5", false),
    EXIT("M13.5 5V3.5H4Q2.5 3.5 2.5 5V19Q2.5 20.5 4 20.5H13.5V19 M9 12H22M17 7L22 12L17 17", false),
    NEXT("M8 3L17 12L8 21", false),
    CLOSE("M3 3L21 21M21 3L3 21", false),
    PENCIL("M0.59 23.74 L2.07 16.65 Q2.57 15.71 2.93 15.5 L16.58 1.88 Q18.11 -0.06 20.3 1.42 L22.33 3.39 Q23.89 5.27 22.62 6.98 L8.37 21.43 Q8.0 21.66 7.4 21.77 Z M15.91 4.59 L18.02 2.57 Q18.22 2.29 19.19 2.62 L21.21 4.47 Q21.89 5.61 21.0 6.25 L19.47 8.09 Z M4.71 16.05 L14.92 5.85 L18.12 9.31 L8.02 19.4 Z M3.49 17.43 L6.83 20.35 L2.6 21.54 Z", true),
    SHARE("M8.5 8H5Q3.5 8 3.5 10V20Q3.5 21.5 5.5 21.5H18.5Q20.5 21.5 20.5 20V10Q20.5 8 18.5 8H16 M12 14V2M7.5 6.5L12 2L16.5 6.5", false),
    PROFILE("M12 1.5A10.5 10.5 0 1 1 11.99 1.5Z M12 5.5A2.7 2.7 0 1 1 11.99 5.5Z M6.5 18C6.5 11 17.5 11 17.5 18Z", false),
    PERSON("M12 2A4.7 4.7 0 1 1 11.99 2Z M2 21C2 11 22 11 22 21Q22 22 20.5 22H3.5Q2 22 2 21Z", true);

    public final boolean filled;
    public final Path path;

    Icon2(String source, boolean filled) {
        this.filled = filled;
        Path path = GameUtils.parsePathData(source);
        // Filled icons use even-odd filling, so a subpath enclosed by another renders as a hole
        // rather than a solid area.
        if (filled) {
            path.setFillType(Path.FillType.EVEN_ODD);
        }
        this.path = path;
    }
}
