/*
 * Shows cart banners as a horizontally paged row of cards. Each card can have a background image,
 * an icon, a title, a description, action text and a close button. CartBanners records each card's
 * measured height in a map keyed by banner code and takes the tallest value. It then gives that
 * value back to every card as a minimum height. On the first pass no minimum is applied; the cards
 * are redrawn once their heights arrive. Clicks on a card or its close icon go to the caller's
 * callbacks together with that banner.
 */
package ru.ixvaza.cart.compose

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import resources.R
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.repo.cart.data.CartBanner
import shapes.TPShapes
import kotlin.math.max

@Composable
fun CartBanners(
    modifier: Modifier = Modifier,
    banners: List<CartBanner>,
    onBannerClick: (banner: CartBanner) -> Unit,
    onCloseClick: (banner: CartBanner) -> Unit,
) {
    // pageCount is a lambda that reads banners.size, so the pager follows changes in the list's
    // length.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { banners.size },
    )
    // The map is recreated whenever the banners list changes, so heights from an earlier list are
    // not kept. Banners that share a code, including a null code, share one entry, and the last
    // height measured wins.
    val bannerHeights = remember(banners) {
        mutableStateMapOf<String?, Int>()
    }
    // Tallest measured banner, so every page gets the same minimum height
    val maxHeight = bannerHeights.values.fold(0) { acc, value -> max(acc, value) }
    // Pages are keyed by banner code rather than by position, so a page's state follows its banner
    // when the list is reordered.
    HorizontalPager(
        modifier = modifier.fillMaxWidth(),
        state = pagerState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 8.dp,
        verticalAlignment = Alignment.Top,
        key = { position -> banners[position].code },
    ) { position ->
        val banner = banners[position]
        // The reported height already includes the heightIn minimum, so once a maximum is known
        // each card reports at least that value. For the same list the maximum can therefore only
        // grow. For example, cards of 300 and 420 px both end up at least 420 px tall.
        CartBanner(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { bannerHeights[banner.code] = it.height }
                .then(
                    when (maxHeight > 0) {
                        true -> Modifier.heightIn(
                            min = with(LocalDensity.current) {
                                // Converts pixels to dp with the current density; 420 px at
                                // density 2 gives 210 dp.
                                maxHeight.toDp()
                            },
                        )

                        else -> Modifier
                    }
                ),
            banner = banner,
            onBannerClick = onBannerClick,
            onCloseClick = onCloseClick,
        )
    }
}

@Composable
private fun CartBanner(
    modifier: Modifier = Modifier,
    banner: CartBanner,
    onBannerClick: (banner: CartBanner) -> Unit,
    onCloseClick: (banner: CartBanner) -> Unit,
) {
    // The parse is cached for each color string. parseColor throws on an unknown format, and
    // runCatching turns that into null, so a missing or malformed color draws no stripe.
    val leftBackgroundColor = remember(banner.color) {
        banner.color?.let {
            runCatching {
                Color(AndroidColor.parseColor(it))
            }.getOrNull()
        }
    }
    // Clip comes first, so the surface fill, the stripe and the click ripple all stay inside the
    // rounded shape.
    Box(
        modifier = modifier
            .clip(TPShapes.medium)
            .background(LocalTPColors.current.surface)
            .then(
                when (banner.backgroundImage == null) {
                    // The stripe is drawn only on cards without a background image.
                    true -> Modifier.drawStartLine(
                        color = leftBackgroundColor,
                    )

                    else -> Modifier
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = { onBannerClick(banner) }
            ),
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize sizes the image to the Box after the Row is measured, so the image
        // covers the card without changing its size.
        banner.backgroundImage?.let { image ->
            AsyncImage(
                model = imagePainter(image),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            banner.iconImage?.let { image ->
                AsyncImage(
                    model = imagePainter(image),
                    contentDescription = "background",
                    modifier = Modifier
                        .size(70.dp),
                )
            }
            // The weight lets the text column take all the width left over after the 70 dp icon
            // and the spacing.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = banner.title,
                    color = LocalTPColors.current.textPrimary,
                    style = LocalTPTypography.current.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = banner.description,
                    color = LocalTPColors.current.textPrimary,
                    style = LocalTPTypography.current.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
                banner.buttonText?.let { buttonText ->
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // fill = false lets long action text shrink and ellipsize to leave room
                        // for the arrow, without stretching short text.
                        Text(
                            modifier = Modifier.weight(1f, fill = false),
                            text = buttonText,
                            color = LocalTPColors.current.accent,
                            overflow = TextOverflow.Ellipsis,
                            style = LocalTPTypography.current.button,
                            maxLines = 1,
                        )
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_right),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 3.dp),
                            tint = LocalTPColors.current.accent
                        )
                    }
                }
            }
        }
        // The icon has its own clickable, which takes the tap, so a tap here calls onCloseClick
        // rather than onBannerClick.
        if (banner.showCloseButton) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_close),
                contentDescription = "close banner",
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = { onCloseClick(banner) }
                    )
                ,
                tint = LocalTPColors.current.textPrimary,
            )
        }
    }
}

/**
 * Returns the receiver unchanged when the color is null.
 */
private fun Modifier.drawStartLine(color: Color?): Modifier {
    if (color == null) return this
    return this.drawWithContent {
        // The content is drawn first, so the line is painted on top of it.
        drawContent()
        // The x position is in raw pixels, while the width is converted from dp. The stroke is
        // centred on x: at density 2 it is 16 px wide and spans 0–16 px. At density 3 it spans
        // -4–20 px, and the part left of 0 is cut off by the clip.
        val leftPadding = 8f
        val lineWidth = 8.dp.toPx()
        drawLine(
            color = color,
            start = Offset(leftPadding, 0f),
            end = Offset(leftPadding, size.height),
            strokeWidth = lineWidth,
        )
    }
}
