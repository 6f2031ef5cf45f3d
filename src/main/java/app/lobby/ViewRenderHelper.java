/*
 * Static wrappers around platform RenderNode and WindowInsets.Builder calls. Each one forwards its
 * arguments to a single framework method, so callers can build insets and set up a render node
 * through one place.
 */
package app.lobby;

import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

public abstract class ViewRenderHelper {
   public static RenderNode createRenderNode() {
      // The name is the node's debug label and does not affect drawing.
      return new RenderNode("tablegame-resting-hand");
   }

   public static WindowInsets.Builder newInsetsBuilder() {
      return new WindowInsets.Builder();
   }

   public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets insets) {
      return new WindowInsets.Builder(insets);
   }

   public static void setNodePosition(RenderNode node, int width, int height) {
      // The node is anchored at the origin, and only its width and height vary.
      node.setPosition(0, 0, width, height);
   }

   public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemWindowInsets(insets);
   }

   public static void enableCompositingLayer(RenderNode node) {
      // Forces the node onto its own offscreen layer, with no Paint for compositing.
      node.setUseCompositingLayer(true, null);
   }

   public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setStableInsets(insets);
   }

   public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemGestureInsets(insets);
   }

   public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setMandatorySystemGestureInsets(insets);
   }

   public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setTappableElementInsets(insets);
   }
}
