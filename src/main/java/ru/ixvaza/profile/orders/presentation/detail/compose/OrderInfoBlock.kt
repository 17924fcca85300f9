/*
 * Builds the order details card. It shows payment, contacts, then either delivery or pickup, and
 * after that the track number and carrier rows. OrderInfoBlock decides which sections appear and
 * hands their data to InfoRow, the shared row layout. Pickup sections go through IxvazaShopPickup
 * or BoxberryPickup, and both use getPickupPhones for their phone line. No click is handled here:
 * taps are passed out through the pickupLocationClick, webLinkClick and copyClick callbacks. Every
 * section after the contacts row draws its own divider first, so a divider appears only between
 * sections that are actually shown.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import kotlinx.coroutines.delay

import ru.ixvaza.repo.orders.model.UserContacts
import ru.ixvaza.repo.orders.model.UserOrderDeliveryFull
import ru.ixvaza.repo.orders.model.UserOrderPayment
import ru.ixvaza.repo.orders.model.UserOrderPickupBoxBerryFull
import ru.ixvaza.repo.orders.model.UserOrderPickupFull
import ru.ixvaza.repo.orders.model.UserOrderPickupCoordinates
import ru.ixvaza.repo.orders.model.UserOrderPickupPhones
import ru.ixvaza.repo.orders.model.UserOrderPickupShopFull
import ru.ixvaza.repo.orders.model.UserOrderStatusCode
import ru.ixvaza.repo.orders.model.UserOrderTransportInfo

import format.cleanText
import mask.applyMask
import phone.digitsOnly
import resources.R
import strings.toDisplayString
import ru.ixvaza.compose.theme.AppTheme

/**
 * Shows one row per available piece of order data. Which rows appear depends on showPayments, on
 * whether delivery or pickup data is present, and on the pairing of code with trackNumber.
 */
@Composable
internal fun OrderInfoBlock(
    showPayments: Boolean,
    code: UserOrderStatusCode?,
    payments: List<UserOrderPayment>,
    paymentHint: String?,
    contacts: UserContacts,
    delivery: UserOrderDeliveryFull?,
    pickup: UserOrderPickupFull?,
    trackNumber: String?,
    transport: UserOrderTransportInfo?,
    pickupLocationClick: (UserOrderPickupCoordinates) -> Unit,
    webLinkClick: (String) -> Unit,
    copyClick: (String) -> Unit,
) {
    // Modifier order matters here. The first two paddings sit outside the clip and background, so
    // they act as the card's outer margin. The final padding sits inside the rounded surface and
    // spaces the content from its edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.surface)
            .padding(16.dp),
    ) {
        // Заголовок
        Text(
            text = stringResource(R.string.order_info_title),
            modifier = Modifier.padding(bottom = 16.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )

        // оплата
        if (showPayments) {
            // Only the first payment is shown. If the list is empty or that payment has no name,
            // the value is an empty string rather than null.
            val paymentType = payments.getOrNull(0)?.name.orEmpty()
            // The pay action label is filled in only when paymentHint has content. Otherwise it is
            // an empty string.
            val paymentActionText = if (!paymentHint.isNullOrEmpty()) {
                stringResource(R.string.order_info_pay)
            } else {
                ""
            }

            InfoRow(
                iconRes = R.drawable.ic_payment,
                text = stringResource(R.string.order_info_payment),
                value = paymentType,
                action = paymentActionText,
                onActionClick = {
                    if (!paymentHint.isNullOrEmpty()) {
                        // The hint string itself is the link passed to webLinkClick. The check is
                        // repeated here because the lambda can only use paymentHint as a String
                        // after testing it.
                        webLinkClick.invoke(paymentHint)
                    }
                }
            )

            // разделитель
            Divider(
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.divider,
                thickness = 1.dp
            )
        }

        // Контактные данные
        val formattedPhone = remember(contacts.phone) {
            // Keyed on contacts.phone, so the digit stripping and mask formatting run again only
            // when the phone value changes, not on every recomposition.
            toDisplayString(applyMask(digitsOnly(contacts.phone.rawValue), "+7 (###) ###-##-##"))
        }
        // The name is the main value and the formatted phone sits below it. The email line is
        // drawn only when an email exists, because a null detail is skipped by InfoRow.
        InfoRow(
            iconRes = R.drawable.ic_user,
            text = stringResource(R.string.order_info_contacts),
            value = contacts.name.rawValue,
            subtitle = formattedPhone,
            detail = contacts.email?.rawValue
        )

        // Если есть доставка
        if (delivery != null && (!delivery.fullAddress.isNullOrEmpty() || !delivery.comments.isNullOrEmpty())) {
            // разделитель
            Divider(
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.divider,
                thickness = 1.dp
            )
            // This section needs a delivery object with a non-empty address or comments. Tapping
            // the address copies it, and a null address is copied as an empty string.
            InfoRow(
                iconRes = R.drawable.ic_delivery,
                text = stringResource(R.string.order_info_delivery_address),
                value = delivery.fullAddress.orEmpty(),
                subtitle = delivery.comments,
                subtitleColor = AppTheme.colors.textSecondary,
                onValueClick = { copyClick.invoke(delivery.fullAddress ?: "") }
            )

            // The period row is hidden only for a cancelled order that has a track number, since
            // the track number row further down takes its place. A cancelled order with a null
            // trackNumber still shows the period. When both date and intervals are null, the value
            // is a single space.
            if (code != UserOrderStatusCode.CANCELLED || trackNumber == null) {
                // разделитель
                Divider(
                    modifier = Modifier.padding(16.dp),
                    color = AppTheme.colors.divider,
                    thickness = 1.dp
                )

                // период доставки
                InfoRow(
                    iconRes = R.drawable.ic_delivery_period,
                    text = stringResource(R.string.order_info_delivery_period),
                    value = "${delivery.dateFormatted.orEmpty()} ${delivery.deliveryIntervals ?: ""}",
                    subtitleColor = AppTheme.colors.textSecondary
                )
            }
        }
        // Если самовывоз
        else if (pickup != null) {
            // Pickup is considered only when the delivery section was not shown, because this
            // branch is the else of the delivery check.
            val techPickup = pickup.shop
            val bbPickup = pickup.boxBerry

            // The shop pickup wins when both are filled. A pickup whose ids are null or empty
            // draws nothing, not even a divider.
            if (techPickup?.id?.isNotEmpty() == true) {
                IxvazaShopPickup(techPickup, pickupLocationClick)
            } else if (bbPickup?.id?.isNotEmpty() == true) {
                BoxberryPickup(bbPickup, pickupLocationClick)
            }
        }

        // This is the exact complement of the period condition, but it does not depend on
        // delivery. So a cancelled pickup order with a track number also gets this row. The row
        // has no click handler.
        if (code == UserOrderStatusCode.CANCELLED && trackNumber != null) {
            // разделитель
            Divider(
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.divider,
                thickness = 1.dp
            )
            InfoRow(
                iconRes = R.drawable.ic_track_number,
                text = stringResource(R.string.order_info_track_number),
                value = trackNumber
            )
        }

        // Если есть перевозчик
        if (transport != null) {
            // разделитель
            Divider(
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.divider,
                thickness = 1.dp
            )
            // Tapping the track number copies it, and the copy icon is drawn right after the
            // value. The link action on the right opens transport.trackLink.
            InfoRow(
                iconRes = R.drawable.ic_transport,
                leadingIconRes = R.drawable.ic_copy,
                text = stringResource(R.string.order_info_transport),
                value = transport.trackNumber,
                action = stringResource(R.string.order_info_transport_link),
                onValueClick = { copyClick.invoke(transport.trackNumber) },
                onActionClick = { webLinkClick.invoke(transport.trackLink) },
            )
        }
    }
}

