package app.search;

import app.navigation3.AppsFlyerManager;

import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter;
import ru.ixvaza.app.presentation.search.SearchFragment;
import ru.ixvaza.app.presentation.search.adapter.brands.BrandAdapter;
import ru.ixvaza.app.presentation.search.adapter.predictions.PredicationsAdapter;
import ru.ixvaza.app.presentation.search.adapter.products.ProductAdapter;

/**
 * Fills the fields of a SearchFragment by direct assignment, one static method per field.
 * injectSearchState sets appsFlyerManager, and the rest set adapter fields.
 */
public final class SearchFragmentInjector {
    public static void injectSearchState(SearchFragment searchFragment,
                                         AppsFlyerManager appsFlyerManager) {
        searchFragment.appsFlyerManager = appsFlyerManager;
    }

    public static void injectBrandAdapter(SearchFragment searchFragment,
                                          BrandAdapter brandAdapter) {
        searchFragment.brandAdapter = brandAdapter;
    }

    /**
     * Stores into categoryAdapter.
     */
    public static void injectPredictionsAdapter(SearchFragment searchFragment,
                                                PredicationsAdapter predicationsAdapter) {
        searchFragment.categoryAdapter = predicationsAdapter;
    }

    /**
     * Takes the same PredicationsAdapter type as injectPredictionsAdapter but stores it in
     * oftenAdapter, so the method chosen decides which list the adapter serves; passing one
     * instance to both would share it between the two fields.
     */
    public static void injectSuggestionsAdapter(SearchFragment searchFragment,
                                                PredicationsAdapter predicationsAdapter) {
        searchFragment.oftenAdapter = predicationsAdapter;
    }

    public static void injectProductSmallPreviewAdapter(SearchFragment searchFragment,
                                                        ProductSmallPreviewAdapter productSmallPreviewAdapter) {
        searchFragment.popularProductAdapter = productSmallPreviewAdapter;
    }

    public static void injectProductAdapter(SearchFragment searchFragment,
                                            ProductAdapter productAdapter) {
        searchFragment.productAdapter = productAdapter;
    }
}
