package app.lobby

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

/** Makes accessibility services announce a drawn or layout-based control as a button. */
class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = Button::class.java.name
    }
}
