/*
 * Routes a family of callbacks for MainActivity through one class, picking the behaviour by the
 * callbackId given at construction. Branches 0, 1, 2 and 9 take a String message and show toasts
 * or refresh the profile-edit layer. Branches 3 to 8 are setup steps that each take a
 * ValueProvider named done, build part of the activity's state and then call done.getValue() or
 * hand done on. These steps depend on each other through activity fields: 4 sets
 * contentRepository, which 6 needs; 6 sets lobbyView, which 7 needs; 3 sets authRepository, which
 * 8 needs. Branch 10 styles a dialog, and any other id treats its argument as an Exception and
 * shows an error toast.
 */
package app.lobby;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class LobbyCallback3 implements Transformer2, Transformer {
    /**
     * Selects the branch in transform. Ids 0 to 10 have their own cases, and any other value falls
     * to the default case, which casts the argument to Exception.
     */
    public final int callbackId;
    public final MainActivity activity;
    /**
     * The activity comes first and the id second, so new LobbyCallback3(activity, 4) builds the
     * announcement-store setup step.
     */
    public LobbyCallback3(MainActivity lobbyView, int i) {
        this.callbackId = i;
        this.activity = lobbyView;
    }
    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        switch (this.callbackId) {
            case 0:
                String str2 = (String) obj;
                MainActivity mainActivity = this.activity;
                // A null message counts as success and moves on through leaveToLobbyOrRoom. A
                // non-null one clears loginInProgress so another login can start, and then shows
                // the text as a short toast.
                if (str2 != null) {
                    mainActivity.loginInProgress = false;
                    Handler handler = WeakContextHolder.mainHandler;
                    ToastPopup.makeToast(mainActivity, str2, 0).show();
                } else {
                    int i3 = MainActivity.REQUEST_CODE;
                    mainActivity.leaveToLobbyOrRoom();
                }
                return UnitObject.INSTANCE;
            case 1:
                String str3 = (String) obj;
                int i4 = MainActivity.REQUEST_CODE;
                if (str3 != null) {
                    MainActivity mainActivity2 = this.activity;
                    // The toast is dropped when the activity is destroyed, an account-switch layer
                    // is open or an online room code is set, so the message is lost rather than
                    // queued.
                    if (!mainActivity2.isDestroyed() && mainActivity2.accountSwitchLayer == null && mainActivity2.onlineRoomCode == null) {
                        mainActivity2.showToast(str3);
                    }
                }
                return UnitObject.INSTANCE;
            case 2:
                String str4 = (String) obj;
                MainActivity mainActivity3 = this.activity;
                if (str4 != null) {
                    int i5 = MainActivity.REQUEST_CODE;
                    Handler handler2 = WeakContextHolder.mainHandler;
                    ToastPopup.makeToast(mainActivity3, str4, 0).show();
                }
                // The profile layer is refreshed whether or not a message arrived: state is
                // re-read from isAuthenticated() and refreshState() redraws it.
                AccountSettingsView accountSettingsView = mainActivity3.profileEditLayer;
                if (accountSettingsView != null) {
                    accountSettingsView.state = accountSettingsView.roomModel.isAuthenticated();
                    accountSettingsView.refreshState();
                }
                return UnitObject.INSTANCE;
            case 3:
                ValueProvider valueProvider = (ValueProvider) obj;
                int i6 = MainActivity.REQUEST_CODE;
                // done must not be null, and its getValue() is called only after authRepository
                // has been assigned.
                GameUtils.checkParameterNotNull(valueProvider, "done");
                MainActivity mainActivity4 = this.activity;
                Context applicationContext = mainActivity4.getApplicationContext();
                GameUtils.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
                WechatLoginClient wechatLoginClient = new WechatLoginClient(applicationContext);
                // Branch 8 reads this field and throws through throwUninitialized when it is still
                // null, so this step must run before that one.
                mainActivity4.authRepository = new GuestAccountManager(mainActivity4, wechatLoginClient);
                valueProvider.getValue();
                return UnitObject.INSTANCE;
            case 4:
                ValueProvider valueProvider2 = (ValueProvider) obj;
                int i7 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(valueProvider2, "done");
                MainActivity mainActivity5 = this.activity;
                Context applicationContext2 = mainActivity5.getApplicationContext();
                GameUtils.checkNotNullExpression(applicationContext2, "getApplicationContext(...)");
                TicketBitmapCache ticketBitmapCache = TicketBitmapCache.instance;
                Context preloadContext = applicationContext2.getApplicationContext();
                GameUtils.checkNotNullExpression(preloadContext, "getApplicationContext(...)");
                // The background preload thread is started only once
                synchronized (ticketBitmapCache) {
                    if (!TicketBitmapCache.initialized) {
                        TicketBitmapCache.initialized = true;
                        StartupTask preloadTask = new StartupTask(preloadContext, 1);
                        Thread preloadThread = new Thread(preloadTask, "lobby-profile-art");
                        preloadThread.setDaemon(true);
                        preloadThread.start();
                    }
                }
                Object obj2 = AnnouncementStore.Companion;
                Context applicationContext3 = mainActivity5.getApplicationContext();
                GameUtils.checkNotNullExpression(applicationContext3, "getApplicationContext(...)");
                AnnouncementStore announcementStore = new AnnouncementStore(applicationContext3);
                announcementStore.setChangeListener(new LobbyAction2(mainActivity5, 1));
                // Branch 6 needs this field when it builds the lobby view, so this step has to
                // finish first.
                mainActivity5.contentRepository = announcementStore;
                valueProvider2.getValue();
                return UnitObject.INSTANCE;
            case 5:
                ValueProvider valueProvider3 = (ValueProvider) obj;
                int i8 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(valueProvider3, "done");
                TableSkinManager tableSkinManager = TableSkinManager.INSTANCE;
                Context applicationContext4 = this.activity.getApplicationContext();
                GameUtils.checkNotNullExpression(applicationContext4, "getApplicationContext(...)");
                Context applicationContext5 = applicationContext4.getApplicationContext();
                GameUtils.requireNotNull(applicationContext5);
                tableSkinManager.registerCallbacks(applicationContext5);
                // done is not called on this thread. It goes to UiTask2 together with the context,
                // and that task runs on TableSkinManager.executor.
                TableSkinManager.executor.execute(new UiTask2(applicationContext5, valueProvider3, 4));
                return UnitObject.INSTANCE;
            case 6:
                ValueProvider valueProvider4 = (ValueProvider) obj;
                int i9 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(valueProvider4, "done");
                Object lobbyDefaults = LobbyView2.DEFAULT_VALUE;
                MainActivity mainActivity6 = this.activity;
                LobbyView2 lobbyView2 = new LobbyView2(mainActivity6);
                lobbyView2.setListener(mainActivity6);
                AnnouncementStore announcementStore2 = mainActivity6.contentRepository;
                if (announcementStore2 != null) {
                    // Rendered-content events from the lobby view are passed to the store's
                    // acknowledgeRendered method, which takes a long argument.
                    lobbyView2.setOnContentRendered(new DispatchFunction(1, announcementStore2, AnnouncementStore.class, "acknowledgeRendered", "acknowledgeRendered(J)V", 11));
                    // lobbyView is set, and done is called, only when contentRepository exists;
                    // otherwise throwUninitialized("contentRepository") is reached.
                    mainActivity6.lobbyView = lobbyView2;
                    valueProvider4.getValue();
                    return UnitObject.INSTANCE;
                }
                GameUtils.throwUninitialized("contentRepository");
                throw null;
            case 7:
                ValueProvider valueProvider5 = (ValueProvider) obj;
                int i10 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(valueProvider5, "done");
                MainActivity mainActivity7 = this.activity;
                // The host layout is created once and reused, so running this branch again keeps
                // the same FrameLayout.
                if (mainActivity7.lobbyHost == null) {
                    mainActivity7.lobbyHost = new FrameLayout(mainActivity7);
                }
                FrameLayout frameLayout = mainActivity7.lobbyHost;
                if (frameLayout == null) {
                    GameUtils.throwUninitialized("lobbyHost");
                    throw null;
                }
                frameLayout.setBackgroundColor(Color.rgb(247, 249, 242));
                LobbyView2 lobbyView3 = mainActivity7.lobbyView;
                if (lobbyView3 == null) {
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                } else if (lobbyView3.getParent() == null) {
                    FrameLayout frameLayout2 = mainActivity7.lobbyHost;
                    if (frameLayout2 != null) {
                        LobbyView2 lobbyView4 = mainActivity7.lobbyView;
                        if (lobbyView4 != null) {
                            frameLayout2.addView(lobbyView4, 0, new FrameLayout.LayoutParams(-1, -1));
                        } else {
                            GameUtils.throwUninitialized("lobbyView");
                            throw null;
                        }
                    } else {
                        GameUtils.throwUninitialized("lobbyHost");
                        throw null;
                    }
                }
                LobbyView2 lobbyView5 = mainActivity7.lobbyView;
                if (lobbyView5 == null) {
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                } else if (lobbyView5.getAnnouncementOverlay$app_online().getParent() == null) {
                    FrameLayout frameLayout3 = mainActivity7.lobbyHost;
                    if (frameLayout3 != null) {
                        LobbyView2 lobbyView6 = mainActivity7.lobbyView;
                        if (lobbyView6 != null) {
                            frameLayout3.addView(lobbyView6.getAnnouncementOverlay$app_online(), new FrameLayout.LayoutParams(-1, -1));
                        } else {
                            GameUtils.throwUninitialized("lobbyView");
                            throw null;
                        }
                    } else {
                        GameUtils.throwUninitialized("lobbyHost");
                        throw null;
                    }
                }
                // When the service base string is not blank, every entry of GameType.ALL gets an
                // empty room list stored in the directory before any real listing arrives.
                if (!StringUtils.isBlank("https://api.lobby-service.example")) {
                    Iterator it = GameType.ALL.iterator();
                    while (true) {
                        ReadOnlyIterator readOnlyIterator = (ReadOnlyIterator) it;
                        if (!readOnlyIterator.hasNext()) {
                            break;
                        }
                        GameType gameType = (GameType) readOnlyIterator.next();
                        LobbyView2 lobbyView7 = mainActivity7.lobbyView;
                        if (lobbyView7 != null) {
                            lobbyView7.getRoomDirectory().storeRooms(gameType, EmptyList.INSTANCE);
                        } else {
                            GameUtils.throwUninitialized("lobbyView");
                            throw null;
                        }
                    }
                }
                LobbyView2 lobbyView8 = mainActivity7.lobbyView;
                if (lobbyView8 == null) {
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                }
                List list = GameTableView.EFFECT_SPECS;
                // The pending run-fast battle badge is on exactly when LobbyUtils.loadActiveBattle
                // finds a stored battle for this activity.
                lobbyView8.setHasPendingRunFastBattle(LobbyUtils.loadActiveBattle(mainActivity7) != null);
                LobbyView2 lobbyView9 = mainActivity7.lobbyView;
                if (lobbyView9 != null) {
                    lobbyView9.setOnApplyWindowInsetsListener(new InsetsListener(mainActivity7, 0));
                    LobbyView2 lobbyView10 = mainActivity7.lobbyView;
                    if (lobbyView10 != null) {
                        // MainActivityTask is posted to the view's queue, so it runs on the UI
                        // thread after this branch returns, while the immersive flags are applied
                        // right away.
                        lobbyView10.post(new MainActivityTask(mainActivity7, 0));
                        mainActivity7.applyImmersiveFlags();
                        valueProvider5.getValue();
                        return UnitObject.INSTANCE;
                    }
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                }
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            case 8:
                ValueProvider valueProvider6 = (ValueProvider) obj;
                int i11 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(valueProvider6, "done");
                MainActivity mainActivity8 = this.activity;
                GuestAccountManager guestAccountManager = mainActivity8.authRepository;
                if (guestAccountManager == null) {
                    GameUtils.throwUninitialized("authRepository");
                    throw null;
                } else if (guestAccountManager.activeAccount != null) {
                    mainActivity8.pendingAuthCall = guestAccountManager.fetchActiveAccount(new LoginCallback(mainActivity8, valueProvider6, 0));
                } else {
                    valueProvider6.getValue();
                }
                return UnitObject.INSTANCE;
            case 9:
                String str5 = (String) obj;
                // The string is ignored, and the branch only refreshes the profile layer when one
                // is open.
                AccountSettingsView accountSettingsView2 = this.activity.profileEditLayer;
                if (accountSettingsView2 != null) {
                    accountSettingsView2.state = accountSettingsView2.roomModel.isAuthenticated();
                    accountSettingsView2.refreshState();
                    return UnitObject.INSTANCE;
                }
                return UnitObject.INSTANCE;
            case 10:
                AlertDialog alertDialog = (AlertDialog) obj;
                int i12 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(alertDialog, "it");
                // The dialog is styled with the accent colour rgb(46, 120, 250).
                this.activity.styleDialog(alertDialog, Color.rgb(46, 120, 250));
                return UnitObject.INSTANCE;
            default:
                // The default branch covers every id above 10 and shows a fixed gallery-failure
                // message, whatever the exception.
                Exception exc = (Exception) obj;
                int i13 = MainActivity.REQUEST_CODE;
                GameUtils.checkParameterNotNull(exc, "it");
                this.activity.showToast("无法打开相册，请稍后重试");
                return UnitObject.INSTANCE;
        }
    }
}
