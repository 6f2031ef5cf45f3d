/*
 * Window callback that forwards every call to a delegate. It first watches touches to let a
 * CrystalTouchView spawn particle effects on short taps. A tap starts on a single-pointer down
 * that passes the hit test. It is cancelled if any point drifts beyond touch slop or another
 * action arrives. It fires on an up within 450 ms that is still near the start point. Losing
 * window focus resets the view.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

public final class RippleWindowCallback implements Window.Callback{
public final Window.Callback delegate;
public final CrystalTouchView rippleView;
public RippleWindowCallback(Window.Callback delegate, CrystalTouchView rippleView){
this.delegate = delegate;
this.rippleView = rippleView;
}
@Override
public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent){
return delegate.dispatchGenericMotionEvent(motionEvent);
}
@Override
public final boolean dispatchKeyEvent(KeyEvent keyEvent){
return delegate.dispatchKeyEvent(keyEvent);
}
@Override
public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent){
return delegate.dispatchKeyShortcutEvent(keyEvent);
}
@Override
public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent){
return delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
}
@Override
public final boolean dispatchTouchEvent(MotionEvent motionEvent){
GameUtils.checkParameterNotNull(motionEvent, "event");
CrystalTouchView t = rippleView;
View view = t.host;
int[] loc = t.location;
// loc receives the host's screen position, and raw coordinates minus it are host-relative. Raw x
// 300 with the host at 100 gives 200.
view.getLocationOnScreen(loc);
float fX = motionEvent.getRawX();
float rX = fX-loc[0];
float fY = motionEvent.getRawY();
float rY = fY-loc[1];
int act = motionEvent.getActionMasked();
if(act != MotionEvent.ACTION_DOWN){
int touchSlop = t.touchSlop;
switch(act){
// Any other action, such as a cancel or a second pointer going down, ends the tap.
default:
t.active = false;
break;
case MotionEvent.ACTION_MOVE:
int lim = motionEvent.getHistorySize();
for(int i = 0; i < lim; ++i){
float hx;
hx = motionEvent.getHistoricalX(i);
// Each batched sample is made host-relative by shifting the current relative point by that
// sample's offset from the current local point. Any sample outside slop cancels the tap.
float rcx = rX+(hx-motionEvent.getX())-t.touchX;
if(Math.abs(rcx) > touchSlop || Math.abs((motionEvent.getHistoricalY(i)-motionEvent.getY())+rY-t.touchY) > (float)touchSlop) t.active=false;
}
float rdx = rX-t.touchX;
// The current point is checked against slop as well.
if(Math.abs(rdx)>(float)touchSlop || Math.abs(rY-t.touchY)>(float)touchSlop){
t.active = false;
}
break;
case MotionEvent.ACTION_UP:
boolean flag = false;
// The tap must still be active and shorter than 450 ms from down to up.
if(t.active && ((motionEvent.getEventTime()-motionEvent.getDownTime()) < 450L)){
if(Math.abs(rX-t.touchX) <= (float)touchSlop && Math.abs(rY-t.touchY) <= (float)touchSlop){
flag=t.hitTest(view, rX, rY);
}
}
t.active=false;
// No particle is made without a hit or without sprites.
if(!flag || t.targets.isEmpty()){
break;
}
// Both sides must exceed 54 dp, because the centre is clamped to between 27 dp and size minus 27
// dp. At density 2 with width 200, x stays between 54 and 146.
if((((float)(t.getWidth())>54f*t.getResources().getDisplayMetrics().density))){
if((((float)(t.getHeight())>54f*t.getResources().getDisplayMetrics().density))){
float dp = t.getResources().getDisplayMetrics().density;
float start=27f*dp;
view.getLocationOnScreen(loc);
float cx=CommonUtils2.clampFloat(motionEvent.getRawX()-loc[0], start, (float)(t.getWidth())-start);
// The centre is raised by a quarter of the radius, about 6.75 dp.
float yShift=-0.25f*start;
float cy = CommonUtils2.clampFloat((motionEvent.getRawY()-loc[1])+yShift, start, (float)(t.getHeight())-start);
long time = SystemClock.uptimeMillis();
ArrayList items = t.particles;
// Particles matched by an ElapsedCheck built from the current time are dropped first.
CollectionUtils.removeWhereInList(items, new ElapsedCheck(1, time));
// At most 10 particles are kept, and the oldest is removed to make room.
if(items.size() >= 10) items.remove(0);

// each new particle is rotated by the golden angle
items.add(new Particle((Sprite)t.targets.get(t.count++ & 1), cx, cy, start, time, !ValueAnimator.areAnimatorsEnabled(), t.count * 2.39996f % 6.28318f));
t.invalidate();
break;
}
}
break;
}
}else{
// The down point becomes the reference for later slop checks.
t.touchX = rX; t.touchY = rY;
// Tracking only starts for a single pointer that passes the hit test. Otherwise the view is reset.
boolean flag = (motionEvent.getPointerCount())==1 && t.hitTest(view, rX, rY);
t.active = flag;
if(!flag) t.reset();
}
// The event is always passed on and the delegate's answer returned, so tracking never consumes a
// touch.
return delegate.dispatchTouchEvent(motionEvent);
}
@Override
public final boolean dispatchTrackballEvent(MotionEvent motionEvent){
return delegate.dispatchTrackballEvent(motionEvent);
}
@Override
public final void onActionModeFinished(ActionMode actionMode){
delegate.onActionModeFinished(actionMode);
}
@Override
public final void onActionModeStarted(ActionMode actionMode){
delegate.onActionModeStarted(actionMode);
}
@Override
public final void onAttachedToWindow(){
delegate.onAttachedToWindow();
}
@Override
public final void onContentChanged(){
delegate.onContentChanged();
}
@Override
public final boolean onCreatePanelMenu(int i, Menu menu){
// The panel and menu callbacks reject a null menu or item before forwarding.
GameUtils.checkParameterNotNull(menu, "p1");
return delegate.onCreatePanelMenu(i, menu);
}
@Override
public final View onCreatePanelView(int i){
return delegate.onCreatePanelView(i);
}
@Override
public final void onDetachedFromWindow(){
delegate.onDetachedFromWindow();
}
@Override
public final boolean onMenuItemSelected(int n, MenuItem menuItem){
GameUtils.checkParameterNotNull(menuItem, "p1");
return delegate.onMenuItemSelected(n, menuItem);
}
@Override
public final boolean onMenuOpened(int n, Menu menu){
GameUtils.checkParameterNotNull(menu, "p1");
return delegate.onMenuOpened(n, menu);
}
@Override
public final void onPanelClosed(int i, Menu menu){
GameUtils.checkParameterNotNull(menu, "p1");
delegate.onPanelClosed(i, menu);
}
@Override
public final boolean onPreparePanel(int i, View view, Menu menu){
GameUtils.checkParameterNotNull(menu, "p2");
return delegate.onPreparePanel(i, view, menu);
}
@Override
public final boolean onSearchRequested(){
return delegate.onSearchRequested();
}
@Override
public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback){
return delegate.onWindowStartingActionMode(callback);
}
@Override
public final boolean onSearchRequested(SearchEvent searchEvent){
return delegate.onSearchRequested(searchEvent);
}
@Override
public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i){
return delegate.onWindowStartingActionMode(callback, i);
}
@Override
public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams){
delegate.onWindowAttributesChanged(layoutParams);
}
@Override
public final void onWindowFocusChanged(boolean hasFocus){
// The view is reset before forwarding, so an unfinished tap cannot fire after focus returns.
if(!hasFocus) rippleView.reset();
delegate.onWindowFocusChanged(hasFocus);
}
}