/** Строка данных в блоке **/
@Composable
fun InfoRow(
    @DrawableRes iconRes: Int,
    @DrawableRes leadingIconRes: Int? = null,
    @DrawableRes trailingIconRes: Int? = null,
    text: String,
    value: String = "",
    action: String? = null,
    valueColor: Color = AppTheme.colors.textPrimary,
    subtitle: String? = null,
    subtitleColor: Color = AppTheme.colors.textPrimary,
    detail: String? = null,
    detailColor: Color = AppTheme.colors.textPrimary,
    onIconClick: () -> Unit = {},
    onValueClick: ((String) -> Unit)? = null,
    onActionClick: (String) -> Unit = {},
) {
    // Lays out the leading icon, a weighted text column that takes the remaining width, and an
    // optional trailing icon.
    Row(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // иконка слева
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 8.dp),
            tint = AppTheme.colors.textSecondary
        )

        // текст
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // текстовое значение
            Text(
                text = text,
                modifier = Modifier.padding(bottom = 4.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
            // Holds the value, an optional small icon after it, and a spacer that pushes the
            // action text to the right end of the row.
            Row {
                Text(
                    text = value,
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .then(
                            if (onValueClick != null) {
                                // The clickable modifier is added only when a callback is given.
                                // Rows without onValueClick get no click handling at all.
                                Modifier.clickable { onValueClick(value) }
                            } else {
                                Modifier
                            }
                        ),
                    color = valueColor,
                    style = AppTheme.typography.body
                )

                if (leadingIconRes != null) {
                    // маленькая иконка после значения
                    Icon(
                        imageVector = ImageVector.vectorResource(leadingIconRes),
                        contentDescription = "",
                        modifier = Modifier.padding(horizontal = 4.dp),
                        tint = AppTheme.colors.textSecondary
                    )
                }

                // заполнитель
                Spacer(modifier = Modifier.weight(1f))

                // Any non-null action is drawn as link-coloured text. It is clicked without a
                // ripple, and its own text is passed to onActionClick.
                if (action != null) {
                    // кнопка
                    Text(
                        text = action,
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onActionClick(action) },
                        color = AppTheme.colors.link,
                        style = AppTheme.typography.caption
                    )
                }
            }

            // The subtitle and detail lines are left out entirely when null, so the row's height
            // shrinks to fit.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = subtitleColor,
                    style = AppTheme.typography.small
                )
            }
            if (detail != null) {
                // доп опции
                Text(
                    text = detail,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = detailColor,
                    style = AppTheme.typography.small
                )
            }
        }

        // после нажатия иконка снова становится кликабельной через 300 мс
        var isVisible by remember { mutableStateOf(true) }
        // Debounce for the trailing icon. A tap sets isVisible to false, which removes the
        // clickable and restarts this effect. The effect waits 300 ms and re-enables the icon. If
        // the row leaves composition during the wait, the coroutine is cancelled. The state and
        // the effect exist even in rows with no trailing icon.
        LaunchedEffect(isVisible) {
            if (!isVisible) {
                delay(300)
                isVisible = true
            }
        }

        // The icon is drawn only when a resource is given. Because padding comes after clickable
        // in the chain, the 8 dp end padding is part of the tap area.
        if (trailingIconRes != null) {
            // иконка справа
            Icon(
                imageVector = ImageVector.vectorResource(trailingIconRes),
                contentDescription = "",
                modifier = Modifier
                    .then(
                        if (isVisible) {
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // Checked again because a second tap can arrive before
                                // recomposition removes the clickable modifier. This keeps
                                // onIconClick to one call per 300 ms window.
                                if (isVisible) {
                                    isVisible = false
                                    onIconClick()
                                }
                            }
                        } else {
                            Modifier
                        }
                    )
                    .padding(end = 8.dp),
                tint = AppTheme.colors.textSecondary
            )
        }
    }
}

