/*
 * Transformer that writes its boolean flag into the given JSONObject. Kind 0 writes it under
 * "operating" and any other kind writes it under "approve". It returns the unit object.
 */
package app.lobby;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFlagAction implements Transformer2{
public final boolean flag;
public final int kind;
public JsonFlagAction(boolean flag, int kind){
super();
this.kind = kind;
this.flag = flag;
}
@Override
public final Object transform(Object obj){
try{
switch(kind){
default:
GameUtils.checkParameterNotNull((JSONObject)obj, "$this$action");
((JSONObject)obj).put("approve", flag);
break;
case 0:
GameUtils.checkParameterNotNull((JSONObject)obj, "$this$action");
((JSONObject)obj).put("operating", flag);
break;
}
return UnitObject.INSTANCE;
}catch(JSONException e){
// sneakyThrow always throws. The outer throw only gives this branch an ending without a return
// value.
throw sneakyThrow(e);
}
}
// rethrows a checked exception without wrapping it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
throw (T)thrown;
}
}
