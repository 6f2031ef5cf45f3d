/*
 * IInterface callback that receives a Status together with either a metadata result or raw bytes.
 */
package app.lobby;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onResult(Status status, MetadataResult payload);

    void onBytes(Status status, byte[] bytes);
}
