/*
 * Renders a support panel with rounded top corners: a grabber image, an avatar with a title, a
 * message, three messenger contact rows and an optional row of phone tiles. PersonalConsultant
 * stacks these pieces in a Column, and ImageAndTitle, Contacts, Contact and PhoneTile each draw
 * one part. Clicks are reported upward: a contact row passes its SocialType to onContactClick, and
 * a phone tile passes its number string to onPhoneClick. Colors and text styles come from the
 * LocalTPColors and LocalTPTypography composition locals. The only remembered state is each
 * clickable's interaction source.
 */
package ru.ixvaza.personalconsultant.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.personalconsultant.R
import ru.ixvaza.personalconsultant.model.SupportPhone
import ru.ixvaza.rest.data.SocialType
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.personalconsultant.compose.ComposableSingletonsPersonalConsultantKt.icon
import ru.ixvaza.personalconsultant.compose.ComposableSingletonsPersonalConsultantKt.image
import ru.ixvaza.personalconsultant.compose.ComposableSingletonsPersonalConsultantKt.shimmerPlaceholder

/**
 * The Column's padding has no top inset, so the 8dp spacer alone sets the gap above the grabber.
 * The background is applied before the padding, so the rounded color fills the padded area as
 * well.
 */
@Composable
fun PersonalConsultant(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    phones: List<SupportPhone> = emptyList(),
    onContactClick: (SocialType) -> Unit,
    onPhoneClick: (String) -> Unit,
){
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current
    Column(
        modifier = modifier
            .background(
                color = colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        // Only the grabber overrides the Column's Start alignment and sits centered; every other
        // child starts at the left edge.
        Image(
            painter = painterResource(id = R.drawable.grabber),
            contentDescription = "grabber",
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.height(24.dp))

        ImageAndTitle(imageUrl)

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(id = R.string.personal_consultant_message),
            style = typography.body,
            color = colors.textSecondary
        )

        Spacer(modifier = Modifier.height(32.dp))

        // The header, three contact rows and the spacers between them become direct children of
        // this Column, so they stack vertically with the Column's alignment.
        Contacts(onContactClick)

        Spacer(modifier = Modifier.height(32.dp))

        // With an empty list the whole phone section is skipped, including its title. The 32dp
        // spacer above still stays, so the panel ends with that gap plus the 16dp bottom padding.
        if (phones.isNotEmpty()){
            Text(
                text = stringResource(id = R.string.call_support_title),
                style = typography.title,
                color = colors.textPrimary
            )

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Every tile gets weight(1f), so the tiles split the row width equally after the
                // 12dp gaps. For example, two phones in a 328dp row each get (328 − 12) / 2 =
                // 158dp. The row does not wrap, so more phones make each tile narrower.
                phones.forEach { phone ->
                    PhoneTile(
                        phoneNumber = phone.phone,
                        description = phone.description,
                        onPhoneClick = onPhoneClick,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * Draws one phone entry as a rounded, clickable tile that hands back phoneNumber, not description,
 * when tapped.
 */
@Composable
fun PhoneTile(
    phoneNumber: String,
    description: String,
    onPhoneClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current

    // remember keeps the same interaction source across recompositions, so a ripple in progress is
    // not lost when the tile recomposes.
    val interactionSource = remember { MutableInteractionSource() }

    // wrapContentSize lets the tile's content measure at its own size inside the weighted slot,
    // centered there. The clip, background and click area that follow therefore fit the text
    // rather than the whole slot. Because clickable comes before padding, touches and the ripple
    // also cover the padded area.
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.surface)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = { onPhoneClick(phoneNumber) }
            )
            .padding(horizontal = 8.dp, vertical = 16.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = phoneNumber,
                style = typography.title,
                color = colors.accent
            )
            Text(
                text = description,
                style = typography.body,
                color = colors.textSecondary
            )
        }
    }
}

@Composable
private fun ImageAndTitle(imageUrl: String?) {
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The loading, success and error slots are chosen by the load state of imageUrl. The
        // border is drawn on the full 70dp bounds, and the 4dp padding then insets the image,
        // leaving it 70 − 2 × 4 = 62dp.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null,
            loading = { shimmerPlaceholder(it) },
            success = { image(it) },
            error = { icon(it) },
            modifier = Modifier
                .size(70.dp)
                .border(width = 2.dp, color = colors.outline, shape = CircleShape)
                .padding(4.dp)
        )

        Spacer(modifier = Modifier.width(20.dp))

        // The title sits 20dp to the right of the 70dp avatar and is centered vertically against
        // it.
        Text(
            text = stringResource(id = R.string.personal_consultant_title),
            style = typography.caption,
            color = colors.textPrimary
        )
    }
}

// Emits its items directly into the caller's layout.
@Composable
private fun Contacts(onContactClick: (SocialType) -> Unit) {
    // The three contacts always appear in a fixed order: Telegram, WhatsApp, then the tech chat.
    // Each row takes its icon and label from its SocialType constant and reports that same
    // constant when clicked.
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current

    Text(
        text = stringResource(id = R.string.contact_us),
        style = typography.title,
        color = colors.textPrimary
    )

    Spacer(modifier = Modifier.height(12.dp))

    Contact(
        modifier = Modifier.fillMaxWidth(),
        iconRes = SocialType.TELEGRAM.iconRes,
        nameRes = SocialType.TELEGRAM.nameRes,
        onClick = { onContactClick(SocialType.TELEGRAM) }
    )

    Spacer(modifier = Modifier.height(12.dp))

    Contact(
        modifier = Modifier.fillMaxWidth(),
        iconRes = SocialType.WHATSAPP.iconRes,
        nameRes = SocialType.WHATSAPP.nameRes,
        onClick = { onContactClick(SocialType.WHATSAPP) }
    )

    Spacer(modifier = Modifier.height(12.dp))

    Contact(
        modifier = Modifier.fillMaxWidth(),
        iconRes = SocialType.TECH_CHAT.iconRes,
        nameRes = SocialType.TECH_CHAT.nameRes,
        onClick = { onContactClick(SocialType.TECH_CHAT) }
    )
}

/**
 * Draws one full-width rounded contact row. The caller's modifier comes first, so its fillMaxWidth
 * sets the size that the clip, background and ripple then fill. Padding is applied last, so the
 * whole 8dp inset area responds to taps.
 */
@Composable
private fun Contact(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    @StringRes nameRes: Int,
    onClick: () -> Unit,
) {
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colors.surface)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description and so carries no accessible label. The row's
        // meaning comes from the text next to it.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(nameRes),
            color = colors.textPrimary,
            style = typography.body
        )
    }
}
