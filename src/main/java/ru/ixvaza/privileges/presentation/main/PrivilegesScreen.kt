/*
 * Renders the loyalty privileges screen from a view model's state. PrivilegesScreen collects that
 * state with lifecycle awareness and picks one of four branches: a loader, an error with retry, an
 * empty-history prompt when there is no current level, or the Privileges content. Privileges maps
 * the current level code to colours and a next-level label, draws the level card through Cart, and
 * lists usable coupons with Coupons. When game text is present, it overlays a game button. Cart
 * runs two infinite animations and feeds their values to backgroundWithCircles, which paints three
 * blurred, moving circles behind the card, while user input reaches the view model as
 * PrivilegesAction values.
 */
package ru.ixvaza.privileges.presentation.main

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import formatting.formatPrice as amountText
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import f80.CouponInfo
import f80.PrivilegesAction
import f80.PrivilegesState
import numbers.formatNumber
import resources.R
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyLevelCodeV2
import ru.ixvaza.privileges.presentation.history.HistoryEmpty as showHistoryEmpty
import ru.ixvaza.compose.theme.AppTheme

/**
 * Wraps content in a rounded, bordered column whose background is a solid colour plus three
 * animated blurred circles. Both animations come from one infinite transition, and their current
 * floats are passed to backgroundWithCircles, so every frame builds the modifier with fresh
 * rotation and radius values.
 */
@Composable
fun Cart(
    backgroundColor: Color,
    circleColor: Color,
    borderColor: Color,
    content: @Composable () -> Unit,
) {
    val brushTransition = rememberInfiniteTransition(label = "")
    // Turns linearly from 0 to 360 degrees every 12 seconds and restarts; 0 and 360 degrees are
    // the same angle, so the restart shows no jump.
    val rotation by brushTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 12000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotationAnimation"
    )

    // The keyframes set the value at time 0 to 600, so the cycle starts and ends at 600 and a
    // restart causes no jump.
    val radiusCurrent by brushTransition.animateFloat(
        initialValue = 300f,
        targetValue = 600f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Over the 8-second cycle the orbit shrinks from 600 to 300 in the first 2 s,
                // holds at 300 until 5 s, grows back to 600 by 7 s, then stays at 600 until the
                // cycle ends.
                durationMillis = 8000
                600f at 0 using LinearEasing
                300f at 2000 using LinearEasing
                300f at 5000 using LinearEasing
                600f at 7000
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "radiusAnimation"
    )
    // Modifier order matters: clip comes before background and the circles so both stay inside the
    // rounded corners, and the circles draw after the solid colour so they sit on top of it. The
    // border comes last so it is drawn over the clipped area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .backgroundWithCircles(circleColor, rotation, radiusCurrent)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Content is called inside the Column, so whatever it emits is stacked top to bottom and
        // aligned to the start.
        content.invoke()
    }
}

/**
 * Shows one coupon over a cropped background vector: its name, its balance only when positive, and
 * an expiry line.
 */
@Composable
fun Coupons(coupon: CouponInfo) {
    // Remembered so the formatter is built once per composition instead of on every recomposition;
    // with the Russian locale the month is written out as a word.
    val format = remember {
        SimpleDateFormat("d MMMM yyyy", Locale("ru"))
    }

    val date = coupon.expiresAt
    // A null expiresAt switches to a separate no-date string instead of formatting anything.
    val text = if (date != null) {
        stringResource(R.string.coupon_valid_until, format.format(date))
    } else {
        stringResource(R.string.coupon_no_date)
    }
    Box(
        Modifier
            .padding(horizontal = 8.dp),
    ) {
        // The empty content description marks the image as decorative; Crop with full width scales
        // it to fill the width and trims the overflow.
        Image(
            ImageVector.vectorResource(id = R.drawable.coupon_background),
            "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // Centred inside the Box, so the text column lies over the middle of the background image.
        Column(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = coupon.name,
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
            val count = coupon.balance
            // A zero or negative balance yields an empty text, so the line takes up no visible
            // content.
            Text(
                text = if (count > 0) amountText(count, AppTheme.typography.caption).toString() else "",
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.caption
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 16.dp),
                color = AppTheme.colors.accent,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.small
            )
        }
    }
}

