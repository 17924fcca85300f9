/*
 * Shows a centered prompt that suggests a location to the user, made of a position icon, a title
 * naming the location and two full-width buttons. CitySuggestScreen wraps the parts in TPTheme and
 * stacks them in one column. Each of its two callbacks goes straight to one button. The screen
 * keeps no state, so the caller decides what each click does.
 */
package ru.ixvaza.app.presentation.cities.suggest.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.ixvaza.app.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.storage.data.Location

import ru.ixvaza.compose.theme.AppTheme

/**
 * The 12dp bottom padding is the only gap between the apply and discard buttons.
 */
@Composable
fun CitySuggestApplyButton(buttonClicked: () -> Unit) {
    val text = stringResource(id = R.string.city_suggest_apply)
    primaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp),
        text = text,
        onClick = { buttonClicked() }
    )
}

/**
 * No bottom padding here, since this button is the last item in the column.
 */
@Composable
fun CitySuggestDiscardButton(buttonClicked: () -> Unit) {
    val text = stringResource(id = R.string.city_suggest_discard)
    secondaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        text = text,
        onClick = { buttonClicked() }
    )
}

@Composable
fun CitySuggestImageView() {
    // Padding is applied after size, so it sits inside the 100dp box: the icon gets a 100dp by
    // 88dp area.
    Image(
        modifier = Modifier
            .size(100.dp)
            .padding(bottom = 12.dp),
        painter = painterResource(id = R.drawable.ic_position),
        contentDescription = ""
    )
}

@Composable
fun CitySuggestScreen(
    location: Location, allowClicked: () -> Unit,
    laterClicked: () -> Unit
) {
    TPTheme {
        // The call order below sets the top-to-bottom order, and Arrangement.Center centers the
        // whole group vertically.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CitySuggestImageView()
            CitySuggestTitle(location = location)
            CitySuggestApplyButton(buttonClicked = allowClicked)
            CitySuggestDiscardButton(buttonClicked = laterClicked)
        }
    }
}

@Composable
fun CitySuggestTitle(location: Location?) {
    // The parameter is nullable, so a null location still builds the title, just without a name
    // inserted.
    val title = stringResource(
        id = R.string.city_suggest_title,
        location?.name ?: ""
    )
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(bottom = 20.dp),
        color = AppTheme.colors.titleText,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title
    )
}
