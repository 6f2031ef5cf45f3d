/*
 * Clickable span in a LoginView's text that resolves its link through url.a() on each click. Http
 * and https links open through an ACTION_VIEW intent, any other link sets an error status on the
 * view, and a null link or one Qu.u0 accepts shows an alert titled after the span. The span draws
 * in the view's dark color without underline.
 */
package app.lobby;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Arrays;

public final class LinkSpan extends ClickableSpan {
   public final LoginView view;
   public final String title;
   public final xe url;

   public LinkSpan(LoginView view, String title, xe url) {
      this.view = view;
      this.title = title;
      this.url = url;
   }

   @Override
   public final void onClick(View widget) {
      String link = (String) this.url.a();
      LoginView view = this.view;
      if (link != null && !Qu.u0(link)) {
         Object parsed;
         try {
            // A parse failure is caught and wrapped by bg.H; the instanceof mr test below turns
            // that result into a null uri, so it takes the error-status path.
            parsed = Uri.parse(link);
         } catch (Throwable e) {
            parsed = bg.H(e);
         }

         Uri uri = (Uri) (!(parsed instanceof mr) ? parsed : null);
         int color = view.errorColor;
         // Only web links are opened externally.
         if (uri != null && Arrays.asList("https", "http").contains(uri.getScheme())) {
            Object result;
            try {
               // If startActivity throws, for example when no activity handles the intent, the
               // failure is caught and the same status text as for a rejected link is shown.
               view.getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
               result = Rw.a;
            } catch (Throwable e) {
               result = bg.H(e);
            }

            if (nr.a(result) != null) {
               view.setStatus(color, "\u6682\u65f6\u65e0\u6cd5\u6253\u5f00\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
         } else {
            view.setStatus(color, "\u6682\u65f6\u65e0\u6cd5\u6253\u5f00\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
         }
      } else {
         // Both characters given are removed from the title before it is used as the alert title.
         String dialogTitle = this.title.replace("\u300a", "").replace("\u300b", "");
         new AlertDialog.Builder(view.getContext()).setTitle(dialogTitle)
               .setMessage("\u6682\u65e0\u53ef\u67e5\u770b\u7684\u534f\u8bae\u5185\u5bb9\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002")
               .setPositiveButton("\u77e5\u9053\u4e86", null).show();
      }
   }

   @Override
   public final void updateDrawState(TextPaint ds) {
      ds.setColor(this.view.darkColor);
      ds.setUnderlineText(false);
   }
}
