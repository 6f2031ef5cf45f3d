/*
 * Reads margins and a layout reference from XML attributes into public fields, using the indices
 * of AttributeIds.VARIANT_ATTRS. When the reference names a layout resource, that layout is
 * inflated and passed to a ConstraintSetApplier. The TypedArray is recycled once every present
 * attribute has been read.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintAttributes：从 XML 属性读取尺寸与布局引用。
 */
public final class ConstraintAttributes {
  /**
   * NaN means the attribute was absent. Each margin keeps NaN unless its index appears in the
   * attribute set.
   */
  public float startMargin = Float.NaN;
  public float endMargin = Float.NaN;
  public float topMargin = Float.NaN;
  public float bottomMargin = Float.NaN;
  public int layoutId = View.NO_ID;

  public ConstraintAttributes(Context context, XmlResourceParser attrs) {
    TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(attrs), AttributeIds.VARIANT_ATTRS);

    int N = a.getIndexCount();
    for (int i = 0; i < N; i++) {
      // getIndex gives positions within AttributeIds.VARIANT_ATTRS, so 0–4 below are array
      // positions, not resource ids.
      int ai = a.getIndex(i);
      if (ai == 0) {
        this.layoutId = a.getResourceId(ai, this.layoutId);
        // getResourceTypeName resolves the type of the id just read. It throws
        // Resources.NotFoundException if that id does not resolve.
        String tn = context.getResources().getResourceTypeName(this.layoutId);
        context.getResources().getResourceName(this.layoutId);
        // Only a layout-type reference triggers inflation. Any other resource type leaves layoutId
        // set but applies nothing.
        if ("layout".equals(tn)) {
          ConstraintSetApplier cs = new ConstraintSetApplier();
          // The layout is inflated without a parent, so the root must be a ConstraintLayout or the
          // cast throws.
          cs.applyTo((ConstraintLayout) LayoutInflater.from(context).inflate(this.layoutId, null));
        }
      } else if (ai == 1) {
        this.bottomMargin = a.getDimension(ai, this.bottomMargin);
      } else if (ai == 2) {
        this.endMargin = a.getDimension(ai, this.endMargin);
      } else if (ai == 3) {
        this.topMargin = a.getDimension(ai, this.topMargin);
      } else if (ai == 4) {
        this.startMargin = a.getDimension(ai, this.startMargin);
      }
    }
    // Recycling returns the TypedArray to the framework pool, so a must not be read after this
    // point.
    a.recycle();
  }
}
