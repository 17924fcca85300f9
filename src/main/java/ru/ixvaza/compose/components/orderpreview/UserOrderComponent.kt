/*
 * Builds an order preview card with Jetpack Compose from a single UserOrderShort.
 * UserOrderComponent stacks a row holding the order-number chip and the status pill, then the
 * creation-date line, then a delivery or pickup line, then product thumbnails beside a price
 * block. The smaller composables and helper functions each read fields of the same item and choose
 * string resources from isPaid, the delivery date, the status code and the pickup data. Tapping
 * the card body reports the whole order, while the number chip reports the id only after a long
 * enough hold. The today and yesterday checks share one module-level Calendar.
 */
package ru.ixvaza.compose.components.orderpreview

import android.graphics.Color as AndroidColor
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.repo.orders.model.UserOrderShort
import ru.ixvaza.repo.orders.model.UserOrderStatus
import ru.ixvaza.repo.orders.model.UserOrderStatusCode
import formatting.formatPrice
import resources.R
import ru.ixvaza.compose.theme.AppTheme

/**
 * Every isYesterday call overwrites and shifts this instance, so its time is only meaningful
 * inside that call.
 */
private val calendar: Calendar = Calendar.getInstance()

/**
 * Has to be called inside a Box because it is a BoxScope extension, and it pins itself to the
 * Box's center-end. A press starts a timer that tints the chip after the hold duration, and
 * onCopyClick fires only when the press ends in a real release after at least that long.
 */
@Composable
fun BoxScope.OutlinedText(
    text: String,
    onCopyClick: () -> Unit
) {
    // The press handler needs a scope tied to this composition to launch the delayed tint job
    // alongside tryAwaitRelease.
    val scope = rememberCoroutineScope()
    var isPressed by remember { mutableStateOf(false) }
    var isFlashing by remember { mutableStateOf(false) }
    // This many milliseconds serve as both the tint delay and the minimum hold for a copy. A 200
    // ms tap releases before the job fires, so it gets no tint and no copy. A 350 ms hold tints at
    // 300 ms and copies on release.
    val duration = 300L

    // While isFlashing is true the chip takes a 30% alpha primary color, and otherwise it uses
    // surfaceVariant.
    val backgroundColor = if (isFlashing) AppTheme.colors.primary
        .copy(alpha = 0.3f) else AppTheme.colors.surfaceVariant
    Box(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .pointerInput(Unit) {
                // Highlighted after a hold of [duration]; copies on release if held at least that long
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        val startTime = System.currentTimeMillis()

                        val animationJob = scope.launch {
                            // The job is cancelled on release, so a press shorter than the
                            // duration never reaches the next line.
                            delay(duration)
                            isFlashing = true
                        }

                        val checkPressed = tryAwaitRelease()

                        isPressed = false
                        animationJob.cancel()
                        isFlashing = false

                        val pressDuration = System.currentTimeMillis() - startTime

                        if (checkPressed && pressDuration >= duration) {
                            onCopyClick()
                        }
                    }
                )
            }
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center), text = text,
            color = AppTheme.colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
    }
}

/**
 * Right-aligned two-line block: a label chosen by isPaid sits above either the formatted price or
 * a placeholder string.
 */
@Composable
fun Price(item: UserOrderShort) {
    Column(horizontalAlignment = Alignment.End) {
        Text(
            modifier = Modifier.wrapContentWidth(),
            text = getPriceTopText(item),
            color = AppTheme.colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )

        Spacer(modifier = Modifier.height(6.dp))

        Text(
            modifier = Modifier.wrapContentWidth(),
            text = getPriceBottomText(item),
            color = AppTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title,
        )
    }
}

/**
 * Shows at most productsCount thumbnails. If there are more purchases, a "+N" badge follows them,
 * so 5 purchases give 3 thumbnails and "+2".
 */
@Composable
fun Products(item: UserOrderShort) {
    val productsCount = 3
    val items = item.purchases

    Row(verticalAlignment = Alignment.CenterVertically) {
        items.take(productsCount).forEach { ups ->
            Box(
                modifier = Modifier
                    .padding(
                        end = 8.dp
                    )
                    .size(40.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.LightGray)
            ) {
                // Only the first media entry of each product is shown, and a product with no media
                // passes a null src to imagePainter.
                val image = ups.product.media.firstOrNull()

                AsyncImage(
                    modifier = Modifier.padding(4.dp),
                    model = imagePainter(image?.src),
                    contentDescription = ""
                )
            }
        }

        // The badge appears only when purchases overflow, so exactly 3 items produce no "+0".
        if (items.size > productsCount) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(28.dp))
                    .background(colorResource(id = R.color.products_counter_background))
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 4.dp)
            ) {
                Text(
                    modifier = Modifier.wrapContentSize(),
                    text = "+${items.size - productsCount}",
                    color = AppTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.overline
                )
            }
        }
    }
}

/**
 * A pill tinted by the status color string. When status is null, the color string goes through
 * parseHexColor, whose catch falls back to gray on any parse exception, and the label becomes
 * empty.
 */
@Composable
fun Status(status: UserOrderStatus?) {
    val color = parseHexColor(status?.color.orEmpty())
    val iconSrc = status?.iconSrc

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(color, RoundedCornerShape(40.dp))
            .padding(horizontal = 8.dp)
    ) {
        AsyncImage(
            modifier = Modifier
                .padding(
                    end = 4.dp
                )
                .size(12.dp),
            model = iconSrc,
            contentDescription = "",
            contentScale = ContentScale.Crop
        )

        Text(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .wrapContentWidth(),
            text = status?.text.orEmpty(),
            color = AppTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.label
        )
    }
}

