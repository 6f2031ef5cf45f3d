/*
 * Looks up a list row's title, subtitle, two icons and edit button once, so adapters can reuse
 * these references instead of searching the row again.
 */
package app.lobby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

public final class ListItemHolder {
   public final TextView titleView;
   public final TextView subtitleView;
   public final ImageView iconView;
   public final ImageView secondaryIconView;
   public final ImageView editButton;

   public ListItemHolder(View v) {
      super();
      // findViewById returns null for an id the row lacks, and each cast fails if a child has
      // another view type.
      View child = v.findViewById(android.R.id.text1);
      this.titleView = (TextView)child;
      child = v.findViewById(android.R.id.text2);
      this.subtitleView = (TextView)child;
      child = v.findViewById(android.R.id.icon1);
      this.iconView = (ImageView)child;
      child = v.findViewById(android.R.id.icon2);
      this.secondaryIconView = (ImageView)child;
      child = v.findViewById(R.id.edit_query);
      this.editButton = (ImageView)child;
   }
}
