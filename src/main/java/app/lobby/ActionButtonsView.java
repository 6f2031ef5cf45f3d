/*
 * Shows a horizontal row of action buttons built from a list of Action2 entries, and stays hidden
 * while that list is empty. setActions rebuilds the children only when the list changes. An
 * exit-then-ready pair becomes a single ReadyButtonBar kept in readyView, and any other list
 * becomes fixed-size ActionButton children. onMeasure and onLayout check readyView to choose
 * between the normal LinearLayout pass and a custom pass. The custom pass gives the bar twice this
 * view's height and places it so it reaches upward past the view's top, which is why clipping is
 * turned off here and on the parent.
 */
package app.lobby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActionButtonsView extends LinearLayout {
    public ReadyButtonBar readyView;
    public List actions;
    public final Transformer2 listener;

    public ActionButtonsView(Context context, Transformer2 listener) {
        super(context);
        GameUtils.checkParameterNotNull(context, "context");
        this.listener = listener;
        // 0 means horizontal, 17 centers the children, and 8 (GONE) keeps the row hidden until
        // setActions receives a non-empty list.
        setOrientation(0);
        setGravity(17);
        setBackgroundColor(0);
        setClipChildren(false);
        setClipToPadding(false);
        setImportantForAccessibility(1);
        setVisibility(8);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 74 dp at density 2.625
     * gives 194.25, plus 0.5 is 194.75, stored as 194.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    public final void setActions(List actions) {
        GameUtils.checkParameterNotNull(actions, "actions");
        // An equal list returns early so the existing buttons and their state are kept; the value
        // stored from Lists.toList is what later calls compare against.
        if (GameUtils.valuesEqual(this.actions, actions)) {
            return;
        }
        this.actions = Lists.toList(actions);
        removeAllViews();
        // readyView is cleared along with the children so measure and layout fall back to the
        // normal row pass unless the ready case below sets it again.
        this.readyView = null;

        if (actions.isEmpty()) {
            setVisibility(8);
            return;
        }
        setVisibility(0);

        // Exactly two actions with ids exit then ready collapse into one ReadyButtonBar that takes
        // the second action's label and enabled flag; the exit action gets no view of its own.
        if (actions.size() == 2 && ((Action2) actions.get(0)).id.equals("exit") && ((Action2) actions.get(1)).id.equals("ready")) {
            Context context = getContext();
            GameUtils.checkNotNullExpression(context, "getContext(...)");
            String label = ((Action2) actions.get(1)).label;
            boolean enabled = ((Action2) actions.get(1)).enabled;
            Transformer2 listener = this.listener;
            ReadyButtonBar readyBar = new ReadyButtonBar(context, label, enabled, listener);
            this.readyView = readyBar;
            addView(readyBar, new LinearLayout.LayoutParams(-1, -1));
            requestLayout();
            return;
        }

        int size = IterableUtils.sizeOf(actions);
        ArrayList ids = new ArrayList(size);
        for (Object item : actions) {
            ids.add(((Action2) item).id);
        }

        // Gap in dp between neighbouring buttons: 60 only for the exact order poison, decline,
        // otherwise 20.
        int gap = ids.equals(CollectionUtilsKt.listOf(new String[]{"poison", "decline"})) ? 60 : 20;
        Iterator it = actions.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object item = it.next();
            int i = index + 1;
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            Action2 action = (Action2) item;
            
            Context context = getContext();
            GameUtils.checkNotNullExpression(context, "getContext(...)");
            String label = action.label;
            ActionButton button = new ActionButton(context, label);
            button.setText(action.label);
            button.setContentDescription(action.contentDescription);
            button.setEnabled(action.enabled);
            button.setPadding(0, 0, 0, 0);
            button.setGravity(17);
            button.setOnClickListener(new ClickActionHandler(button, this, action, 8));
            
            int width = dpToPx(74);
            int height = dpToPx(40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Each button gets half the gap on each inner side, so neighbours sit a full gap apart
            // and the outer edges get none; with gap 20, three buttons get start/end margins of
            // 0/10, 10/10 and 10/0 dp.
            params.setMarginStart(index == 0 ? 0 : dpToPx(gap / 2));
            params.setMarginEnd(index == CollectionUtilsKt.lastIndex(actions) ? 0 : dpToPx(gap / 2));
            
            addView(button, params);
            index = i;
        }
        requestLayout();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning off clipping on the parent lets the ready bar, which is laid out above this
        // view's top, draw outside these bounds.
        final ViewParent parent = getParent();
        final ViewGroup parentGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
        if (parentGroup != null) {
            parentGroup.setClipChildren(false);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The ready bar spans from one view height above the top down to the bottom, matching the
        // double height it was given in onMeasure.
        final View v = this.readyView;
        if (v != null) {
            v.layout(0, -getHeight(), getWidth(), getHeight());
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View readyView = this.readyView;
        if (readyView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The ready case asks for 320 dp wide and a height 6.2 times smaller; e.g. at density 2
        // that is 640 px by 103 px, before the parent's specs limit them.
        int width = dpToPx(320);
        int height = (int) (dpToPx(320) / 6.2f);
        
        int resolvedWidth = View.resolveSize(width, widthMeasureSpec);
        int resolvedHeight = View.resolveSize(height, heightMeasureSpec);
        
        setMeasuredDimension(resolvedWidth, resolvedHeight);
        
        // The bar is measured at exactly twice the resolved height so it fills the span that
        // onLayout gives it.
        int totalHeight = resolvedHeight * 2;
        readyView.measure(
            MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
        );
    }
}
