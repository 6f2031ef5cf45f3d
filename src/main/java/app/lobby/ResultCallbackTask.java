/*
 * Remote task handler that completes a TaskCompleter. A failed Status is wrapped in a
 * StatusException, and runtime exceptions are passed through as they are.
 */
package app.lobby;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ResultCallbackTask extends RemoteResultHandler{
public final TaskCompleter callback;
public ResultCallbackTask(TaskCompleter callback){
super(4);
this.callback = callback;
}
@Override
public final boolean accepts(ClientInfo client){
if(((client.registrations.get(null))!= null))throw new ClassCastException();
return false;
}
@Override
public final VersionInfo[] getFeatures(ClientInfo client){
if(((client.registrations.get(null))!= null))throw new ClassCastException();
return null;
}
@Override
public final void onFailure(Status status){
StatusException e = new StatusException(status);
callback.setException(e);
}
@Override
public final void onRuntimeError(RuntimeException e){
callback.setException(e);
}
@Override
public final void doExecute(ClientInfo client) throws DeadObjectException{
try{
executeTask(client);
}catch(DeadObjectException e){
onFailure(toStatus(e));
throw e;
}catch(RemoteException e){
onFailure(toStatus(e));
return;
}catch(RuntimeException e){
callback.setException(e);
}
}
@Override
public final void notifyListener(CallbackHolder tracker, boolean flag){}
public final void executeTask(ClientInfo client) throws RemoteException{
if(((client.registrations.remove(null))!= null))throw new ClassCastException();
TaskCompleter c = callback;
Object obj=Boolean.FALSE;
TaskResult t = c.task;
// The completed flag is checked and set under the task lock, so completion happens at most once. A
// later call leaves the result unchanged and does not notify again.
synchronized(t.lock){
if(t.completed) return;
t.completed = true;
t.result = obj;
}
// The listener is called outside the lock, after the result is stored.
t.listener.onComplete(t);
}
}
