/*
 * Handles the CallResult of a bind or protection-status request shown in a dialog. Only while the
 * dialog is still showing, transform resets the bind controls through
 * LobbyUtils.updateBindControls. It then shows either the protection state from the returned
 * JSONObject or the error. The step field, fixed by whichever constructor is used, picks one of
 * two variants, which differ in how views are passed to applyProtectionState and in the texts
 * written on failure.
 */
package app.lobby;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class BindDialogHandler implements Transformer2 {
	/**
	 * 0 from the first constructor, 1 from the second; picks the branch in transform.
	 */
	public final int step;
	public final Dialog dialog;
	public final FlagState pendingCallback;
	public final EditText inputFirst;
	public final EditText inputSecond;
	public final Button confirmButton;
	public final LongValue statusView;
	public final Button retryButton;
	public final FlagState cancelCallback;
	public final Button closeButton;
	public final ImageButton iconButton;
	public final TextView titleView;
	public final LinearLayout contentLayout;
	public final TextView detailView;
	public final TextView hintView;
	public final TextView errorView;
	public final TextView footerView;
	public final TextView summaryView;
	public final FrameLayout frameView;
	public final LinearLayout actionLayout;
	public final float density;

	/**
	 * Step-0 constructor. Here titleView comes before contentLayout and summaryView before
	 * frameView, the reverse of the step-1 constructor, so positional callers must follow this
	 * order.
	 */
	public BindDialogHandler(Dialog dialog, FlagState pendingCallback, EditText inputFirst, EditText inputSecond, Button confirmButton, LongValue statusView, Button retryButton, FlagState cancelCallback, Button closeButton, ImageButton iconButton, TextView titleView, LinearLayout contentLayout, TextView detailView, TextView hintView, TextView errorView, TextView footerView, TextView summaryView, FrameLayout frameView, LinearLayout actionLayout, float density) {
		this.step = 0;
		this.dialog = dialog;
		this.pendingCallback = pendingCallback;
		this.inputFirst = inputFirst;
		this.inputSecond = inputSecond;
		this.confirmButton = confirmButton;
		this.statusView = statusView;
		this.retryButton = retryButton;
		this.cancelCallback = cancelCallback;
		this.closeButton = closeButton;
		this.iconButton = iconButton;
		this.titleView = titleView;
		this.contentLayout = contentLayout;
		this.detailView = detailView;
		this.hintView = hintView;
		this.errorView = errorView;
		this.footerView = footerView;
		this.summaryView = summaryView;
		this.frameView = frameView;
		this.actionLayout = actionLayout;
		this.density = density;
	}

	/**
	 * Step-1 constructor, with contentLayout before titleView and frameView before summaryView.
	 */
	public BindDialogHandler(Dialog dialog, FlagState pendingCallback, EditText inputFirst, EditText inputSecond, Button confirmButton, LongValue statusView, Button retryButton, FlagState cancelCallback, Button closeButton, ImageButton iconButton, LinearLayout contentLayout, TextView titleView, TextView detailView, TextView hintView, TextView errorView, TextView footerView, FrameLayout frameView, TextView summaryView, LinearLayout actionLayout, float density) {
		this.step = 1;
		this.dialog = dialog;
		this.pendingCallback = pendingCallback;
		this.inputFirst = inputFirst;
		this.inputSecond = inputSecond;
		this.confirmButton = confirmButton;
		this.statusView = statusView;
		this.retryButton = retryButton;
		this.cancelCallback = cancelCallback;
		this.closeButton = closeButton;
		this.iconButton = iconButton;
		this.contentLayout = contentLayout;
		this.titleView = titleView;
		this.detailView = detailView;
		this.hintView = hintView;
		this.errorView = errorView;
		this.footerView = footerView;
		this.frameView = frameView;
		this.summaryView = summaryView;
		this.actionLayout = actionLayout;
		this.density = density;
	}

	@Override
	public final Object transform(Object result) {
		switch (this.step) {
			case 0:
				// A result that arrives after the dialog is dismissed is dropped without touching
				// any view.
				if (this.dialog.isShowing()) {
					LobbyUtils.updateBindControls(this.pendingCallback, this.inputFirst, this.inputSecond, this.confirmButton, this.statusView, this.retryButton, this.cancelCallback, this.closeButton, this.iconButton, this.dialog, false);
					Object data = ((CallResult) result).value;
					// exceptionOf gives the Throwable of a failed result, or null on success; only
					// in the null case is the value cast to JSONObject.
					Throwable exceptionOf = CallResult.exceptionOf(data);
					if (exceptionOf == null) {
						JSONObject protectedData = (JSONObject) data;
						// Step 0 passes detailView where step 1 passes titleView, then overwrites
						// titleView with a fixed success text.
						LobbyUtils.applyProtectionState(this.cancelCallback, this.contentLayout, this.retryButton, this.closeButton, this.detailView, this.hintView, this.errorView, this.footerView, this.summaryView, this.frameView, this.titleView, this.actionLayout, this.density, protectedData);
						this.titleView.setText("\u7ed1\u5b9a\u6210\u529f\uff0c\u539f\u8d26\u53f7\u53ca\u4f59\u989d\u4fdd\u6301\u4e0d\u53d8\u3002");
					} else {
						String message = exceptionOf.getMessage();
						// A failure without a message falls back to fixed text, and a fixed suffix
						// is appended. Visibility 0 is View.VISIBLE, which shows the close button.
						if (message == null) message = "\u6682\u672a\u786e\u8ba4\u7ed3\u679c";
						this.titleView.setText(message + "\uff1b\u5982\u9047\u7f51\u7edc\u4e2d\u65ad\uff0c\u53ef\u91cd\u65b0\u68c0\u67e5\u4fdd\u62a4\u72b6\u6001\u3002");
						this.closeButton.setVisibility(0);
					}
				}
				return UnitObject.INSTANCE;
			default:
				if (this.dialog.isShowing()) {
					LobbyUtils.updateBindControls(this.pendingCallback, this.inputFirst, this.inputSecond, this.confirmButton, this.statusView, this.retryButton, this.cancelCallback, this.closeButton, this.iconButton, this.dialog, false);
					Object data = ((CallResult) result).value;
					Throwable exceptionOf = CallResult.exceptionOf(data);
					if (exceptionOf == null) {
						JSONObject protectedData = (JSONObject) data;
						// On success, step 1 only applies the protection state and writes no extra
						// text.
						LobbyUtils.applyProtectionState(this.cancelCallback, this.contentLayout, this.retryButton, this.closeButton, this.titleView, this.detailView, this.hintView, this.errorView, this.footerView, this.frameView, this.summaryView, this.actionLayout, this.density, protectedData);
					} else {
						// On failure, step 1 writes fixed texts to the title and hint, puts the
						// raw exception message (which may be null) in summaryView, and shows the
						// close button.
						this.titleView.setText("\u5f85\u6838\u5b9e");
						this.hintView.setText("\u6682\u672a\u786e\u8ba4\u4fdd\u62a4\u72b6\u6001\uff0c\u8bf7\u91cd\u65b0\u68c0\u67e5\u3002");
						this.summaryView.setText(exceptionOf.getMessage());
						this.closeButton.setVisibility(0);
					}
				}
				return UnitObject.INSTANCE;
		}
	}
}
