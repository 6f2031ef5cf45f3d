/*
 * Builds a closed outline Path for a rectangle with four shaped corners joined by straight edges.
 * buildPath first lets each corner's appearance object write its shape into a reusable PathBuilder
 * in local coordinates. It then places that shape with a matrix that moves it to the matching
 * bounds corner and rotates it by a multiple of 90 degrees. A second pass walks the corners
 * clockwise from top-right, appending each corner and then an edge from its end to the next
 * corner's start. Edges that touch a corner's outline go into a separate path, which is unioned in
 * at the end. With a listener, copies of each corner's and edge's segments and matrix are stored
 * in its PathRecord.
 */
package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class ShapePathProvider {
   /**
    * Scratch state reused by every buildPath call. Index i holds corner i (0 top-right, 1
    * bottom-right, 2 bottom-left, 3 top-left), the matrix that places it, and the matrix for the
    * edge leaving it.
    */
   public final PathBuilder[] cornerPaths = new PathBuilder[4];
   public final Matrix[] cornerMatrices = new Matrix[4];
   public final Matrix[] edgeMatrices = new Matrix[4];
   public final PointF tempPoint = new PointF();
   public final Path overlapPath;
   public final Path rectPath;
   public final PathBuilder edgePath;
   /**
    * Two-element buffers for Matrix.mapPoints, overwritten many times per call, so a mapped value
    * must be used before the next mapping into the same buffer.
    */
   public final float[] tempPoints;
   public final float[] tempPoints2;
   public final Path edgeClipPath;
   public final Path cornerBoundsPath;
   /**
    * Final and set to true in the constructor, so the corner-overlap test in buildPath always
    * runs.
    */
   public final boolean clipOverlaps;

   public ShapePathProvider() {
      this.overlapPath = new Path();
      this.rectPath = new Path();
      this.edgePath = new PathBuilder();
      this.tempPoints = new float[2];
      this.tempPoints2 = new float[2];
      this.edgeClipPath = new Path();
      this.cornerBoundsPath = new Path();
      this.clipOverlaps = true;

      for (int i = 0; i < 4; i++) {
         this.cornerPaths[i] = new PathBuilder();
         this.cornerMatrices[i] = new Matrix();
         this.edgeMatrices[i] = new Matrix();
      }
   }

   /**
    * Rewinds the output path and fills it with the outline for bounds; interpolationFactor is
    * passed straight to each corner's setPosition. A non-null listener must wrap a PathRecord,
    * because its target is cast to one.
    */
   public final void buildPath(ShapeAppearanceModel shapeAppearanceModel, float interpolationFactor, RectF bounds, TypedWrapper listener, Path path) {
      path.rewind();
      Path overlapPath = this.overlapPath;
      overlapPath.rewind();
      Path rectPath = this.rectPath;
      rectPath.rewind();
      // Plain bounds rectangle, used as the path subtracted from an edge that overlaps a corner.
      rectPath.addRect(bounds, Path.Direction.CW);

      for (int index = 0; index < 4; index++) {
         final RectMeasure measure;
         switch (index) {
            case 1:
               measure = shapeAppearanceModel.bottomRightCornerSize;
               break;
            case 2:
               measure = shapeAppearanceModel.bottomLeftCornerSize;
               break;
            case 3:
               measure = shapeAppearanceModel.topLeftCornerSize;
               break;
            default:
               measure = shapeAppearanceModel.topRightCornerSize;
         }

         AppUtils appUtils;
         switch (index) {
            case 1:
               appUtils = shapeAppearanceModel.bottomRightCorner;
               break;
            case 2:
               appUtils = shapeAppearanceModel.bottomLeftCorner;
               break;
            case 3:
               appUtils = shapeAppearanceModel.topLeftCorner;
               break;
            default:
               appUtils = shapeAppearanceModel.topRightCorner;
         }

         final PathBuilder cornerPath = this.cornerPaths[index];
         // The corner writes its shape into cornerPath in local coordinates, sized by what measure
         // computes from bounds.
         appUtils.setPosition(cornerPath, interpolationFactor, measure.measure(bounds));
         final int next = index + 1;
         // Turns each corner's local frame to face its own side: index 0 gives 90, 1 gives 180, 2
         // gives 270 and 3 wraps to 0 degrees.
         final float rotation = (float) (90 * (next % 4));
         this.cornerMatrices[index].reset();
         final PointF cornerPoint = this.tempPoint;
         switch (index) {
            case 1:
               cornerPoint.set(bounds.right, bounds.bottom);
               break;
            case 2:
               cornerPoint.set(bounds.left, bounds.bottom);
               break;
            case 3:
               cornerPoint.set(bounds.left, bounds.top);
               break;
            default:
               cornerPoint.set(bounds.right, bounds.top);
         }

         // setTranslate followed by preRotate rotates a local point first and then moves it to the
         // corner point. For example, local (10,0) at index 1 turns 180 degrees to (-10,0) and
         // lands 10 left of bottom-right.
         this.cornerMatrices[index].setTranslate(cornerPoint.x, cornerPoint.y);
         this.cornerMatrices[index].preRotate(rotation);
         final PathBuilder corner = this.cornerPaths[index];
         final float[] tempPoints = this.tempPoints;
         // The corner's end point, mapped into view space, becomes the origin of the edge that
         // leaves this corner.
         tempPoints[0] = corner.currentX;
         tempPoints[1] = corner.currentY;
         this.cornerMatrices[index].mapPoints(tempPoints);
         this.edgeMatrices[index].reset();
         this.edgeMatrices[index].setTranslate(this.tempPoints[0], this.tempPoints[1]);
         // The edge matrix shares the corner's rotation, so every edge is drawn along its local x
         // axis.
         this.edgeMatrices[index].preRotate(rotation);
      }

      // This pass must follow the first, because each edge needs the next corner's start point,
      // and corner 3 needs corner 0's.
      for (int i = 0; i < 4; ++i) {
         PathBuilder corner = this.cornerPaths[i];
         corner.getClass();
         // A corner starts at local (0, startY). The first corner opens the contour with moveTo;
         // each later one connects with lineTo from the previous edge's end.
         this.tempPoints[0] = 0.0f;
         this.tempPoints[1] = corner.startY;
         this.cornerMatrices[i].mapPoints(this.tempPoints);
         if (i == 0) {
            path.moveTo(this.tempPoints[0], this.tempPoints[1]);
         } else {
            path.lineTo(this.tempPoints[0], this.tempPoints[1]);
         }

         this.cornerPaths[i].applyTo(this.cornerMatrices[i], path);
         // Clears bit i in the record's mask and stores copies of the segment list and matrix,
         // because the builder and matrix are reused for later corners and calls.
         if (listener != null) {
            PathBuilder cornerPath = this.cornerPaths[i];
            cornerPath.getClass();
            Matrix matrix = this.cornerMatrices[i];
            PathRecord pathRecord = (PathRecord)listener.target;
            BitSet mask = pathRecord.mask;
            mask.set(i, false);
            cornerPath.rotateTo(cornerPath.endHeading);
            Matrix matrixCopy = new Matrix(matrix);
            ArrayList segments = new ArrayList(cornerPath.segments);
            CompositeEffect pathOperations = new CompositeEffect(segments, matrixCopy);
            pathRecord.cornerEffects[i] = pathOperations;
         }

         int nextIndex = (i + 1) % 4;
         PathBuilder currentCorner = this.cornerPaths[i];
         float[] tempPoints = this.tempPoints;
         tempPoints[0] = currentCorner.currentX;
         tempPoints[1] = currentCorner.currentY;
         this.cornerMatrices[i].mapPoints(tempPoints);
         PathBuilder nextCorner = this.cornerPaths[nextIndex];
         nextCorner.getClass();
         this.tempPoints2[0] = 0.0f;
         this.tempPoints2[1] = nextCorner.startY;
         this.cornerMatrices[nextIndex].mapPoints(this.tempPoints2);
         // Edge length is the straight distance from this corner's end to the next corner's start.
         // Ends at (100,0) and (100,40) give 40, shortened by 0.001 to 39.999, and the result is
         // never below 0.
         double hypot = Math.hypot(tempPoints[0] - this.tempPoints2[0], tempPoints[1] - this.tempPoints2[1]);
         float distance = (float)hypot;
         float max = Math.max(distance - 0.001f, 0.0f);
         PathBuilder endCorner = this.cornerPaths[i];
         float[] endPoint = this.tempPoints;
         endPoint[0] = endCorner.currentX;
         endPoint[1] = endCorner.currentY;
         this.cornerMatrices[i].mapPoints(endPoint);
         float abs;
         switch (i) {
            case 0:
            case 2:
               abs = Math.abs(bounds.centerY() - this.tempPoints[1]);
               break;
            default:
               abs = Math.abs(bounds.centerX() - this.tempPoints[0]);
         }

         PathBuilder edge = this.edgePath;
         // Restarts the shared edge builder for each edge, which then gets one line of length max
         // along local x.
         edge.reset(0.0f, 270.0f, 0.0f);
         AppHelper appUtils;
         switch (i) {
            case 1:
               appUtils = shapeAppearanceModel.rightEdge;
               break;
            case 2:
               appUtils = shapeAppearanceModel.leftEdge;
               break;
            case 3:
               appUtils = shapeAppearanceModel.topEdge;
               break;
            default:
               appUtils = shapeAppearanceModel.bottomEdge;
         }

         appUtils.getClass();
         this.edgePath.lineTo(max, 0.0f);
         Path edgeClip = this.edgeClipPath;
         edgeClip.reset();
         this.edgePath.applyTo(this.edgeMatrices[i], edgeClip);
         // hasCornerOverlap intersects edgeClip in place, so the test against the next corner sees
         // what the first test left. An overlapping edge goes into overlapPath as its own subpath,
         // opened with moveTo at the edge start; otherwise it continues the main contour.
         if (this.clipOverlaps && (this.hasCornerOverlap(edgeClip, i) || this.hasCornerOverlap(edgeClip, nextIndex))) {
            edgeClip.op(edgeClip, rectPath, Path.Op.DIFFERENCE);
            this.tempPoints[0] = 0.0f;
            this.tempPoints[1] = this.edgePath.startY;
            this.edgeMatrices[i].mapPoints(this.tempPoints);
            overlapPath.moveTo(this.tempPoints[0], this.tempPoints[1]);
            this.edgePath.applyTo(this.edgeMatrices[i], overlapPath);
         } else {
            this.edgePath.applyTo(this.edgeMatrices[i], path);
         }

         if (listener != null) {
            Matrix edgeMatrix = this.edgeMatrices[i];
            PathRecord pathRecord = (PathRecord)listener.target;
            // Edge bits in the mask are 4 to 7, after the four corner bits.
            pathRecord.mask.set(i + 4, false);
            edge.rotateTo(edge.endHeading);
            Matrix matrixCopy = new Matrix(edgeMatrix);
            ArrayList segments = new ArrayList(edge.segments);
            CompositeEffect pathOperations = new CompositeEffect(segments, matrixCopy);
            pathRecord.edgeEffects[i] = pathOperations;
         }
      }

      // Closing adds the last segment back to corner 0's start. The separately collected
      // overlapping edges are then merged by union, which is skipped when there are none.
      path.close();
      overlapPath.close();
      if (!overlapPath.isEmpty()) {
         path.op(overlapPath, Path.Op.UNION);
      }

   }

   /**
    * Draws corner i into cornerBoundsPath and intersects the given path with it, changing the
    * caller's path. Overlap is judged from the bounds of that intersection.
    */
   public final boolean hasCornerOverlap(Path path, int i) {
      Path cornerBounds = this.cornerBoundsPath;
      cornerBounds.reset();
      this.cornerPaths[i].applyTo(this.cornerMatrices[i], cornerBounds);
      RectF rectF = new RectF();
      path.computeBounds(rectF, true);
      cornerBounds.computeBounds(rectF, true);
      path.op(cornerBounds, Path.Op.INTERSECT);
      path.computeBounds(rectF, true);
      return !rectF.isEmpty() || rectF.width() > 1.0f && rectF.height() > 1.0f;
   }
}
