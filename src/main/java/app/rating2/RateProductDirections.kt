/*
 * Builds the NavDirections for the rating screens: a feedback action with no arguments, a
 * product-feedback action that carries the article, and a success action that carries the article
 * and the mark. Each direction with arguments builds a fresh Bundle every time arguments is read.
 * It uses the keys "article" and "mark", which RateProductSuccessArgs.fromBundle reads back.
 */
package app.rating2

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

/**
 * Коллекция методов для создания навигационных действий в разделе оценки продуктов.
 *
 * Содержит фабричные методы для создания различных действий навигации
 * между фрагментами, связанными с оценкой и обратной связью о продуктах.
 *
 */
class RateProductDirections {
    companion object {
        fun feedbackAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_rateProductSuccessFragment_to_feedbackFragment)

        /**
         * Wraps the article in ProductFeedbackAction, so two actions for the same article compare
         * equal.
         */
        fun productFeedbackAction(article: String): NavDirections =
            ProductFeedbackAction(article)

        /**
         * This is an anonymous object, so unlike ProductFeedbackAction it is equal only to itself.
         */
        fun rateSuccessAction(article: String, mark: Int): NavDirections = object : NavDirections {
            override val actionId: Int = R.id.action_rateProductFragment_to_rateProductSuccessFragment
            override val arguments: Bundle get() = Bundle().apply { putString("article", article); putInt("mark", mark) }
        }
    }

    private class ProductFeedbackAction(
        private val article: String,
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("article", article)
                return result
            }

        override val actionId: Int = R.id.action_rateProductSuccessFragment_to_productFeedbackFragment

        /**
         * Equality and the hash use only the article, because every instance has the same
         * actionId.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ProductFeedbackAction) return false
            if (article != other.article) return false
            return true
        }

        override fun hashCode(): Int {
            return article.hashCode()
        }

        override fun toString(): String {
            return "ActionRateProductSuccessFragmentToProductFeedbackFragment(article=$article)"
        }
    }
}
