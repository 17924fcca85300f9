/*
 * Acts on the result of resolving a code kind for the catalog listing. An error whose cause is
 * ServerError shows the error_internet_message string in a snackbar, and any other error asks the
 * model to reload. A success is dispatched by the wrapper's type: UNKNOWN reloads, PRODUCT opens
 * the product by its id, and SECTION opens the wrapper's code as a URL. Loading results, a null
 * value, a null type and any other type change nothing.
 */
package ru.ixvaza.app.presentation.catalog.listing

import app.extensions.orDefaultInt
import result.Result
import app.core.result.ServerError
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.extensions.snackbar.snackbar

private class CodeKindResultHandler(
    private val model: CatalogListingViewModel,
    private val fragment: CatalogListingFragment
) : (Result<CodeKindWrapper>) -> Unit {

    override fun invoke(result: Result<CodeKindWrapper>) {
        onCodeKindResult(result)
    }

    private fun onCodeKindResult(result: Result<CodeKindWrapper>) {
        val isLoading = result is Result.Loading

        if (!isLoading && result is Result.Error) {
            onCodeKindError(result)
        }

        if (!isLoading && result is Result.Success) {
            onCodeKindSuccess(result)
        }
    }

    private fun onCodeKindError(result: Result.Error<CodeKindWrapper>) {
        // Only a ServerError cause shows a message; every other cause goes straight to a reload
        // with no message.
        if (result.cause is ServerError) {
            val message: String = fragment.getString(R.string.error_internet_message)
            fragment.snackbar(
                message,
                fragment.hostId.orDefaultInt(
                    fragment.resources.getDimensionPixelOffset(
                        R.dimen.bottom_navigation_bar_height
                    )
                )
            )
        } else {
            model.reload()
        }
    }

    private fun onCodeKindSuccess(result: Result.Success<CodeKindWrapper>) {
        result.value
            ?.let { wrapper ->
                val type: CodeKindType? = wrapper.type
                // type is nullable, so the when checks null explicitly before the enum cases.
                when (type) {
                    null -> {
                        Unit
                    }

                    CodeKindType.UNKNOWN -> {
                        model.reload()
                    }

                    CodeKindType.PRODUCT -> {
                        model.openProductById(
                            wrapper.productId
                        )
                    }

                    CodeKindType.SECTION -> {
                        // If the wrapper's code equals the code in this fragment's nav args,
                        // nothing opens, so the screen does not navigate to the code it is already
                        // showing.
                        if (CatalogListingFragment.getNavArgsOf(fragment).code != wrapper.code) {
                            model.openUrl(
                                wrapper.code
                            )
                        }
                    }

                    else -> {
                        // Any CodeKindType without its own branch is ignored.
                        Unit
                    }
                }
            }
    }
}
