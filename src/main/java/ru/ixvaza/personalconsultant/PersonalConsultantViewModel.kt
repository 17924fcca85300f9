/*
 * Backs the personal consultant screen. On creation it loads the consultant and the support phones
 * in two independent coroutines and writes the avatar URL and phone list into state. The
 * consultant is also kept in a field so that later clicks arriving through onAction can build
 * messenger links from it. Most clicks become navigation destinations, but the tech chat is sent
 * as an OpenUrl effect.
 */
package ru.ixvaza.personalconsultant

import android.net.Uri

import androidx.lifecycle.viewModelScope

import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager

import kotlinx.coroutines.launch

import ru.ixvaza.common.packages.ApplicationPackages
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.rest.data.PersonalConsultant
import ru.ixvaza.rest.data.SocialType

import logging.Logger

import y70.ConsultantText
import y70.Destinations

import z70.PersonalConsultantAction
import z70.PersonalConsultantEffect
import z70.PersonalConsultantState

class PersonalConsultantViewModel(
    private val destinations: Destinations,
    private val resourcesRepository: ResourcesRepository,
    private val personalConsultantRepository: PersonalConsultantRepository,
    private val webViewLinkManager: WebViewLinkManager,
) : ComposeViewModel<PersonalConsultantState>(PersonalConsultantState()) {

    /**
     * Null until the first load finishes, or when the repository returns none; the link getters
     * then use the fallback strings.
     */
    private var consultant: PersonalConsultant? = null

    init {
        // Failures in this load reach ExceptionLogger as uncaught exceptions, while the phones
        // load below catches its own with runCatching.
        viewModelScope.launch(ExceptionLogger()) {
            val personalConsultant = personalConsultantRepository.getPersonalConsultant()
            personalConsultant?.let { consultant ->
                reduce {
                    copy(
                        avatarUrl = consultant.iconUrl,
                    )
                }
            }
            consultant = personalConsultant
        }
        viewModelScope.launch {
            runCatching { personalConsultantRepository.getSupportPhones() }
                .onSuccess { phones ->
                    reduce { copy(supportPhones = phones) }
                }.onFailure { exception ->
                    Logger.logError(exception)
                }
        }
    }

    /**
     * Only the first TELEGRAM entry is checked. For example, if that entry's url is empty, it
     * counts as missing and the fallback string is returned.
     */
    private fun getTelegramLink(personalConsultant: PersonalConsultant?): String =
        personalConsultant?.buttonsUrls?.firstOrNull { it.type == SocialType.TELEGRAM }?.url?.takeIf { it.isNotEmpty() }
            ?: resourcesRepository.getString(ConsultantText.TELEGRAM_FALLBACK)

    private fun getWhatsAppLink(personalConsultant: PersonalConsultant?): String =
        personalConsultant?.buttonsUrls?.firstOrNull { it.type == SocialType.WHATSAPP }?.url?.takeIf { it.isNotEmpty() }
            ?: resourcesRepository.getString(ConsultantText.WHATSAPP_FALLBACK)

    /**
     * TECH_CHAT goes through an effect rather than navigation, and any other type is ignored.
     */
    private fun openSocial(type: SocialType) {
        when (type) {
            SocialType.TELEGRAM -> openTelegram()
            SocialType.WHATSAPP -> openWhatsApp()
            SocialType.TECH_CHAT -> openTechChat()
            else -> {}
        }
    }

    private fun openTechChat() {
        viewModelScope.launch {
            val url = webViewLinkManager.getTechChatLink()
            mutableEffects.send(PersonalConsultantEffect.OpenUrl(url))
        }
    }

    private fun dialPhone(phone: String) {
        // The phone string is placed after the tel: scheme exactly as given.
        navigate(destinations.openUri(Uri.parse("tel:$phone")))
    }

    private fun openTelegram() {
        navigate(destinations.openMessenger(ApplicationPackages.TELEGRAM, getTelegramLink(consultant)))
    }

    private fun openWhatsApp() {
        // Unlike Telegram, WhatsApp also passes a title for its fallback destination.
        navigate(
            destinations.openMessengerWithFallback(
                packageName = ApplicationPackages.WHATSAPP,
                link = getWhatsAppLink(consultant),
                fallbackTitle = resourcesRepository.getString(ConsultantText.WHATSAPP_TITLE),
            ),
        )
    }

    /**
     * This is the single entry point from the UI, and each action maps to one private handler.
     */
    fun onAction(action: PersonalConsultantAction) {
        when (action) {
            is PersonalConsultantAction.SocialClick -> openSocial(action.type)
            is PersonalConsultantAction.PhoneClick -> dialPhone(action.phone)
        }
    }
}
