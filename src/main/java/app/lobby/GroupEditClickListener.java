/*
 * Handles clicks for three unrelated actions, picked by the action code. Each action casts the
 * shared target field to its own type, so the target must match the action. Action 0 opens an
 * inline editor panel over a FriendCircleView for either the circle name or the circle ID, and
 * action 1 finishes an InlineEditOverlay. Any other action, which the ValueProvider constructor
 * always sets, asks the provider for its value in name mode. The nameMode flag chooses the name or
 * ID variant for action 0 and is passed to the overlay for action 1.
 */
package app.lobby;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class GroupEditClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final boolean nameMode;

    public GroupEditClickListener(FrameLayout target, boolean nameMode, int action) {
        this.action = action;
        this.target = target;
        this.nameMode = nameMode;
    }

    public GroupEditClickListener(boolean nameMode, ValueProvider target) {
        this.action = 2;
        this.nameMode = nameMode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        boolean nameMode = this.nameMode;
        Object target = this.target;
        switch (action) {
            case 0:
                FriendCircleView circleView = (FriendCircleView) target;
                // inputMode doubles as the open flag: it is null while no editor is shown and
                // takes nameMode once one opens, so a further click does nothing while it stays
                // set.
                if(circleView.inputMode == null) {
                    circleView.circleState.form = null;
                    circleView.inputMode = nameMode;
                    // The regular content stays hidden for as long as the editor panel covers it.
                    circleView.contentLayer.setVisibility(View.INVISIBLE);
                    FrameLayout inputOverlay = new FrameLayout(circleView.getContext());
                    // The pivot sits at the top-left corner, so any scaling of the panel stays
                    // anchored there.
                    inputOverlay.setPivotX(0.0f);
                    inputOverlay.setPivotY(0.0f);
                    inputOverlay.setClickable(true);
                    // Clips children to the outline of the rounded background set just below.
                    inputOverlay.setClipToOutline(true);
                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setColor(Color.rgb(243, 248, 243));
                    bgDrawable.setCornerRadius(24.0f);
                    inputOverlay.setBackground(bgDrawable);
                    GradientDrawable strokeDrawable = new GradientDrawable();
                    strokeDrawable.setColor(Color.TRANSPARENT);
                    strokeDrawable.setCornerRadius(24.0f);
                    strokeDrawable.setStroke(2, Color.rgb(186, 191, 163));
                    // The border is in the foreground so it is drawn over the panel's child views.
                    inputOverlay.setForeground(strokeDrawable);
                    inputOverlay.setElevation(6.0f);
                    circleView.inputLayer = inputOverlay;
                    // The panel is 1200 by 200 at the view's origin, and every child below is
                    // placed by offsets inside it.
                    circleView.addView(inputOverlay, FriendCircleView.frameParams(1200, 200, 0, 0));
                    circleView.addImage(0, 0, 1200, 200, inputOverlay, "editor-panel").setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FriendCircleView.addTextView(circleView, inputOverlay, nameMode ? "输入亲友圈名称 · 2–6字" : "输入亲友圈 ID",
                            36, 19, 1030, 48, 34.0f, false, Color.TRANSPARENT, false, 896);
                    circleView.addImage(36, 84, 730, 80, inputOverlay, "input");
                    // The editor starts with the value already entered for the chosen mode, and
                    // the caret is placed at its end further down.
                    String currentValue = nameMode ? circleView.nameValue : circleView.idInput;
                    String hint = nameMode ? "输入亲友圈名称" : "输入亲友圈ID";
                    String contentDesc = nameMode ? "亲友圈名称" : "亲友圈ID";
                    EditText editText = new EditText(circleView.getContext());
                    editText.setText(currentValue);
                    editText.setHint(hint);
                    editText.setTextColor(circleView.accentColor);
                    editText.setHintTextColor(Color.argb(112, 39, 65, 94));
                    editText.setTypeface(circleView.bodyTypeface);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29.0f);
                    editText.setBackground(null);
                    editText.setPadding(0, 0, 0, 0);
                    editText.setIncludeFontPadding(false);
                    editText.setGravity(Gravity.CENTER_VERTICAL);
                    editText.setSingleLine(true);
                    // ID mode uses the number keyboard; name mode accepts any text.
                    editText.setInputType(nameMode ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
                    // Keeps the keyboard out of fullscreen extract mode and shows a Done action.
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                    editText.setOnEditorActionListener(new EditorActionHandler(circleView, 1));
                    // Name mode uses the AvatarCatalog.nameFilter filter; ID mode caps input at 10
                    // chars.
                    editText.setFilters(new InputFilter[]{nameMode ? AvatarCatalog.nameFilter : new InputFilter.LengthFilter(10)});
                    editText.setContentDescription(contentDesc);
                    inputOverlay.addView(editText, FriendCircleView.frameParams(590, 72, 143, 88));
                    // Stored as nameInput whichever mode is active.
                    circleView.nameInput = editText;
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
                    editText.setOnEditorActionListener(new EditorActionHandler(circleView, 0));
                    View cancelButton = FriendCircleView.addTextView(circleView, inputOverlay, "取消", 786, 85, 150, 78,
                            34.0f, false, circleView.accentColor, true, 128);
                    GradientDrawable cancelBg = new GradientDrawable();
                    cancelBg.setColor(Color.argb(128, 255, 255, 255));
                    cancelBg.setCornerRadius(12.0f);
                    cancelBg.setStroke(2, Color.rgb(161, 196, 194));
                    cancelButton.setBackground(cancelBg);
                    cancelButton.setClickable(true);
                    cancelButton.setFocusable(true);
                    cancelButton.setContentDescription("取消输入");
                    // Cancel closes the editor the way the Done key does, without starting the id lookup.
                    AppUtils.setClickListenerNoSound(cancelButton, v -> circleView.commitInput(false));
                    cancelButton.setOnTouchListener(new PressFeedbackListener(3));
                    FrameLayout confirmButton = FriendCircleView.addButton(circleView, inputOverlay, "join", "确定",
                            956, 85, 204, 78, 34.0f, 0, new CircleActions(circleView, 6), 768);
                    confirmButton.setContentDescription("确认输入");
                    // The watcher re-checks the confirm button on every edit, and
                    // updateButtonState sets the button's first state before any typing.
                    editText.addTextChangedListener(new AmountTextWatcher(editText, confirmButton, 3));
                    FriendCircleView.updateButtonState(editText, confirmButton);
                    circleView.updateScale();
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    // Posted, so the task runs on a later turn of the UI thread's message queue,
                    // after focus has been requested.
                    editText.post(new TaskRunner(circleView, editText, 7));
                }
                break;
            case 1:
                // Action 1 hands nameMode straight to the overlay's finish.
                InlineEditOverlay editOverlay = (InlineEditOverlay) target;
                editOverlay.finish(nameMode);
                break;
            default:
                // Only in name mode is the provider asked for its value.
                if (nameMode) {
                    ValueProvider provider = (ValueProvider) target;
                    provider.getValue();
                }
                break;
        }
    }
}
