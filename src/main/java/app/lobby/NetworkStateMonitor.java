/*
 * Tracks the active network and a timing-based stability verdict, and pushes a NetworkStatus to
 * one listener whenever it changes. start registers a platform network callback, runs refresh
 * once, delivers the current status and posts pollRunnable to a main-thread handler; stop undoes
 * this and resets every tracking field to its constructor value. refresh classifies the transport,
 * restarts tracking on a network, transport or key change, reads the timing sample for the current
 * key from the shared TimedCache, and folds it into the DownloadState streak that decides the
 * reported state.
 */
package app.lobby;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class NetworkStateMonitor {
    public final ConnectivityManager connectivityManager;
    public final NetworkChangeCallback networkCallback;
    public Listener listener;
    public long lastChangeAt;
    public Network lastNetwork;
    public String lastKey;
    public NetworkType networkType;
    public DownloadState stability;
    public NetworkStatus state;
    public final Handler handler;
    public final ValueProvider keySource;
    public final TaskRunner2 pollRunnable;
    /**
     * Prevents a second registration: start while registered only swaps the listener and replays
     * the current status.
     */
    public boolean registered;

    public NetworkStateMonitor(Context context, ValueProvider keySource) {
        Checks.checkNotNull(context, "context");
        this.keySource = keySource;
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(ConnectivityManager.class);
        this.handler = new Handler(Looper.getMainLooper());
        this.state = new NetworkStatus(null, false, null, 15);
        this.networkType = NetworkType.CHECKING;
        this.stability = new DownloadState();
        this.pollRunnable = new TaskRunner2(22, this);
        this.networkCallback = new NetworkChangeCallback(this);
    }

    public final void start(Listener listener) {
        // The listener is set before refresh runs, so it may receive the same status twice: once
        // from refresh if it changed, then again from the explicit call below.
        this.listener = listener;
        if (this.registered) {
            listener.accept(this.state);
            return;
        }
        this.registered = true;
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), this.networkCallback);
            }
        } catch (Throwable th) {
            CommonUtils2.toFailure(th);
        }
        refresh();
        listener.accept(this.state);
        this.handler.postDelayed(this.pollRunnable, 500L);
    }

    public final void stop() {
        this.listener = null;
        if (this.registered) {
            this.registered = false;
            this.handler.removeCallbacks(this.pollRunnable);
            try {
                ConnectivityManager connectivityManager = this.connectivityManager;
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(this.networkCallback);
                }
            } catch (Throwable th) {
                CommonUtils2.toFailure(th);
            }
            this.lastNetwork = null;
            this.lastChangeAt = 0L;
            this.lastKey = null;
            this.networkType = NetworkType.CHECKING;
            this.stability = new DownloadState();
            this.state = new NetworkStatus(null, false, null, 15);
            return;
        }
    }

    public final void refresh() {
        Object network;
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            network = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
        } catch (Throwable th) {
            network = CommonUtils2.toFailure(th);
        }
        if (network instanceof Failure) {
            network = null;
        }
        Network activeNetwork = (Network) network;
        Object type;
        try {
            ConnectivityManager connectivityManager;
            NetworkCapabilities networkCapabilities = (activeNetwork == null || (connectivityManager = this.connectivityManager) == null) ? null : connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                // Transports are checked in priority order Wi-Fi, cellular, Ethernet, then any
                // network with the requested capability counts as OTHER; an exception turned into
                // a Failure is treated as UNAVAILABLE.
                type = networkCapabilities.hasTransport(1) ? NetworkType.WIFI : networkCapabilities.hasTransport(0) ? NetworkType.CELLULAR : networkCapabilities.hasTransport(3) ? NetworkType.ETHERNET : networkCapabilities.hasCapability(12) ? NetworkType.OTHER : NetworkType.UNAVAILABLE;
            } else {
                type = NetworkType.UNAVAILABLE;
            }
        } catch (Throwable th2) {
            type = CommonUtils2.toFailure(th2);
        }
        NetworkType unavailable = NetworkType.UNAVAILABLE;
        NetworkType networkType = (NetworkType) (type instanceof Failure ? unavailable : type);
        long now = SystemClock.elapsedRealtime();
        String key = (String) this.keySource.getValue();
        Network previousNetwork = this.lastNetwork;
        // a switch to another network or another transport restarts the stability tracking
        boolean changed = (previousNetwork != null && !Checks.valuesEqual(activeNetwork, previousNetwork)) || (this.networkType != NetworkType.CHECKING && networkType != this.networkType);
        if (changed) {
            this.lastChangeAt = now;
            this.stability = new DownloadState();
        }
        // A new sample key clears the streak without moving lastChangeAt, so older samples stay
        // eligible.
        if (!Checks.valuesEqual(key, this.lastKey)) {
            this.stability = new DownloadState();
        }
        this.lastKey = key;
        this.networkType = networkType;
        this.lastNetwork = activeNetwork;
        TimedCache timedCache = TimedCache.INSTANCE;
        TimingSample sample;
        synchronized (timedCache) {
            sample = (TimingSample) timedCache.samples.get(key);
            if (sample != null) {
                long finished = sample.finished;
                // Age counts from the sample's finish; finished at 5000 ms with now at 15001 ms
                // gives 10001, which counts as stale, while a negative age means a clock mismatch
                // and is treated the same way.
                long age = now - finished;
                // stale samples keep their timestamps but drop the measured time
                if (0L > age || age >= 10001L) {
                    sample = new TimingSample(sample.started, finished, null);
                }
            }
        }
        // A sample that started before the last network change belongs to the previous network and
        // is ignored.
        if (sample == null || sample.started < this.lastChangeAt) {
            sample = null;
        }
        DownloadState downloadState = this.stability;
        Boolean bool = Boolean.FALSE;
        boolean available = networkType != unavailable;
        // With no usable transport the state is forced to RECONNECTING and the streak is cleared,
        // whatever the samples say.
        if (bool.equals(Boolean.valueOf(available))) {
            NetworkState networkState = NetworkState.RECONNECTING;
            downloadState.state = networkState;
            downloadState.verified = null;
            downloadState.retryCount = 0;
        } else {
            // Each sample is folded in at most once: it must have finished by now and started
            // after the last accepted one.
            if (sample != null && now >= sample.finished && (downloadState.startTime == null || sample.started > downloadState.startTime.longValue())) {
                downloadState.startTime = Long.valueOf(sample.started);
                if (downloadState.endTime == null) {
                    downloadState.endTime = Long.valueOf(sample.finished);
                }
                Number milliseconds = sample.milliseconds;
                // A stale sample carries no milliseconds and so counts as slow; 1200 ms still
                // counts as fast, 1201 ms as slow.
                boolean fast = milliseconds != null ? milliseconds.intValue() <= 1200 : false;
                if (milliseconds != null) {
                    downloadState.downloadId = Long.valueOf(sample.finished);
                }
                if (!Checks.valuesEqual(downloadState.verified, Boolean.valueOf(fast))) {
                    downloadState.verified = Boolean.valueOf(fast);
                    // totalBytes records the finish time at which the current fast or slow streak
                    // began, and the count restarts with it.
                    downloadState.totalBytes = sample.finished;
                    downloadState.retryCount = 0;
                }
                int i = downloadState.retryCount + 1;
                downloadState.retryCount = i;
                // One fast sample lifts a CHECKING state to NORMAL at once, while UNSTABLE needs
                // the full streak.
                if (fast && downloadState.state == NetworkState.CHECKING) {
                    downloadState.state = NetworkState.NORMAL;
                }
                // the verdict only settles after three consistent samples over at least three seconds
                if (i >= 3 && sample.finished - downloadState.totalBytes >= 3000L) {
                    // Slow samples finishing at 1000, 2500 and 4200 ms reach a count of 3 over a
                    // 3200 ms span, so the state becomes UNSTABLE.
                    downloadState.state = fast ? NetworkState.NORMAL : NetworkState.UNSTABLE;
                }
            }
            // downloadId holds the finish time of the latest measured sample; endTime, set once
            // per streak reset, is the fallback.
            Long lastSampleAt = downloadState.downloadId;
            if (lastSampleAt == null) {
                lastSampleAt = downloadState.endTime;
            }
            // Either the current sample or the last measured one being over 10 s old marks the
            // link RECONNECTING; verdict and count are cleared only when entering that state.
            if ((sample != null && now - sample.finished > 10000L) || (lastSampleAt != null && now - lastSampleAt.longValue() > 10000L)) {
                if (downloadState.state != NetworkState.RECONNECTING) {
                    downloadState.verified = null;
                    downloadState.retryCount = 0;
                }
                downloadState.state = NetworkState.RECONNECTING;
            }
        }
        NetworkState networkState2 = downloadState.state;
        NetworkState networkState3 = NetworkState.RECONNECTING;
        NetworkStatus networkStatus = new NetworkStatus(networkType, networkState2 == networkState3, networkState2, 2);
        // The listener hears only real changes, as decided by NetworkStatus equality against the
        // last published status.
        if (!networkStatus.equals(this.state)) {
            this.state = networkStatus;
            Listener listener = this.listener;
            if (listener != null) {
                listener.accept(networkStatus);
            }
        }
    }
}
