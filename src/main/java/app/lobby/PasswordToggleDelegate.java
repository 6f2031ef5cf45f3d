/*
 * Acts as the end-icon delegate for a password field, with a checkable icon that reflects whether
 * the attached EditText is masked. The field is masked when its transformation method is a
 * PasswordTransformationMethod. setEditText attaches the field and refreshes the icon state. Until
 * then, isPasswordVisible returns true and both masking methods do nothing. Clicks go to a
 * ClickAction2 built with this delegate.
 */
package app.lobby;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.obnevio.chesslobby.online.R;

public final class PasswordToggleDelegate extends AnimatedRow {
    public final ClickAction2 clickListener;
    public EditText editText;
    public int iconRes;

    public PasswordToggleDelegate(SearchOwner clearTextEndIconDelegate, int i) {
        super(clearTextEndIconDelegate);
        // Starts from the default eye drawable, which a nonzero constructor argument then
        // replaces; 0 keeps the default.
        this.iconRes = R.drawable.design_password_eye;
        this.clickListener = new ClickAction2(13, this);
        if (i != 0) {
            this.iconRes = i;
        }
    }

    @Override // app.lobby.AnimatedRow
    public void initialize() {
        refreshIconState();
    }

    @Override // app.lobby.AnimatedRow
    public int getContentDescriptionRes() {
        return R.string.password_toggle_content_description;
    }

    @Override // app.lobby.AnimatedRow
    public int getIconRes() {
        return this.iconRes;
    }

    @Override // app.lobby.AnimatedRow
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override // app.lobby.AnimatedRow
    public boolean isIconCheckable() {
        return true;
    }

    @Override // app.lobby.AnimatedRow
    public boolean isPasswordVisible() {
        EditText editText = this.editText;
        // Reports visible when no field is attached or when its transformation is anything other
        // than a PasswordTransformationMethod.
        return !(editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override // app.lobby.AnimatedRow
    public void setEditText(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override // app.lobby.AnimatedRow
    public void applyPasswordMask() {
        EditText editText = this.editText;
        // Masks only when the input type exactly equals one of four values. Any other value,
        // including one of these combined with extra flag bits, leaves the field unmasked.
        if (editText != null && (editText.getInputType() == 16 || this.editText.getInputType() == 128 || this.editText.getInputType() == 144 || this.editText.getInputType() == 224)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override // app.lobby.AnimatedRow
    public void forcePasswordMask() {
        EditText editText = this.editText;
        if (editText != null) {
            // Unlike applyPasswordMask, this masks any attached field whatever its input type.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
