// Stand-in for com.google.android.gms.common.api.internal.LifecycleCallback (Play services is not on
// these machines): a callback a lifecycle fragment keeps by key and tells of its activity's
// lifecycle. The base reacts to nothing; subclasses override what they need.
package com.google.android.gms.common.api.internal;

import android.content.Intent;
import android.os.Bundle;

public abstract class LifecycleCallback {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
