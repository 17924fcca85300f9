/*
 * Lays out two tappable text labels in a centred row, each wired to its own callback, in the
 * theme's body style and accent colour.
 */
package ru.ixvaza.compose.components.socials

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

/** The shop's social networks in a row (the help screen's last block): Telegram and VK. */
@Composable
fun socials(modifier: Modifier = Modifier, onTelegramClick: () -> Unit, onVkClick: () -> Unit) {
    Row(modifier, horizontalArrangement = Arrangement.Center) {
        // Pairing each label with its callback keeps one Text definition for both. Because
        // clickable comes before padding, the padded area is the tap target.
        listOf("Telegram" to onTelegramClick, "ВКонтакте" to onVkClick).forEach { (name, onClick) ->
            Text(
                text = name,
                modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
                style = AppTheme.typography.body,
                color = AppTheme.colors.accent,
            )
        }
    }
}
