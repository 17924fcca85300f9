/*
 * Renders the detail screen for a product the user has already bought, driven by a
 * SoldProductCardState that arrives through a StateFlow. SoldProductCardScreen collects the flow
 * with lifecycle awareness and passes each snapshot to SoldProductCard, which picks the loading,
 * error or content view. The content view, Screen, draws nothing until the state carries a
 * product. It then lays out a scrolling column with the product card, purchase facts, documents,
 * warranty actions and two product sections, plus a snackbar host and a top bar drawn over it.
 * Screen does no work of its own: every tap goes to a callback supplied by the caller, and
 * CharacteristicItem, ButtonWithArrow and Tile are the small row builders it repeats.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import errors.ErrorState
import extensions.orDefault
import extensions.orFalse
import extensions.orZero
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import price.formatPrice
import resources.R
import ru.ixvaza.common.model.product.v2.ShortProduct
import ru.ixvaza.common.model.product.v2.mapToShortProduct
import ru.ixvaza.compose.base.bottomNavBarHeight
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import ru.ixvaza.compose.components.buttons.TPTextButton
import ru.ixvaza.compose.components.loader.logoLoading
import ru.ixvaza.compose.components.pager.PagerIndicator
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBarHeight
import ru.ixvaza.compose.components.topbar.topBarWithActions
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import soldproduct.SoldProductCardState
import ru.ixvaza.compose.theme.AppTheme

/**
 * Builds the content view. Nothing is emitted while state.product is null, so a state that is
 * neither loading nor failed but has no product shows neither the body nor the top bar. The
 * callbacks go straight to clickable elements and to ProductsSlider or SoldProductCardPreview. The
 * only state this function changes is the local press flag of the article chip.
 */
