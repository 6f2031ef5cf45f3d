/*
 * Static pass-throughs to the TextView auto-size and font-variation methods; each forwards its
 * arguments unchanged and returns what the framework returns.
 */
package app.lobby;

import android.widget.TextView;

public abstract class TextViewHelper2 {
   public static int autoSizeStepGranularity(TextView view) {
      return view.getAutoSizeStepGranularity();
   }

   /**
    * unit is a TypedValue complex unit, and it applies to every size in presetSizes.
    */
   public static void setAutoSizePresets(TextView view, int[] presetSizes, int unit) {
      view.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
   }

   /**
    * Returns whether the framework applied the variation settings.
    */
   public static boolean setFontVariation(TextView view, String settings) {
      return view.setFontVariationSettings(settings);
   }

   public static void setUniformAutoSize(TextView view, int minSize, int maxSize, int granularity, int unit) {
      view.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, granularity, unit);
   }
}
