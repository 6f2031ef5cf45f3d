package app.lobby;

import java.io.File;

/**
 * A picked image or video copied to a temporary file, ready to upload to support. contentType is
 * the MIME type under the name the upload reads; the temporary file is deleted once sent or dropped.
 */
public final class AttachmentInfo {
    public final File file;
    public final String mimeType;
    public final String contentType;

    public AttachmentInfo(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
        this.contentType = mimeType;
    }
}
