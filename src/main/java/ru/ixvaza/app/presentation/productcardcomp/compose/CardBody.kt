/*
 * Builds the product card screen. Body reads the product, its media, and the flow-backed card,
 * recommendation and similar-item state from ProductCardState. It lays them out in a
 * ProductCardLayout with three slots: a top bar, a media pager on top, and a LazyColumn of
 * sections below. The layout's current anchor drives most visuals: HIDDEN turns the top bar into a
 * gallery header with a page counter, and EXPANDED switches the status bar icons and top bar tint
 * and squares the sheet's corners. Clicks in the top bar and the pager animate the layout between
 * anchors through a remembered coroutine scope. TopBar keeps no state except its tint animation.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import productcard.ProductCardState
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.productcardcomp.compose.cardtop.CardTop
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayout
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.media.toMediaList
import ru.ixvaza.compose.components.fixedStatusBarPadding
import ru.ixvaza.compose.components.icon.LottieIcon
import ru.ixvaza.compose.components.topbar.TopbarHeight
import ru.ixvaza.compose.components.topbar.TopbarIconSize
import ru.ixvaza.compose.components.topbar.TopbarRippleRadius
import ru.ixvaza.compose.theme.AppTheme

@Composable
@Suppress("LongParameterList", "LongMethod", "UnusedParameter")
fun Body(
    lazyListState: LazyListState,
    productCardLayoutState: ProductCardLayoutState,
    productCardState: ProductCardState,
    isCompact: Boolean,
    setLightStatusBarIcons: (Boolean) -> Unit,
    contentPadding: PaddingValues,
    onAnalyticsCreditClick: (ProductV2) -> Unit,
    onLeasingClick: (ProductV2) -> Unit,
    onCartClick: (ProductV2) -> Unit,
    navigateUp: () -> Unit,
    threeDImageClick: (ProductV2MediaItem) -> Unit,
    videoImageClick: (ProductV2MediaItem) -> Unit,
    onPayLaterClick: (ProductV2, Int) -> Unit,
    onClickProduct: (ProductV2) -> Unit,
    onFavoriteClickProduct: (ProductV2) -> Unit,
    onCompareClickProduct: (ProductV2) -> Unit,
    onShareClickProduct: () -> Unit,
    onCartClickProduct: (ProductV2) -> Unit,
    onSubscribeClickProduct: (ProductV2) -> Unit,
    onLabelClickProduct: (ProductV2, ProductV2Label) -> Unit,
    onPriceInfoClickProduct: (ProductV2) -> Unit,
    onLabelClick: (ProductV2Label) -> Unit,
    onCopyClick: (String) -> Unit,
    onAllSpecificationsClick: () -> Unit,
    onCityClick: () -> Unit,
    onLogisticClick: (List<ProductV2ProductsLogistics>) -> Unit,
    onAccessoriesClick: () -> Unit,
    onWriteReviewClick: () -> Unit,
    onShowFullReviewsClick: () -> Unit,
    selectModification: (ModificationsData) -> Unit,
    onDeliveryUpdateClick: (List<ProductV2ProductsLogistics>) -> Unit,
    onDeliveryConsultantClick: () -> Unit,
) {
    // The context is needed only to turn the product's media into a list for the pager.
    val context = LocalContext.current
    // This scope is tied to this composition, so the animateTo calls launched from click handlers
    // are cancelled if Body leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // cardState ends up null both when there is no card data and before the flow's first emission,
    // because collectAsState starts from null.
    val productCardData = productCardState.cardData
    val cardState = productCardData
        ?.state
        ?.collectAsState(initial = null)
        ?.value

    // Starting from empty lists lets the sections render before the recommendation and
    // similar-item flows emit.
    val recommendationsState =
        productCardState.recommendations.collectAsState(initial = emptyList())
    val similarItemsState =
        productCardState.similarItems.collectAsState(initial = emptyList())
    // Nothing is drawn while the product is null, but the collectAsState calls above have already
    // run, so their subscriptions stay in place until a product arrives.
    val product = productCardState.product ?: return

    // Keyed on product.media, so the conversion reruns only when the media changes, not on every
    // recomposition.
    val productMedias = remember(product.media) {
        product.media.toMediaList(context)
    }

    // pageCount is a lambda over productMedias, so the pager follows the current list size.
    // imagePage is used only when the pager state is first created.
    val imagePagerState = rememberPagerState(
        initialPage = productCardState.imagePage,
        initialPageOffsetFraction = 0f,
        pageCount = { productMedias.size },
    )

    // Converts the zero-based page to a one-based position. For example, currentPage 2 of 5 pages
    // gives the pair (3, 5), which TopBar shows as position and total.
    val currentPageAndTotal by remember(imagePagerState) {
        derivedStateOf {
            (imagePagerState.currentPage + 1) to imagePagerState.pageCount
        }
    }

    ProductCardLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.neutral30),
        layoutState = productCardLayoutState,
        topBar = {
            val isModal by remember {
                // isModal is true only while the layout sits on the HIDDEN anchor. derivedStateOf
                // makes the top bar recompose only when this comparison flips.
                derivedStateOf {
                    productCardLayoutState.currentAnchor == ProductCardLayoutAnchor.HIDDEN
                }
            }
            val isWhite by remember {
                derivedStateOf {
                    // isWhite is true only on the EXPANDED anchor, so isModal and isWhite are
                    // never both true.
                    productCardLayoutState.currentAnchor == ProductCardLayoutAnchor.EXPANDED
                }
            }
            LaunchedEffect(isWhite) {
                // Keyed on isWhite, so the status bar callback runs on first composition and once
                // per flip, not on every recomposition.
                setLightStatusBarIcons(isWhite)
            }

            TopBar(
                isModal = isModal,
                isWhite = isWhite,
                position = currentPageAndTotal.first,
                total = currentPageAndTotal.second,
                isFavorite = productCardState.isFavorite,
                isInCompare = productCardState.isInCompare,
                onFavoriteClick = { onFavoriteClickProduct(product) },
                onCompareClick = { onCompareClickProduct(product) },
                onShareClick = onShareClickProduct,
                onBackClick = navigateUp,
                onCloseClick = {
                    coroutineScope.launch {
                        // Closing the gallery animates back to EXPANDED. That makes isModal false
                        // and isWhite true, which restores the back arrow and the action icons.
                        productCardLayoutState.animateTo(ProductCardLayoutAnchor.EXPANDED)
                    }
                },
            )
        },
        topContent = {
            val adaptivePaddingFactor by remember {
                // progress is read inside derivedStateOf and handed to CardTop as its adaptive
                // padding factor.
                derivedStateOf {
                    productCardLayoutState.progress
                }
            }
            val zoomEnabled by remember {
                // Uses the same HIDDEN condition as isModal. It is passed to CardTop in two
                // positions, and a direct read of currentAnchor with the same comparison follows
                // as the next argument.
                derivedStateOf {
                    productCardLayoutState.currentAnchor == ProductCardLayoutAnchor.HIDDEN
                }
            }
            CardTop(
                Modifier.fillMaxHeight(),
                productMedias,
                imagePagerState,
                zoomEnabled,
                zoomEnabled,
                adaptivePaddingFactor,
                productCardLayoutState.currentAnchor == ProductCardLayoutAnchor.HIDDEN,
                {
                    // The first callback animates the layout to HIDDEN, which switches the top bar
                    // into gallery mode.
                    coroutineScope.launch {
                        productCardLayoutState.animateTo(ProductCardLayoutAnchor.HIDDEN)
                    }
                },
                { media ->
                    coroutineScope.launch {
                        // launch returns at once, so the media callback below runs while the
                        // animation to EXPANDED is still in progress, not after it finishes.
                        productCardLayoutState.animateTo(ProductCardLayoutAnchor.EXPANDED)
                    }
                    // Any media item not flagged isThreeD goes to videoImageClick.
                    if (media.isThreeD) threeDImageClick(media) else videoImageClick(media)
                },
            )
        },
        bottomContent = {
            val topShape by animateDpAsState(
                targetValue = if (productCardLayoutState.currentAnchor == ProductCardLayoutAnchor.EXPANDED) {
                    // The sheet's top corners are square on EXPANDED. On any other anchor they are
                    // 16dp, and animateDpAsState moves between the two values as the anchor
                    // changes.
                    0.dp
                } else {
                    16.dp
                },
                label = "topShape",
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(
                        color = AppTheme.colors.neutral10,
                        shape = RoundedCornerShape(
                            topStart = topShape,
                            topEnd = topShape,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        ),
                    ),
                state = lazyListState,
                contentPadding = contentPadding,
            ) {
                // The collected values are unwrapped here, so a new emission from either flow
                // recomposes the LazyColumn content with the updated lists.
                addSections(
                    isCompact = isCompact,
                    productCardState = productCardState,
                    cardState = cardState,
                    recommendations = recommendationsState.value,
                    similar = similarItemsState.value,
                    product = product,
                    onAnalyticsCreditClick = onAnalyticsCreditClick,
                    onPayLaterClick = onPayLaterClick,
                    onLeasingClick = onLeasingClick,
                    onCartClick = onCartClick,
                    onSubscribeClickProduct = onSubscribeClickProduct,
                    onCopyClick = onCopyClick,
                    selectModification = selectModification,
                    onCityClick = onCityClick,
                    onLogisticClick = onLogisticClick,
                    onUpdateClick = onDeliveryUpdateClick,
                    onDeliveryConsultantClick = onDeliveryConsultantClick,
                    onClickProduct = onClickProduct,
                    onFavoriteClickProduct = onFavoriteClickProduct,
                    onCompareClickProduct = onCompareClickProduct,
                    onCartClickProduct = onCartClickProduct,
                    onLabelClickProduct = onLabelClickProduct,
                    onPriceInfoClickProduct = onPriceInfoClickProduct,
                    onAllSpecificationsClick = onAllSpecificationsClick,
                    onLabelClick = onLabelClick,
                    onShowFullReviewsClick = onShowFullReviewsClick,
                    onWriteReviewClick = onWriteReviewClick,
                    onAccessoriesClick = onAccessoriesClick,
                )
            }
        },
    )
}

/**
 * Draws the leading back or close icon on the start side. On the end side it shows either a
 * centred page counter (modal) or the favorite, compare and share actions (not modal). It only
 * receives values and callbacks from Body.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
private fun TopBar(
    modifier: Modifier = Modifier,
    isWhite: Boolean,
    isModal: Boolean,
    position: Int,
    total: Int,
    onFavoriteClick: () -> Unit,
    onCompareClick: () -> Unit,
    onShareClick: () -> Unit,
    isFavorite: Boolean,
    isInCompare: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // The tint is neutral30 when isWhite and neutral10 otherwise. It animates between them and is
    // applied to the leading icon and the share icon.
    val color by animateColorAsState(
        targetValue = if (isWhite) {
            AppTheme.colors.neutral30
        } else {
            AppTheme.colors.neutral10
        },
        label = "color",
    )

    // fixedStatusBarPadding keeps the bar below the status bar, and the content is then limited to
    // TopbarHeight with 16dp side insets.
    Box(
        modifier = modifier
            .fixedStatusBarPadding()
            .height(TopbarHeight)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // In modal (gallery) mode the leading icon closes the gallery instead of navigating up
        Image(
            modifier = Modifier
                .size(TopbarIconSize)
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = false, radius = TopbarRippleRadius),
                    onClick = if (isModal) onCloseClick else onBackClick,
                ),
            imageVector = ImageVector.vectorResource(
                id = if (isModal) R.drawable.ic_close else R.drawable.ic_arrow_left_white_rounded,
            ),
            contentDescription = null,
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(color),
        )
        // For example, position 3 and total 5 are formatted through the position_in_list string.
        // The counter text is always neutral10, whatever the value of isWhite.
        if (isModal) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.position_in_list, position, total),
                color = AppTheme.colors.neutral10,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyMedium,
            )
        }
        // The actions appear only outside modal mode, so the counter and the actions are never
        // shown together.
        if (!isModal) {
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The favorite icon is sized to TopbarIconSize and wrapped in a Box so it can be
                // centred vertically in the row.
                Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                    // LottieIcon receives the checked state, the animation resource matching the
                    // current tint variant, and the click handler.
                    LottieIcon(
                        Modifier
                            .alpha(1f)
                            .size(TopbarIconSize),
                        isFavorite,
                        if (isWhite) R.raw.favorites_white_animation else R.raw.favorites_black_animation,
                        onFavoriteClick,
                    )
                }
                // Unlike the favorite icon, the compare icon gets no size modifier here.
                LottieIcon(
                    Modifier
                        .alpha(1f)
                        .align(Alignment.CenterVertically),
                    isInCompare,
                    if (isWhite) R.raw.compare_white_animation else R.raw.compare_black_animation,
                    onCompareClick,
                )
                // The share icon uses the same animated tint and unbounded ripple as the leading
                // icon. It has no explicit size, so its size comes from the vector resource.
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(bounded = false, radius = TopbarRippleRadius),
                            onClick = onShareClick,
                        ),
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_share),
                    contentDescription = null,
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(color),
                )
            }
        }
    }
}
