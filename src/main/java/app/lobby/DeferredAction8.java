/*
 * Runnable for a popup window whose action depends on kind. With kind 0 it hides the list
 * selection and requests a new layout. With any other kind it shows the popup again, with
 * input-method mode 2 (not needed), when the list is attached and holds more items than child
 * views.
 */
package app.lobby;

import android.view.View;

import java.lang.reflect.Field;

public final class DeferredAction8 implements Runnable{
public final BasePopupWindow owner;
public final int kind;
public DeferredAction8(BasePopupWindow owner, int kind){
this.kind = kind;
this.owner=owner;
}
@Override
public final void run(){
BasePopupWindow p = owner;
switch(kind){
default:
View listView = p.listView;
if(listView != null){
Field field = ReflectionCache.field;
if(listView.isAttachedToWindow()){
// This only passes when some items have no child view, meaning the list overflows its visible
// rows.
if(!(p.listView.getCount()<=p.listView.getChildCount())){
if(!((long)p.listView.getChildCount()>(long)Integer.MAX_VALUE)){
p.popupWindow.setInputMethodMode(2);
p.show();
}}}}
break;
case 0:
SubmenuListView s = p.listView;
if(s != null){
s.setListSelectionHidden(true);
s.requestLayout();
}
break;
}}}
