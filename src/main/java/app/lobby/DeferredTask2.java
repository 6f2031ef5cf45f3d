/*
 * Performs one of twelve deferred jobs, chosen by type, on the two objects it carries; it is
 * posted to a view or handler and runs later on that thread. Cases 2, 3 and 5 repost themselves
 * every 5000 ms and case 7 every 200 ms. These polling loops end once their view is detached or
 * hidden, the card is loaded, or time runs out. Case 8 reposts each animation frame while a drag
 * settles. Cases 9 and 10 carry a connection or sign-in result into an EventBinding, which ends in
 * presenter setup or a forwarded failure status.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;

import com.obnevio.chesslobby.MainActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeferredTask2 implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public DeferredTask2(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Takes its objects in the opposite order: the first argument becomes second and the second
     * becomes first. The boolean is not stored.
     */
    public DeferredTask2(Object obj, Object obj2, int i, boolean z) {
        this.type = i;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Always type 8: keeps settling the behavior's drag helper against the given view.
     */
    public DeferredTask2(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.type = 8;
        this.first = swipeDismissBehavior;
        this.second = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                OverflowPresenter popupMenu = (OverflowPresenter) this.first;
                OptionsMenu menu = popupMenu.menu;
                // Before the overflow popup is shown, the menu providers registered on the toolbar
                // prepare the menu, unless the toolbar's own overflow popup is already showing.
                if (menu != null) {
                    TypedWrapper menuCallback = menu.callback;
                    if (menuCallback != null) {
                        ToolbarMenuCallback toolbarCallback = ((ActionMenuView) menuCallback.target).t;
                        if (toolbarCallback != null) {
                            Toolbar toolbar = toolbarCallback.toolbar;
                            OverflowPresenter toolbarPresenter = toolbar.a.s;
                            PopupMenuHelper popup;
                            if (toolbarPresenter == null || (popup = toolbarPresenter.overflowPopup) == null || !popup.isShowing()) {
                                Iterator it = ((CopyOnWriteArrayList) toolbar.G.menuProviders).iterator();
                                while (it.hasNext()) {
                                    ((MenuProvider) it.next()).onPrepareMenu(menu);
                                }
                            }
                        }
                    }
                }
                View view = popupMenu.menuView;
                // A non-null window token means the menu view is attached, and the popup is shown
                // only then.
                if (view != null && view.getWindowToken() != null) {
                    OverflowMenuPopup menuPopupHelper = (OverflowMenuPopup) this.second;
                    if (!menuPopupHelper.isShowing()) {
                        // A popup without an anchor is neither shown nor recorded; one already
                        // showing is just recorded.
                        if (menuPopupHelper.anchorView != null) {
                            menuPopupHelper.show(0, 0, false, false);
                            popupMenu.overflowPopup = menuPopupHelper;
                        }
                    } else {
                        popupMenu.overflowPopup = menuPopupHelper;
                    }
                }
                // Cleared on every path, so a later open request can be scheduled again.
                popupMenu.pendingOpen = null;
                return;
            }
            case 1: {
                AppUtils appUtils = (AppUtils) ((TypedWrapper) this.second).target;
                // The wrapper's target may have been cleared before this ran; then the typeface is
                // dropped.
                if (appUtils != null) {
                    appUtils.setTypeface((Typeface) this.first);
                }
                return;
            }
            case 2: {
                FishWalletView fishWalletView = (FishWalletView) this.second;
                // Prefetches the wallet balance and reschedules every 5 seconds; the loop ends the
                // first time the view is found detached.
                if (fishWalletView.isAttachedToWindow()) {
                    AccountWallet.prefetchBalance((Context) this.first);
                    fishWalletView.postDelayed(this, 5000L);
                }
                return;
            }
            case 3: {
                TickerTextView tickerTextView = (TickerTextView) this.second;
                // While visible it reposts every 5 seconds. A request starts only when none is
                // marked requested and the player id is present and not the preview id.
                if (tickerTextView.visible) {
                    String authToken = tickerTextView.playerId;
                    ClubRoomManager roomManager = GameUtils.getDefaultState();
                    if (!((TickerTextView) this.second).requested && authToken != null && !authToken.equals("preview-local-player")
                            && (TextChecks.isBlank("https://api.service.example") || GameUtils.valuesEqual(roomManager.presenceToken, authToken))) {
                        SupportClient client = ((TickerTextView) this.second).client;
                        // The SupportClient is created on first use and cached on the view for
                        // later ticks.
                        if (client == null) {
                            client = new SupportClient((Context) this.first, authToken, "", "");
                            ((TickerTextView) this.second).client = client;
                        }
                        TickerTextView tickerTextView2 = (TickerTextView) this.second;
                        // requested is set before the task is queued, so the next tick does not
                        // start a second request.
                        tickerTextView2.requested = true;
                        long j = tickerTextView2.startTime;
                        SwitchTask cls = new SwitchTask(tickerTextView2, client, authToken, j);
                        // The session epoch read now is handed to the background task together
                        // with the SwitchTask callback.
                        long epoch = GameUtils.getDefaultState().sessionEpoch;
                        SupportClient.executor.execute(new BackgroundTask3(client, epoch, cls, 2));
                    }
                    ((TickerTextView) this.second).postDelayed(this, 5000L);
                }
                return;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) this.second;
                MatchBoardView currentPanel = mainActivity.floatingPanel;
                MatchBoardView floatingGameEntryView = (MatchBoardView) this.first;
                // Acts only if the activity's floating panel is still the entry this task was made
                // for; a replaced panel makes this a no-op.
                if (currentPanel == floatingGameEntryView && !TextChecks.isBlank("https://api.service.example")) {
                    Splitter splitter = new Splitter();
                    splitter.pattern = new ValuePair(null, null);
                    // The MultiCallback of type 9 receives the activity, the entry, the fresh
                    // Splitter and this task.
                    GameUtils.getDefaultState().enqueue(new ResponseSink(splitter, 1),
                            new MultiCallback(mainActivity, floatingGameEntryView, splitter, this, 9));
                }
                return;
            }
            case 5: {
                ProfileCard profilePanelView = (ProfileCard) this.second;
                if (!profilePanelView.loaded) {
                    // If the owner changed since the card opened, the card closes and polling
                    // stops. Otherwise it reposts every 5 seconds until loaded is set.
                    if (!GameUtils.valuesEqual(profilePanelView.sessionKey, AccountWallet.ownerId)) {
                        ((ProfileCard) this.second).onCloseListener.getValue();
                    } else {
                        // The balance is prefetched only while the card is shown and has window
                        // focus.
                        if (((ProfileCard) this.second).isShown() && ((ProfileCard) this.second).hasWindowFocus()) {
                            AccountWallet.prefetchBalance((Context) this.first);
                        }
                        ProfileCard profilePanelView1 = (ProfileCard) this.second;
                        // While refreshing is set, no new ProfileRefreshTask is started.
                        if (!profilePanelView1.refreshing) {
                            profilePanelView1.refreshing = true;
                            profilePanelView1.executor.execute(new ProfileRefreshTask(this, profilePanelView1));
                        }
                        ((ProfileCard) this.second).postDelayed(this, 5000L);
                    }
                }
                return;
            }
            case 6:
                ((CallbackDispatcher2) this.second).dispatch(this.first);
                return;
            case 7: {
                TradeSwitchView tradePrivilegePanelView = (TradeSwitchView) this.second;
                // Countdown tick every 200 ms while the request can be accepted and the panel is
                // attached; it stops once remainingSeconds reaches 0.
                if (tradePrivilegePanelView.canAccept && tradePrivilegePanelView.isAttachedToWindow()) {
                    tradePrivilegePanelView.setContentDescription(tradePrivilegePanelView.timeoutText());
                    // When accepting is enabled, the accept button is enabled only while time
                    // remains.
                    if (((TradeRequest) this.first).acceptEnabled) {
                        tradePrivilegePanelView.positiveButton.setEnabled(tradePrivilegePanelView.remainingSeconds() > 0);
                    }
                    tradePrivilegePanelView.invalidate();
                    if (tradePrivilegePanelView.remainingSeconds() > 0) {
                        tradePrivilegePanelView.postDelayed(this, 200L);
                    }
                }
                return;
            }
            case 8: {
                DragHelper dragHelper = ((SwipeDismissBehavior) this.first).a;
                // continueSettling returning true means the view is still moving, so the task runs
                // again on the next animation frame.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((View) this.second).postOnAnimation(this);
                }
                return;
            }
            case 9: {
                EventBinding binding = (EventBinding) this.first;
                // A result for a binding whose client is no longer registered is ignored.
                ClientInfo clientInfo = (ClientInfo) binding.host.clients.get(binding.bindingKey);
                if (clientInfo != null) {
                    ConnectionStatus result = (ConnectionStatus) this.second;
                    if (result.statusCode == 0) {
                        binding.attached = true;
                        Presenter presenter = binding.key;
                        // A ready presenter is set up only once a listener has been stored; a
                        // presenter that is not ready is set up with no listener and its own tags.
                        if (presenter.isReady()) {
                            if (binding.attached) {
                                BrokerInterface listener = binding.listener;
                                if (listener != null) {
                                    presenter.setup(listener, binding.pendingItems);
                                }
                            }
                        } else {
                            try {
                                presenter.setup(null, presenter.getTags());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                presenter.setTitle("Failed to get service from broker.");
                                clientInfo.handleFailure(new ConnectionStatus(10), null);
                            }
                        }
                    } else {
                        // Any non-zero status is passed to the client unchanged.
                        clientInfo.handleFailure(result, null);
                    }
                }
                return;
            }
            case 10: {
                ParcelableTriple resolveAccountResponse = (ParcelableTriple) this.second;
                ConnectionStatus signInResult = resolveAccountResponse.first;
                GameService googleSignInCoordinator = (GameService) this.first;
                // A non-zero sign-in status is forwarded as is; a zero status requires a non-null
                // account resolution.
                if (signInResult.statusCode == 0) {
                    AccountResponse resolution = resolveAccountResponse.second;
                    AppUtils.checkNotNull(resolution);
                    ConnectionStatus accountStatus = resolution.connectionResult;
                    // Sign-in succeeded but account resolution failed, so that status is forwarded
                    // and the client disconnects early.
                    if (accountStatus.statusCode != 0) {
                        String statusText = String.valueOf(accountStatus);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(statusText), exc);
                        googleSignInCoordinator.binding.forwardEvent(accountStatus);
                        googleSignInCoordinator.signInClient.disconnect();
                        return;
                    }
                    EventBinding binding = googleSignInCoordinator.binding;
                    IBinder x = resolution.accessorBinder;
                    BrokerInterface accessor = null;
                    if (x != null) {
                        int i2 = ConnectionBase.NONE;
                        // queryLocalInterface returns the accessor directly when it lives in this
                        // process; otherwise the binder is wrapped in an AccountAccessorProxy.
                        IInterface iInterfaceQueryLocalInterface = x.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (iInterfaceQueryLocalInterface instanceof BrokerInterface) {
                            accessor = (BrokerInterface) iInterfaceQueryLocalInterface;
                        } else {
                            accessor = new AccountAccessorProxy(x);
                        }
                    }
                    binding.getClass();
                    Set set;
                    // Both an accessor and requested scopes are needed. They are stored on the
                    // binding and applied at once if it is already attached; otherwise the binding
                    // is failed with status 4.
                    if (accessor != null && (set = googleSignInCoordinator.requestedScopes) != null) {
                        binding.listener = accessor;
                        binding.pendingItems = set;
                        if (binding.attached) {
                            binding.key.setup(accessor, set);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        binding.forwardEvent(new ConnectionStatus(4));
                    }
                } else {
                    googleSignInCoordinator.binding.forwardEvent(signInResult);
                }
                // Every path through case 10 ends by disconnecting the sign-in client.
                googleSignInCoordinator.signInClient.disconnect();
                return;
            }
            default:
                // The listener is called while holding the holder's lock, so delivery is
                // serialized with other code synchronized on that lock.
                synchronized (((CompletionListenerHolder) this.first).lock) {
                    ((CompletionListenerHolder) this.first).listener.onComplete((TaskResult) this.second);
                }
                return;
        }
    }
}
