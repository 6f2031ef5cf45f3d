/*
 * Holds anchor state of a position, a pixel coordinate and two flags, with a mode fixed at
 * construction that decides initialisation and text form.
 */
package app.lobby;

public final class AnchorInfo {
    public final int mode;
    public int position;
    public int coordinate;
    public boolean layoutFromEnd;
    public boolean valid;

    public AnchorInfo(int i) {
        this.mode = i;
        // Mode 1 skips initialisation, so its fields keep Java defaults (0, 0, false, false).
        // Every other mode starts at position -1, coordinate Integer.MIN_VALUE and both flags
        // false.
        switch (i) {
            case 1:
                break;
            default:
                this.position = -1;
                this.coordinate = Integer.MIN_VALUE;
                this.layoutFromEnd = false;
                this.valid = false;
                break;
        }
    }

    @Override
    public String toString() {
        // Only mode 0 gets the field dump; every other mode falls back to Object.toString.
        switch (this.mode) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("AnchorInfo{mPosition=");
                sb.append(this.position);
                sb.append(", mCoordinate=");
                sb.append(this.coordinate);
                sb.append(", mLayoutFromEnd=");
                sb.append(this.layoutFromEnd);
                sb.append(", mValid=");
                sb.append(this.valid);
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
