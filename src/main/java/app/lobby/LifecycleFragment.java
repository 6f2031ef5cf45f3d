/*
 * A Fragment that, in each lifecycle callback, first calls the superclass and then walks every
 * LifecycleCallback registered in callbacks. Keys are Strings, used as Bundle keys.
 * onSaveInstanceState stores a sub-Bundle for each key in the outgoing state. onCreate reads the
 * sub-Bundle under the same key when state is being restored. Every other hook runs the same walk
 * over the map values.
 */
package app.lobby;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * LifecycleFragment：在各生命周期阶段遍历已登记的 LifecycleCallback。
 */
public final class LifecycleFragment extends Fragment implements LifecycleOwner {
    /**
     * A synchronized wrapper, so single puts and gets from other threads are serialized. Key casts
     * elsewhere assume String keys and LifecycleCallback values.
     */
    public final Map callbacks = Collections.synchronizedMap(new ArrayMap2());

    static {
        new WeakHashMap<>();
    }

    /**
     * 转储调试信息以辅助排查问题。
     */
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        // Each value is cast to LifecycleCallback, so any other type stored in the map throws
        // ClassCastException here and in the other hooks.
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) (LifecycleCallback) it.next()).getClass();
        }
    }

    /**
     * 处理 onActivityResult 回调。
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) (LifecycleCallback) it.next()).getClass();
        }
    }

    /**
     * 处理 onCreate 回调。
     */
    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Entries are walked instead of values because the key is needed to find this callback's
        // saved sub-Bundle.
        Iterator it = this.callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            LifecycleCallback lc = (LifecycleCallback) entry.getValue();
            // bundle is null on a fresh create, so the lookup happens only when state is being
            // restored.
            if (bundle != null) {
                bundle.getBundle((String) entry.getKey());
            }
            lc.getClass();
        }
    }

    /**
     * 处理 onDestroy 回调。
     */
    @Override public void onDestroy() {
        super.onDestroy();
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) (LifecycleCallback) it.next()).getClass();
        }
    }

    /**
     * 处理 onResume 回调。
     */
    @Override public void onResume() {
        super.onResume();
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) (LifecycleCallback) it.next()).getClass();
        }
    }

    /**
     * 处理 onSaveInstanceState 回调。
     */
    @Override public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Without an outgoing bundle there is nowhere to put the per-callback state, so the walk
        // is skipped.
        if (bundle != null) {
            Iterator it = this.callbacks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Each callback gets its own new Bundle stored under its key. This is the layout
                // onCreate later reads back with getBundle.
                Bundle outBundle = new Bundle();
                ((LifecycleCallback) entry.getValue()).getClass();
                bundle.putBundle((String) entry.getKey(), outBundle);
            }
        }
    }

    /**
     * 处理 onStart 回调。
     */
    @Override public void onStart() {
        super.onStart();
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) (LifecycleCallback) it.next()).getClass();
        }
    }

    /**
     * 处理 onStop 回调。
     */
    @Override public void onStop() {
        super.onStop();
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) (LifecycleCallback) it.next()).getClass();
        }
    }
}
