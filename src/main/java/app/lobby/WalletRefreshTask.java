/*
 * Runnable with two jobs picked by kind. Kind 0 fetches and checks a user's wallet balance, then
 * posts the balance or a failure to AccountWallet's main handler. Every other kind plays a
 * throttled click sound for a Context, with the timestamp serving as the click time.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.math.BigDecimal;

import org.json.JSONObject;

public final class WalletRefreshTask implements Runnable {
   public final Object payload;
   public final long timestamp;
   public final int kind;

   public WalletRefreshTask(int kind, long timestamp, Object payload) {
      this.kind = kind;
      this.payload = payload;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      Object payload = this.payload;
      switch(this.kind) {
      case 0:
         String userId = (String)payload;
         AccountWallet wallet = AccountWallet.INSTANCE;

         Object result;
         try {
            ProtectionAccess access = wallet.acquireAccess(userId);
            JSONObject walletJson = AccountWallet.requestAccount("wallet", access.token, (JSONObject) null);
            // Rejects the response when the access is no longer valid or the response carries
            // another userId. No WalletBalance is built for a user other than the one requested.
            if (!AccountWallet.isAccessValid(access) || !GameUtils.valuesEqual(walletJson.getString("userId"), userId)) {
               throw new IllegalStateException("账号已切换");
            }

            // The default argument is evaluated first, so the response needs balances.fish_beans
            // even when fishBeansTotal is present. A missing key throws JSONException and becomes
            // a failure.
            String rawTotal = walletJson.optString("fishBeansTotal", walletJson.getJSONObject("balances").getString("fish_beans"));
            GameUtils.checkNotNullExpression(rawTotal, "optString(...)");
            String total = AccountWallet.formatBalance(rawTotal);
            String rawFrozen = walletJson.optString("fishBeansFrozen", "0");
            GameUtils.checkNotNullExpression(rawFrozen, "optString(...)");
            String frozen = AccountWallet.formatBalance(rawFrozen);
            String rawAvailable = walletJson.optString("fishBeansAvailable", total);
            GameUtils.checkNotNullExpression(rawAvailable, "optString(...)");
            String available = AccountWallet.formatBalance(rawAvailable);
            // the available amount must equal total minus frozen in value, whatever the scales
            BigDecimal expected = new BigDecimal(StringUtils2.replace(total, ",", "")).subtract(new BigDecimal(StringUtils2.replace(frozen, ",", "")));
            GameUtils.checkNotNullExpression(expected, "subtract(...)");
            if (expected.compareTo(new BigDecimal(StringUtils2.replace(available, ",", ""))) != 0) {
               throw new IllegalStateException("余额响应无效");
            }

            result = new WalletBalance(total, frozen, available);
         } catch (Throwable error) {
            result = CommonUtils2.toFailure(error);
         }

         AccountWallet.mainHandler.post(new BackgroundTask3(userId, this.timestamp, result, 0));
         break;
      default:
         Handler handler = SoundSettings.handler;
         Context context = (Context)payload;
         if (SoundSettings.isEnabled(context) && !context.getSharedPreferences("xinhua_preferences", 0).getBoolean("muted_master", false)) {
            long lastClick = SoundSettings.lastClickTime;
            long now = this.timestamp;
            // play at most one click every 55 ms
            if (now - lastClick >= 55L) {
               SoundSettings.lastClickTime = now;

               try {
                  SoundSettings.playClick(context);
               } catch (RuntimeException error) {
                  Log.w("LobbyClickSound", "Click sound unavailable", error);
                  SoundSettings.disableClick();
               }
            }
         }
      }

   }
}
