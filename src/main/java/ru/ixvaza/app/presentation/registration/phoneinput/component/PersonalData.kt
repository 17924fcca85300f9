/*
 * Shows the personal-data consent sentence with one substring colored as a link, and calls
 * personalDataLinkClick when a tap lands on that substring. The text is built as an annotated
 * string whose link range carries a string annotation, and the click handler looks up annotations
 * at the tapped offset.
 */
package ru.ixvaza.app.presentation.registration.phoneinput.component

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import ru.ixvaza.app.R

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PersonalData(
    modifier: Modifier = Modifier,
    personalDataLinkClick: () -> Unit,
) {
    val personalDataFull = stringResource(id = R.string.registration_personal_data_full)
    val personalDataLink = stringResource(id = R.string.registration_personal_data_link)
    val textColor = AppTheme.colors.white
    val linkColor = AppTheme.colors.accent
    // remember has no keys, so the annotated string is built on first composition from the strings
    // and colors read above, and is then reused.
    val annotatedPersonalData = remember {
        val annotString = buildAnnotatedString {
            withStyle(SpanStyle(color = textColor)) {
                append(personalDataFull)
            }
            val linkStart = personalDataFull.indexOf(personalDataLink)
            val linkEnd = linkStart + personalDataLink.length
            addStyle(
                style = SpanStyle(color = linkColor),
                start = linkStart,
                end = linkEnd,
            )
            // The link part is tagged so that clicks on it can be recognized
            addStringAnnotation(
                tag = Tags.personalData,
                annotation = Tags.personalData,
                start = linkStart,
                end = linkEnd,
            )
        }
        annotString
    }
    val textStyle = AppTheme.typography.body14
    ClickableText(
        modifier = modifier,
        text = annotatedPersonalData,
        style = textStyle,
        onClick = { offset ->
            annotatedPersonalData.getStringAnnotations(offset, offset)
                .firstOrNull()?.let {
                    when (it.item) {
                        Tags.personalData ->
                            personalDataLinkClick()

                        else -> {}
                    }
                }
        },
    )
}

/**
 * One value serves as both the annotation tag and its item, so the click handler can match on the
 * item.
 */
private object Tags {
    const val personalData: String = "personal link"
}
