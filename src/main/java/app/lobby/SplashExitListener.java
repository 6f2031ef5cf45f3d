/*
 * Splash-screen exit listener that removes the system splash view as soon as its exit is
 * signalled, skipping any exit animation.
 */
package app.lobby;

import android.window.SplashScreen;
import android.window.SplashScreenView;

import com.obnevio.chesslobby.MainActivity;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        int i = MainActivity.splashState;
        GameUtils.checkParameterNotNull(splashScreenView, "it");
        // Removing the view right away ends the splash with no transition.
        splashScreenView.remove();
    }
}
