/*
 * Reads strings from a fixed SharedPreferences file, doing each read under the instance's own
 * lock.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefs {
   public static SignInPrefs instance;
   public static final ReentrantLock instanceLock = new ReentrantLock();
   public final SharedPreferences prefs;
   public final ReentrantLock lock;

   public SignInPrefs(Context context) {
      super();
      this.lock = new ReentrantLock();
      // Mode 0 keeps the file private to the app.
      this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
   }

   public final String getString(String key) {
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         // A missing key returns null.
         return this.prefs.getString(key, null);
      } finally {
         lock.unlock();
      }
   }
}