/**
 * Draws the level card, the history link, the usable coupons and an optional game button. It reads
 * every value through state.value, so each read follows the latest emission of the passed State.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Privileges(
    state: State<PrivilegesState>,
    gotoPrivilegesHistory: () -> Unit,
    onGameClick: () -> Unit,
) {
    val levels = state.value.currentLevel
    val code = levels?.code
    // The label names the level after the current one: no level or an unknown code points to
    // smart, then premium, then elite. ELITE maps to an empty string; that value is never shown,
    // as ELITE gets the max-level text below.
    val nextLevelName = when (code) {
        UserLoyaltyLevelCodeV2.ELITE -> ""
        UserLoyaltyLevelCodeV2.PREMIUM -> stringResource(id = R.string.privileges_elite)
        UserLoyaltyLevelCodeV2.SMART -> stringResource(id = R.string.privileges_premium)
        else -> stringResource(R.string.privileges_smart)
    }
    // The text colour becomes Cart's solid background.
    val color = when (code) {
        UserLoyaltyLevelCodeV2.SMART -> AppTheme.colors.smartText
        UserLoyaltyLevelCodeV2.PREMIUM -> AppTheme.colors.premiumText
        UserLoyaltyLevelCodeV2.ELITE -> AppTheme.colors.eliteText
        else -> AppTheme.colors.smartText
    }
    // The accent colour becomes the colour of the moving circles.
    val accent = when (code) {
        UserLoyaltyLevelCodeV2.SMART -> AppTheme.colors.smartAccent
        UserLoyaltyLevelCodeV2.PREMIUM -> AppTheme.colors.premiumAccent
        UserLoyaltyLevelCodeV2.ELITE -> AppTheme.colors.eliteAccent
        else -> AppTheme.colors.smartAccent
    }

    // The subtitle colour becomes Cart's border colour; it reads the same code as the mappings
    // above.
    val subtitle = when (levels?.code) {
        UserLoyaltyLevelCodeV2.SMART -> AppTheme.colors.smartSubtitle
        UserLoyaltyLevelCodeV2.PREMIUM -> AppTheme.colors.premiumSubtitle
        UserLoyaltyLevelCodeV2.ELITE -> AppTheme.colors.eliteSubtitle
        else -> AppTheme.colors.smartSubtitle
    }

    Box {
        Column {
            // Loyalty level card
            Cart(backgroundColor = color, circleColor = accent, borderColor = subtitle) {
                // Uppercasing with Locale.ROOT keeps the result independent of the device
                // language; a missing level gives an empty title.
                val levelName = state.value.currentLevel?.name?.uppercase(Locale.ROOT) ?: ""

                Text(
                    text = levelName,
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                    color = AppTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title
                )
                Spacer(Modifier.height(40.dp))
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Null totals give an empty string, so the row then shows only the points
                    // icon.
                    Text(
                        text =
                            state.value.totals?.let {
                                formatNumber(it.bonusCard)
                            } ?: "",
                        modifier = Modifier.padding(start = 16.dp),
                        color = AppTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.headline
                    )
                    Icon(
                        ImageVector.vectorResource(id = R.drawable.ic_points),
                        null,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(22.dp),
                        tint = LocalTPColors.current.primaryText
                    )
                }
                val levelPoints = state.value.left
                // The progress is a fraction, so for example a percentageSpent of 0.4 fills 40% of
                // the bar.
                LinearProgressIndicator(
                    progress = state.value.percentageSpent.toFloat(),
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(8.dp),
                    color = AppTheme.colors.primaryText,
                    backgroundColor = AppTheme.colors.background.copy(alpha = 0.3f),
                    strokeCap = StrokeCap.Round
                )
                // Any level other than ELITE, including a missing level, shows the points still
                // needed and the next level's name. For example, SMART with left = 1500 shows the
                // formatted 1500 with the premium name, while ELITE shows the max-level text.
                Text(
                    text =
                        if (state.value.currentLevel?.code != UserLoyaltyLevelCodeV2.ELITE) {
                            stringResource(
                                R.string.privileges_next_level,
                                formatNumber(levelPoints),
                                nextLevelName
                            )
                        } else {
                            stringResource(R.string.privileges_max_level)
                        },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 24.dp),
                    color = AppTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.small
                )
                // A translucent strip at the bottom of the card carries the coupons caption; the
                // 0.15 alpha lets the card colour show through.
                Box(
                    Modifier
                        .background(AppTheme.colors.background.copy(alpha = 0.15f))
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.privileges_coupons),
                        modifier = Modifier.padding(12.dp),
                        color = AppTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.small
                    )
                }
            }

            // The whole row is clickable with a ripple; the interaction source is remembered so it
            // survives recomposition.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = { gotoPrivilegesHistory() }
                    )
            ) {
                Text(
                    text = stringResource(R.string.privileges_history),
                    modifier = Modifier.padding(16.dp),
                    color = AppTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption
                )
                // Aligned to CenterEnd in the same Box, so the arrow sits at the right edge of the
                // text row.
                Image(
                    painterResource(id = R.drawable.ic_arrow_right),
                    "ic_arrow_right",
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.CenterEnd)
                )
            }
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppTheme.colors.divider,
                thickness = 1.dp
            )

            //Coupons list
            state.value.coupons?.let { coupons ->
                val availableCoupons = coupons.filter { it.operationPropertyWithRight && !it.isExpired }
                // Only coupons with operationPropertyWithRight set and not expired count here; a
                // null list or no matching coupons hides the heading and the coupon area entirely.
                if (availableCoupons.isNotEmpty()) {
                    // The page-count lambda reads the size of the filtered list, so the pager gets
                    // one page per usable coupon.
                    val pagerState = rememberPagerState(pageCount = { availableCoupons.size })
                    Text(
                        text = stringResource(id = R.string.privileges_active),
                        modifier = Modifier.padding(start = 16.dp, top = 33.dp, bottom = 13.dp),
                        color = AppTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.subtitle
                    )
                    // When the unfiltered list has exactly one entry, its first element is drawn
                    // directly with 21 dp side padding; otherwise the filtered coupons go into the
                    // pager.
                    if (coupons.size == 1) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 21.dp,
                                    end = 21.dp,
                                )
                        ) {
                            Coupons(coupon = coupons.first())
                        }
                    } else {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The end padding (35 dp) is larger than the start padding (8 dp), so
                            // part of the next coupon shows at the right edge.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier.fillMaxWidth(),
                                contentPadding = PaddingValues(
                                    start = 8.dp,
                                    end = 35.dp,
                                ),
                            ) { page ->
                                Coupons(coupon = availableCoupons[page])
                            }
                        }
                    }
                }
            }
        }

        // Placed in the outer Box after the column, so the button is drawn above the card at the
        // top end; it appears only when gameText is non-null, and that text is passed as the
        // animation URL.
        state.value.gameText?.let { text ->
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues()),
                animationUrl = text,
                onClick = onGameClick
            )
        }
    }
}

/**
 * Branch order decides precedence: loading beats an error, an error beats a missing level, and
 * only a state with none of these reaches the full Privileges content. The back and cart icons
 * work in every branch and send Back and Cart.
 */
