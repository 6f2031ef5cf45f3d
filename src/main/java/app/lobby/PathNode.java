/*
 * Replays parsed SVG path commands into an android Path. It tracks the current point, the last
 * control point and the start of the current subpath. These set relative offsets and the reflected
 * control points of smooth curves. A command with several groups of numbers repeats once per
 * group.
 */
package app.lobby;

import android.graphics.Path;

/**
 * One command of SVG path data (M, L, H, V, C, S, Q, T, A, Z; lowercase is relative) with its
 * numbers. toPath draws a list of them into a Path. Arcs are drawn as a line to their end point.
 */
public final class PathNode {
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public static void toPath(PathNode[] nodes, Path path) {
        // Shared across all nodes, so each command starts from where the previous one ended.
        float[] current = new float[6]; // x, y, control x, control y, segment start x, segment start y
        // A non-curve starting value, so a leading S or T gets no reflected control point.
        char previous = 'm';
        for (PathNode node : nodes) {
            addCommand(path, current, previous, node.type, node.params);
            previous = node.type;
        }
    }

    private static void addCommand(Path path, float[] c, char previous, char cmd, float[] v) {
        int step;
        switch (cmd) {
            case 'z': case 'Z':
                // Closing returns the current point and the control point to the subpath start.
                // The explicit moveTo makes a following relative command measure from there.
                path.close();
                c[0] = c[4];
                c[1] = c[5];
                c[2] = c[4];
                c[3] = c[5];
                path.moveTo(c[0], c[1]);
                return;
            // step is how many numbers one repeat of the command takes. Unknown letters are
            // ignored.
            case 'm': case 'M': case 'l': case 'L': case 't': case 'T':
                step = 2;
                break;
            case 'h': case 'H': case 'v': case 'V':
                step = 1;
                break;
            case 'c': case 'C':
                step = 6;
                break;
            case 's': case 'S': case 'q': case 'Q':
                step = 4;
                break;
            case 'a': case 'A':
                step = 7;
                break;
            default:
                return;
        }
        boolean relative = Character.isLowerCase(cmd);
        char lastCmd = previous;
        // Numbers left over after the last full group are skipped. For example, an L with 5 values
        // draws two lines.
        for (int k = 0; k + step <= v.length; k += step) {
            // Relative offsets are taken from the current point before each group, so repeated
            // relative groups chain from one another.
            float dx = relative ? c[0] : 0.0f;
            float dy = relative ? c[1] : 0.0f;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    c[0] = v[k] + dx;
                    c[1] = v[k + 1] + dy;
                    // Only the first pair of an M moves and starts a subpath; later pairs are
                    // drawn as lines.
                    if (k > 0) {
                        path.lineTo(c[0], c[1]);
                    } else {
                        path.moveTo(c[0], c[1]);
                        c[4] = c[0];
                        c[5] = c[1];
                    }
                    break;
                case 'L':
                    c[0] = v[k] + dx;
                    c[1] = v[k + 1] + dy;
                    path.lineTo(c[0], c[1]);
                    break;
                case 'H':
                    c[0] = v[k] + dx;
                    path.lineTo(c[0], c[1]);
                    break;
                case 'V':
                    c[1] = v[k] + dy;
                    path.lineTo(c[0], c[1]);
                    break;
                case 'C':
                    path.cubicTo(v[k] + dx, v[k + 1] + dy, v[k + 2] + dx, v[k + 3] + dy, v[k + 4] + dx, v[k + 5] + dy);
                    c[2] = v[k + 2] + dx;
                    c[3] = v[k + 3] + dy;
                    c[0] = v[k + 4] + dx;
                    c[1] = v[k + 5] + dy;
                    break;
                case 'S': {
                    // The first control point mirrors the previous one through the current point
                    // only after a cubic. Example: current (10,10) and last control (6,8) give
                    // (14,12). Otherwise it sits on the current point.
                    boolean smooth = "cCsS".indexOf(lastCmd) >= 0;
                    float x1 = smooth ? 2 * c[0] - c[2] : c[0];
                    float y1 = smooth ? 2 * c[1] - c[3] : c[1];
                    path.cubicTo(x1, y1, v[k] + dx, v[k + 1] + dy, v[k + 2] + dx, v[k + 3] + dy);
                    c[2] = v[k] + dx;
                    c[3] = v[k + 1] + dy;
                    c[0] = v[k + 2] + dx;
                    c[1] = v[k + 3] + dy;
                    break;
                }
                case 'Q':
                    path.quadTo(v[k] + dx, v[k + 1] + dy, v[k + 2] + dx, v[k + 3] + dy);
                    c[2] = v[k] + dx;
                    c[3] = v[k + 1] + dy;
                    c[0] = v[k + 2] + dx;
                    c[1] = v[k + 3] + dy;
                    break;
                case 'T': {
                    // Same reflection as S, but after a quadratic. The reflected point is stored
                    // as the new control point, so a run of T commands keeps reflecting.
                    boolean smooth = "qQtT".indexOf(lastCmd) >= 0;
                    float x1 = smooth ? 2 * c[0] - c[2] : c[0];
                    float y1 = smooth ? 2 * c[1] - c[3] : c[1];
                    path.quadTo(x1, y1, v[k] + dx, v[k + 1] + dy);
                    c[2] = x1;
                    c[3] = y1;
                    c[0] = v[k] + dx;
                    c[1] = v[k + 1] + dy;
                    break;
                }
                default: // 'A'
                    // Values 5 and 6 of an arc group are its end point. The radii, rotation and
                    // flags are not used.
                    c[0] = v[k + 5] + dx;
                    c[1] = v[k + 6] + dy;
                    path.lineTo(c[0], c[1]);
                    break;
            }
            // Set after each group, so the second group of one S or T command counts as following
            // a curve.
            lastCmd = cmd;
        }
    }
}
