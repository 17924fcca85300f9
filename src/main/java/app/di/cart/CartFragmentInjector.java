package app.di.cart;

import app.navigation3.AppsFlyerManager;

import ru.ixvaza.app.presentation.addtocart.AddToCartFragment;
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter;

/**
 * Helper that sets injected dependencies on the fields of an {@link AddToCartFragment}.
 */
public final class CartFragmentInjector {
    /**
     * Sets the appsFlyerManager field in AddToCartFragment.
     *
     * @param target AddToCartFragment instance
     * @param appsFlyerManager The manager to be injected.
     */
    public static void injectDispatcher(AddToCartFragment target, AppsFlyerManager appsFlyerManager) {
        // This writes the field directly, so appsFlyerManager must be visible from this package.
        // The fragment sees the manager only after this call runs.
        target.appsFlyerManager = appsFlyerManager;
    }

    /**
     * Injects the ProductSmallPreviewAdapter instance
     * into the compatibleProductsAdapter field of the provided AddToCartFragment.
     *
     * @param target The target fragment where the adapter will be injected.
     * @param previewAdapter The instance of ProductSmallPreviewAdapter to be injected.
     */
    public static void injectPreviewAdapter(AddToCartFragment target, ProductSmallPreviewAdapter previewAdapter) {
        // The adapter is stored in compatibleProductsAdapter; no other field is touched.
        target.compatibleProductsAdapter = previewAdapter;
    }
}
