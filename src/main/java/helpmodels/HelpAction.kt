/*
 * Lists the help screen's intents. They are singletons, one per help topic, link or navigation
 * target, plus OpenWebView, the only one carrying data: the address to show.
 */
package helpmodels

/** What the help screen sends to its view model (ru.ixvaza.help.presentation.HelpViewModel). */
sealed class HelpAction {
    object OpenUserAgreement : HelpAction()
    object OpenPrivacyPolicy : HelpAction()
    object OpenAlphaContent : HelpAction()
    object OpenProfile : HelpAction()
    object OpenMain : HelpAction()
    object OpenSystemRequirements : HelpAction()
    object Back : HelpAction()
    object OpenNewOnPlatform : HelpAction()
    object OpenHadNotReviewedCourses : HelpAction()
    object OpenNeedHelpWithInternship : HelpAction()
    object OpenSettings : HelpAction()
    object OpenTeacherOrStudentDispute : HelpAction()
    object OpenPrices : HelpAction()
    object OpenApplicationInstallation : HelpAction()
    object OpenNeedPersonalConsultation : HelpAction()
    data class OpenWebView(val url: String) : HelpAction()
}
