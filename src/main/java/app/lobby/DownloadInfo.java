package app.lobby;

/**
 * A worker's result handed back to the main thread: the update APK download finished (the result
 * is a kotlin.Result); it goes to the update screen's finish step (DispatchTask2 kind 1), which
 * verifies the file or reports the interruption.
 */
public final class DownloadInfo implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object session;
    public final Object result;
    public final Object extra;

    public DownloadInfo(UpdateManager manager, DownloadSession session, Object result, Release release) {
        this.kind = 0;
        this.owner = manager;
        this.session = session;
        this.result = result;
        this.extra = release;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            Object outcome;
            try {
                // A kotlin.Result arrives boxed (its unboxing method has no Java name); a failed one
                // throws its exception here.
                Object value = this.result instanceof kotlin.Result
                        ? kotlin.Result.class.getMethod("unbox-impl").invoke(this.result) : this.result;
                kotlin.ResultKt.throwOnFailure(value);
                outcome = value;
            } catch (Throwable t) {
                outcome = CommonUtils2.toFailure(t);
            }
            new DispatchTask2((UpdateManager) this.owner, (UpdateDownloader) this.session, outcome, (Release) this.extra).run();
        }
    }
}
