package app.color.cam;

import app.color.ColorConversions;

/*
 * A color in the CAM16 color appearance model, together with its coordinates
 * J*, a*, b* in the CAM16-UCS space.
 */
class Cam16Color {

  /**
   * Argument order (hue, chroma, lightness, brightness, colorfulness, saturation, J*, a*, b*)
   * differs from field order; callers pass h, C, J, Q, M, s.
   */
  Cam16Color(
      float hue,
      float chroma,
      float lightness,
      float brightness,
      float colorfulness,
      float saturation,
      float jPrime,
      float aPrime,
      float bPrime) {
    this.hue = hue;
    this.chroma = chroma;
    this.lightness = lightness;
    this.brightness = brightness;
    this.colorfulness = colorfulness;
    this.saturation = saturation;
    this.jPrime = jPrime;
    this.aPrime = aPrime;
    this.bPrime = bPrime;
  }

  private final float hue;
  private final float chroma;
  private final float lightness;
  private final float colorfulness;
  private final float saturation;
  private final float brightness;
  private final float jPrime;
  private final float aPrime;
  private final float bPrime;

  // Transforms an ARGB integer (i.e. a hex code) to a CAM16 color in the
  // default viewing conditions. See ViewingConditions.DEFAULT.
  static Cam16Color fromArgb(int argb) {
    return fromArgbAndViewing(argb, ViewingConditions.DEFAULT);
  }

  // Transforms an ARGB integer (i.e. a hex code) to a CAM16 color, under
  // the viewing conditions specified in viewingConditions.
  static Cam16Color fromArgbAndViewing(int argb, ViewingConditions viewingConditions) {
    // Transform ARGB int to XYZ
    float[] xyz = ColorSpaceConverter.argbToXyz(argb);

    // Transform XYZ to 'cone'/'rgb' responses
    float rT = (xyz[0] * ColorSpaceConverter.xyzToCone[0][0] + xyz[1] * ColorSpaceConverter.xyzToCone[0][1] + xyz[2] * ColorSpaceConverter.xyzToCone[0][2]);
    float gT = (xyz[0] * ColorSpaceConverter.xyzToCone[1][0] + xyz[1] * ColorSpaceConverter.xyzToCone[1][1] + xyz[2] * ColorSpaceConverter.xyzToCone[1][2]);
    float bT = (xyz[0] * ColorSpaceConverter.xyzToCone[2][0] + xyz[1] * ColorSpaceConverter.xyzToCone[2][1] + xyz[2] * ColorSpaceConverter.xyzToCone[2][2]);

    // Discount illuminant
    float rD = viewingConditions.getRgbD()[0] * rT;
    float gD = viewingConditions.getRgbD()[1] * gT;
    float bD = viewingConditions.getRgbD()[2] * bT;

    // chromatic adaptation
    float rAF = (float) Math.pow(viewingConditions.getFl() *  Math.abs(rD) / 100.0, 0.42);
    // pow takes the magnitude because a negative base with exponent 0.42 gives NaN; the sign is
    // put back below.
    float gAF = (float) Math.pow(viewingConditions.getFl() *  Math.abs(gD) / 100.0, 0.42);
    float bAF = (float) Math.pow(viewingConditions.getFl() *  Math.abs(bD) / 100.0, 0.42);
    // Compresses each response into (-400, 400). The same 27.13 and 400 appear in the inverse in
    // toArgbWithViewing.
    float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
    float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
    float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);

    // redness-greenness
    float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0F;
    // yellowness-blueness
    float b = (float) (rA + gA - 2.0 * bA) / 9.0f;

    // auxiliary components
    float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
    float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;

    // hue
    float atan2 = (float) Math.atan2(b, a);
    float atanDegrees = atan2 * 180.0f / (float) Math.PI;
    // atan2 yields -180..180 degrees, so negatives wrap up and hue ends in [0, 360).
    float hue =
        atanDegrees < 0.0f
            ? atanDegrees + 360.0f
            : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
    float hueRadians = hue * (float) Math.PI / 180.0f;

    // achromatic response to color
    float ac = p2 * viewingConditions.getNbb();

