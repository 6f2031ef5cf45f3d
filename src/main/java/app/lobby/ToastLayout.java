package app.lobby;

/**
 * A toast made by AppHelper.makeToast, shown with show().
 */
public interface ToastLayout {
    void show();
}
