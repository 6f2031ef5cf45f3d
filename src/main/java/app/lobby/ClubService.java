/*
 * Binder-style interface extending IInterface with no methods of its own.
 */
package app.lobby;

import android.os.IInterface;

public interface ClubService extends IInterface {}
