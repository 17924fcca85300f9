package app.di.productcard;

import app.navigation3.AppsFlyerManager;

import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter;
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter;
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter;
import ru.ixvaza.app.presentation.productcard.ProductCardFragment;
import ru.ixvaza.app.presentation.productcard.delivery.ProductDeliveryAdapter;
import ru.ixvaza.app.presentation.productcard.listing.ProductImageAdapter;
import ru.ixvaza.app.presentation.productcard.modifications.ModificationsAdapter;
import ru.ixvaza.app.presentation.specifications.details.items.SpecificationsItemsAdapter;

/**
 * Helper that sets injected dependencies on the fields of a {@link ProductCardFragment}.
 */
public final class ProductCardFragmentInjector {
    /**
     * Sets the appsFlyerManager field in a {@link ProductCardFragment}.
     *
     * @param target          The target fragment where the manager will be injected.
     * @param appsFlyerManager The instance of {@link AppsFlyerManager} to be injected.
     */
    public static void injectDispatcher(
            ProductCardFragment target,
            AppsFlyerManager appsFlyerManager
    ) {
        // Fields are written directly, so each one must be visible from this package. Each method
        // sets exactly one field and can run independently of the others.
        target.appsFlyerManager = appsFlyerManager;
    }

    /**
     * Injects an instance of {@link ProductMediumPreviewAdapter} into the bigBrotherAdapterMedium
     * field of a provided {@link ProductCardFragment}.
     *
     * @param target         The target fragment where the adapter will be injected.
     * @param previewAdapter The instance of {@link ProductMediumPreviewAdapter} to be injected.
     */
    public static void injectMediumPreviewAdapter(
            ProductCardFragment target,
            ProductMediumPreviewAdapter previewAdapter) {
        // A ProductMediumPreviewAdapter goes into bigBrotherAdapterMedium, the only medium preview
        // field set by this class.
        target.bigBrotherAdapterMedium = previewAdapter;
    }

    /**
     * Injects a {@link LabelAdapter} instance into the labelAdapter field of a {@link ProductCardFragment}.
     *
     * @param target       The target fragment where the adapter will be injected.
     * @param labelAdapter The instance of {@link LabelAdapter} to be injected.
     */
    public static void injectLabelAdapter(
            ProductCardFragment target,
            LabelAdapter labelAdapter) {
        // labelAdapter takes whatever instance it is given, including null; this method does no
        // checking.
        target.labelAdapter = labelAdapter;
    }

    /**
     * Injects a {@link ModificationsAdapter} instance into a {@link ProductCardFragment}'s
     * modificationsAdapter field.
     *
     * @param target              The target fragment where the adapter will be injected.
     * @param modificationsAdapter The instance of {@link ModificationsAdapter} to be injected.
     */
    public static void injectModificationsAdapter(
            ProductCardFragment target,
            ModificationsAdapter modificationsAdapter) {
        // Only modificationsAdapter is assigned.
        target.modificationsAdapter = modificationsAdapter;
    }

    /**
     * Injects the {@link ProductDeliveryAdapter} into the productDeliveryAdapter field of
     * the provided {@link ProductCardFragment}.
     *
     * @param target          The target fragment where the adapter will be injected.
     * @param deliveryAdapter The instance of {@link ProductDeliveryAdapter} to be injected.
     */
    public static void injectDeliveryAdapter(
            ProductCardFragment target,
            ProductDeliveryAdapter deliveryAdapter) {
        // The parameter name deliveryAdapter differs from the field it sets,
        // productDeliveryAdapter.
        target.productDeliveryAdapter = deliveryAdapter;
    }

    /**
     * Injects an instance of ProductImageAdapter into the productImageAdapter field of
     * the provided ProductCardFragment.
     *
     * @param target      The target fragment where the adapter will be injected.
     * @param imageAdapter The instance of ProductImageAdapter to be injected.
     */
    public static void injectImageAdapter(
            ProductCardFragment target,
            ProductImageAdapter imageAdapter) {
        // The parameter name imageAdapter differs from the field it sets, productImageAdapter.
        target.productImageAdapter = imageAdapter;
    }

    /**
     * Injects an {@link ProductSmallPreviewAdapter} into
     * a {@link ProductCardFragment}'s similarProductAdapter field.
     *
     * @param target         The target fragment where the adapter will be injected.
     * @param previewAdapter The instance of {@link ProductSmallPreviewAdapter} to be injected.
     */
    public static void injectSmallPreviewAdapter(
            ProductCardFragment target,
            ProductSmallPreviewAdapter previewAdapter) {
        // The small preview adapter is stored in similarProductAdapter, while the medium one goes
        // into bigBrotherAdapterMedium, so the two preview types never share a field.
        target.similarProductAdapter = previewAdapter;
    }

    /**
     * Injects an {@link SpecificationsItemsAdapter} into
     * the specificationsAdapter field of a {@link ProductCardFragment}.
     *
     * @param target             The target fragment where the adapter will be injected.
     * @param specificationsItemsAdapter The instance of {@link SpecificationsItemsAdapter} to be injected.
     */
    public static void injectSpecificationsAdapter(
            ProductCardFragment target,
            SpecificationsItemsAdapter specificationsItemsAdapter) {
        // A SpecificationsItemsAdapter is stored in the field named specificationsAdapter.
        target.specificationsAdapter = specificationsItemsAdapter;
    }
}
