package presentation

import ru.ixvaza.compose.base.ComposeViewModel

/**
 * The notifications centre sheet's view model (ru.ixvaza.notificationscenter.NotificationsCenterFragment):
 * the sheet only informs and closes itself, so it holds no state.
 */
class NotificationsCenterViewModel : ComposeViewModel<Unit>(Unit)
