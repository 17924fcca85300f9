/*
 * Converts between packed ARGB ints, linear RGB scaled to 0..100, CIE XYZ, and L* lightness,
 * holding the fixed matrices and white point the conversions share. ARGB to XYZ goes through
 * srgbChannelToLinear per channel and then the rgbToXyz matrix, and argbToLstar takes only the Y
 * row of that path before yToLstar. labToArgb runs the other way, building a gray from one L* and
 * handing XYZ to ColorConversions.xyzToArgb. The cone matrices are not used by the methods here,
 * only exposed as package constants.
 */
package app.color.cam;

import android.graphics.Color;

import app.color.ColorConversions;

final class ColorSpaceConverter {
    /**
     * Multiplies an XYZ column vector into cone responses; row i gives the weights for cone
     * channel i.
     */
    static final float[][] xyzToCone =
            new float[][]{
                    {0.401288f, 0.650173f, -0.051461f},
                    {-0.250268f, 1.204414f, 0.045854f},
                    {-0.002079f, 0.048952f, 0.953127f}
            };

    /**
     * Maps cone responses back to XYZ, with the same row layout as xyzToCone.
     */
    static final float[][] coneToXyz =
            new float[][]{
                    {1.8620678f, -1.0112547f, 0.14918678f},
                    {0.38752654f, 0.62144744f, -0.00897398f},
                    {-0.0158415f, -0.03412294f, 1.0499644f}
            };

    /**
     * Scales the normalized x, y, z in labToArgb; y is 100 so L* 100 lands at Y 100.
     */
    static final float[] whitePoint = new float[]{95.047f, 100.0f, 108.883f};

    /**
     * Row 1 gives Y from linear RGB, which argbToY relies on by reading only that row.
     */
    static final float[][] rgbToXyz =
            new float[][]{
                    {0.41233894f, 0.35762063f, 0.18051042f},
                    {0.2126f, 0.7152f, 0.0722f},
                    {0.01932141f, 0.11916382f, 0.9503448f}
            };

    // Converts an L* value to the gray ARGB color of that lightness.
    static int labToArgb(float lstar) {
        // Values near the ends are clamped to pure black or white, skipping the math; L* 0.5
        // returns Color.BLACK.
        if (lstar < 1.0f)
        {
            return Color.BLACK;
        }
        if (lstar > 99.0f)
        {
            return Color.WHITE;
        }
        // Setting fx and fz equal to fy gives a color with no a* or b*, so the result is a gray.
        // For L* 50, fy is 66/116, about 0.569, and y is about 0.184, so Y is about 18.4.
        float fy = (lstar + 16.0f) / 116.0f;
        float fx = fy;
        float fz = fy;
        float y = (lstar > 8.0f ? (fy * fy * fy) : (lstar / 903.2963f));
        float x = (fx * fx * fx > 0.008856451679035631f ? fx * fx * fx : (116.0f * fx - 16.0f) / 903.2963f);
        float z = (fz * fz * fz > 0.008856451679035631f ? fz * fz * fz : (116.0f * fz - 16.0f) / 903.2963f);
        return ColorConversions.xyzToArgb(whitePoint[0] * x, whitePoint[1] * y, whitePoint[2] * z);
    }

    static float argbToLstar(int argb) {
        float y = argbToY(argb);
        return yToLstar(y);
    }

    static float yToLstar(float y) {
        float actualY = y / 100.0F;
        // Below the threshold the curve is linear; above it, Y 100 gives actualY 1, cbrt 1, and
        // 116 - 16 = 100.
        return actualY <= 0.008856452F ? actualY * 903.2963F : 116.0F * (float) Math.cbrt(actualY) - 16.0F;
    }

    static float lerp(float start, float stop, float amount) {
        // The amount is not clamped, so 0 returns start, 1 returns stop, and values outside 0..1
        // extrapolate.
        return start + (stop - start) * amount;
    }

    /**
     * Takes an 8-bit channel and returns linear light on a 0..100 scale; 255 gives 100 and 0 gives
     * 0.
     */
    static float srgbChannelToLinear(int r) {
        float normalized = (float) r / 255.0f;
        float linearNormalized;
        // Small values use the linear segment, which avoids the power curve near black.
        if (normalized <= 0.04045f) {
            linearNormalized = normalized / 12.92f;
        } else {
            linearNormalized = (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f);
        }
        return 100.0f * linearNormalized;
    }

    /**
     * Channels come from Color.red, green and blue, so the alpha byte is ignored.
     */
    static float[] argbToXyz(int argb) {
        float lr = srgbChannelToLinear(Color.red(argb));
        float lg = srgbChannelToLinear(Color.green(argb));
        float lb = srgbChannelToLinear(Color.blue(argb));
        float x = (lr * ColorSpaceConverter.rgbToXyz[0][0] + lg * ColorSpaceConverter.rgbToXyz[0][1] + lb * ColorSpaceConverter.rgbToXyz[0][2]);
        float y = (lr * ColorSpaceConverter.rgbToXyz[1][0] + lg * ColorSpaceConverter.rgbToXyz[1][1] + lb * ColorSpaceConverter.rgbToXyz[1][2]);
        float z = (lr * ColorSpaceConverter.rgbToXyz[2][0] + lg * ColorSpaceConverter.rgbToXyz[2][1] + lb * ColorSpaceConverter.rgbToXyz[2][2]);
        return new float[]{x, y, z};
    }
    static float argbToY(int argb) {
        float lr = srgbChannelToLinear(Color.red(argb));
        float lg = srgbChannelToLinear(Color.green(argb));
        float lb = srgbChannelToLinear(Color.blue(argb));
        return lr * ColorSpaceConverter.rgbToXyz[1][0] + lg * ColorSpaceConverter.rgbToXyz[1][1] + lb * ColorSpaceConverter.rgbToXyz[1][2];
    }

    /**
     * Inverse of yToLstar; L* 50 gives (66/116) cubed times 100, about 18.4.
     */
    static float lstarToY(float lstar) {
        float y = lstar > 8.0f ? (float) Math.pow((lstar + 16.0) / 116.0, 3.0) : lstar / 903.2963f;
        return y * 100.0f;
    }
}
