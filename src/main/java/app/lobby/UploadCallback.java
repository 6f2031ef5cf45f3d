package app.lobby;

/** Receives the outcome of copying a picked file for upload: a CallResult with the AttachmentInfo or a failure. */
public interface UploadCallback {
    void invoke(CallResult result);
}
