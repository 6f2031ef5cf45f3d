/*
 * Two-method callback interface offering reset() and an integer setProgress().
 */
package app.lobby;

public interface StatusListener {
    void reset();

    void setProgress(int progress);
}
