/*
 * Each action turns a support choice into a navigation command that BaseViewModel's navigate
 * takes. Telegram goes through the dashboard navigator with the shop's page string. WhatsApp opens
 * the installed app's launch intent, and falls back to thirdAction when there is none. dial opens
 * the dialler with a number.
 */
package ej

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.config.ResourcesRepository
import app.di.dashboard.DashboardNavigator
import navigation.NavigationCommand
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.packages.ApplicationPackages
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

/**
 * The dashboard's support sheet (SupportMessageFragment): the message goes to the shop's Telegram page (the one the
 * dashboard's Telegram button opens), to WhatsApp, or to the site's chat page in the web view; or the number is dialled.
 */
class SupportMessageViewModel(
    private val destinations: DashboardNavigator,
    private val packageManager: PackageManager,
    private val deepLinkManager: DeepLinkManager,
    private val resourcesRepository: ResourcesRepository,
) : BaseViewModel() {

    fun firstAction() {
        navigate(destinations.resolveAppLink(ApplicationPackages.TELEGRAM, resourcesRepository.getString(R.string.main_telegram_page)))
    }

    /** The shop names no WhatsApp chat: the app itself is opened where installed, else the site's chat page. */
    fun secondAction() {
        // The plain WhatsApp package is tried first; the business one is tried only when the first
        // has no launch intent.
        val whatsapp = packageManager.getLaunchIntentForPackage(ApplicationPackages.WHATSAPP.appName)
            ?: packageManager.getLaunchIntentForPackage(ApplicationPackages.WHATSAPP_FOR_BUSINESS.appName)
        if (whatsapp != null) navigate(NavigationCommand.IntentCommand(whatsapp)) else thirdAction()
    }

    fun thirdAction() {
        // The chat link goes to the deep link manager before the product list is navigated to.
        deepLinkManager.applyLink(resourcesRepository.getString(R.string.chat_uri))
        navigate(destinations.productList())
    }

    fun dial(uri: String) {
        navigate(NavigationCommand.IntentCommand(Intent(Intent.ACTION_DIAL, Uri.parse(uri))))
    }
}
