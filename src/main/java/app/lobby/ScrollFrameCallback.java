/*
 * Choreographer step for a TrailView: it eases the trail's center toward the host lobby's mascot
 * view, trims the trail and fades its glow. After each update both views are redrawn, and another
 * frame is scheduled until running is false and glow and intensity reach 0. If the visibility
 * checks fail, it stops at once.
 */
package app.lobby;

import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;

public final class ScrollFrameCallback implements Choreographer.FrameCallback {
    public final TrailView view;

    public ScrollFrameCallback(TrailView view) {
        this.view = view;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        TrailView trailView = this.view;
        trailView.frameScheduled = false;
        long now = SystemClock.uptimeMillis();
        boolean active = ClubLobbyView.isActive(trailView.host);
        ClubLobbyView clubLobbyView = trailView.host;
        // Stops when the host is inactive, the view is hidden, the window is not VISIBLE (0), or a
        // lobby overlay (a modal panel) is open.
        if (!active || !trailView.isShown() || trailView.getWindowVisibility() != 0 || clubLobbyView.lobbyState.overlay != null) {
            trailView.stop();
            return;
        }
        View view = clubLobbyView.mascotView;
        if (view == null) {
            return;
        }
        long lastTime = trailView.frameTime;
        // Frame delta in ms: 16 on the first frame (while frameTime is still 0), otherwise the
        // real gap clamped to 0..50, so a long stall counts as 50.
        float elapsed = lastTime == 0 ? 16.0f : (float) CommonUtils2.clampLong(now - lastTime, 0L, 50L);
        trailView.frameTime = now;
        float translationX = view.getTranslationX() + 62.0f;
        float translationY = view.getTranslationY() + 62.0f;
        if (trailView.running && now - trailView.startTime > 60) {
            float remaining = trailView.remainingLength;
            // After the first 60 ms of a run, each frame removes a fraction 1 - exp(-dt/450) of
            // the remaining length; at dt 16 that is about 3.5%.
            trailView.trimTrail((1.0f - ((float) Math.exp((-elapsed) / 450.0f))) * remaining);
        }
        if (!trailView.running) {
            trailView.trimTrail((trailView.padding * elapsed) / 850.0f);
        }
        float oldX = trailView.centerX;
        trailView.centerX = CommonUtils.damp(1.0f, (float) Math.exp((-elapsed) / 70.0f), translationX - oldX, oldX);
        float oldY = trailView.centerY;
        trailView.centerY = CommonUtils.damp(1.0f, (float) Math.exp((-elapsed) / 70.0f), translationY - oldY, oldY);
        float targetAlpha = trailView.running ? 1.0f : 0.0f;
        float oldAlpha = trailView.glowAlpha;
        float alpha = CommonUtils.damp(1.0f, (float) Math.exp((-elapsed) / (trailView.running ? 85.0f : 130.0f)), targetAlpha - oldAlpha, oldAlpha);
        trailView.glowAlpha = alpha;
        // Snaps the glow to its target once it is within 0.002, or, while stopped, once 850 ms
        // have passed since lastFrameTime.
        if (Math.abs(alpha - targetAlpha) < 0.002f || (!trailView.running && now - trailView.lastFrameTime >= 850)) {
            trailView.glowAlpha = targetAlpha;
        }
        // While stopped, intensity falls linearly from 1 to 0 over the 850 ms after lastFrameTime;
        // 425 ms after it, the value is 0.5.
        trailView.intensity = trailView.running ? 1.0f : CommonUtils2.clampFloat(1.0f - ((now - trailView.lastFrameTime) / 850.0f), 0.0f, 1.0f);
        trailView.invalidate();
        view.invalidate();
        if (trailView.running || trailView.glowAlpha != 0.0f || trailView.intensity != 0.0f) {
            trailView.scheduleFrame();
        } else {
            trailView.stop();
        }
    }
}
