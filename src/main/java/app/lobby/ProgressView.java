package app.lobby;

/**
 * The start-up loading screen as the first-frame step sees it (LoadingProgressView): once its
 * first frame is drawn, MainActivity.showFirstFrame moves the start-up on.
 */
public interface ProgressView {
}
