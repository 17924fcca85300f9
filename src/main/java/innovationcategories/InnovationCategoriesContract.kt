/*
 * Pairs the categories screen's immutable state with the actions its view sends back.
 */
package innovationcategories

import ru.ixvaza.repo.innovationcenter.model.InnovationCategory

/**
 * The innovation categories screen's state (InnovationCategoriesViewModel): the categories, and the loading flag that
 * the images' bounce clears once it has played (AnimationFinished); the images bounce while it is set.
 */
data class InnovationCategoriesState(
    val categories: List<InnovationCategory> = emptyList(),
    val isLoading: Boolean = true,
) {
    /**
     * Derived rather than stored: a copy with isLoading false also stops the animation, and both
     * start true by default.
     */
    val isAnimating: Boolean
        get() = isLoading
}

/** What the innovation categories screen sends to its view model. */
sealed class InnovationCategoriesAction {
    object NavigateUp : InnovationCategoriesAction()

    /**
     * Carries only the id; the category itself stays in the state's list.
     */
    data class OpenCategory(val categoryId: String) : InnovationCategoriesAction()

    object AnimationFinished : InnovationCategoriesAction()
}
