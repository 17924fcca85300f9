package app.rating2

import ru.ixvaza.app.presentation.base.BaseViewModel

/**
 * ViewModel для обработки логики экрана успешной оценки продукта.
 *
 * Управляет состоянием и навигацией между различными секциями после успешной
 * оценки продукта.
 *
 */
class RateProductSuccessViewModel(private val destinations: RateProductDestinations) :
    BaseViewModel() {

    /**
     * These handlers only pick a destination and pass it to navigate. No state is kept here.
     */
    fun openFeedback() {
        navigate(destinations.feedbackDestination())
    }

    fun openProductFeedback(article: String) {
        navigate(destinations.productFeedbackDestination(article))
    }
}
