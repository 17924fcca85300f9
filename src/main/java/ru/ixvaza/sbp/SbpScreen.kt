/*
 * Renders the SBP bottom sheet, which shows either a list of bank apps or a QR code view,
 * depending on the view model's state. SbpScreen sends back presses, bank taps and button clicks
 * to viewModel.handleAction as SbpAction values. It collects viewModel.effects through
 * ActionCollector, so a close effect reaches the host through viewUpdate. State is collected with
 * lifecycle awareness inside the sheet, so each new state recomposes the content. BankList and
 * QrView start with the same title and subtitle items, and SpbButton picks its label from the
 * loading flag and whether any banks are known.
 */
package ru.ixvaza.sbp

import android.graphics.Bitmap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.repo.sbp.model.BankAppWrapper
import ru.ixvaza.sbp.mvi.SbpAction
import resources.SbpPlurals
import resources.SbpStrings
import ru.ixvaza.compose.theme.AppTheme

/**
 * Shows the header and then one tappable row per bank; the 80.dp bottom padding leaves space where
 * SbpScreen overlays SpbButton in the same Box.
 */
@Composable
fun BankList(
    banks: List<BankAppWrapper>,
    bankClick: (SbpAction) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(bottom = 80.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(bottom = 16.dp)
    ) {
        item { TextTitle() }
        item { TextSubtitle() }
        // Rows are built by index and each one reads banks[item]; an empty list leaves only the
        // title and subtitle.
        items(banks.size) { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppTheme.colors.surface)
                    .clickable {
                        // The click is reported as a BankClick action carrying the tapped bank, so
                        // the caller decides what selecting a bank does.
                        bankClick(
                            SbpAction.BankClick(bank = banks[item])
                        )
                    }
            ) {
                // The logo loads asynchronously from logoUrl, and its null contentDescription
                // marks it as decorative because the bank name beside it is the readable label.
                AsyncImage(
                    model = imagePainter(banks[item].logoUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(20.dp)
                        .size(24.dp)
                        .clip(RoundedCornerShape(5.dp))
                )
                Text(
                    modifier = Modifier
                        .padding(vertical = 20.dp)
                        .padding(end = 12.dp),
                    text = banks[item].name,
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurface,

                    )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun QrView(
    bitmap: Bitmap?,
    hoursLeft: Int
) {
    LazyColumn(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item { TextTitle() }
        item { TextSubtitle() }
        item { SpacerH(10.dp) }
        // While no bitmap is available, the framed item is left out entirely, so only the header,
        // the spacer and the caption appear.
        if (bitmap != null) {
            item {
                // Modifier order builds nested layers: outer padding, a rounded onSurface
                // background, a 12.dp inset, a 4.dp outline border, and then 20.dp of padding
                // around the image.
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .padding(horizontal = 32.dp)
                        .background(
                            color = AppTheme.colors.onSurface,
                            shape = RoundedCornerShape(28.dp)
                        )
                        .padding(12.dp)
                        .border(
                            width = 4.dp,
                            color = AppTheme.colors.outline,
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // aspectRatio(1f) keeps the image square, so an area 200.dp wide is also
                    // 200.dp tall.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.aspectRatio(1f)
                    )
                }
            }
        }
        item {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally),
                text = pluralStringResource(
                    SbpPlurals.hoursLeft,
                    hoursLeft,
                    hoursLeft
                ),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.secondaryText
            )
        }
    }
}

@Composable
fun SbpScreen(
    viewModel: SbpViewModel,
    viewUpdate: () -> Unit
) {
    // Back presses become BackClick actions, so the view model decides what going back means.
    BackHandler {
        viewModel.handleAction(SbpAction.BackClick)
    }

    // Keyed on viewModel, the collection restarts only when a different view model is passed, and
    // it is cancelled when the composable leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(
            ActionCollector(
                viewUpdate = viewUpdate
            )
        )
    }

    TPBottomSheetDialog {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
        // state updates pause while the screen is in the background.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // The interop connection lets the inner LazyColumn scroll together with a View-based
        // nested scrolling parent, and animateContentSize animates the height change when the
        // content switches.
        Column(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The branches are exclusive: either the bank list with an overlaid button, or the QR
            // view with the button placed below it.
            if (state.isBankListVisible) {
                Box {
                    BankList(
                        banks = state.banks,
                        bankClick = viewModel::handleAction
                    )
                    // Because it is aligned to the bottom of the Box, this button draws over the
                    // list instead of after it; its click sends Retry, as the other branch's
                    // button does.
                    SpbButton(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(top = 4.dp),
                        loading = true,
                        banks = state.banks,
                    ) {
                        viewModel.handleAction(SbpAction.Retry)
                    }
                }
            } else {
                QrView(
                    bitmap = state.qrBitmap,
                    hoursLeft = state.hoursLeft
                )
                SpbButton(
                    loading = false,
                    banks = state.banks,
                ) {
                    viewModel.handleAction(SbpAction.Retry)
                }
            }
        }
    }
}

/**
 * Label priority: loading comes first, then a non-empty bank list gives the banks label; for
 * example, loading=false with zero banks shows sbpButtonNoBanks.
 */
@Composable
fun SpbButton(
    modifier: Modifier = Modifier,
    loading: Boolean, banks: List<BankAppWrapper>, click: () -> Unit
) {
    TPButtonWire(
        text = if (loading) {
            stringResource(SbpStrings.sbpButtonLoading)
        } else if (banks.isNotEmpty()) {
            stringResource(SbpStrings.sbpButtonBanks)
        } else {
            stringResource(SbpStrings.sbpButtonNoBanks)
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp)
            .padding(horizontal = 16.dp),
        onClick = { click() }
    )
}