    // CAM16 lightness and brightness
    float j =
        100.0f * (float) Math.pow( ac / viewingConditions.getAw(), viewingConditions.getC() * viewingConditions.getZ());
    // Q uses the just-computed J, so j must be set first.
    float q =
        (4.0f
            / viewingConditions.getC()
            * (float) Math.sqrt(j / 100.0f)
            * (viewingConditions.getAw() + 4.0f)
            * viewingConditions.getFlRoot());

    // CAM16 chroma, colorfulness, and saturation.
    float huePrime = (hue < 20.14) ? hue + 360 : hue;
    float eHue = 0.25f * (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8);
    float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();
    float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
    float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73) * (float) Math.pow(t, 0.9);
    float c = alpha * (float) Math.sqrt(j / 100.0);
    float m = c * viewingConditions.getFlRoot();
    float s = 50.0f * (float) Math
            .sqrt(alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f));

    // CAM16-UCS components
    float jP = (1.7f * j) / (1.0f + 0.007f * j);
    // J* example: j = 50 gives 85 / 1.35 ≈ 62.96, and j = 100 gives exactly 100. M* = ln(1 +
    // 0.0228 M) × 43.85965, where 43.85965 ≈ 1 / 0.0228.
    float mP = (float) Math.log(1.0f + 0.0228f * m) * 43.85965f;
    float aP = mP * (float) Math.cos(hueRadians);
    float bP = mP * (float) Math.sin(hueRadians);

    return new Cam16Color(hue, c, j, q, m, s, jP, aP, bP);
  }

  private static Cam16Color fromJchDefaultViewing(float j, float c, float h) {
    return fromJch(j, c, h, ViewingConditions.DEFAULT);
  }

  private static Cam16Color fromJch(
          float j, float c, float h, ViewingConditions viewingConditions) {
    float q =
        4.0f
            / viewingConditions.getC() * (float) Math.sqrt(j / 100.0)
            * (viewingConditions.getAw() + 4.0f)
            * viewingConditions.getFlRoot();
    float m = c * viewingConditions.getFlRoot();
    // j = 0 divides by zero here; solveForTone only passes guesses strictly inside (0, 100).
    float alpha = c / (float) Math.sqrt(j / 100.0);
    float s =
        50.0f
            * (float)
                Math.sqrt((alpha * viewingConditions.getC()) / (viewingConditions.getAw() + 4.0f));
    float hueRadians = h * (float) Math.PI / 180.0f;
    float jstar = (1.7f * j) / (1.0f + 0.007f * j);
    float mstar = (float) Math.log(1.0 + 0.0228 * m) * 43.85965f;
    float astar = mstar * (float) Math.cos(hueRadians);
    float bstar = mstar * (float) Math.sin(hueRadians);
    return new Cam16Color(h, c, j, q, m, s, jstar, astar, bstar);
  }

  /**
   * Returns the ARGB color for the given hue, chroma and lightness in the default
   * viewing conditions, lowering the chroma until the color is reachable.
   */
  static int argbFromJch(float h, float c, float j) {
    return argbFromJchWithViewing(h, c, j, ViewingConditions.DEFAULT);
  }

  /**
   * Returns the ARGB color for the given hue, chroma and lightness in the specified
   * viewing conditions, lowering the chroma until the color is reachable. Falls back
   * to a gray of the same lightness.
   */
  static int argbFromJchWithViewing(float h, float c, float j, ViewingConditions viewingConditions) {
    // Low chroma, or a lightness that rounds to 0 or 100, returns a gray of L* j; for example, j =
    // 0.4 and j = 99.5 both round to an end.
    if (c < 1.0 || Math.round(j) <= 0.0 || Math.round(j) >= 100.0) {
      return ColorSpaceConverter.labToArgb(j);
    }

    // Clamps hue to [0, 360]; values above 360 are not wrapped.
    h = h < 0 ? 0 : Math.min(360, h);

    // The highest chroma possible. Updated as we find lower chroma at the same hue.
    float high = c;
    // The lowest chroma possible. Updated as we find higher chroma at the same hue.
    float low = 0.0F;
    // The chroma being tested; the requested chroma is tried first.
    float possibleC = c;

    // Whether we're approaching from above the chroma.
    boolean isAscending = true;
    // The most saturated color found so far.
    Cam16Color mostChromaticColor = null;
    // Stops once the chroma interval is under 0.4. For c = 40 that is one try at 40, then seven
    // halvings (40 / 2^7 ≈ 0.31), so at most eight solveForTone calls.
    while (Math.abs(low - high) >= 0.4F) {
      Cam16Color answer = solveForTone(h, possibleC, j);
      // Only the first pass ascends: a hit at the requested chroma returns at once, and a miss
      // switches to bisection over [0, c].
      if (isAscending) {
        if (answer != null) {
          // Definitely in gamut. Saving a bunch of steps here.
          return answer.toArgbWithViewing(viewingConditions);
        }
        isAscending = false;
      } else if (answer == null) {
        // No color exists at this chroma, so lower the ceiling.
        high = possibleC;
      } else {
        // A color was found, so raise the floor and keep it as the best reachable color.
        low = possibleC;
        mostChromaticColor = answer;
      }
      // Midpoint of the current interval; after the first miss this is c / 2.
      possibleC = (high - low) / 2 + low;
    }
    // Null only if every tried chroma failed; then fall back to gray at the same lightness.
    if (mostChromaticColor == null) {
      return ColorSpaceConverter.labToArgb(j);
    } else {
      return mostChromaticColor.toArgbWithViewing(viewingConditions);
    }
  }

  private static Cam16Color solveForTone(
      float hue, float chroma, float tone) {
    // Binary search over J for a color whose L* is within 0.2 of the requested tone.
    int argbAttempt;

    // Both start far from zero, so the exact-hit exit below cannot fire before a candidate is
    // accepted.
    float bestTk = 1000.0f; // Large number intended
    float bestL = 1000.0f; // Large number intended
    float guess = 0.0f;
    float lower = 0.0f;
    float upper = 100.0f;
    Cam16Color bestCam16 = null;

    // Halves [0, 100] until the width is at most 0.01, which takes 14 passes since 100 / 2^14 ≈
    // 0.006.
    while (Math.abs(lower - upper) > .01f) {
      // guess stays strictly between 0 and 100, so fromJch never sees j = 0.
      guess = lower + ((upper - lower) / 2);
      argbAttempt = fromJchDefaultViewing(guess, chroma, hue).toArgb();
      float measurement = ColorSpaceConverter.argbToLstar(argbAttempt);
      float tstarError = Math.abs(tone - measurement);
      float currentTk = tstarError;

      // A candidate must hit the tone within 0.2 L*. Re-read as CAM16, it must also lie within
      // distance 1 of the same J and C at the requested hue.
      if (currentTk < 0.2f) {
        Cam16Color attemptCam16 = Cam16Color.fromArgb(argbAttempt);
        float jError = attemptCam16.distanceTo(
            fromJchDefaultViewing(attemptCam16.getLightness(), attemptCam16.getChroma(), hue));
        float currentl = jError;
        if (currentl <= 1.0f) {
          // A later accepted candidate overwrites an earlier one, even if its errors are larger.
          bestTk = currentTk;
          bestL = currentl;
          bestCam16 = attemptCam16;
        }
      }

      // Exits early only when both errors are exactly zero.
      if (bestTk == 0.0f && bestL == 0.0f) {
        break;
      }

      // Bisection assumes L* rises with J at fixed hue and chroma.
      if (measurement < tone) {
        lower = guess;
      } else {
        upper = guess;
      }
    }

    // Null when no pass met both thresholds.
    return bestCam16;
  }

  float distanceTo(Cam16Color other) {
    float dJ = this.getJPrime() - other.getJPrime();
    float dA = this.getAPrime() - other.getAPrime();
    float dB = this.getBPrime() - other.getBPrime();
    double dEPrime = Math.sqrt(dJ * dJ + dA * dA + dB * dB);
    // Compresses the UCS distance: dE' = 1 gives 1.41, and dE' = 10 gives about 6.01.
    float dE = (float) (Math.pow(dEPrime, 0.63) * 1.41);
    return dE;
  }

  /**
   * @return perceptual hue in the CAM16 color space
   */
  float getHue() {
    return hue;
  }

  /**
   * @return chroma in the CAM16 color space. chroma is the colorfulness relative to the brightness
   * of a similarly illuminated white object.
   */
  float getChroma() {
    return chroma;
  }

  /**
   * @return lightness J in the CAM16 color space
   */
  float getLightness() {
    return lightness;
  }

  /**
   * @return lightness J* in the CAM16-UCS color space
   */
  float getJPrime() {
    return jPrime;
  }

  float getAPrime() {
    return aPrime;
  }

  float getBPrime() {
    return bPrime;
  }

  /** @return the ARGB code for this color, with default viewing conditions. */
  int toArgb() {
    return toArgbWithViewing(ViewingConditions.DEFAULT);
  }

  /** @return the ARGB code for this color, with specified viewing conditions. */
  int toArgbWithViewing(ViewingConditions viewingConditions) {
    // Zero chroma or lightness forces alpha to 0, avoiding the division by zero when J is 0.
    float alpha =
        getChroma() == 0.0 || getLightness() == 0.0 ? 0.0f : getChroma() / (float) Math.sqrt(getLightness() / 100.0);

    // Inverts alpha = t^0.9 × (1.64 − 0.29^n)^0.73 from fromArgbAndViewing.
    float t =
        (float)
            Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73), 1.0 / 0.9);
    float h = getHue() * (float) Math.PI / 180.0f;

    float eHue = 0.25f * (float) (Math.cos(h + 2.0) + 3.8);
    // Inverts J = 100 (A / Aw)^(c·z) to recover the achromatic response.
    float ac = viewingConditions.getAw() * (float) Math.pow(getLightness() / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
    float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();

    float p2 = ac / viewingConditions.getNbb();
    float hSin = (float) Math.sin(h);
    float hCos = (float) Math.cos(h);

    float gamma =
        (23.0f * (p2 + 0.305f) * t)
            / (23.0f * p1 + 11f * t * hCos + 108.0f * t * hSin);
    float a = gamma * hCos;
    float b = gamma * hSin;
    // Solves the forward a, b and p2 equations back to the three adapted responses.
    float r = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
    float g = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
    float bl = (460.0f * p2 - 220f * a - 6300.0f * b) / 1403.0f;

    // Inverts the 400·x / (x + 27.13) compression; max(0, …) clamps the negative result when |r|
    // exceeds 400.
    float rCScalar = (float) Math.max(0.0, Math.abs(r) * 27.13 / (400.0 - Math.abs(r)));
    float gCScalar = (float) Math.max(0.0, Math.abs(g) * 27.13 / (400.0 - Math.abs(g)));
    float bCScalar = (float) Math.max(0.0, Math.abs(bl) * 27.13 / (400.0 - Math.abs(bl)));

    // The magnitude is raised to 1/0.42 and the sign reapplied, mirroring the forward step.
    float rC = Math.signum(r) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(rCScalar, 1.0 / 0.42);
    float gC = Math.signum(g) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(gCScalar, 1.0 / 0.42);
    float bC = Math.signum(bl) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(bCScalar, 1.0 / 0.42);

    // Undoes the illuminant discount from the forward transform.
    float rF = rC / viewingConditions.getRgbD()[0];
    float gF = gC / viewingConditions.getRgbD()[1];
    float bF = bC / viewingConditions.getRgbD()[2];

    // Transform 'cone'/'rgb' responses to XYZ
    float x = (rF * ColorSpaceConverter.coneToXyz[0][0] + gF * ColorSpaceConverter.coneToXyz[0][1] + bF * ColorSpaceConverter.coneToXyz[0][2]);
    float y = (rF * ColorSpaceConverter.coneToXyz[1][0] + gF * ColorSpaceConverter.coneToXyz[1][1] + bF * ColorSpaceConverter.coneToXyz[1][2]);
    float z = (rF * ColorSpaceConverter.coneToXyz[2][0] + gF * ColorSpaceConverter.coneToXyz[2][1] + bF * ColorSpaceConverter.coneToXyz[2][2]);
    return ColorConversions.xyzToArgb(x, y, z);
  }

}
