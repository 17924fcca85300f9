/*
 * Hosts the notification settings Compose screen in a fragment and gives it the view model plus a
 * callback for bottom navigation visibility. The last requested visibility is kept in
 * isToolbarToggled and reported through isSheetHidden, so the navigation is shown or hidden only
 * when that value changes.
 */
package ru.ixvaza.profile.notificationsettings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import resources.R as CartR
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

/**
 * Экран настройки уведомлений.
 */
internal class NotificationsFragment : ComposeFragment() {

    override val screenName: ScreenName = ScreenName.NOTIFICATIONS_SETTINGS

    private var isToolbarToggled = true

    override val viewModel: NotificationsViewModel by viewModels { viewModelFactory }

    override val isSheetHidden: Boolean
        get() = isToolbarToggled

    override val statusBarColor: Int = CartR.color.screen_bg_default

    fun setToolbarToggled(value: Boolean) {
        isToolbarToggled = value
    }

    @Composable
    override fun Screen() {
        NotificationsScreen(
            modifier = Modifier.fillMaxSize(),
            viewModel = viewModel,
            setBottomNavVisibility = { marginsEnabled ->
                if (isSheetHidden != marginsEnabled) {
                    setToolbarToggled(marginsEnabled)
                    if (marginsEnabled) showBottomNav() else hideBottomNav()
                }
            }
        )
    }
}
