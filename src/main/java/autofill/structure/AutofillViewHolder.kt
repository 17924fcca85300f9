package autofill.structure

import android.view.View
import android.view.autofill.AutofillManager

/**
 * Обёртка над представлением для автозаполнения.
 *
 * @param view представление
 * @param autofillTree дерево для автозаполнения элементов
 */
class AutofillViewHolder(
    val view: View,
    val autofillTree: AutofillTree,
) : AutofillHandler {
    /**
     * [AutofillManager] для осуществления автозаполнения
     */
    val autofillManager: AutofillManager = view.context.getSystemService(AutofillManager::class.java)
        ?: throw IllegalStateException("Autofill service could not be located.")

    /**
     * Construction fails when AutofillManager is unavailable. The view is marked important so
     * autofill includes it.
     */
    init {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
