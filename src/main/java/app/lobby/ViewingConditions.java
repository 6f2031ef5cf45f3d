/*
 * Holds precomputed colour appearance inputs and builds one shared DEFAULT in the static block
 * from AppUtils' white point, mid-gray luminance and three-row conversion matrix. The block
 * converts the white point through the matrix and derives a clamped adaptation degree. From these
 * it computes per-channel discount factors, a luminance adaptation factor and compressed white
 * responses, then feeds them all to the constructor.
 */
package app.lobby;

public final class ViewingConditions {
    public final float adaptingLuminance;
    public final float achromaticResponse;
    public final float brightnessInduction;
    public final float chromaticInduction;
    public final float surroundImpact;
    public final float colorfulness;
    public final float[] rgbMultipliers;
    public final float luminanceFactor;
    public final float fourthRootLuminance;
    public final float zFactor;
    public static final ViewingConditions DEFAULT;

    public ViewingConditions(float adaptingLuminance, float achromaticResponse, float brightnessInduction, float chromaticInduction, float surroundImpact, float colorfulness, float[] rgbMultipliers, float luminanceFactor, float fourthRootLuminance, float zFactor) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticResponse = achromaticResponse;
        this.brightnessInduction = brightnessInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundImpact = surroundImpact;
        this.colorfulness = colorfulness;
        this.rgbMultipliers = rgbMultipliers;
        this.luminanceFactor = luminanceFactor;
        this.fourthRootLuminance = fourthRootLuminance;
        this.zFactor = zFactor;
    }

    static {
        float[] whitePoint = AppUtils.whitePoint;
        float luminanceAdapting = (float)(AppUtils.getMidGrayLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = AppUtils.xyzToLmsMatrix;
        float whiteX = whitePoint[0];
        float[] row0 = matrix[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        // Each of rW, gW and bW is one matrix row dotted with the white point.
        float rW = row0[0] * whiteX + row0[1] * whiteY + row0[2] * whiteZ;
        float[] row1 = matrix[1];
        float gW = row1[0] * whiteX + row1[1] * whiteY + row1[2] * whiteZ;
        float[] row2 = matrix[2];
        float bW = whiteX * row2[0] + whiteY * row2[1] + whiteZ * row2[2];
        // The test compares two constants, so surroundFactor is always 0.69.
        float surroundFactor = 1.0F >= 0.9 ? 0.69F : 0.655F;
        float degree = Easing.adaptationDegree((float)Math.exp((-luminanceAdapting - 42.0F) / 92.0F), 0.2777778F, 1.0F, 1.0F);
        double degreeValue = degree;
        // The adaptation degree is clamped to 0..1. Example: a raw 1.05 becomes 1, which makes rD
        // exactly 100 / rW.
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }

        // Each factor blends full discounting (100 over the white response) with no change (1),
        // weighted by degree.
        float rD = 100.0F / rW * degree + 1.0F - degree;
        float gD = 100.0F / gW * degree + 1.0F - degree;
        float bD = 100.0F / bW * degree + 1.0F - degree;
        float[] rgbD = new float[]{rD, gD, bD};
        // k shrinks as adapting luminance grows; fl mixes a cube-root term weighted by the square
        // of 1 - k^4 with the luminance weighted by k^4.
        float k = 1.0F / (5.0F * luminanceAdapting + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float fl = 0.1F * k4F * k4F * (float)Math.cbrt(luminanceAdapting * 5.0) + k4 * luminanceAdapting;
        // n is the ratio of mid-gray to white luminance, and both z and nbb derive from it.
        float n = AppUtils.getMidGrayLuminance() / whitePoint[1];
        double nValue = n;
        float z = (float)Math.sqrt(nValue) + 1.48F;
        float nbb = 0.725F / (float)Math.pow(nValue, 0.2);
        float[] rgbAFactors = new float[]{
                (float)Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                (float)Math.pow(rgbD[1] * fl * gW / 100.0, 0.42),
                (float)Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)
        };
        float rF = rgbAFactors[0];
        float gF = rgbAFactors[1];
        float bF = rgbAFactors[2];
        // The compression x * 400 / (x + 27.13) keeps each white response below 400.
        float[] rgbA = new float[]{
                rF * 400.0F / (rF + 27.13F),
                gF * 400.0F / (gF + 27.13F),
                400.0F * bF / (bF + 27.13F)
        };
        float redGreenSum = rgbA[0] * 2.0F + rgbA[1];
        float aw = Easing.achromaticResponse(rgbA[2], 0.05F, redGreenSum, nbb);
        // The first slot receives n and both induction slots receive nbb; the last three slots
        // take fl, its fourth root and z.
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, surroundFactor, 1.0F,
                rgbD, fl,
                (float)Math.pow(fl, 0.25), z);
    }
}