@Composable
fun UserOrderComponent(
    item: UserOrderShort,
    numberClicked: (String) -> Unit,
    orderClicked: (UserOrderShort) -> Unit
) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.surface)
    ) {
        var height by remember { mutableStateOf(0.dp) }
        val density = LocalDensity.current
        // The whole column is clickable with indication set to null, so tapping anywhere on the
        // card calls orderClicked without a ripple.
        Column(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    height = with(density) { coordinates.size.height.toDp() }
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    orderClicked(item)
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .padding(end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Box(
                    modifier = Modifier
                        .padding(
                            start = 10.dp,
                            bottom = 6.dp
                        )
                        .wrapContentWidth()
                ) {
                    // The chip shows the id formatted through a string resource, but numberClicked
                    // receives the raw publicId.
                    OutlinedText(
                        stringResource(
                            id = R.string.marketplace_order_id,
                            item.publicId
                        )
                    ) { numberClicked(item.publicId) }
                }

                Status(item.status)
            }

            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        bottom = 2.dp
                    )
                    .wrapContentWidth(),
                text = stringResource(
                    id = R.string.marketplace_order_date,
                    item.createdAtFormatted,
                ),
                color = AppTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption,
            )
            // getThirdLine can return an empty string, and in that case this Text still keeps its
            // padding.
            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        bottom = 16.dp
                    )
                    .wrapContentWidth(),
                text = getThirdLine(item),
                color = AppTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )

            // SpaceBetween pushes the thumbnails to the start edge and the price block to the end
            // edge.
            Row(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Products(item)
                Price(item)
            }
        }
    }
}

/**
 * A paid order gets the total-cost label and an unpaid one gets the pre-total label.
 */
@Composable
fun getPriceTopText(item: UserOrderShort): String {
    return if (item.isPaid) stringResource(id = R.string.marketplace_order_total_cost) else {
        stringResource(id = R.string.marketplace_order_pre_total_cost)
    }
}

/**
 * Both branches return an AnnotatedString. A paid price is formatted with the title style that
 * Price also uses for this Text, while an unpaid order shows the placeholder string.
 */
@Composable
fun getPriceBottomText(item: UserOrderShort) =
    if (item.isPaid) {
        item.price.formatPrice(AppTheme.typography.title)
    } else {
        AnnotatedString(stringResource(id = R.string.marketplace_order_cost_plug))
    }


/**
 * Delivery wins over pickup: the first branch matches whenever the delivery has both date and
 * dateFormatted, so pickup data is ignored in that case. A cancelled order with delivery data
 * therefore returns an empty string. If neither branch matches, the result is also empty.
 */
@Composable
fun getThirdLine(item: UserOrderShort): String {
    var date = item.delivery?.date
    var dateFormatted = item.delivery?.dateFormatted
    var result = ""
    when {
        date != null && dateFormatted != null -> {
            // For a delivery dated today with intervals present, dateFormatted becomes the "today"
            // string and is combined with the intervals by the with-intervals resource.
            if (item.status?.code != UserOrderStatusCode.CANCELLED) {
                if (date.isToday) {
                    dateFormatted = stringResource(id = R.string.marketplace_today)
                } else if (date.isYesterday) {
                    dateFormatted = stringResource(id = R.string.marketplace_yesterday)
                }

                // When intervals are null, the elvis operator falls back to the resource that
                // takes only the date.
                val intervalsFormatted = item.delivery?.deliveryIntervals

                result = intervalsFormatted?.let {
                    stringResource(
                        id = R.string.marketplace_order_delivery_date_with_intervals,
                        dateFormatted,
                        it
                    )
                } ?: stringResource(
                    id = R.string.marketplace_order_delivery_date,
                    dateFormatted,
                )
            }
        }

        // Reached only when the delivery lacks either its date or its formatted date.
        item.pickup != null -> {
            // The safe-call chain makes a missing boxBerry or pointId count as empty, so those
            // cases fall to the generic pickup string.
            result = if (!item.pickup?.boxBerry?.pointId.isNullOrEmpty()) {
                stringResource(id = R.string.marketplace_order_delivery_pickup_use_boxberry)
            } else {
                stringResource(id = R.string.marketplace_order_delivery_pickup)
            }
        }
    }

    return result
}

/**
 * Accepts any format android.graphics.Color.parseColor understands, such as "#RRGGBB" or
 * "#AARRGGBB". Any exception, including IllegalArgumentException for an unknown color, yields gray
 * instead of crashing the UI.
 */
fun parseHexColor(hex: String): Color {
    return try {
        Color(AndroidColor.parseColor(hex))
    } catch (e: Exception) {
        Color.Gray
    }
}

/**
 * DateUtils.isToday compares against the device's current day in the default time zone.
 */
private val Date.isToday: Boolean get() = DateUtils.isToday(this.time)

/**
 * Moves the date forward one day and asks whether the result is today. For example, 23:00
 * yesterday plus one day is 23:00 today, which returns true.
 */
private val Date.isYesterday: Boolean
    get() {
        calendar.time = this
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return DateUtils.isToday(calendar.time.time)
    }
