/*
 * Builds a success confirmation sheet by filling IconSheet with a check icon and localized success
 * texts.
 */
package ru.ixvaza.feedback.component.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.Drawables
import resources.ValidationMessage
import ru.ixvaza.compose.components.sheet.IconSheet

/**
 * The texts come from stringResource, so they follow the current locale; doneClick is passed
 * through unchanged.
 */
@Composable
internal fun FeedbackSuccessSheet(
    doneClick: () -> Unit,
) = IconSheet(
    iconRes = Drawables.checkIcon,
    title = stringResource(ValidationMessage.successTitle),
    body = stringResource(ValidationMessage.successBody),
    hint = stringResource(ValidationMessage.successHint),
    doneClick = doneClick
)
