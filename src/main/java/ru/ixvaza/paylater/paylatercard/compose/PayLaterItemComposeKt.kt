/*
 * Draws one card for a credit program: a header with the logo and key figures, an expandable
 * details panel with tabs, and a bottom row with an action button and a chevron. PayLaterItem
 * keeps three pieces of local state: whether the panel is open, the index of the selected chip,
 * and the id of the selected tab. The chips always write the index and the id together, and the id
 * alone decides which content is drawn. The tab list is rebuilt on every recomposition from the
 * program fields that are present. Button taps go up through onClick with the program; the card
 * never changes its own selection or loading flags.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefitType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditRestrictions
import ru.ixvaza.common.text.formatText
import ru.ixvaza.common.utils.formatPrice
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.chip.TPChipDefaults
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.utils.rememberImageRequest
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.compose.utils.toAnnotatedString
import ru.ixvaza.paylater.R

/**
 * Карточка кредитной программы.
 *
 * @param modifier [Modifier].
 * @param program Кредитная программа.
 * @param onClick Нажатие на кнопку карточки.
 */
@Composable
fun PayLaterItem(
    modifier: Modifier = Modifier,
    program: ProductV2CreditProgram,
    onClick: (ProductV2CreditProgram) -> Unit,
    isExpandedDefault: Boolean = false,
    isLoading: Boolean = false,
    isSelected: Boolean,
    isBlocked: Boolean = false,
) {
    /** Развернут ли элемент с инфой по карте */
    var isExpanded by remember { mutableStateOf(program.isExpanded) }
    // Both values start on the first tab. BENEFITS is always added first to the list built below,
    // so index 0 and the BENEFITS id agree. The index only positions the chip highlight, because
    // positions shift when optional tabs are missing; the id is what picks the content.
    var selectedTab by remember { mutableIntStateOf(0) }
    var selectedTabId by remember { mutableIntStateOf(PayLaterTab.BENEFITS.id) }

    // The card background uses 16dp rounded corners, and its 16dp padding is applied after the
    // background, so the padding is inside the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(TPTheme.colors.backgroundCard, RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The background and size are set before the paddings, so the dark plate fills the
            // whole 120x48 box. The image itself gets 120-24=96 by 48-16=32 dp.
            AsyncImage(
                model = rememberImageRequest(program.logoUrl),
                contentDescription = null,
                modifier = Modifier
                    .background(TPTheme.colors.textPrimary, RoundedCornerShape(8.dp))
                    .size(120.dp, 48.dp)
                    .padding(horizontal = 12.dp)
                    .padding(vertical = 8.dp),
            )
            Column {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Text(
                        text = stringResource(R.string.pay_later_price_title),
                        modifier = Modifier.alignByBaseline(),
                        color = TPTheme.colors.textPrimary,
                        style = TPTheme.typography.body,
                    )
                    // The price shows program.amount while the card is selected and
                    // program.fullAmount otherwise, both run through formatPrice. alignByBaseline
                    // on both texts lines up the smaller title with the larger value.
                    Text(
                        text = stringResource(
                            R.string.pay_later_price_value,
                            if (isSelected) formatPrice(program.amount) else formatPrice(program.fullAmount),
                        ),
                        modifier = Modifier.alignByBaseline(),
                        color = TPTheme.colors.textPrimary,
                        style = TPTheme.typography.subtitle,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = stringResource(R.string.pay_later_term_title),
                        color = TPTheme.colors.textSecondary,
                        style = TPTheme.typography.body,
                    )
                    Text(
                        text = stringResource(R.string.pay_later_term_value, program.term),
                        color = TPTheme.colors.textPrimary,
                        style = TPTheme.typography.body,
                    )
                }
                Spacer(Modifier.height(4.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = stringResource(R.string.pay_later_amount_title),
                        color = TPTheme.colors.textSecondary,
                        style = TPTheme.typography.body,
                    )
                    // Unlike the price row, the amount is passed to the string format as it is,
                    // without formatPrice.
                    Text(
                        text = stringResource(R.string.pay_later_amount_value, program.amount),
                        color = TPTheme.colors.textPrimary,
                        style = TPTheme.typography.body,
                    )
                }
                Spacer(Modifier.height(4.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = stringResource(R.string.pay_later_overpayment_title),
                        color = TPTheme.colors.textSecondary,
                        style = TPTheme.typography.body,
                    )
                    Text(
                        text = stringResource(R.string.pay_later_overpayment_value, program.overpayment),
                        color = TPTheme.colors.textPrimary,
                        style = TPTheme.typography.body,
                    )
                }
                // This extra row appears only for SMART_INSTALLMENT. It reuses the amount value
                // format with smartAmount.
                if (program.type == ProductV2CreditType.SMART_INSTALLMENT) {
                    Spacer(Modifier.height(4.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(
                            text = stringResource(R.string.pay_later_smart_amount_title),
                            color = TPTheme.colors.textSecondary,
                            style = TPTheme.typography.body,
                        )
                        Text(
                            text = stringResource(R.string.pay_later_amount_value, program.smartAmount),
                            color = TPTheme.colors.textPrimary,
                            style = TPTheme.typography.body,
                        )
                    }
                }
            }
        }
        // This gap is not animated: it appears and disappears at once, while AnimatedVisibility
        // animates the panel below.
        if (isExpanded) {
            Spacer(Modifier.height(16.dp))
        }
        AnimatedVisibility(visible = isExpanded) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TPTheme.colors.backgroundSecondary, RoundedCornerShape(12.dp))
                    .padding(vertical = 16.dp),
            ) {
                // animateContentSize smooths the height change when switching between tabs whose
                // content has different lengths.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                ) {
                    Text(
                        text = program.name,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = TPTheme.colors.textPrimary,
                        style = TPTheme.typography.title,
                    )
                    Spacer(Modifier.height(16.dp))

                    // Вкладки, доступные для этой программы
                    val tabs = mutableListOf<PayLaterTab>()
                    // The order is fixed: BENEFITS, SCHEDULE if a schedule exists, TERMS if terms
                    // are not empty, ABOUT, RESTRICTIONS, then INSURANCE if it is not empty. For
                    // example, with no schedule, no terms and no insurance, the list is BENEFITS,
                    // ABOUT, RESTRICTIONS, so chip index 1 means ABOUT.
                    tabs.add(PayLaterTab.BENEFITS)
                    if (program.schedule != null) {
                        tabs.add(PayLaterTab.SCHEDULE)
                    }
                    if (program.terms.isNotEmpty()) {
                        tabs.add(PayLaterTab.TERMS)
                    }
                    tabs.add(PayLaterTab.ABOUT)
                    tabs.add(PayLaterTab.RESTRICTIONS)
                    if (program.insurance.isNotEmpty()) {
                        tabs.add(PayLaterTab.INSURANCE)
                    }

                    // The chip count and labels come from the tabs list just built. Each label
                    // resolves the tab's title resource by index, and each selection stores the
                    // index and the tab's id together.
                    TPChips(
                        colors = TPChipDefaults.colors(
                            LocalTPColors.current.textPrimary,
                            LocalTPColors.current.textPrimary,
                            LocalTPColors.current.accent,
                            LocalTPColors.current.textOnAccent,
                        ),
                        horizontalPadding = 16.dp,
                        count = tabs.size,
                        selectedIndex = selectedTab,
                        label = { index -> toAnnotatedString(stringResource(tabs[index].titleResId)) },
                        onSelect = { index ->
                            selectedTab = index
                            selectedTabId = tabs[index].id
                        },
                    )
                    Spacer(Modifier.height(16.dp))

                    // The id is matched here. Benefits and schedule get their own composables, and
                    // every other id falls through to a single text block.
                    when (selectedTabId) {
                        PayLaterTab.BENEFITS.id -> {
                            val benefits = program.benefits
                            // Benefits are separated by 16dp gaps with none after the last one.
                            // For example, three benefits produce gaps after index 0 and index 1
                            // only.
                            for (index in benefits.indices) {
                                val benefit = benefits[index]
                                PayLaterBenefit(
                                    benefit.type.getBenefitIcon(),
                                    formatText(benefit.text),
                                    Modifier.padding(horizontal = 16.dp),
                                )
                                if (index != program.benefits.lastIndex) {
                                    Spacer(Modifier.height(16.dp))
                                }
                            }
                        }

                        PayLaterTab.SCHEDULE.id -> {
                            // Content is drawn only when the schedule is non-null, so a null
                            // schedule leaves this tab empty rather than failing.
                            program.schedule?.let { schedule ->
                                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                                    PayLaterSchedule(schedule)
                                }
                            }
                        }

                        else -> {
                            Text(
                                text = when (selectedTabId) {
                                    PayLaterTab.ABOUT.id -> program.description
                                    PayLaterTab.TERMS.id -> getTermsText(program.terms)
                                    PayLaterTab.RESTRICTIONS.id -> getRestrictionsText(program.restrictions)
                                    PayLaterTab.INSURANCE.id -> program.insurance
                                    else -> ""
                                },
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = TPTheme.colors.textPrimary,
                                style = TPTheme.typography.body,
                            )
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The outlined button is used only when the card is loading and blocked at the same
            // time. Every other combination uses the filled button.
            if (isLoading && isBlocked) {
                TPButtonWire(
                    Modifier
                        .weight(1f)
                        .height(36.dp),
                    stringResource(R.string.pay_later_wire_button),
                    false,
                    true,
                    onClick = { onClick(program) },
                )
            } else {
                TPButton(
                    Modifier
                        .weight(1f)
                        .height(36.dp),
                    stringResource(
                        if (isSelected) {
                            R.string.pay_later_button_chosen
                        } else if (isLoading) {
                            R.string.pay_later_button_loading
                        } else {
                            R.string.pay_later_button_apply
                        }
                    ),
                    false,
                    isLoading,
                    onClick = { onClick(program) },
                )
            }
            Spacer(Modifier.width(16.dp))
            // The chevron only flips the local isExpanded flag; nothing is reported to the caller.
            // It is drawn rotated by 180 degrees while the panel is open.
            Image(
                painter = painterResource(R.drawable.ic_chevron),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .clickable { isExpanded = !isExpanded }
                    .rotate(if (isExpanded) 180f else 0f),
            )
        }
    }
}

