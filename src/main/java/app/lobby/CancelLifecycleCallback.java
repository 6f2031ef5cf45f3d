/*
 * Abstract base combining a Play services LifecycleCallback with dialog cancel handling.
 */
package app.lobby;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public abstract class CancelLifecycleCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
}