/** Блок с заказом в пункте выдачи магазина **/
@Composable
fun IxvazaShopPickup(
    shop: UserOrderPickupShopFull,
    pickupLocationClick: (UserOrderPickupCoordinates) -> Unit,
) {
    // Draws its own leading divider, then a row with the cleaned shop name, working hours and
    // first phone. The trailing location icon sends the shop coordinates out.
    val shopPhones = shop.phones

    // разделитель
    Divider(
        modifier = Modifier.padding(16.dp),
        color = AppTheme.colors.divider,
        thickness = 1.dp,
    )
    InfoRow(
        iconRes = R.drawable.ic_pickup,
        trailingIconRes = R.drawable.ic_pickup_location,
        text = stringResource(R.string.order_info_pickup),
        value = cleanText(shop.name),
        subtitle = cleanText(shop.workingHours),
        detail = getPickupPhones(shopPhones),
        onIconClick = { pickupLocationClick.invoke(shop.coordinates) }
    )
}

/** Блок с заказом в пункте выдачи Boxberry **/
@Composable
fun BoxberryPickup(
    boxBerry: UserOrderPickupBoxBerryFull,
    pickupLocationClick: (UserOrderPickupCoordinates) -> Unit,
) {
    // The Boxberry row matches the shop row except that it has no working hours subtitle.
    val bbPhones = boxBerry.phones

    // разделитель
    Divider(
        modifier = Modifier.padding(16.dp),
        color = AppTheme.colors.divider,
        thickness = 1.dp,
    )
    // Tapping the trailing location icon passes boxBerry.coordinates to pickupLocationClick, using
    // the same debounce as every trailing icon.
    InfoRow(
        iconRes = R.drawable.ic_pickup,
        trailingIconRes = R.drawable.ic_pickup_location,
        text = stringResource(R.string.order_info_pickup),
        value = cleanText(boxBerry.name),
        onIconClick = { pickupLocationClick.invoke(boxBerry.coordinates) },
        detail = getPickupPhones(bbPhones),
    )
}

/** Получает первый телефон пункта выдачи в формате для отображения **/
@Composable
fun getPickupPhones(phones: List<UserOrderPickupPhones>): String? {
    // Returns null for an empty list, which makes InfoRow skip the detail line.
    if (phones.isEmpty()) return null

    // Only the first phone entry is used, and any others are ignored.
    val rawPhone = phones[0].mainPhone.rawValue
    val digits = phones[0].extensionPhone

    // Formats the same way as the contacts phone. It is remembered per raw number, so reformatting
    // happens only when the number changes.
    val phone = remember(rawPhone) {
        toDisplayString(applyMask(digitsOnly(rawPhone), "+7 (###) ###-##-##"))
    }

    // A missing or empty extension returns just the formatted number. Otherwise the number and the
    // extension are passed as the two arguments of a string resource.
    if (digits.isNullOrEmpty()) return phone

    return stringResource(R.string.order_info_phone_extension, phone, digits)
}
