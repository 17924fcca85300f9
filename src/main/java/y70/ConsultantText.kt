/*
 * Holds Android string resource ids, not the texts themselves; callers resolve them through
 * Resources or a Context.
 */
package y70

import ru.ixvaza.app.R

/** The personal consultant's texts: the messengers' links when the consultant gives none, and the WhatsApp chooser's title. */
object ConsultantText {
    val TELEGRAM_FALLBACK: Int = R.string.consultant_telegram_fallback
    val WHATSAPP_FALLBACK: Int = R.string.consultant_whatsapp_fallback
    val WHATSAPP_TITLE: Int = R.string.social_whatsapp
}
