/*
 * Bundles a view's measured size, edge offsets, padding array, minimum size and optional text
 * settings into one value, plus a mutable appliedScale that starts as NaN. equals, hashCode and
 * toString cover every field including appliedScale, so assigning a new scale after the object is
 * used as a hash key changes its hash. Two objects built from the same arguments compare equal
 * while both scales are still NaN.
 */
package app.lobby;

import java.util.Arrays;

public final class NativeMetrics {
   public final int width;
   public final int height;
   public final int left;
   public final int top;
   public final int right;
   public final int bottom;
   public final int start;
   public final int end;
   /**
    * Hashed with Arrays.hashCode and printed with Arrays.toString, so both follow the array's
    * contents rather than its identity.
    */
   public final int[] padding;
   public final int minWidth;
   public final int minHeight;
   /**
    * textSize, lineSpacing and maxWidth may be null; a null one contributes 0 to the hash and
    * prints as null.
    */
   public final Float textSize;
   public final Float lineSpacing;
   public final Integer maxWidth;
   /**
    * Not set by the constructor; it holds NaN until something assigns it.
    */
   public float appliedScale;

   public NativeMetrics(int width, int height, int left, int top, int right, int bottom, int start, int end, int[] padding, int minWidth, int minHeight, Float textSize, Float lineSpacing, Integer maxWidth) {
      this.width = width;
      this.height = height;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.start = start;
      this.end = end;
      this.padding = padding;
      this.minWidth = minWidth;
      this.minHeight = minHeight;
      this.textSize = textSize;
      this.lineSpacing = lineSpacing;
      this.maxWidth = maxWidth;
      this.appliedScale = Float.NaN;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NativeMetrics)) {
         return false;
      } else {
         NativeMetrics metrics = (NativeMetrics)other;
         if (this.width != metrics.width) {
            return false;
         } else if (this.height != metrics.height) {
            return false;
         } else if (this.left != metrics.left) {
            return false;
         } else if (this.top != metrics.top) {
            return false;
         } else if (this.right != metrics.right) {
            return false;
         } else if (this.bottom != metrics.bottom) {
            return false;
         } else if (this.start != metrics.start) {
            return false;
         } else if (this.end != metrics.end) {
            return false;
         } else if (!CommonUtils2.valuesEqual(this.padding, metrics.padding)) {
            return false;
         } else if (this.minWidth != metrics.minWidth) {
            return false;
         } else if (this.minHeight != metrics.minHeight) {
            return false;
         } else if (!CommonUtils2.valuesEqual(this.textSize, metrics.textSize)) {
            return false;
         } else if (!CommonUtils2.valuesEqual(this.lineSpacing, metrics.lineSpacing)) {
            return false;
         } else if (!CommonUtils2.valuesEqual(this.maxWidth, metrics.maxWidth)) {
            return false;
         } else {
            // Float.compare makes two NaN scales equal, which plain == would not.
            return Float.compare(this.appliedScale, metrics.appliedScale) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = Integer.hashCode(this.width);
      hash = StringUtils.hashInt(this.height, hash * 31, 31);
      hash = StringUtils.hashInt(this.left, hash, 31);
      hash = StringUtils.hashInt(this.top, hash, 31);
      hash = StringUtils.hashInt(this.right, hash, 31);
      hash = StringUtils.hashInt(this.bottom, hash, 31);
      hash = StringUtils.hashInt(this.start, hash, 31);
      hash = StringUtils.hashInt(this.end, hash, 31);
      // Padding joins the running hash through its content hash and the same multiply-by-31 step
      // as the other fields.
      hash = (hash + Arrays.hashCode(this.padding)) * 31;
      hash = StringUtils.hashInt(this.minWidth, hash, 31);
      hash = StringUtils.hashInt(this.minHeight, hash, 31);
      Float textSize = this.textSize;
      int part;
      if (textSize == null) {
         part = 0;
      } else {
         part = textSize.hashCode();
      }

      // Each nullable box adds its hash or 0 and then multiplies by 31, keeping field order
      // significant.
      hash = (hash + part) * 31;
      Float lineSpacing = this.lineSpacing;
      if (lineSpacing == null) {
         part = 0;
      } else {
         part = lineSpacing.hashCode();
      }

      hash = (hash + part) * 31;
      Integer maxWidth = this.maxWidth;
      part = 0;
      if (maxWidth != null) {
         part = maxWidth.hashCode();
      }

      // appliedScale enters last and unmultiplied; Float.hashCode maps every NaN to the same
      // value, matching the equality above.
      return Float.hashCode(this.appliedScale) + (hash + part) * 31;
   }

   @Override
   public final String toString() {
      // Prints padding as its elements, for example [4, 8, 4, 8].
      String paddingText = Arrays.toString(this.padding);
      float scale = this.appliedScale;
      return "NativeMetrics(width=" + this.width + ", height=" + this.height + ", left=" + this.left + ", top=" + this.top + ", right=" + this.right
            + ", bottom=" + this.bottom + ", start=" + this.start + ", end=" + this.end + ", padding=" + paddingText + ", minWidth=" + this.minWidth
            + ", minHeight=" + this.minHeight + ", textSize=" + this.textSize + ", lineSpacing=" + this.lineSpacing + ", maxWidth=" + this.maxWidth + ", appliedScale="
            + scale + ")";
   }
}
