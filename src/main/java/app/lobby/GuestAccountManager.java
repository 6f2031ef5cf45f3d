/*
 * Keeps track of which account is signed in on this device and persists it across restarts. The
 * constructor restores that account from encrypted prefs, first from a saved session JSON and then
 * from a saved username matched against the stored account list. When the guest flag is set, it
 * falls back to the plain guest prefs. The sequence counter is bumped by startSequencedCall and
 * logout, and it is handed, together with the room manager's sessionEpoch, to wallet and login
 * callbacks. Guest device credentials and a public profile live in the koi_guest_recovery prefs;
 * saving either, and each successful credential read, also calls notifyBackup.
 */
package app.lobby;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuestAccountManager {
    /**
     * Id of the guest whose secure-store refresh is in flight; set by protectActiveGuest and
     * cleared only by finishRefresh when the ids match.
     */
    public String pendingId;
    /**
     * Id of the guest last sent for refresh; together with backoffUntil it limits how often that
     * same guest is refreshed again.
     */
    public String refreshedId;
    /**
     * SystemClock.elapsedRealtime deadline before which refreshedId is not refreshed again.
     */
    public long backoffUntil;
    public long sequence;
    public final WechatLoginClient walletSession;
    public final DataHolder store;
    public final SharedPreferences prefs;
    public final Context appContext;
    public final Handler mainHandler;
    public final GuestApi guestApi;
    /**
     * True when the ApplicationInfo.FLAG_DEBUGGABLE bit (value 2) is set; it lets loadWallet skip
     * the blank-service-address notice in such builds.
     */
    public final boolean debuggable;
    /**
     * Null when PlayServicesChecker reports 1, 2, 3 or 9; protectActiveGuest then returns at once.
     */
    public final DataHolder secureStore;
    /**
     * Accounts parsed from accounts_v1; empty when the pref is missing or when any entry fails to
     * parse.
     */
    public final List accounts;
    public AccountRecord activeAccount;

    /**
     * Restores the signed-in account in a fixed order and stops at the first stage that yields a
     * record: the encrypted session JSON, then the saved username looked up in accounts, then the
     * device guest when the guest flag is set. Parse and validation errors only drop to the next
     * stage. If every stage fails, activeAccount ends null.
     */
    public GuestAccountManager(Context context, WechatLoginClient walletSession) {
        this.walletSession = walletSession;
        AccountWallet.init(context);
        Context applicationContext = context.getApplicationContext();
        this.store = new DataHolder(applicationContext);
        this.prefs = context.getApplicationContext().getSharedPreferences("koi_guest_recovery", 0);
        this.appContext = context.getApplicationContext();
        Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        this.guestApi = new GuestApi(context);
        this.debuggable = (context.getApplicationInfo().flags & 2) != 0;
        Context serviceContext = context.getApplicationContext();
        int availability = PlayServicesChecker.instance.availabilityOf(PlayServicesChecker.REQUIRED_VERSION, serviceContext);
        DataHolder secure;
        if (availability != 1 && availability != 2 && availability != 3 && availability != 9) {
            SharedDefaults options = SharedDefaults.instance;
            MainScheduler settings = MainScheduler.MAIN;
            DataHolder api = TelemetryClient.blockstoreApi;
            TelemetryClient client = new TelemetryClient(serviceContext, api, options, settings);
            secure = new DataHolder(client);
        } else {
            secure = null;
        }
        this.secureStore = secure;
        new SecureRandom();
        String storedAccounts = this.store.decryptPref("accounts_v1");
        List accountList = EmptyListHolder.EMPTY;
        if (storedAccounts != null) {
            Object parsed;
            try {
                JSONArray array = new JSONArray(storedAccounts);
                GrowableList builder = CommonUtils2.newGrowableList();
                int length = array.length();
                // One item missing a required key throws, and the whole list is discarded, not
                // just that entry.
                for (int index = 0; index < length; index++) {
                    JSONObject item = array.getJSONObject(index);
                    String id = item.getString("id");
                    String phone = item.getString("phone");
                    String username = item.getString("username");
                    String passwordSalt = item.getString("passwordSalt");
                    String passwordHash = item.getString("passwordHash");
                    long createdAt = item.getLong("createdAt");
                    builder.add(new AccountRecord(id, phone, username, passwordSalt, passwordHash, createdAt));
                }
                parsed = CommonUtils2.buildList(builder);
            } catch (Throwable ex) {
                parsed = CommonUtils2.createFailure(ex);
            }
            if (!(parsed instanceof Failure)) {
                accountList = (List) parsed;
            }
        }
        this.accounts = accountList;
        DataHolder dataHolder = this.store;
        String session = dataHolder.decryptPref("active_session_v2");
        AccountRecord restored;
        if (session != null) {
            Object parsed;
            try {
                parsed = parseAccount(new JSONObject(session));
            } catch (Throwable ex) {
                parsed = CommonUtils2.createFailure(ex);
            }
            // A corrupt or unparsable session falls through to the username lookup below.
            restored = (AccountRecord) (parsed instanceof Failure ? null : parsed);
            if (restored != null) {
                this.activeAccount = restored;
                return;
            }
        }
        String activeName = dataHolder.decryptPref("active_account");
        if (activeName != null) {
            Iterator iterator = this.accounts.iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!StringUtils2.textEquals(((AccountRecord) candidate).username, activeName));
            restored = (AccountRecord) candidate;
            if (restored != null) {
                this.activeAccount = restored;
                return;
            }
        }
        if (this.prefs.getBoolean("active", false)) {
            Object guest;
            try {
                // Missing credentials despite the guest flag count as a failure, so activeAccount
                // ends null. With credentials, a saved public profile wins; without one,
                // guestAccountFor builds the record.
                GuestCredentials credentials = loadDeviceCredentials();
                if (credentials == null) {
                    throw new InvalidInputException("游客凭证缺失");
                }
                guest = loadPublicProfile();
                if (guest == null) {
                    guest = guestAccountFor(credentials);
                }
            } catch (Throwable ex) {
                guest = CommonUtils2.createFailure(ex);
            }
            restored = (AccountRecord) (guest instanceof Failure ? null : guest);
        } else {
            restored = null;
        }
        this.activeAccount = restored;
    }

    // Bits 2 and 4 of defaults select the default flag and the default 30 s timeout.
    public static CancelHandle startSequencedCall(GuestAccountManager guestAccountManager, Transformer2 next, boolean flag, long timeoutMs, Transformer2 start, int defaults) {
        // Example: defaults 6 forces flag false and a 30000 ms timeout; defaults 0 keeps both
        // arguments as given.
        boolean effectiveFlag = (defaults & 2) != 0 ? false : flag;
        long effectiveTimeout = (defaults & 4) != 0 ? 30000L : timeoutMs;
        // Pre-increments, so the value handed to LoginResultMapper equals this.sequence while
        // start runs inside callWithTimeout. fetchActiveAccount relies on that when it reads
        // this.sequence in its start lambda.
        long currentSequence = guestAccountManager.sequence += 1L;
        GameUtils.currentRoomManager().reset();
        AccountWallet.reset();
        return guestAccountManager.callWithTimeout(new LoginResultMapper(currentSequence, guestAccountManager, next, effectiveFlag), effectiveTimeout, start);
    }

    /**
     * Builds a record for a guest with no saved public profile. The id is kept. The username is a
     * fixed prefix plus the upper-cased result of StringUtils.truncate(6, ...) on the id with
     * dashes removed. Phone, salt and hash are empty.
     */
    public static AccountRecord guestAccountFor(GuestCredentials guestCredentials) {
        String str = guestCredentials.id;
        String upperCase = StringUtils.truncate(6, StringUtils2.replace(str, "-", "")).toUpperCase(Locale.ROOT);
        String username = "游客".concat(upperCase);
        long createdAt = guestCredentials.createdAt;
        return new AccountRecord(str, "", username, "", "", createdAt);
    }

    /**
     * Stores the started request in currentAccount.pattern so the caller's cancel hook can reach
     * it. In the other branch nothing is started and pattern becomes null. The saved profile, or a
     * synthesized guest record, is posted to the main thread with the same aborted flag, sequence
     * and snapshot.
     */
    public static final void startGuestWalletRead(GuestAccountManager guestAccountManager, Splitter currentAccount, FlagState aborted, Transformer2 onResult, long sequence, GuestCredentials guestCredentials, SavedGuestSnapshot snapshot) {
        AccountRecord accountProfile = guestAccountManager.loadPublicProfile();
        CancelWrapper request;
        if (!StringUtils.isBlank("https://api.service.example")) {
            request = AccountWallet.startWalletRead(guestCredentials, new ActionCallback2(guestAccountManager, aborted, onResult, sequence, snapshot, guestCredentials));
        } else {
            AccountRecord account = accountProfile == null ? guestAccountFor(guestCredentials) : accountProfile;
            guestAccountManager.mainHandler.post(new CallbackTask(aborted, onResult, account, sequence, guestAccountManager, snapshot, guestCredentials, null));
            request = null;
        }
        currentAccount.pattern = request;
    }

    /**
     * Ends a refresh only when pendingId still names this guest, so a late result for another
     * guest changes nothing. backoffUntil becomes now plus 21600000 ms (6 h) on success or now
     * plus 60000 ms (1 min) on failure.
     */
    public static final void finishRefresh(GuestAccountManager guestAccountManager, GuestCredentials guestCredentials, boolean succeeded) {
        if (!GameUtils.valuesEqual(guestAccountManager.pendingId, guestCredentials.id)) {
            return;
        }
        guestAccountManager.pendingId = null;
        guestAccountManager.backoffUntil = SystemClock.elapsedRealtime() + (succeeded ? 21600000L : 60000L);
    }

    /**
     * id, username and createdAt are required: getString and getLong throw JSONException when they
     * are missing. phone, salt and hash use optString, which yields an empty string when absent.
     */
    public static AccountRecord parseAccount(JSONObject jSONObject) throws JSONException {
        String string = jSONObject.getString("id");
        String optString = jSONObject.optString("phone");
        String string2 = jSONObject.getString("username");
        String optString2 = jSONObject.optString("passwordSalt");
        String optString3 = jSONObject.optString("passwordHash");
        return new AccountRecord(string, optString, string2, optString2, optString3, jSONObject.getLong("createdAt"));
    }

    public static void requireValid(String message, boolean valid) {
        if (!valid) {
            throw new InvalidInputException(message);
        }
    }

    /**
     * True only when the text survives a parse-and-format round trip compared with textEquals.
     * Null or malformed input makes UUID.fromString throw, and that failure becomes false.
     */
    public static boolean isValidUuid(String value) {
        Object result;
        try {
            result = StringUtils2.textEquals(UUID.fromString(value).toString(), value);
        } catch (Throwable ex) {
            result = CommonUtils2.createFailure(ex);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Failure ? fallback : result);
    }

    /**
     * Throws InvalidInputException unless the id passes isValidUuid, the username is non-blank and
     * at most 128 chars, the phone is at most 32 chars and createdAt is positive.
     */
    public static void validateGuest(AccountRecord record) {
        String username;
        boolean valid;
        if (isValidUuid(record.id) && !StringUtils.isBlank(username = record.username) && username.length() <= 128 && record.phone.length() <= 32 && record.createdAt > 0L) {
            valid = true;
        } else {
            valid = false;
        }
        requireValid("游客记录无效，请联系客服恢复", valid);
    }

    public final void setActiveAccount(AccountRecord account) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        AccountRecord accountRecord = this.activeAccount;
        // Switching to a different id, or from no account, resets AccountWallet; setting the same
        // id again keeps the wallet state.
        if (!GameUtils.valuesEqual(accountRecord != null ? accountRecord.id : null, account.id)) {
            AccountWallet.reset();
        }
        // The in-memory field changes before the writes, so a failing encryptPref leaves
        // activeAccount updated while the prefs are not.
        this.activeAccount = account;
        DataHolder dataHolder = this.store;
        String str = account.username;
        dataHolder.encryptPref("active_account", str);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", account.id);
        jSONObject.put("phone", account.phone);
        jSONObject.put("username", str);
        jSONObject.put("passwordSalt", account.passwordSalt);
        jSONObject.put("passwordHash", account.passwordHash);
        jSONObject.put("createdAt", account.createdAt);
        String jSONObject2 = jSONObject.toString();
        // This session JSON, which includes salt and hash, is the first thing the constructor
        // tries on the next start.
        dataHolder.encryptPref("active_session_v2", jSONObject2);
        // Clears the guest flag, so the constructor and fetchActiveAccount stop treating the
        // device guest as signed in. The stored credentials themselves stay.
        this.prefs.edit().putBoolean("active", false).apply();
    }

    /**
     * Start-up (LobbyCallback3 step 8): brings the restored account's session back. This device's
     * guest reads its wallet again through startSequencedCall, as a guest login does; any other
     * restored account is kept as it is. next gets a Result (a unit or the failure) on the main
     * thread, unless the returned handle was cancelled first.
     */
    public final RequestHandle fetchActiveAccount(Transformer2 next) {
        GuestCredentials credentials;
        try {
            // Unreadable or corrupt credentials are treated as no guest, so start-up completes
            // with a unit Result instead of failing.
            credentials = this.prefs.getBoolean("active", false) ? loadDeviceCredentials() : null;
        } catch (Throwable unreadable) {
            credentials = null;
        }
        if (credentials == null) {
            FlagState cancelled = new FlagState();
            // Posted even here, so next always runs later on the main thread and never inside this
            // call.
            this.mainHandler.post(() -> {
                if (!cancelled.value) next.transform(new Result(UnitObject.INSTANCE));
            });
            return () -> cancelled.value = true;
        }
        GuestCredentials guest = credentials;
        // defaults 0 keeps flag true and the explicit 30000 ms timeout.
        CancelHandle call = startSequencedCall(this, next, true, 30000L, finish -> {
            Splitter current = new Splitter();
            FlagState aborted = new FlagState();
            // this.sequence already holds the value startSequencedCall just incremented, because
            // start runs inside that call.
            startGuestWalletRead(this, current, aborted, (Transformer2) finish, this.sequence, guest, new SavedGuestSnapshot(guest, guest.id));
            return (Cancellable) () -> {
                // The aborted flag is also passed to the read's callbacks; the wallet request is
                // cancelled only when one was actually started.
                aborted.value = true;
                if (current.pattern instanceof Cancellable) ((Cancellable) current.pattern).cancel();
            };
        }, 0);
        return call::cancel;
    }

    /**
     * The lobby's periodic session check (LobbyPoller): callback gets null on the main thread while
     * an account is signed in, otherwise the reason the player must sign in again.
     */
    public final RequestHandle refreshSession(Transformer2 callback) {
        FlagState cancelled = new FlagState();
        // Computed at call time, so signing in or out before the post runs does not change the
        // answer delivered.
        String reason = this.activeAccount == null ? "登录已失效，请重新登录" : null;
        this.mainHandler.post(() -> {
            if (!cancelled.value) callback.transform(reason);
        });
        return () -> cancelled.value = true;
    }

    /**
     * Arms the watchdog on the main handler before starting, so a start that never reports still
     * ends after timeoutMs. start gets a RoomCallback2 to report through and returns its
     * Cancellable. pendingTransaction holds that Cancellable for the returned CancelHandle, which
     * shares currentAccount and watchdog with both callbacks.
     */
    public final CancelHandle callWithTimeout(Transformer2 next, long timeoutMs, Transformer2 start) {
        TypedWrapper currentAccount = new TypedWrapper(5);
        Splitter pendingTransaction = new Splitter();
        WeChatTask watchdog = new WeChatTask(currentAccount, this, next, pendingTransaction);
        Handler handler = this.mainHandler;
        handler.postDelayed(watchdog, timeoutMs);
        Object cancelSource;
        try {
            // A throwing start, or one returning something that is not a Cancellable (the cast
            // fails), is turned into a Failure.
            cancelSource = (Cancellable) start.transform(new RoomCallback2(this, currentAccount, watchdog, next, 1));
        } catch (Throwable ex) {
            cancelSource = CommonUtils2.createFailure(ex);
        }
        Throwable throwable = Outcomes.exceptionOf(cancelSource);
        if (throwable != null) {
            // The error reaches next through a posted TaskRunnable rather than being thrown to the
            // caller. A no-op CancelAction becomes the cancel source.
            handler.post(new TaskRunnable(currentAccount, this, watchdog, next, throwable, 4));
            cancelSource = new CancelAction(0);
        }
        pendingTransaction.pattern = cancelSource;
        return new CancelHandle(currentAccount, this, watchdog, pendingTransaction);
    }

    /**
     * Returns null only when none of id, secret, created_at or public_profile_v1 exists and the
     * guest flag is unset. Any other state must be complete and valid, or InvalidInputException is
     * thrown.
     */
    public final GuestCredentials loadDeviceCredentials() {
        SharedPreferences sharedPreferences = this.prefs;
        String string = sharedPreferences.getString("id", null);
        String string2 = sharedPreferences.getString("secret", null);
        long longValue = sharedPreferences.getLong("created_at", 0L);
        boolean hasId = sharedPreferences.contains("id");
        boolean z = false;
        if (!hasId && !sharedPreferences.contains("secret") && !sharedPreferences.contains("created_at") && !sharedPreferences.contains("public_profile_v1") && !sharedPreferences.getBoolean("active", false)) {
            return null;
        }
        // Valid means three things: an id that passes isValidUuid, a non-blank secret that decodes
        // (Base64.NO_WRAP) to exactly 32 bytes, and created_at above 0. Example: a secret decoding
        // to 16 bytes fails, and so does an absent created_at read as 0.
        if (string != null && isValidUuid(string) && string2 != null && !StringUtils.isBlank(string2)) {
            Object decoded;
            try {
                byte[] secretBytes = Base64.decode(string2, 2);
                decoded = secretBytes.length == 32;
            } catch (Throwable ex) {
                decoded = CommonUtils2.createFailure(ex);
            }
            Boolean fallback = Boolean.FALSE;
            if ((Boolean) (decoded instanceof Failure ? fallback : decoded) && longValue > 0L) {
                z = true;
            }
        }
        requireValid("游客设备记录损坏，请联系客服恢复", z);
        notifyBackup();
        GameUtils.requireNotNull(string);
        GameUtils.requireNotNull(string2);
        return new GuestCredentials(longValue, string, string2);
    }

    public final void logout() {
        // Bumping sequence first means values captured earlier by loadWallet or startSequencedCall
        // no longer equal it.
        this.sequence += 1L;
        GameUtils.currentRoomManager().reset();
        GuestApi api = this.guestApi;
        ((DataHolder) api.store).removePref((String) api.storeKey);
        WechatLoginClient wallet = this.walletSession;
        if (wallet == null) {
            wallet = null;
        }
        if (wallet != null) {
            wallet.cache.removePref(wallet.sessionKey);
        }
        AccountWallet.reset();
        this.activeAccount = null;
        DataHolder dataHolder = this.store;
        dataHolder.removePref("active_account");
        dataHolder.removePref("active_session_v2");
        // Device credentials and the public profile are left in place; only the guest flag is
        // cleared.
        this.prefs.edit().putBoolean("active", false).apply();
    }

    public final void saveDeviceCredentials(GuestCredentials guestCredentials) {
        // commit() writes synchronously and returns false when the write fails, which becomes an
        // InvalidInputException. The guest flag is not touched here.
        requireValid("无法保存游客信息，请检查设备存储空间",
                this.prefs.edit().putString("id", guestCredentials.id).putString("secret", guestCredentials.recoverySecret).putLong("created_at", guestCredentials.createdAt).commit());
        notifyBackup();
    }

    /**
     * Each early return is silent: no secure store, no signed-in account, guest flag unset, or
     * credentials missing or unreadable.
     */
    public final void protectActiveGuest() {
        DataHolder secure = this.secureStore;
        if (secure == null) {
            return;
        }
        AccountRecord accountRecord = this.activeAccount;
        if (accountRecord == null) {
            return;
        }
        if (!this.prefs.getBoolean("active", false)) {
            return;
        }
        Object loaded;
        try {
            loaded = loadDeviceCredentials();
        } catch (Throwable ex) {
            loaded = CommonUtils2.createFailure(ex);
        }
        GuestCredentials guestCredentials = (GuestCredentials) (loaded instanceof Failure ? null : loaded);
        if (guestCredentials == null) {
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String str = this.pendingId;
        String str2 = guestCredentials.id;
        // Skips while a refresh for this guest is pending. It also skips when this guest was the
        // last one refreshed and backoffUntil has not passed. Example: a success at time t sets
        // backoffUntil to t + 6 h, so calls before then stop here; a failure allows a retry after
        // 1 min.
        if (!GameUtils.valuesEqual(str, str2) && (!GameUtils.valuesEqual(this.refreshedId, str2) || elapsedRealtime >= this.backoffUntil)) {
            Object lookup;
            try {
                AccountRecord profile = loadPublicProfile();
                if (profile != null) {
                    lookup = profile.id;
                } else {
                    lookup = null;
                }
            } catch (Throwable ex) {
                lookup = CommonUtils2.createFailure(ex);
            }
            Object profileId = !(lookup instanceof Failure) ? lookup : null;
            String str3 = accountRecord.id;
            // Refreshes only when the saved public profile belongs to the signed-in account; a
            // missing or unreadable profile gives null, which counts as no match.
            if (!GameUtils.valuesEqual(profileId, str3)) {
                return;
            }
            // Marked before the request, so a second call while it runs is skipped; finishRefresh
            // clears pendingId.
            this.pendingId = str2;
            this.refreshedId = str2;
            Object outcome;
            try {
                SavedGuestSnapshot snapshot = new SavedGuestSnapshot(guestCredentials, str3);
                ProtectActiveGuestTask task = new ProtectActiveGuestTask(this, guestCredentials);
                secure.requestBytes(new ActionLambda(task, snapshot, secure, 21));
                outcome = UnitObject.INSTANCE;
            } catch (Throwable ex) {
                outcome = CommonUtils2.createFailure(ex);
            }
            // Only a synchronous throw from requestBytes lands here. It ends the refresh as
            // failed, which starts the 1 min backoff.
            if (Outcomes.exceptionOf(outcome) != null) {
                finishRefresh(this, guestCredentials, false);
            }
        }
    }

    /**
     * Tries three wallet sources in order and returns a handle that cancels whichever one started.
     * sequence and sessionEpoch are captured up front and handed to the callbacks. When no source
     * applies, a notice is shown, onDone runs synchronously and a no-op CancelAction is returned.
     */
    public final Cancellable loadWallet(ValueProvider onDone) {
        AccountRecord account = this.activeAccount;
        long currentSequence = this.sequence;
        long epoch = GameUtils.currentRoomManager().sessionEpoch;
        if (account != null) {
            GuestApi api = this.guestApi;
            String accountId = account.id;
            Object matches;
            try {
                JSONObject snapshot = api.readCachedWallet();
                JSONObject cachedAccount;
                String cachedId;
                // A snapshot without an account object makes getJSONObject throw; that and any
                // other read error count as no match.
                if (snapshot != null && (cachedAccount = snapshot.getJSONObject("account")) != null) {
                    cachedId = cachedAccount.getString("id");
                } else {
                    cachedId = null;
                }
                matches = GameUtils.valuesEqual(cachedId, accountId);
            } catch (Throwable ex) {
                matches = CommonUtils2.createFailure(ex);
            }
            Boolean fallback = Boolean.FALSE;
            if ((Boolean) (matches instanceof Failure ? fallback : matches)) {
                GuestApi ledgerApi = this.guestApi;
                String id = account.id;
                MailBalanceSyncCallback callback = new MailBalanceSyncCallback(this, account, currentSequence, onDone, epoch);
                return ledgerApi.execute(new LedgerQuery(ledgerApi, id, 0), callback, new IndexedAction(26));
            }
        }
        WechatLoginClient wallet = this.walletSession;
        if (wallet == null) {
            wallet = null;
        }
        if (account != null && wallet != null) {
            String accountId = account.id;
            Object matches;
            try {
                JSONObject snapshot = wallet.loadSession();
                JSONObject cachedAccount;
                String cachedId;
                if (snapshot != null && (cachedAccount = snapshot.getJSONObject("account")) != null) {
                    cachedId = cachedAccount.getString("id");
                } else {
                    cachedId = null;
                }
                matches = GameUtils.valuesEqual(cachedId, accountId);
            } catch (Throwable ex) {
                matches = CommonUtils2.createFailure(ex);
            }
            Boolean fallback = Boolean.FALSE;
            if ((Boolean) (matches instanceof Failure ? fallback : matches)) {
                String id = account.id;
                WalletCallback callback = new WalletCallback(this, account, currentSequence, onDone, 0);
                AtomicBoolean cancelled = new AtomicBoolean(false);
                long currentEpoch = GameUtils.currentRoomManager().sessionEpoch;
                // The WeChat read runs on its own named daemon thread. The returned CancelWrapper
                // holds the AtomicBoolean and the thread, so cancelling can signal the reader.
                Thread thread = new Thread(new WechatWalletReader(wallet, id, cancelled, currentEpoch, callback));
                thread.setName("wechat-wallet");
                thread.setDaemon(true);
                thread.start();
                return new CancelWrapper(cancelled, thread, 2);
            }
        }
        // && binds tighter than ||. The notice path is taken for a non-debuggable build with a
        // blank service address, for no account, or when the guest flag is unset.
        if (!this.debuggable && StringUtils.isBlank("https://api.service.example") || account == null || !this.prefs.getBoolean("active", false)) {
            AccountWallet.showNotice(account == null ? "余额未连接" : "此账号尚未连接账本");
            onDone.getValue();
            return new CancelAction(0);
        }
        Object loaded;
        try {
            loaded = loadDeviceCredentials();
        } catch (Throwable ex) {
            loaded = CommonUtils2.createFailure(ex);
        }
        GuestCredentials guestCredentials = (GuestCredentials) (!(loaded instanceof Failure) ? loaded : null);
        if (guestCredentials == null) {
            AccountWallet.showNotice("游客凭证读取失败");
            onDone.getValue();
            return new CancelAction(0);
        }
        // Guest route: the wallet is read with the device credentials and reported through a
        // WalletCallback built with 1 rather than 0.
        return AccountWallet.startWalletRead(guestCredentials, new WalletCallback(this, account, currentSequence, onDone, 1));
    }

    /**
     * Validates before writing, so an invalid record throws and nothing is stored. Only the public
     * fields plus version 1 are saved; salt and hash are left out.
     */
    public final void savePublicProfile(AccountRecord record) throws JSONException {
        validateGuest(record);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("version", 1);
        jSONObject.put("id", record.id);
        jSONObject.put("phone", record.phone);
        jSONObject.put("username", record.username);
        jSONObject.put("createdAt", record.createdAt);
        requireValid("无法保存游客信息，请检查设备存储空间",
                this.prefs.edit().putString("public_profile_v1", jSONObject.toString()).commit());
        notifyBackup();
    }

    /**
     * Returns null only when the key is absent. A present but unreadable entry, a version other
     * than 1, a field of the wrong JSON type, or a record failing validateGuest all end in one
     * InvalidInputException. The returned record has empty salt and hash.
     */
    public final AccountRecord loadPublicProfile() {
        SharedPreferences sharedPreferences = this.prefs;
        if (!sharedPreferences.contains("public_profile_v1")) {
            return null;
        }
        Object parsed;
        try {
            String stored = sharedPreferences.getString("public_profile_v1", null);
            if (stored == null) {
                throw new InvalidInputException("游客记录损坏，请联系客服恢复");
            }
            JSONObject jSONObject = new JSONObject(stored);
            requireValid("游客记录损坏，请联系客服恢复", jSONObject.optInt("version", 0) == 1 && jSONObject.opt("id") instanceof String
                    && jSONObject.opt("username") instanceof String && jSONObject.opt("phone") instanceof String
                    && jSONObject.opt("createdAt") instanceof Number);
            String id = jSONObject.getString("id");
            String phone = jSONObject.getString("phone");
            String username = jSONObject.getString("username");
            long createdAt = jSONObject.getLong("createdAt");
            AccountRecord record = new AccountRecord(id, phone, username, "", "", createdAt);
            parsed = record;
            validateGuest(record);
        } catch (Throwable ex) {
            parsed = CommonUtils2.createFailure(ex);
        }
        // Every failure, including the checks' own InvalidInputException, is rethrown with the
        // same message, so callers see one error.
        if (Outcomes.exceptionOf(parsed) != null) {
            throw new InvalidInputException("游客记录损坏，请联系客服恢复");
        }
        return (AccountRecord) parsed;
    }

    /**
     * BackupManager failures are swallowed, so a failed backup request never fails the save or
     * read that triggered it.
     */
    public final void notifyBackup() {
        try {
            new BackupManager(this.appContext).dataChanged();
        } catch (Throwable ex) {
            CommonUtils2.createFailure(ex);
        }
    }
}