@Composable
fun PrivilegesScreen(viewModel: PrivilegesViewModel) {
    val state by viewModel.mutableState.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val toolbarTitle = stringResource(R.string.privileges_title)
        TPTopBar(
            title = toolbarTitle,
            navIconRes = R.drawable.ic_back,
            actionIconRes = R.drawable.ic_cart,
            onNavClick = { viewModel.onAction(PrivilegesAction.Back) },
            onActionClick = { viewModel.onAction(PrivilegesAction.Cart) },
        )
        when {
            // The loader fills the space below the top bar and keeps clear of the bottom
            // navigation bar.
            state.isLoading -> LogoLoading(modifier = Modifier
                .fillMaxSize()
                .background(LocalTPColors.current.background)
                .bottomNavBarPadding()
                .padding(16.dp))
            // Retry is sent from the error component, which receives the error object to display.
            state.error != null -> state.error?.let { error ->
                ErrorFlipperComponent(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LocalTPColors.current.background)
                        .bottomNavBarPadding()
                        .padding(16.dp),
                    onClick = {
                        viewModel.onAction(PrivilegesAction.Retry)
                    },
                    parsedError = error
                )
            }
            // With no current level, an empty-history prompt is centred on screen and its button
            // sends ShowHistory. The game button in the same Box sends PlayGame when gameText is
            // present.
            state.currentLevel == null -> {
                Box(Modifier
                    .fillMaxSize()
                    .bottomNavBarPadding()) {
                    showHistoryEmpty(
                        modifier = Modifier.align(Alignment.Center),
                        onClick = {
                            viewModel.onAction(PrivilegesAction.ShowHistory)
                        },
                        icon = R.drawable.ic_history,
                        title = stringResource(R.string.history_title),
                        subtitle = stringResource(R.string.history_subtitle),
                        buttonText = stringResource(R.string.history_text),
                    )
                    state.gameText?.let { text ->
                        TPGameButton(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(GamePaddingValues()),
                            animationUrl = text,
                            onClick = {
                                viewModel.onAction(PrivilegesAction.PlayGame)
                            }
                        )
                    }
                }
            }
            else -> Privileges(
                state = viewModel.mutableState.collectAsStateWithLifecycle(),
                gotoPrivilegesHistory = {
                    viewModel.onAction(PrivilegesAction.OpenHistory)
                },
                onGameClick = {
                    viewModel.onAction(PrivilegesAction.PlayGame)
                }
            )
        }
    }
}