@Composable
private fun Screen(
    state: SoldProductCardState,
    navigateUp: () -> Unit,
    snackbarState: TPSnackbarHostState,
    onClickProduct: (ShortProduct) -> Unit,
    onFavoriteClickProduct: (ShortProduct) -> Unit,
    onCompareClickProduct: (ShortProduct) -> Unit,
    onCartClickProduct: (ShortProduct) -> Unit,
    onPriceInfoClickProduct: (ShortProduct) -> Unit,
    onSubscribeClickProduct: (ShortProduct) -> Unit,
    onLabelClickProduct: (ShortProduct, String) -> Unit,
    onClickSupportConditions: () -> Unit,
    onAccessoriesClick: () -> Unit,
    onClickExchange: () -> Unit,
    onClickRefund: () -> Unit,
    onClickContactService: () -> Unit,
    shareProduct: () -> Unit,
    onClickPDF: (String, String) -> Unit,
    onCopyClick: (String) -> Unit,
) {
    // Accessories and recommendations are collected as flows separate from the main state. Until
    // each one emits, the initial empty list keeps its section hidden.
    val relatedProducts by state.accessories.collectAsState(initial = emptyList())
    val alsoViewedProducts by state.recommendations.collectAsState(initial = emptyList())

    // Remembered so the scroll position survives recomposition when the state flow emits again.
    val verticalScroll = rememberScrollState()

    val productInfo = state.product

    // The whole layout, top bar included, is scoped to a non-null product, so a null product
    // yields an empty screen.
    productInfo?.let { product ->
        val topPadding = 8.dp

        // This Box stacks the scrolling column with the snackbar host, so the snackbar stays
        // pinned to the bottom while the column scrolls beneath it.
        Box(modifier = Modifier.padding(top = topPadding)) {
            Column(
                modifier = Modifier
                    .fixedStatusBarsPadding()
                    .verticalScroll(verticalScroll)
            ) {

                // The top bar is emitted after this Box and overlays the column. This spacer
                // reserves its height so the first card does not start underneath it.
                Spacer(modifier = Modifier.height(topBarHeight))

                // Outer rounded card holding the product header, the price, purchase date and
                // warranty rows, and the characteristics link. The inner header column uses a
                // different background so it reads as a separate block inside the card.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.colors.surface)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppTheme.colors.onSurface)
                    ) {
                        // Pressed flag for the article chip. It only drives the chip's background
                        // colour and is cleared when the press ends.
                        var isPressed by remember { mutableStateOf(false) }

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp, end = 16.dp, bottom = topPadding)
                        ) {
                            // The article chip is highlighted while pressed and copies the article on release
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(
                                        color = if (isPressed) AppTheme.colors.background.copy(alpha = 0.3f) else AppTheme.colors.surfaceVariant
                                    )
                                    .pointerInput(Unit) {
                                        // onPress runs as a suspending block. The flag is set,
                                        // then tryAwaitRelease waits until the pointer is lifted
                                        // or the gesture is cancelled, and only then is the flag
                                        // cleared and onCopyClick called with the same
                                        // sku.orDefault() value the chip displays. Because
                                        // pointerInput is keyed on Unit, this handler block is
                                        // started once and is not restarted when product changes.
                                        detectTapGestures(
                                            onPress = {
                                                isPressed = true
                                                tryAwaitRelease()
                                                isPressed = false
                                                onCopyClick(product.sku.orDefault())
                                            }
                                        )
                                    }
                                    .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp)
                            ) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = stringResource(R.string.product_info_article, product.sku.orDefault()),
                                    color = AppTheme.colors.textSecondary,
                                    textAlign = TextAlign.Center,
                                    style = AppTheme.typography.caption,
                                )
                            }
                        }

                        // Gallery items feed both the pager and the indicator. An empty list gives
                        // a pager with zero pages and no indicator.
                        val images = product.gallery.items

                        // pageCount is a lambda, so the pager reads the current images.size each
                        // time it needs the count rather than a number fixed at creation.
                        val pagerState = rememberPagerState(pageCount = { images.size })

                        // One page per gallery image. Each page is a fixed 280.dp tall and uses
                        // Fit scaling, so images of any aspect ratio are shown whole inside that
                        // height.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier.fillMaxWidth(),
                        ) { page ->
                            val imageUrl = images[page].basic.url
                                .ifEmpty { images[page].mobile.url }

                            // The URL comes from the basic image and falls back to the mobile
                            // image only when the basic URL is empty; with basic "" and mobile
                            // "b", the page loads "b". The chosen URL goes through imagePainter
                            // and the result is handed to Coil's AsyncImage as its model.
                            AsyncImage(
                                model = imageUrl.imagePainter(),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(280.dp),
                                contentScale = ContentScale.Fit
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        // The page indicator is drawn only for two or more images, since a single
                        // image has nothing to page through.
                        if (images.size > 1) {
                            PagerIndicator(
                                pagerState = pagerState,
                                pagesCount = images.size,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }

                        // The title takes the first non-empty name in the order shortName,
                        // marketingName, basicName. For example, with shortName "" and
                        // marketingName "M", the title is "M".
                        val productName = product.name.shortName
                            .ifEmpty { product.name.marketingName }
                            .ifEmpty { product.name.basicName }

                        // Up to three lines, with an ellipsis after that, so long names do not
                        // push the rows below indefinitely.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .padding(horizontal = 16.dp),
                            text = productName,
                            color = AppTheme.colors.background,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = AppTheme.typography.titleLarge
                        )

                        // The subtitle always starts with the manufacturer name; what follows
                        // depends on which name supplied the title. With a short name it adds the
                        // product group and the basic name. With neither a short nor a marketing
                        // name, the title is already the basic name, so only the group is added.
                        // With a marketing name but no short name, the subtitle is the
                        // manufacturer alone. Example: manufacturer "A", group "G", shortName "S"
                        // and basicName "B" give "A G B".
                        val label = buildString {
                            append(product.manufacturer.name)
                            if (product.name.shortName.isNotEmpty()) {
                                append(" ")
                                append(product.productGroup.name)
                                append(" ")
                                append(product.name.basicName)
                            } else if (product.name.marketingName.isEmpty()) {
                                append(" ")
                                append(product.productGroup.name)
                            }
                        }

                        // Limited to one line with an ellipsis, so a long manufacturer, group and
                        // name string is cut off rather than wrapping.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = topPadding, end = 16.dp, bottom = 12.dp),
                            text = label,
                            color = AppTheme.colors.textSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.caption
                        )
                    }

                    // Only the text of formatPrice's result is kept, so CharacteristicItem applies
                    // its own style to the price string.
                    CharacteristicItem(
                        name = stringResource(R.string.order_product_price),
                        value = formatPrice(state.price, AppTheme.typography.bodyMedium).text,
                    )

                    // Formats day, month and four-digit year separated by dots, using the device's
                    // default locale. The formatter is created again on each recomposition and is
                    // shared by the purchase-date and warranty rows below.
                    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

                    // The purchase-date row and its divider appear only when the state has a date.
                    state.date?.let { date ->
                        Divider()
                        CharacteristicItem(
                            name = stringResource(R.string.sold_product_info_purchase_date),
                            value = dateFormat.format(date)
                        )
                    }

                    // Everything in this block, including the divider, depends on serialNumber
                    // being present. Without it there is no warranty-period row at all, even when
                    // warranty is set.
                    state.serialNumber?.let { serialNumber ->

                        Divider()

                        // The serialNumber text is parsed as the plural quantity, going through
                        // orZero when toIntOrNull finds no whole number, and is also passed as the
                        // first format argument. With a warranty value, the plural also receives
                        // the formatted warranty date as a second argument. The elvis branch runs
                        // only when warranty is null, because the let block returns Unit; it then
                        // uses the _new plural with the single argument.
                        state.warranty?.let { warranty ->
                            CharacteristicItem(
                                name = stringResource(R.string.sold_product_info_warranty_period),
                                value = pluralStringResource(
                                    R.plurals.sold_product_info_warranty_period,
                                    serialNumber.toIntOrNull().orZero(),
                                    serialNumber,
                                    dateFormat.format(warranty)
                                )
                            )
                        } ?: CharacteristicItem(
                            name = stringResource(R.string.sold_product_info_warranty_period),
                            value = pluralStringResource(
                                R.plurals.sold_product_info_warranty_period_new,
                                serialNumber.toIntOrNull().orZero(),
                                serialNumber,
                            )
                        )
                    }

                    // This divider above the characteristics link is always drawn, whichever
                    // optional rows came before it.
                    Divider()

                    // Opens the full product by calling onClickProduct with a ShortProduct mapped
                    // from the current product. clickable comes after padding, so the ripple and
                    // touch area cover only the box inside the padding.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 18.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                onClick = { onClickProduct(product.mapToShortProduct()) }
                            ),
                        text = stringResource(R.string.sold_product_info_all_characteristics),
                        color = AppTheme.colors.accent,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.labelLarge
                    )
                }

                // Documents, warranty text, service actions and PDF tiles share one 16.dp
                // horizontal inset, separate from the card above.
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The documents heading is shown when at least one of instruction or scheme
                    // exists, matching the tiles that follow it.
                    if (state.instruction != null || state.scheme != null) {
                        Spacer(modifier = Modifier.height(50.dp))

                        Text(
                            modifier = Modifier
                                .padding(bottom = 13.dp)
                                .wrapContentWidth(),
                            text = stringResource(R.string.sold_product_info_documents_title),
                            color = AppTheme.colors.onSurface,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.titleSmall
                        )
                    }

                    // Each document tile sends onClickPDF its string from the state together with
                    // a fixed key naming the document kind. The value is empty, so Tile draws no
                    // second line.
                    state.instruction?.let { instruction ->
                        Tile(
                            name = stringResource(R.string.sold_product_info_instruction_title),
                            value = "",
                            image = ImageVector.vectorResource(R.drawable.ic_pdf),
                            onClick = { onClickPDF(instruction, "instruction") }
                        )
                    }

                    state.scheme?.let { scheme ->
                        Tile(
                            name = stringResource(R.string.sold_product_info_scheme_title),
                            value = "",
                            image = ImageVector.vectorResource(R.drawable.ic_pdf),
                            onClick = { onClickPDF(scheme, "scheme") }
                        )
                    }

                    // The warranty heading, description and support link below are always shown,
                    // unlike the documents heading.
                    Spacer(modifier = Modifier.height(40.dp))

                    Text(
                        modifier = Modifier
                            .padding(bottom = 13.dp)
                            .wrapContentWidth(),
                        text = stringResource(R.string.sold_product_info_warranty_title),
                        color = AppTheme.colors.onSurface,
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.titleSmall
                    )

                    Text(
                        modifier = Modifier
                            .padding(bottom = 13.dp)
                            .wrapContentWidth(),
                        text = stringResource(R.string.sold_product_info_warranty_description),
                        color = AppTheme.colors.onSurface,
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.bodyLarge
                    )

                    // Taps on the support-conditions text go directly to onClickSupportConditions,
                    // with a ripple from the remembered interaction source.
                    Text(
                        modifier = Modifier
                            .padding(bottom = 13.dp)
                            .wrapContentWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                onClick = onClickSupportConditions
                            ),
                        text = stringResource(R.string.sold_product_info_support_conditions),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.labelLarge
                    )

                    // The three action rows appear together when any one of exchangeInfo,
                    // refundInfo or serviceInfo reports isAvailable. A null info object turns its
                    // ?. chain into null, which orFalse folds into the check. As a result, if only
                    // refund is available, the exchange and helpline rows still appear alongside
                    // it.
                    if (state.exchangeInfo?.isAvailable.orFalse() ||
                        state.refundInfo?.isAvailable.orFalse() ||
                        state.serviceInfo?.isAvailable.orFalse()
                    ) {
                        ButtonWithArrow(
                            name = stringResource(R.string.sold_product_info_exchange),
                            onClick = onClickExchange
                        )

                        // These dividers use the theme's divider colour, unlike the
                        // default-coloured dividers inside the card above.
                        Divider(color = AppTheme.colors.divider)

                        ButtonWithArrow(
                            name = stringResource(R.string.sold_product_info_return),
                            onClick = onClickRefund
                        )

                        Divider(color = AppTheme.colors.divider)

                        ButtonWithArrow(
                            name = stringResource(R.string.sold_product_info_contact_helpline),
                            onClick = onClickContactService
                        )

                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    // stringResource is a composable call and cannot run inside the onClick
                    // lambdas. So the three PDF strings are resolved here during composition and
                    // captured by the tiles below.
                    val refundPdf = stringResource(R.string.sold_product_info_refund_pdf)
                    val exchangePdf = stringResource(R.string.sold_product_info_exchange_pdf)
                    val repairPdf = stringResource(R.string.sold_product_info_repair_pdf)

                    // These three tiles are always present, whatever the availability checks above
                    // decided. Each one sends its resolved resource string and a fixed key to
                    // onClickPDF.
                    Tile(
                        name = stringResource(R.string.sold_product_info_refund),
                        value = "",
                        image = ImageVector.vectorResource(R.drawable.ic_pdf),
                        onClick = { onClickPDF(refundPdf, "refund") }
                    )

                    Tile(
                        name = stringResource(R.string.sold_product_info_exchange_and_return),
                        value = "",
                        image = ImageVector.vectorResource(R.drawable.ic_pdf),
                        onClick = { onClickPDF(exchangePdf, "exchange") }
                    )

                    Tile(
                        name = stringResource(R.string.sold_product_info_warranty_repair_and_service),
                        value = "",
                        image = ImageVector.vectorResource(R.drawable.ic_pdf),
                        onClick = { onClickPDF(repairPdf, "repair") }
                    )
                }

                // Accessories section, hidden while the collected list is empty.
                if (relatedProducts.isNotEmpty()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The heading wording follows the count: one accessory uses the single
                        // title, two or more use the plural title.
                        val textRes =
                            if (relatedProducts.size > 1) R.string.sold_product_info_section_title_accessories_plural
                            else R.string.sold_product_info_section_title_accessories_single

                        Text(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .weight(1f),
                            text = stringResource(textRes),
                            color = AppTheme.colors.onSurface,
                            style = AppTheme.typography.headlineSmall
                        )

                        // The "all accessories" button passes no data; onAccessoriesClick alone
                        // decides what opens.
                        TPTextButton(
                            text = stringResource(R.string.sold_product_info_all_accessories),
                            onClick = { onAccessoriesClick() },
                            withIcon = true,
                            textStyle = AppTheme.typography.titleMedium,
                            modifier = Modifier.padding(horizontal = 8.dp),
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // With two or more items a horizontal ProductsSlider is used; with exactly
                    // one, a single SoldProductCardPreview is shown. first() cannot throw here
                    // because this code sits inside the isNotEmpty check. Only the single card
                    // receives the favourite, compare and subscribe callbacks; the slider is given
                    // five of the eight product callbacks.
                    if (relatedProducts.size > 1) {
                        ProductsSlider(
                            relatedProducts,
                            onCartClickProduct,
                            onLabelClickProduct,
                            onClickProduct,
                            onPriceInfoClickProduct,
                        )
                    } else {
                        SoldProductCardPreview(
                            relatedProducts.first(),
                            onClickProduct,
                            onFavoriteClickProduct,
                            onCompareClickProduct,
                            onCartClickProduct,
                            onSubscribeClickProduct,
                            onLabelClickProduct,
                            onPriceInfoClickProduct,
                        )
                    }
                }

                // This gap is kept even when the accessories section is hidden.
                Spacer(modifier = Modifier.height(40.dp))

                // The also-viewed section follows the same one-versus-many rule as the accessories
                // section, but its header has no button.
                if (alsoViewedProducts.isNotEmpty()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        val textRes =
                            if (alsoViewedProducts.size > 1) R.string.sold_product_info_section_title_also_viewed_plural
                            else R.string.sold_product_info_section_title_also_viewed_single

                        Text(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .weight(1f),
                            text = stringResource(textRes),
                            color = AppTheme.colors.onSurface,
                            style = AppTheme.typography.headlineSmall
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    if (alsoViewedProducts.size > 1) {
                        ProductsSlider(
                            alsoViewedProducts,
                            onCartClickProduct,
                            onLabelClickProduct,
                            onClickProduct,
                            onPriceInfoClickProduct,
                        )
                    } else {
                        SoldProductCardPreview(
                            alsoViewedProducts.first(),
                            onClickProduct,
                            onFavoriteClickProduct,
                            onCompareClickProduct,
                            onCartClickProduct,
                            onSubscribeClickProduct,
                            onLabelClickProduct,
                            onPriceInfoClickProduct,
                        )
                    }
                }

                // Trailing space so the last section can scroll up past the area covered by the
                // bottom-aligned snackbar.
                Spacer(modifier = Modifier.height(100.dp))
            }

            // Placed outside the scrolling column so it does not move with the content. The 85.dp
            // bottom padding lifts it above the lower edge of the Box.
            TPSnackbarHost(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 85.dp),
                hostState = snackbarState,
            )
        }

        // Emitted after the content Box, so it is drawn over the scrolling column, and its
        // background hides content scrolled beneath it. It has an empty title and one share
        // action, so any action click goes to shareProduct, while the navigation icon calls
        // navigateUp.
        topBarWithActions(
            Modifier
                .fixedStatusBarsPadding()
                .background(AppTheme.colors.background),
            "",
            actions = listOf(R.drawable.ic_share),
            onNavigationClick = { navigateUp() },
            onActionClick = { shareProduct() }
        )
    }
}

