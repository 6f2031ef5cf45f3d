/*
 * Runs one of eleven numbered jobs, or by default a WeChat image share, chosen by kind when the
 * task runs. The four untyped slots owner, data, extra and key hold that job's inputs and are cast
 * back to concrete types inside run, so the constructor used and the kind passed must agree. Most
 * jobs first check that their context is still current (same account, same loader, live activity,
 * unreleased manager) and drop stale results without reporting them. Kind 2 decodes an avatar and
 * posts a kind 3 task to the loader's handler, which caches the bitmap.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.LruCache;

import com.obnevio.chesslobby.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class DispatchTask2
implements Runnable {
    /**
     * Each slot's meaning depends on kind; run casts it to the type that case expects, so a slot
     * filled with the wrong type fails with ClassCastException only when the task runs.
     */
    public final Object data;
    public final Object extra;
    public final Object key;
    public final int kind;
    public final Object owner;

    /**
     * The four generic constructors differ only in parameter order and declared types; the caller
     * supplies kind, and each argument lands in the slot its parameter name gives.
     */
    public DispatchTask2(Object owner, Serializable data, Object extra, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.key = key;
    }

    public DispatchTask2(Object key, Object owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.key = key;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    public DispatchTask2(Object owner, Object data, String key, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.key = key;
        this.extra = extra;
    }

    public DispatchTask2(Object owner, String key, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Kind 0 layout: key is the owner id captured when the work started, owner is the access
     * result, extra the callback and data the value to deliver.
     */
    public DispatchTask2(String key, Object owner, Transformer2 transformer, Object data) {
        this.kind = 0;
        this.key = key;
        this.owner = owner;
        this.extra = transformer;
        this.data = data;
    }

    /**
     * Kind 1 layout: key is the manager, data the downloader that produced this result, owner the
     * download outcome and extra the release it belongs to.
     */
    public DispatchTask2(UpdateManager updateManager, UpdateDownloader updateDownloader, Object owner, Release release) {
        this.kind = 1;
        this.key = updateManager;
        this.data = updateDownloader;
        this.owner = owner;
        this.extra = release;
    }

    /**
     * Kind 5 layout: the delivered flag is shared with other tasks, so across all of them the
     * second callback runs at most once.
     */
    public DispatchTask2(Transformer2 first, Object owner, AtomicBoolean delivered, Transformer2 second) {
        this.kind = 5;
        this.extra = first;
        this.owner = owner;
        this.key = delivered;
        this.data = second;
    }

    @Override
    public final void run() {
        // Any kind outside 0 to 10 reaches the default branch.
        switch (this.kind) {
            default: {
                // Encode the image and its thumbnail and send them to a WeChat chat.
                Bitmap bitmap = (Bitmap) this.owner;
                // The cancelled flag is checked twice, before the WeChat API is set up and again
                // just before sending, so a late cancel still suppresses the request.
                AtomicBoolean cancelled = (AtomicBoolean) this.data;
                Context context = (Context) this.extra;
                String transaction = (String) this.key;
                WechatShare wechatShare = WechatShare.INSTANCE;
                Object shareResult;
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap.CompressFormat format;
                    byte[] imageData;
                    try {
                        format = Bitmap.CompressFormat.JPEG;
                        // The full image is encoded as JPEG at quality 92; compress returning
                        // false is turned into an exception.
                        if (!bitmap.compress(format, 92, stream)) {
                            throw new IllegalStateException("\u6218\u7ee9\u56fe\u7247\u751f\u6210\u5931\u8d25");
                        }
                        imageData = stream.toByteArray();
                    } catch (Throwable throwable) {
                        // On failure the stream is closed with the error attached and the error is
                        // rethrown; on success it is closed just below.
                        GameUtils.closeWithSuppressed(stream, throwable);
                        throw throwable;
                    }
                    GameUtils.closeWithSuppressed(stream, null);
                    // Empty output is rejected, as is anything over 10 * 1024 * 1024 = 10485760
                    // bytes.
                    if (imageData.length == 0 || imageData.length > 10 * 1024 * 1024) {
                        throw new IllegalStateException("\u6218\u7ee9\u56fe\u7247\u8fc7\u5927\uff0c\u8bf7\u91cd\u8bd5");
                    }
                    // The longest side is scaled to at most 160 px: a 1080x1920 image gives scale
                    // 160/1920 ≈ 0.083 and a 90x160 thumbnail, while images already 160 px or
                    // smaller keep scale 1.0.
                    float scale = Math.min(1.0f, 160.0f / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    // Math.max(1, ...) keeps each dimension at least 1 px for very thin images.
                    Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) ((float) bitmap.getWidth() * scale)), Math.max(1, (int) ((float) bitmap.getHeight() * scale)), true);
                    byte[] thumbData;
                    try {
                        ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
                        try {
                            thumbnail.compress(format, 75, thumbStream);
                            thumbData = thumbStream.toByteArray();
                        } catch (Throwable throwable) {
                            GameUtils.closeWithSuppressed(thumbStream, throwable);
                            throw throwable;
                        }
                        GameUtils.closeWithSuppressed(thumbStream, null);
                    } catch (Throwable throwable) {
                        // createScaledBitmap can hand back the source itself, so the thumbnail is
                        // recycled only when it is a separate bitmap, leaving the caller's image
                        // intact.
                        if (thumbnail != bitmap) {
                            thumbnail.recycle();
                        }
                        throw throwable;
                    }
                    if (thumbnail != bitmap) {
                        thumbnail.recycle();
                    }
                    // The encoded thumbnail must not exceed 32768 bytes, or the share fails with
                    // an error.
                    if (thumbData.length > 32768) {
                        throw new IllegalStateException("\u6218\u7ee9\u7f29\u7565\u56fe\u8fc7\u5927\uff0c\u8bf7\u91cd\u8bd5");
                    }
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.imageData = imageData;
                    WXMediaMessage message = new WXMediaMessage(imageObject);
                    message.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = transaction;
                    req.message = message;
                    req.scene = 0;
                    // Cancelling before setup returns without reporting any error.
                    if (cancelled.get()) {
                        return;
                    }
                    IWXAPI iWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
                    if (!iWXAPI.isWXAppInstalled()) {
                        throw new IllegalStateException("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
                    }
                    if (!iWXAPI.registerApp("YOUR_WECHAT_APP_ID") || !req.checkArgs()) {
                        throw new IllegalStateException("\u5fae\u4fe1\u5206\u4eab\u914d\u7f6e\u6216\u56fe\u7247\u65e0\u6548");
                    }
                    // If the flag is set right here, sendReq is skipped and the job still counts
                    // as a success.
                    if (!cancelled.get() && !iWXAPI.sendReq(req, new RequestCallback(cancelled, transaction))) {
                        throw new IllegalStateException("\u65e0\u6cd5\u6253\u5f00\u5fae\u4fe1\u5206\u4eab\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                    // Every exception above is captured as a failure value and not allowed to
                    // escape run.
                    shareResult = UnitObject.INSTANCE;
                } catch (Throwable throwable) {
                    shareResult = CommonUtils2.toFailure(throwable);
                }
                Throwable error = Result.exceptionOf(shareResult);
                // Only failures are posted to the main thread, as a kind 7 UiTask2 tagged with the
                // transaction id; success posts nothing here.
                if (error != null) {
                    WechatShare.mainHandler.post(new UiTask2(transaction, error, 7));
                }
                return;
            }
            case 10: {
                // Report a match result, unless the account changed in the meantime.
                Object value = ((Splitter) this.data).value;
                // If the current account id differs from the one captured in key, the combiner
                // gets an account-changed error whatever the original outcome was.
                Exception error = GameUtils.valuesEqual(GameUtils.getDefaultState().accountId, (String) this.key)
                        ? (Exception) ((Splitter) this.extra).value
                        : new IllegalStateException("\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u5339\u914d");
                ((Combiner) this.owner).combine(value, error);
                return;
            }
            case 9: {
                // Persist the login profile, then hand the result on.
                AtomicBoolean finished = (AtomicBoolean) this.key;
                // A set flag means the result was already delivered, so this task does nothing.
                if (!finished.get()) {
                    Object result = this.owner;
                    // A failure passes through unchanged; on success the pair is unpacked and the
                    // record it carries becomes the result.
                    boolean failed = result instanceof Failure;
                    WechatLoginClient client = (WechatLoginClient) this.data;
                    if (!failed) {
                        try {
                            Pair pair = (Pair) result;
                            JSONObject profile = (JSONObject) pair.first;
                            result = (AccountRecord) pair.second;
                            DataHolder cache = client.cache;
                            String sessionKey = client.sessionKey;
                            String profileText = profile.toString();
                            // The profile is stored encrypted under the session key; if that
                            // throws, the delivered result becomes the failure.
                            cache.encryptPref(sessionKey, profileText);
                        } catch (Throwable throwable) {
                            result = CommonUtils2.toFailure(throwable);
                        }
                    }
                    WechatLoginClient.deliverResult(finished, client, (Transformer2) this.extra, result);
                }
                return;
            }
            case 8: {
                // Upload an attachment and post it as a message.
                ChatRepository repository = (ChatRepository) this.owner;
                AttachmentInfo attachment = (AttachmentInfo) this.data;
                String category = (String) this.key;
                SendResultHandler2 resultHandler = (SendResultHandler2) this.extra;
                Object result;
                try {
                    // The whole upload-and-post sequence runs under the repository lock, so
                    // concurrent sends cannot interleave their pending state.
                    synchronized (repository.lock) {
                        repository.openSession();
                        String attachmentId = ChatRepository.Companion.request(repository, "media", null, attachment).getString("id");
                        JSONObject pending = repository.pending;
                        block: {
                            // An existing pending message is reused only when both its attachment
                            // id and its category match, which keeps its requestId across retries.
                            if (GameUtils.valuesEqual(pending != null ? pending.optString("attachmentId") : null, attachmentId)) {
                                JSONObject current = repository.pending;
                                if (GameUtils.valuesEqual(current != null ? current.optString("category") : null, category)) {
                                    break block;
                                }
                            }
                            // A new pending message gets a random requestId and is saved encrypted
                            // under storageKey + ".pending" before it is sent, so it stays stored
                            // if the send throws.
                            repository.pending = new JSONObject().put("text", "").put("kind", "message").put("category", category)
                                    .put("attachmentId", attachmentId).put("requestId", UUID.randomUUID().toString());
                            repository.localStore.encryptPref(repository.storageKey + ".pending", String.valueOf(repository.pending));
                        }
                        ChatRepository.Companion.request(repository, "messages", repository.pending, null);
                        // These steps run only after the send succeeds: the consulted flag is set,
                        // then the pending message is cleared from memory and storage.
                        repository.prefs.edit().putBoolean(repository.consultedKey, true).apply();
                        repository.pending = null;
                        repository.localStore.removePref(repository.storageKey + ".pending");
                    }
                    result = UnitObject.INSTANCE;
                } catch (Throwable throwable) {
                    result = CommonUtils2.toFailure(throwable);
                }
                // The outcome, success or failure, goes to the repository handler as a kind 18
                // TaskRunner for the result handler.
                repository.handler.post(new TaskRunner(resultHandler, result, 18));
                return;
            }
            case 7: {
                // Show download progress.
                MainActivity activity = (MainActivity) this.key;
                // Progress is applied only while the activity is alive and this loader is still
                // its current one.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.audioDecoderHolder == (EffectTableLoader) this.owner) {
                    LoadingProgressView view = (LoadingProgressView) this.data;
                    ProgressState state = (ProgressState) this.extra;
                    view.customLabel = null;
                    view.stats = state;
                    // Fraction is done / max(total, 1): 512 of 2048 gives 0.25, and a total of 0
                    // divides by 1 instead of 0.
                    view.setProgress((float) ((double) state.done / CommonUtils2.maxLong(state.total, 1L)));
                }
                return;
            }
            case 6: {
                // Show a download error and schedule a retry.
                MainActivity activity = (MainActivity) this.key;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    EffectTableLoader loader = (EffectTableLoader) this.owner;
                    if (activity.audioDecoderHolder == loader) {
                        Exception error = (Exception) this.data;
                        String label = null;
                        // A storage-full error is recognised by either substring in the exception
                        // text and gets its own label; other errors go through the checks below.
                        if (!StringUtils.contains(error.toString(), "ENOSPC", false) && !StringUtils.contains(error.toString(), "No space left", false)) {
                            String message = error.getMessage();
                            if (message != null) {
                                // Only show the message when it contains CJK text.
                                for (int i = 0; i < message.length(); i++) {
                                    char ch = message.charAt(i);
                                    if ('\u4e00' <= ch && ch < '\ua000') {
                                        label = message;
                                        break;
                                    }
                                }
                            }
                            if (label == null) {
                                label = "\u7b49\u5f85\u7f51\u7edc\u6062\u590d\uff0c\u5c06\u81ea\u52a8\u7ee7\u7eed\u4e0b\u8f7d";
                            }
                        } else {
                            label = "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u540e\u7ee7\u7eed\u4e0b\u8f7d";
                        }
                        LoadingProgressView view = (LoadingProgressView) this.extra;
                        view.customLabel = label;
                        // Removing the hide callback keeps the error label on screen until the
                        // retry.
                        view.removeCallbacks(view.hideTask);
                        view.setContentDescription(label);
                        view.invalidate();
                        // Each error increases the activity's retry count, and the delay is
                        // min(15000, count * 2000) ms: the first retry waits 2 s, the fifth 10 s,
                        // and the eighth and later 15 s.
                        int retryCount = ++activity.retryCount;
                        view.postDelayed(new EffectsDownloadTask(activity, loader, view, 2), Math.min(15000L, retryCount * 2000L));
                    }
                }
                return;
            }
            case 5: {
                // Deliver to the first callback, and to the second only once.
                Object value = this.owner;
                ((Transformer2) this.extra).transform(new Result(value));
                // The first callback runs every time a task runs; the second runs only in the task
                // whose compareAndSet turns the shared flag from false to true.
                if (((AtomicBoolean) this.key).compareAndSet(false, true)) {
                    ((Transformer2) this.data).transform(new Result(value));
                }
                return;
            }
            case 4: {
                // Mark the selected alliance message as read.
                AllianceView allianceView = (AllianceView) this.owner;
                JSONObject selected = allianceView.getSelectedLetter();
                // Marking happens only while the view is attached, viewMode is empty and the tab
                // is not the one named by that literal.
                if (allianceView.attached && allianceView.viewMode.length() == 0 && !GameUtils.valuesEqual(allianceView.tab, "\u5bfb\u627e\u5408\u76df")) {
                    String cacheKey = allianceView.getCacheKey();
                    String scope = (String) this.key;
                    // The scope captured in key must equal the current cache key, and the
                    // selection must still be the same letter with the state signature captured in
                    // extra.
                    if (GameUtils.valuesEqual(scope, cacheKey) && selected != null) {
                        String selectedId = selected.optString("id");
                        JSONObject letter = (JSONObject) this.data;
                        if (GameUtils.valuesEqual(selectedId, letter.optString("id")) && AllianceMessages.stateSignature(selected).equals((String) this.extra)) {
                            Context context = allianceView.getContext();
                            String letterId = letter.optString("id");
                            if (!StringUtils.isBlank(letterId)) {
                                SharedPreferences sharedPreferences = context.getSharedPreferences("alliance_messages", 0);
                                // Read state is stored per letter under scope + "." + letterId in
                                // the alliance_messages preferences.
                                String prefKey = CommonUtils.join(scope, ".", letterId);
                                String signature = AllianceMessages.stateSignature(letter);
                                // The preference is written and the UI rebuilt only when the
                                // stored signature differs, so repeated runs cause no extra
                                // rebuilds.
                                if (!GameUtils.valuesEqual(sharedPreferences.getString(prefKey, null), signature)) {
                                    sharedPreferences.edit().putString(prefKey, signature).apply();
                                    allianceView.rebuildUi();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                // Store a loaded avatar, or recycle it if it is no longer wanted.
                EmailAuth loader = (EmailAuth) this.owner;
                // The loader's pending flag acts as a closed flag here; once it is set, the loaded
                // bitmap is recycled below.
                boolean closed = ((AtomicBoolean) loader.pending).get();
                Bitmap loaded = (Bitmap) this.extra;
                if (!closed) {
                    ConcurrentHashMap requests = (ConcurrentHashMap) loader.sessionKey;
                    AvatarSource source = (AvatarSource) this.data;
                    String cacheKey = (String) this.key;
                    // The two-argument remove succeeds only if this source is still the in-flight
                    // request for the key; a superseded request falls through and its bitmap is
                    // recycled.
                    if (requests.remove(cacheKey, source)) {
                        LruCache cache = (LruCache) loader.serverUrl;
                        BitmapFrame frame = (BitmapFrame) cache.get(cacheKey);
                        Bitmap previous = null;
                        if (frame != null) {
                            previous = frame.bitmap;
                        }
                        // A failed load that has a URL expires after 5000 ms so it can be tried
                        // again; any other entry never expires.
                        long expiresAt = loaded == null && source.url != null ? SystemClock.uptimeMillis() + 5000L : Long.MAX_VALUE;
                        // On failure the previous bitmap for the key, if any, is kept in the new
                        // frame.
                        cache.put(cacheKey, new BitmapFrame(source, loaded == null ? previous : loaded, expiresAt));
                        // When the load failed but an older bitmap is still cached, the method
                        // returns before reaching the store call below.
                        if (loaded == null && previous != null) {
                            return;
                        }
                        ((LifecycleTracker) loader.store).getValue();
                        return;
                    }
                }
                if (loaded != null) {
                    loaded.recycle();
                }
                return;
            }
            case 2: {
                // Decode or download an avatar, then post it back to the main thread.
                AvatarSource source = (AvatarSource) this.extra;
                EmailAuth loader = (EmailAuth) this.owner;
                byte[] bytes = (byte[]) this.data;
                Object decoded;
                try {
                    // Embedded bytes are decoded first, and the URL is downloaded only when there
                    // are no bytes or decoding yields null.
                    decoded = bytes != null ? EmailAuth.decodeSampledBitmap(bytes) : null;
                    if (decoded == null) {
                        String url = source.url;
                        decoded = url != null ? EmailAuth.downloadBitmap(url) : null;
                    }
                } catch (Throwable throwable) {
                    decoded = CommonUtils2.toFailure(throwable);
                }
                // A failure becomes a null bitmap, which the kind 3 task then treats as a failed
                // load.
                Bitmap bitmap = (Bitmap) (!(decoded instanceof Failure) ? decoded : null);
                ((Handler) loader.handler).post(new DispatchTask2(loader, (String) this.key, source, bitmap, 3));
                return;
            }
            case 1: {
                // Finish a download: verify it, or report the interruption.
                UpdateManager manager = (UpdateManager) this.key;
                // The result is ignored once the manager is released or a different download job
                // has replaced this one.
                if (!manager.released && manager.downloadJob == (UpdateDownloader) this.data) {
                    manager.downloadJob = null;
                    Object result = this.owner;
                    if (!(result instanceof Failure)) {
                        // On success the progress is set to the release's full byte count, and
                        // verification is queued on the executor as a kind 0 TaskRunner while the
                        // dialog shows the verifying state.
                        manager.bytesSoFar = ((Release) this.extra).bytes;
                        Release updateInfo = manager.updateInfo;
                        if (updateInfo != null) {
                            manager.verifying = true;
                            manager.updateDialogViews();
                            TaskRunner task = new TaskRunner(manager, updateInfo, 0);
                            manager.executor.execute(task);
                        }
                    }
                    // Any failure aborts the update with a message; downloaded bytes are not reset
                    // here.
                    if (Result.exceptionOf(result) != null) {
                        manager.abortUpdate("\u4e0b\u8f7d\u4e2d\u65ad\uff0c\u5df2\u4fdd\u7559\u8fdb\u5ea6\uff0c\u70b9\u51fb\u66f4\u65b0\u53ef\u7ee7\u7eed\u4e0b\u8f7d");
                    }
                }
                return;
            }
            case 0: {
                // Deliver the result if the owner is unchanged and access is still valid.
                String ownerId = (String) this.key;
                Object access = this.owner;
                Transformer2 transformer = (Transformer2) this.extra;
                Object value = this.data;
                AccountWallet accountWallet = AccountWallet.INSTANCE;
                // Delivery requires that the wallet's current owner id still equals the one
                // captured in key.
                if (GameUtils.valuesEqual(AccountWallet.ownerId, ownerId)) {
                    // A failed access lookup becomes null, which lets the value through; a
                    // successful lookup must still pass isAccessValid.
                    ProtectionAccess protectionAccess = (ProtectionAccess) (!(access instanceof Failure) ? access : null);
                    if (protectionAccess == null || AccountWallet.isAccessValid(protectionAccess)) {
                        transformer.transform(new Result(value));
                    }
                }
                return;
            }
        }
    }
}
