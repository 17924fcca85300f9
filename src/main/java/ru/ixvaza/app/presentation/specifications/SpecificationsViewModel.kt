/*
 * Holds the request state for a product's specifications as LiveData and turns file opening into a
 * navigation event. The fragment observes result, which launchLoadData fills from the repository
 * call.
 */
package ru.ixvaza.app.presentation.specifications

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2 as RequestResult
import app.specifications.SpecificationsDestinations
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.ixvaza.app.data.model.specifications.ProductSpecifications
import ru.ixvaza.app.domain.repository.ProductSpecificationsRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

@HiltViewModel
class SpecificationsViewModel @Inject constructor(
    private val specificationsRepository: ProductSpecificationsRepository,
    private val destinations: SpecificationsDestinations
) : BaseViewModel() {
    private val _result = MutableLiveData<RequestResult<ProductSpecifications>>()
    val result: LiveData<RequestResult<ProductSpecifications>> = _result

    fun loadSpecifications(article: String) {
        _result.launchLoadData(true) { specificationsRepository.specificationsProduct(article) }
    }

    /**
     * Builds the destination from the URI and the optional package name and hands it to the base
     * navigate.
     */
    fun openFile(uri: Uri, packageName: String?) {
        navigate(destinations.openFile(uri, packageName))
    }
}