/**
 * Two stacked lines on the surface colour: the name in the secondary text colour and the value
 * below it. Colours and typography come partly from AppTheme and partly from LocalTPColors and
 * LocalTPTypography.
 */
@Composable
fun CharacteristicItem(
    name: String,
    value: String,
) {
    Column(modifier = Modifier
        .background(AppTheme.colors.surface)
        .fillMaxWidth()
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp),
            text = name,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.titleMedium,
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 4.dp, bottom = 12.dp),
            text = value,
            color = LocalTPColors.current.background,
            style = LocalTPTypography.current.bodyLarge
        )
    }
}

/**
 * Full-width tappable row with a ripple, the label on the start side and a right arrow on the end
 * side. The whole row is the touch target, not just the text.
 */
@Composable
fun ButtonWithArrow(
    name: String,
    onClick: () -> Unit,
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(),
                onClick = onClick
            )
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(top = 13.dp, bottom = 13.dp),
            text = name,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.bodyLarge,
        )

        Icon(
            modifier = Modifier.align(Alignment.CenterEnd),
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = "ic_arrow_right",
            tint = AppTheme.colors.textSecondary
        )
    }

}

/**
 * A row with an icon and a title, plus a second line only when value is not empty. With a null
 * onClick the row is neither clipped nor clickable. Otherwise the clip comes before clickable, so
 * the ripple follows the 12.dp rounded corners. Every call in this file passes an empty value and
 * a click handler.
 */
