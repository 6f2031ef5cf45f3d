/*
 * ConstraintLayout helper that pushes its own visibility and elevation onto the views whose ids it
 * references. init reads two layout attributes that turn each feature on. On attach, each
 * referenced id is resolved through the parent's id map. setElevation and setVisibility call
 * applyLayoutFeatures after the change.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

// 角色：引用视图辅助，将自身的可见性与高度同步到 ConstraintLayout 中的引用视图
public abstract class ReferencedViewsHelper extends GuidelineBase {

    public boolean applyVisibility;
    public boolean applyElevation;

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        // With no attributes, both features stay off and onAttachedToWindow does nothing.
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, AttributeIds.LAYOUT_ATTRS);
        int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArrayObtainStyledAttributes.getIndex(i);
            // Index 6 turns on visibility sharing and index 13 turns on elevation sharing; other
            // indices are ignored.
            if (index == 6) {
                this.applyVisibility = true;
            } else if (index == 13) {
                this.applyElevation = true;
            }
        }
        // The TypedArray is recycled once read and not touched afterwards.
        typedArrayObtainStyledAttributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.applyVisibility || this.applyElevation) {
            ViewParent parent = getParent();
            // Outside a ConstraintLayout there is no id map, so nothing is applied.
            if (parent == null || !(parent instanceof ConstraintLayout)) {
                return;
            }

            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            int visibility = getVisibility();
            float elevation = getElevation();
            // Walks the first count ids; an id with no matching child in the parent is skipped.
            for (int i = 0; i < this.count; i++) {
                int i2 = this.ids[i];
                View view = (View) constraintLayout.mChildrenByIds.get(i2);
                if (view == null) {
                    continue;
                } else {
                    if (this.applyVisibility) {
                        view.setVisibility(visibility);
                    }
                    // Elevation is added to each view's existing translationZ, and only when
                    // positive: 4 on a view already at 2 gives 6.
                    if (this.applyElevation && elevation > 0.0f) {
                        view.setTranslationZ(view.getTranslationZ() + elevation);
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
        applyLayoutFeatures();
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        applyLayoutFeatures();
    }

    public ReferencedViewsHelper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract void applyToViews(ConstraintGrid constraintGrid, int i, int i2);
}
