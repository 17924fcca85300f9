package app.rating2

import navigation.NavigationCommand

/**
 * Класс для определения назначений навигации в разделе оценки продуктов.
 *
 * Инкапсулирует логику навигации между различными экранами и фрагментами,
 * связанными с оценкой и обратной связью о продуктах.
 *
 */
class RateProductDestinations {

    /**
     * The feedback action takes no arguments.
     */
    fun feedbackDestination(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(RateProductDirections.feedbackAction())
    }

    /**
     * The article travels as the "article" string argument of the product feedback action.
     */
    fun productFeedbackDestination(article: String): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(RateProductDirections.productFeedbackAction(article))
    }

    /** The sheet that thanks for a sent mark (RateProductViewModel.navigateToRate). */
    fun rateDestination(article: String, mark: Int): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(RateProductDirections.rateSuccessAction(article, mark))
    }
}
