package strings

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/** A string resource as styled text: the whole string takes the span style of [style]. */
@Composable
fun annotatedStringResource(@StringRes id: Int, style: TextStyle): AnnotatedString =
    AnnotatedString(stringResource(id), style.toSpanStyle())
