/*
 * Fills accessibility node info for a TextInputLayout from its current text, hint, placeholder,
 * error, counter and prefix. The active icon delegate then adds its own info. Event population
 * also passes through to that delegate.
 */
package app.lobby;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends AccessibilityHelper {
    public final TextInputLayout layout;

    public TextInputAccessibilityDelegate(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onInitializeNodeInfo(View view, AccessibilityHost host) {
        AccessibilityNodeInfo nodeInfo = host.info;
        this.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);

        TextInputLayout il = this.layout;

        EditText editText = il.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hintText = il.getHint();
        CharSequence errorText = il.getError();
        CharSequence placeholderText = il.getPlaceholderText();
        int counterMaxLength = il.getCounterMaxLength();
        CharSequence counterOverflowDescription = il.getCounterOverflowDescription();

        boolean textEmpty = TextUtils.isEmpty(text);
        boolean hintEmpty = TextUtils.isEmpty(hintText);
        boolean expandedHintEnabled = il.u0;
        boolean errorEmpty = TextUtils.isEmpty(errorText);
        // Reported as an error when either the error text or the counter overflow description is
        // non-empty.
        int hasError = errorEmpty && TextUtils.isEmpty(counterOverflowDescription) ? 0 : 1;

        String hintStr = !hintEmpty ? hintText.toString() : "";

        InputPrefixLayout prefixLayout = il.b;
        View prefixText = prefixLayout.prefixTextView;
        // A visible prefix labels the field and is read before it; otherwise reading order follows
        // the start icon.
        if (prefixText.getVisibility() == View.VISIBLE) {
            nodeInfo.setLabeledBy(prefixText);
            nodeInfo.setTraversalAfter(prefixText);
        } else {
            nodeInfo.setTraversalAfter(prefixLayout.startIconView);
        }

        // Entered text wins, then the hint, then the placeholder. With hint "Amount", placeholder
        // "0.00" and the flag read into expandedHintEnabled false, an empty field reads "Amount,
        // 0.00".
        if (!textEmpty) {
            nodeInfo.setText(text);
        } else if (!TextUtils.isEmpty(hintStr)) {
            nodeInfo.setText(hintStr);
            if (!expandedHintEnabled && placeholderText != null) {
                nodeInfo.setText(hintStr + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            nodeInfo.setText(placeholderText);
        }

        if (!TextUtils.isEmpty(hintStr)) {
            nodeInfo.setHintText(hintStr);
            // The hint is marked as showing only while the field has no text.
            nodeInfo.setShowingHintText(textEmpty);
        }
        // Max length is reported only when the text length equals the counter maximum: with max
        // 10, length 10 gives 10 and length 9 gives -1.
        nodeInfo.setMaxTextLength(text == null || text.length() != counterMaxLength ? -1 : counterMaxLength);

        if (hasError != 0) {
            // The error text takes priority; the overflow description is used only when the error
            // text is empty.
            nodeInfo.setError(errorEmpty ? counterOverflowDescription : errorText);
        }

        IndicatorView indicatorArea = il.j.helperTextView;
        if (indicatorArea != null) {
            // Only done when the helper text view exists.
            nodeInfo.setLabelFor(indicatorArea);
        }

        // The active icon delegate adds its info last, after the fields above have been set.
        il.c.activeIconDelegate().initializeNodeInfo(host);
    }

    @Override
    public void onPopulateEvent(View view, AccessibilityEvent event) {
        super.onPopulateEvent(view, event);
        this.layout.c.activeIconDelegate().populateEvent(event);
    }
}