@Composable
fun Tile(
    name: String,
    value: String,
    image: ImageVector,
    onClick: (() -> Unit)? = null
) {
    // The vertical padding is applied before the optional clip and clickable, so it sits outside
    // the touch area.
    Row(
        modifier = Modifier
            .padding(vertical = 7.dp)
            .let { modifier ->
                if (onClick != null) {
                    modifier
                        .clip(RoundedCornerShape(12.dp))
                        .clickable { onClick() }
                } else {
                    modifier
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .padding(vertical = 3.dp)
                .padding(end = 10.dp),
            imageVector = image,
            contentDescription = null,
        )

        Column {
            Text(
                text = name,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.labelLarge,
            )
            if (value.isNotEmpty()) {
                Text(
                    modifier = Modifier.padding(end = 3.dp),
                    text = value,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * Full-size error view that passes the error state and the retry callback to
 * ErrorFlipperComponent, with the same bottomNavBarHeight modifier the loading view uses.
 */
@Composable
private fun ErrorScreen(
    state: ErrorState,
    onRetry: () -> Unit
) {
    ErrorFlipperComponent(
        modifier = Modifier
            .fillMaxSize()
            .bottomNavBarHeight()
            .padding(horizontal = 16.dp),
        errorState = state,
        onRetry = onRetry
    )
}

/**
 * A centred logo loader that fills the available space.
 */
@Composable
private fun LoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .bottomNavBarHeight(),
        contentAlignment = Alignment.Center
    ) {
        logoLoading()
    }
}

/**
 * Chooses the view from a single state snapshot. isLoading is checked first, so a state that is
 * loading and also carries an error shows the loader. Otherwise a non-null error shows the error
 * view wired to onRetryClick, and only when neither applies is Screen built. onRetryClick is the
 * one callback that Screen does not receive.
 */
@Composable
fun SoldProductCard(
    state: SoldProductCardState,
    navigateUp: () -> Unit,
    snackbarState: TPSnackbarHostState,
    onClickProduct: (ShortProduct) -> Unit,
    onFavoriteClickProduct: (ShortProduct) -> Unit,
    onCompareClickProduct: (ShortProduct) -> Unit,
    onCartClickProduct: (ShortProduct) -> Unit,
    onPriceInfoClickProduct: (ShortProduct) -> Unit,
    onSubscribeClickProduct: (ShortProduct) -> Unit,
    onLabelClickProduct: (ShortProduct, String) -> Unit,
    onClickSupportConditions: () -> Unit,
    onAccessoriesClick: () -> Unit,
    onClickExchange: () -> Unit,
    onClickRefund: () -> Unit,
    onClickContactService: () -> Unit,
    shareProduct: () -> Unit,
    onClickPDF: (String, String) -> Unit,
    onRetryClick: () -> Unit,
    onCopyClick: (String) -> Unit,
) {
    when {
        state.isLoading -> LoadingScreen()

        state.error != null -> ErrorScreen(state.error, onRetryClick)

        else -> Screen(
            state = state,
            navigateUp = navigateUp,
            snackbarState = snackbarState,
            onClickProduct = onClickProduct,
            onFavoriteClickProduct = onFavoriteClickProduct,
            onCompareClickProduct = onCompareClickProduct,
            onCartClickProduct = onCartClickProduct,
            onPriceInfoClickProduct = onPriceInfoClickProduct,
            onSubscribeClickProduct = onSubscribeClickProduct,
            onLabelClickProduct = onLabelClickProduct,
            onClickSupportConditions = onClickSupportConditions,
            onAccessoriesClick = onAccessoriesClick,
            onClickExchange = onClickExchange,
            onClickRefund = onClickRefund,
            onClickContactService = onClickContactService,
            shareProduct = shareProduct,
            onClickPDF = onClickPDF,
            onCopyClick = onCopyClick
        )
    }
}

/**
 * Entry point that takes the state as a StateFlow and renders SoldProductCard inside a full-size
 * box painted with the theme background. Each new emission recomposes the card, and the callbacks
 * are forwarded unchanged.
 */
@Composable
fun SoldProductCardScreen(
    state: StateFlow<SoldProductCardState>,
    navigateUp: () -> Unit,
    snackbarState: TPSnackbarHostState,
    onClickProduct: (ShortProduct) -> Unit,
    onFavoriteClickProduct: (ShortProduct) -> Unit,
    onCompareClickProduct: (ShortProduct) -> Unit,
    onCartClickProduct: (ShortProduct) -> Unit,
    onPriceInfoClickProduct: (ShortProduct) -> Unit,
    onSubscribeClickProduct: (ShortProduct) -> Unit,
    onLabelClickProduct: (ShortProduct, String) -> Unit,
    onClickSupportConditions: () -> Unit,
    onAccessoriesClick: () -> Unit,
    onClickExchange: () -> Unit,
    onClickRefund: () -> Unit,
    onClickContactService: () -> Unit,
    shareProduct: () -> Unit,
    onClickPDF: (String, String) -> Unit,
    onRetryClick: () -> Unit,
    dropSheet: () -> Unit,
    onCopyClick: (String) -> Unit,
) {

    // collectAsStateWithLifecycle collects only while the lifecycle is at least started. Reading
    // productState below subscribes this composable to each emitted value.
    val productState by state.collectAsStateWithLifecycle()

    Column {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            SoldProductCard(
                state = productState,
                navigateUp = navigateUp,
                snackbarState = snackbarState,
                onClickProduct = onClickProduct,
                onFavoriteClickProduct = onFavoriteClickProduct,
                onCompareClickProduct = onCompareClickProduct,
                onCartClickProduct = onCartClickProduct,
                onPriceInfoClickProduct = onPriceInfoClickProduct,
                onSubscribeClickProduct = onSubscribeClickProduct,
                onLabelClickProduct = onLabelClickProduct,
                onClickSupportConditions = onClickSupportConditions,
                onAccessoriesClick = onAccessoriesClick,
                onClickExchange = onClickExchange,
                onClickRefund = onClickRefund,
                onClickContactService = onClickContactService,
                shareProduct = shareProduct,
                onClickPDF = onClickPDF,
                onRetryClick = onRetryClick,
                onCopyClick = onCopyClick
            )
        }
    }
}