/** Иконка выгоды */
private fun ProductV2CreditBenefitType.getBenefitIcon() = when (this) {
    ProductV2CreditBenefitType.WALLET -> R.drawable.ic_wallet
    ProductV2CreditBenefitType.CASH_TRANSFER -> R.drawable.ic_cash_transfer
    ProductV2CreditBenefitType.TIME -> R.drawable.ic_time
    ProductV2CreditBenefitType.PERCENT -> R.drawable.ic_percent
    ProductV2CreditBenefitType.CONTRACT -> R.drawable.ic_contract
    // UNKNOWN reuses the percent icon, the same as PERCENT. Because the when is used as an
    // expression over the enum, it must cover every value to compile.
    ProductV2CreditBenefitType.UNKNOWN -> R.drawable.ic_percent
}

/**
 * Builds the header, a blank line, the dash list, another blank line and the footer. For example,
 * header "H", list ["a","b"] and footer "F" give "H\n\n- a\n- b\n\nF". An empty list leaves four
 * newlines between header and footer.
 */
fun getRestrictionsText(restrictions: ProductV2CreditRestrictions) = buildString {
    append(restrictions.header)
    append("\n\n")
    restrictions.list.forEachIndexed { index: Int, line: String ->
        append("- ")
        append(line)
        // A newline goes only between items, so the last item has none and the "\n\n" below adds
        // exactly one blank line before the footer.
        if (index < restrictions.list.size - 1) append("\n")
    }
    append("\n\n")
    append(restrictions.footer)
}

/**
 * Joins the terms into a dash list with no trailing newline. For example, ["x","y"] gives "- x\n-
 * y", and an empty list gives an empty string.
 */
fun getTermsText(terms: List<String>) = buildString {
    terms.forEachIndexed { index: Int, line: String ->
        append("- ")
        append(line)
        if (index < terms.size - 1) append("\n")
    }
}
