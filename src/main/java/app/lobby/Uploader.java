package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A client that runs one login or upload at a time: loading is set while one runs and cleared
 * when it ends or is cancelled (CancelHandle).
 */
public class Uploader {
    public final AtomicBoolean loading = new AtomicBoolean(false);
}
