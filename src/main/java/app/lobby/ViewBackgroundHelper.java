/*
 * Keeps a view's background tint in three TintInfo slots and reapplies it to the background
 * drawable. backgroundTint comes from the tint manager for the background resource id, and
 * tintState from the setSupport setters. tintStateAux is a scratch copy of the framework's own
 * background tint. loadFromAttributes, resetBackground and the setters change these slots, and
 * each of them ends by calling applySupportBackgroundTint, which chooses the slot that tints the
 * drawable.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

public final class ViewBackgroundHelper {
    /**
     * Shared TintManager singleton, fetched in the constructor.
     */
    public final TintManager tintHelper;
    public final View view;
    /**
     * -1 means no background resource id is known.
     */
    public int resId = -1;
    public TintInfo backgroundTint;
    public TintInfo tintState;
    /**
     * Reused scratch slot, refilled on each apply and never returned by the getters.
     */
    public TintInfo tintStateAux;

    public ViewBackgroundHelper(View view) {
        this.view = view;
        PorterDuff.Mode mode = TintManager.defaultTintMode;
        TintManager manager;
        // Lazy creation of the singleton is guarded by the TintManager class lock, so views built
        // at the same time share one instance.
        synchronized (TintManager.class) {
            if (TintManager.instance == null) {
                TintManager.initialize();
            }
            manager = TintManager.instance;
        }
        this.tintHelper = manager;
    }

    /**
     * Order of choice: when a resource tint exists and the framework background tint has a list or
     * a mode, the framework tint wins; otherwise tintState is used, then backgroundTint. A null
     * background does nothing.
     */
    public final void applySupportBackgroundTint() {
        View view = this.view;
        Drawable background = view.getBackground();
        if (background != null) {
            if (this.backgroundTint != null) {
                // apply the view's framework background tint through the tint manager
                if (this.tintStateAux == null) {
                    this.tintStateAux = new TintInfo();
                }
                TintInfo auxInfo = this.tintStateAux;
                // Cleared before filling, so values from an earlier call cannot carry over.
                auxInfo.tintList = null;
                auxInfo.hasTintList = false;
                auxInfo.tintMode = null;
                auxInfo.hasTintMode = false;
                Field field = ReflectionCache.cachedField;
                ColorStateList frameworkTintList = ViewApiHelper.getBackgroundTintList(view);
                if (frameworkTintList != null) {
                    auxInfo.hasTintList = true;
                    auxInfo.tintList = frameworkTintList;
                }
                PorterDuff.Mode frameworkTintMode = ViewApiHelper.getBackgroundTintMode(view);
                if (frameworkTintMode != null) {
                    auxInfo.hasTintMode = true;
                    auxInfo.tintMode = frameworkTintMode;
                }
                // If the framework has neither a list nor a mode, control falls through to
                // tintState and then backgroundTint.
                if (auxInfo.hasTintList || auxInfo.hasTintMode) {
                    TintManager.applyTint(background, auxInfo, view.getDrawableState());
                    return;
                }
            }
            // Example: with backgroundTint and tintState both set and no framework tint, tintState
            // is applied and backgroundTint is ignored.
            TintInfo tintInfo = this.tintState;
            if (tintInfo != null) {
                TintManager.applyTint(background, tintInfo, view.getDrawableState());
                return;
            }
            TintInfo tintInfo2 = this.backgroundTint;
            if (tintInfo2 != null) {
                TintManager.applyTint(background, tintInfo2, view.getDrawableState());
            }
        }
    }

    /**
     * Both getters report only tintState, not the resource tint or the framework tint.
     */
    public final ColorStateList getSupportBackgroundTintList() {
        TintInfo tintInfo = this.tintState;
        return tintInfo != null ? tintInfo.tintList : null;
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        TintInfo tintInfo = this.tintState;
        return tintInfo != null ? tintInfo.tintMode : null;
    }

    /**
     * Attribute index 0 is read as the background resource id, 1 as a tint list and 2 as a tint
     * mode. The typed array is recycled in finally, even when reading throws.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        View view = this.view;
        Context context = view.getContext();
        int[] attrs = StyleableAttrs.TagAttrs;
        LobbyUi tintTypedArray = LobbyUi.obtain(context, attributeSet, attrs, defStyleAttr);
        TypedArray typedArray = (TypedArray) tintTypedArray.source;
        View view2 = this.view;
        ReflectionCache.saveAttributeData(view2, view2.getContext(), attrs, attributeSet, (TypedArray) tintTypedArray.source, defStyleAttr);
        try {
            if (typedArray.hasValue(0)) {
                this.resId = typedArray.getResourceId(0, -1);
                TintManager tintManager = this.tintHelper;
                Context context2 = view.getContext();
                int currentResId = this.resId;
                ColorStateList internalTint;
                synchronized (tintManager) {
                    // The lookup runs under the manager's lock. If the resource has no tint list,
                    // backgroundTint is left unchanged.
                    internalTint = tintManager.helper.getTintList(currentResId, context2);
                }
                if (internalTint != null) {
                    setInternalBackgroundTint(internalTint);
                }
            }
            if (typedArray.hasValue(1)) {
                ColorStateList colorStateList = tintTypedArray.getColorStateListAttr(1);
                // Indexes 1 and 2 go to the framework view tint, not to tintState, so
                // applySupportBackgroundTint sees them only through the tintStateAux path.
                ViewApiHelper.setBackgroundTintList(view, colorStateList);
            }
            if (typedArray.hasValue(2)) {
                PorterDuff.Mode tintMode = TintModeParser.parseTintMode(typedArray.getInt(2, -1), null);
                ViewApiHelper.setBackgroundTintMode(view, tintMode);
            }
        } finally {
            tintTypedArray.recycleAttributes();
        }
    }

    /**
     * Forgets the resource and its tint; a tintState set through the support setters is kept.
     */
    public final void resetBackground() {
        this.resId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    public final void setBackgroundResourceInternal(int resId) {
        this.resId = resId;
        TintManager tintManager = this.tintHelper;
        ColorStateList internalTint;
        // Unlike loadFromAttributes, a null tint list here clears backgroundTint.
        if (tintManager != null) {
            Context context = this.view.getContext();
            synchronized (tintManager) {
                internalTint = tintManager.helper.getTintList(resId, context);
            }
        } else {
            internalTint = null;
        }
        setInternalBackgroundTint(internalTint);
        applySupportBackgroundTint();
    }

    /**
     * A non-null list fills backgroundTint, creating it if needed. null drops the slot entirely,
     * which also disables the framework-tint path in the next apply.
     */
    public final void setInternalBackgroundTint(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (this.backgroundTint == null) {
                this.backgroundTint = new TintInfo();
            }
            TintInfo tintInfo = this.backgroundTint;
            tintInfo.tintList = colorStateList;
            tintInfo.hasTintList = true;
        } else {
            this.backgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    /**
     * hasTintList becomes true even for a null list, so an explicit null still counts as set; any
     * mode already in tintState is kept.
     */
    public final void setSupportBackgroundTintList(ColorStateList colorStateList) {
        if (this.tintState == null) {
            this.tintState = new TintInfo();
        }
        TintInfo tintInfo = this.tintState;
        tintInfo.tintList = colorStateList;
        tintInfo.hasTintList = true;
        applySupportBackgroundTint();
    }

    /**
     * hasTintMode becomes true even for a null mode; any list already in tintState is kept.
     */
    public final void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.tintState == null) {
            this.tintState = new TintInfo();
        }
        TintInfo tintInfo = this.tintState;
        tintInfo.tintMode = mode;
        tintInfo.hasTintMode = true;
        applySupportBackgroundTint();
    }
}
