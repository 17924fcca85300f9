/*
 * Draws a circular logo as a stack of images over a two-layer background, with a small dot placed
 * on a circle by angle. InnovationCircleLogoView turns the rotation angle into an integer offset
 * with offsetOnCircle, draws LowerBackground, then draws LogoItself in a 266dp box, which hands
 * that offset to BlueDot. The size value sets the bulb's rotation and the alpha of the background
 * and boards layers. showRobik cross-fades two line drawings over a 1600ms linear animation.
 * Images paint in the order they are declared, so later layers cover earlier ones.
 */
package ru.ixvaza.innovationcenter.swipe.views

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.theme.AppTheme
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun InnovationCircleLogoView(
  modifier: Modifier,
  size: Float,
  showRobik: Boolean,
  rotation: Int
) {
  val circleRadius = 83f
  // The radius is later read as dp, because BlueDot applies .dp to the integer result. For
  // example, rotation 90 gives (0, 83), since the tiny cosine truncates to 0.
  val (dotX, dotY) = offsetOnCircle(angle = rotation.toFloat(), radius = circleRadius)
  Box(modifier, contentAlignment = Alignment.Center) {
    LowerBackground(size)
    Box(
      modifier = Modifier.size(266.dp),
      contentAlignment = Alignment.Center
    ) {
      LogoItself(size = size, x = dotX, y = dotY, showRobik = showRobik)
    }
  }
}

@Composable
fun LogoItself(size: Float, x: Int, y: Int, showRobik: Boolean) {
  Box(
    modifier = Modifier.wrapContentSize(),
    contentAlignment = Alignment.Center
  ) {
    Image(
      painter = painterResource(R.drawable.gear),
      "",
      modifier = Modifier.size(202.dp),
      alignment = Alignment.Center
    )
    // Rotation is -120 * size - 30 degrees, so size 0 turns the bulb by -30° and size 1 turns it
    // by -150°. The padding comes after rotate, so it is applied inside the rotated layer.
    Image(
      painter = painterResource(R.drawable.bulb),
      "",
      modifier = Modifier
        .size(222.dp)
        .rotate(-120 * size - 30)
        .padding(top = 8.dp),
      alignment = Alignment.Center,
      contentScale = ContentScale.Fit
    )

    // The value animates toward 1 when showRobik is true and toward 0 when it is false. The two
    // line images use t and 1 - t as alpha, so their alphas always add up to 1 during the fade.
    val transitionRatio = animateFloatAsState(
      if (showRobik) 1f else 0f,
      tween(1600, easing = LinearEasing)
    ).circleProgress()

    Image(
      imageVector = ImageVector.vectorResource(id = R.drawable.drawable_logo_line),
      contentDescription = null,
      modifier = Modifier
        .alpha(1 - transitionRatio)
        .size(77.dp),
      alignment = Alignment.Center
    )
    Image(
      painter = painterResource(id = R.drawable.robik_logo_line),
      contentDescription = null,
      modifier = Modifier
        .alpha(transitionRatio)
        .size(200.dp),
      alignment = Alignment.Center
    )

    Image(
      painter = painterResource(id = R.drawable.shadows),
      contentDescription = null,
      modifier = Modifier.size(205.dp),
      alignment = Alignment.Center
    )

    Image(
      imageVector = ImageVector.vectorResource(id = R.drawable.plate),
      contentDescription = null,
      modifier = Modifier.size(205.dp),
      alignment = Alignment.Center
    )

    // Both boards layers switch at once when showRobik changes, unlike the animated line images.
    // While showRobik is false, the plain boards fade in with size.
    Image(
      imageVector = ImageVector.vectorResource(id = R.drawable.boards),
      contentDescription = null,
      modifier = Modifier.size(205.dp).alpha(
        if (showRobik) 0.0f else size,
      ),
      alignment = Alignment.Center
    )

    Image(
      imageVector = ImageVector.vectorResource(id = R.drawable.boards_rounded),
      contentDescription = null,
      modifier = Modifier.size(205.dp).alpha(
        if (showRobik) 1.0f else 0.0f,
      ),
      alignment = Alignment.Center
    )

    BlueDot(x, y)
  }
}

/**
 * Combined with offsetOnCircle, angle 0 gives (83, 0), which places the dot 83dp above the centre.
 * Angle 90 places it 83dp to the right, so the angle grows clockwise.
 */
@Composable
fun BlueDot(x: Int, y: Int) {
  // Coordinates are turned so that a zero angle points up
  Box(
    modifier = Modifier
      .offset(y = -x.dp, x = y.dp)
      .size(8.dp)
      .clip(CircleShape)
      .background(AppTheme.colors.primary)
  )
}

@Composable
fun LowerBackground(size: Float) {
  Box(
    modifier = Modifier.size(400.dp)
  ) {
    val painterFirst = painterResource(id = R.drawable.sky_bg)
    val painterSecond = painterResource(id = R.drawable.mounts_bg)
    // The alpha is size + 0.75, so size 0 draws at 0.75 and size 0.25 reaches 1.0. The mountains
    // box is drawn after this one, so it paints over the sky.
    Box(
      modifier = Modifier
        .align(Alignment.Center)
        .fillMaxHeight()
        .paint(painterFirst, contentScale = ContentScale.Crop, alpha = size + 0.75f)
    )
    Box(
      modifier = Modifier
        .align(Alignment.Center)
        .fillMaxHeight()
        .paint(painterSecond, contentScale = ContentScale.Crop, alpha = size + 0.75f)
    )
  }
}

/**
 * The angle is in degrees. toInt truncates toward zero, so each coordinate loses its fractional
 * part.
 */
fun offsetOnCircle(angle: Float, radius: Float): Pair<Int, Int> {
  val radians = angle.toFloat() * PI.toFloat() / 180
  return (radius * cos(radians)).toInt() to (radius * sin(radians)).toInt()
}

/**
 * Reading value here, during composition, makes LogoItself recompose on every animation frame.
 */
private fun State<Float>.circleProgress(): Float {
  return value
}
