/*
 * Click handler shared by two screens: mode 0 switches a support chat view to the tab in value,
 * and any other mode saves value as the skin across several preference stores and then rebuilds a
 * settings view.
 */
package app.lobby;

import android.view.View;
import android.widget.FrameLayout;

public final class SkinClickListener implements android.view.View.OnClickListener {
	
	public final int mode;
	public final FrameLayout target;
	public final int value;
	
	public SkinClickListener(int value, int mode, FrameLayout target) {
		this.mode = mode;
		this.target = target;
		this.value = value;
	}
	
	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0:
				SupportChatView chat = (SupportChatView) target;
				chat.hideKeyboard();
				chat.selectedTab = value;
				chat.showingFaq = true;
				chat.loadPending = false;
				chat.updateTabs();
				chat.renderMessages();
				chat.renderNotices();
				chat.loadNotices(false);
				if (value == 0) {
					// post runs the scroll on a later pass of the UI thread's queue, after the
					// render calls above have returned.
					chat.messageScroll.post(new ScrollRunnable(chat, 2));
				}
				break;
			default:
				SettingsView settings = (SettingsView) target;
				// apply writes asynchronously; the same value goes to three keys here and to one
				// key in each of three other named stores.
				settings.prefs.edit().putInt("lobby_skin_v2", value).putInt("table_skin_v2_two", value).putInt("table_skin_v2_three", value).apply();
				android.content.SharedPreferences s1 = settings.getContext().getSharedPreferences("runfast_room_ui", 0);
				s1.edit().putInt("skin_v2", value).apply();
				android.content.SharedPreferences s2 = settings.getContext().getSharedPreferences("mahjong_room_ui", 0);
				s2.edit().putInt("skin", value).apply();
				android.content.SharedPreferences s3 = settings.getContext().getSharedPreferences("wordcards_visual", 0);
				s3.edit().putInt("skin", value).apply();
				settings.rebuild();
				break;
		}
	}
}
