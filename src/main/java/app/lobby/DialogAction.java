/*
 * Value provider whose getValue does one of three things, chosen by kind. Kinds 0 and 1 step a
 * rate text field down or up by 10 within the range 0 to maxRate. They then store the text, clear
 * the companion view and refresh the screen. Kind 2 handles a closed avatar-crop dialog on the
 * activity.
 */
package app.lobby;

import android.view.View;
import android.widget.EditText;

import com.obnevio.chesslobby.MainActivity;

public final class DialogAction implements ValueProvider{
/**
 * The fields are typed Object because the two constructors store different types in them. Each
 * branch casts them according to kind.
 */
public final Object target;
public final Splitter state;
public final Object view;
public final Object settings;
public final Object field;
public final Object clearField;
public final int kind;
/**
 * This constructor always sets kind 2. Here state.pattern must hold the dialog, and settings and
 * field are flags that can suppress the callback.
 */
public DialogAction(MainActivity target, Splitter state, View view, FlagState settings, FlagState field, LambdaAdapter clearField){
super();
kind = 2;
this.target = target;
this.state = state;
this.view = view;
this.settings = settings;
this.field = field;
this.clearField = clearField;
}
public DialogAction(Splitter state,GameScreen settings,EditText field,SymbolTextView clearField,Splitter target,Splitter view,int kind){
super();
this.kind=kind;
this.state=state;
this.settings=settings;
this.field=field;
this.clearField=clearField;
this.target=target;
this.view=view;
}
@Override
public final Object getValue(){
switch(kind){
case 0:
GameScreen s = (GameScreen)settings;
int value=s.maxRate;
Splitter s0=state;
Integer num = StringParsing.parseIntOrNull((String)s0.pattern);
// Unparsable text counts as 0, and the result is clamped to the range 0 to maxRate. "25" gives
// 15, and "5" gives 0.
int n=(num==null?0:num)-10;
EditText field = (EditText) (this.field);
// Clamping is applied after subtracting, so a value above maxRate first drops by 10 and is then
// capped.
String str = String.valueOf(Math.max(0,Math.min(value,n)));
s0.pattern = str;
field.setText(str);
((SymbolTextView)clearField).setText("");
// The new text is written to both state.pattern and the EditText before the refresh reads them.
GameScreen.refreshValue((Splitter)target,s0,(Splitter)view,s);
return UnitObject.INSTANCE;
case 1:
s = (GameScreen)settings;
value=s.maxRate;
Splitter s1=state;
num = StringParsing.parseIntOrNull((String)s1.pattern);
// With maxRate 50, "45" plus 10 is clamped to 50.
n=(num==null?0:num)+10;
str = String.valueOf(Math.min(value,Math.max(0,n)));
s1.pattern = str;
((EditText) (this.field)).setText(str);
((SymbolTextView)clearField).setText("");
GameScreen.refreshValue((Splitter)target,s1,(Splitter)view,s);
return UnitObject.INSTANCE;
default:
MainActivity a=(MainActivity)target;
AvatarCropDialog activeDialog = a.activeDialog;
Object dialog = state.pattern;
// The dialog must already be stored in state. Otherwise an uninitialized-property error is thrown.
if(dialog==null){
GameUtils.throwUninitialized("dialog");
throw null;
}
// Only the dialog that is currently active is cleared, and its hidden view is made visible again
// (0 is VISIBLE).
if(activeDialog == (AvatarCropDialog)dialog){
a.activeDialog = null;
View view = (View)this.view;
if(view!=null) view.setVisibility(0);
}
// The callback is skipped if either flag is set or the activity is destroyed.
if((((FlagState)settings).value) || (((FlagState)this.field).value) || (a.isDestroyed())) return UnitObject.INSTANCE;
((LambdaAdapter)clearField).transform(null);
return UnitObject.INSTANCE;
}
}
}
