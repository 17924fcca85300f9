/*
 * Lays out an update prompt as one centered Compose column: a circular icon, a title, a
 * description and a full-width button. The screen does not navigate itself. The caller passes both
 * callbacks: the button calls criticalUpdateClick, and back presses are sent to onBackPressed. The
 * helper composables take no state and read their strings from resources and their colors and type
 * styles from AppTheme.
 */
package ru.ixvaza.app.presentation.update.critical

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.ixvaza.app.R
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.buttons.primaryButton

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CriticalUpdateScreen(criticalUpdateClick: () -> Unit, onBackPressed: () -> Unit) {
    // Back presses call onBackPressed, which lets the caller decide whether back may leave this
    // prompt.
    BackHandler { onBackPressed() }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CriticalUpdateImageView()
        CriticalUpdateTitle()
        CriticalUpdateSubTitle()
        CriticalUpdateButton(criticalUpdateClick)
    }
}

@Composable
fun CriticalUpdateImageView() {
    // The padding comes before size, so the 16dp gap sits outside the 100dp circle. The background
    // comes after size, so it fills exactly that circle.
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .size(100.dp)
            .background(AppTheme.colors.iconBackground, CircleShape)
    ) {
        // At 92dp inside the 100dp circle, the icon leaves a 4dp ring of iconBackground on each
        // side.
        Image(
            painter = painterResource(id = R.drawable.ic_update),
            contentDescription = "",
            modifier = Modifier.size(92.dp).align(Alignment.Center)
        )
    }
}

@Composable
fun CriticalUpdateTitle() {
    // The 32dp side insets keep the centered text off the screen edges. The title has 12dp of
    // space below it.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 12.dp),
        text = stringResource(id = R.string.update_title_text),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun CriticalUpdateSubTitle() {
    // The 32dp bottom padding here, against the title's 12dp, sets the button further apart from
    // the text than the title is.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 32.dp),
        text = stringResource(id = R.string.update_description_text),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun CriticalUpdateButton(buttonClicked: () -> Unit) {
    // The 16dp side padding is half the text blocks' 32dp, so the button spans wider than the text
    // above it.
    primaryButton(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp)
            .fillMaxWidth(),
        text = stringResource(id = R.string.update_button_text),
        onClick = { buttonClicked() },
    )
}