/**
 * Draws three blurred circles of fixed radius 300 px behind the content. Their centres orbit the
 * centre of the area at distance radius as rotation advances. The first centre follows a circle;
 * the others use different phases for x and y, so each traces an ellipse. For example, at rotation
 * 0 with radius 300, the first centre is 300 px right of the centre.
 */
fun Modifier.backgroundWithCircles(circleColor: Color, rotation: Float, radius: Float) =
    drawBehind {
        val centerX = size.width / 2
        val centerY = size.height / 2
        // Rotation arrives in degrees, while cos and sin take radians.
        val angle = Math.toRadians(rotation.toDouble())

        // Phase offsets in radians; the second and third circles use different offsets for x and y
        val offsets = listOf(
            Offset(
                radius * cos(angle).toFloat() + centerX,
                radius * sin(angle).toFloat() + centerY
            ),
            Offset(
                radius * cos(2.0943951023931953 + angle).toFloat() + centerX,
                radius * sin(1.7802358370342162 + angle).toFloat() + centerY
            ),
            Offset(
                centerX + radius * cos(4.39822971502571 + angle).toFloat(),
                centerY + radius * sin(angle + 4.1887902047863905).toFloat()
            ),
        )

        // BlurMaskFilter belongs to android.graphics.Paint, so drawing goes through the native
        // canvas rather than the DrawScope helpers.
        val canvas = drawContext.canvas
        // A new Paint with a blur radius of 1000 is built on every draw pass; that blur is far
        // wider than the circles, so they render as soft glows.
        val paint = Paint().apply {
            color = circleColor.toArgb()
            this.maskFilter = BlurMaskFilter(1000f, BlurMaskFilter.Blur.NORMAL)
        }

        // Each circle has a radius of 300 raw pixels rather than dp, so its size on screen changes
        // with display density.
        offsets.forEach { offset ->
            canvas.nativeCanvas.drawCircle(offset.x, offset.y, 300f, paint)
        }
    }
