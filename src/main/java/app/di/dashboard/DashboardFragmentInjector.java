package app.di.dashboard;

import app.navigation3.AppsFlyerManager;

import loyalty.LoyaltyOptionsAdapter;

import ru.ixvaza.app.presentation.dashboard.DashboardFragment;
import ru.ixvaza.app.presentation.dashboard.bannners.bottom.BottomBannerAdapter;
import ru.ixvaza.app.presentation.dashboard.bannners.top.TopBannerAdapter;
import ru.ixvaza.app.presentation.dashboard.news.NewsFeedAdapter;
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter;
import ru.ixvaza.app.presentation.dashboard.tags.CategoriesAdapter;
import ru.ixvaza.app.presentation.dashboard.technoblog.TechnoBlogAdapter;
import ru.ixvaza.app.presentation.search.adapter.brands.BrandAdapter;

/**
 * Helper that sets injected dependencies on the fields of a {@link DashboardFragment}.
 */
public final class DashboardFragmentInjector {

    /**
     * Sets the appsFlyerManager field in DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param appsFlyerManager The manager to be injected.
     */
    public static void injectDispatcher(
            DashboardFragment target,
            AppsFlyerManager appsFlyerManager) {
        // Fields are set directly, so each target field must be non-private and visible from this
        // package. A field stays unset until its inject method has run.
        target.appsFlyerManager = appsFlyerManager;
    }

    /**
     * Sets the loyaltyOptionsAdapter field in DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param imageLoader The instance to be injected.
     */
    public static void injectImageLoader(
            DashboardFragment target,
            LoyaltyOptionsAdapter imageLoader) {
        // The ImageLoader is written into loyaltyOptionsAdapter, so that field's declared type
        // must accept an ImageLoader.
        target.loyaltyOptionsAdapter = imageLoader;
    }

    /**
     * Sets the dashboard news feed adapter
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param newsFeedAdapter The news feed adapter to be injected.
     */
    public static void injectNewsFeedAdapter(
            DashboardFragment target,
            NewsFeedAdapter newsFeedAdapter) {
        // Only newsFeedAdapter is set; each adapter field has its own method and can be injected
        // independently.
        target.newsFeedAdapter = newsFeedAdapter;
    }

    /**
     * Sets the dashboard techno blog adapter
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param technoBlogAdapter The techno blog adapter to be injected.
     */
    public static void injectTechnoBlogAdapter(
            DashboardFragment target,
            TechnoBlogAdapter technoBlogAdapter) {
        target.technoBlogAdapter = technoBlogAdapter;
    }

    /**
     * Sets the dashboard categories adapter
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param categoriesAdapter The categories adapter to be injected.
     */
    public static void injectCategoriesAdapter(
            DashboardFragment target,
            CategoriesAdapter categoriesAdapter) {
        // categoriesAdapter takes whatever instance it is given; this method does not check for
        // null.
        target.categoriesAdapter = categoriesAdapter;
    }

    /**
     * Sets the dashboard brand adapter
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param brandAdapter The brand adapter to be injected.
     */
    public static void injectBrandAdapter(
            DashboardFragment target,
            BrandAdapter brandAdapter) {
        // The parameter is brandAdapter, but the field it sets is brandsAdapter.
        target.brandsAdapter = brandAdapter;
    }

    /**
     * Sets the newProductsAdapterMedium field
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param previewAdapter The medium product preview adapter to be injected.
     */
    public static void injectProductPreviewAdapter(
            DashboardFragment target,
            ProductMediumPreviewAdapter previewAdapter) {
        // Both this method and injectMediumPreviewAdapter take a ProductMediumPreviewAdapter. This
        // one sets newProductsAdapterMedium, so passing the same instance to both methods makes
        // the two fields share one adapter.
        target.newProductsAdapterMedium = previewAdapter;
    }

    /**
     * Sets the productMediumHitsAdapter field
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param previewAdapter The medium product preview adapter to be injected.
     */
    public static void injectMediumPreviewAdapter(
            DashboardFragment target,
            ProductMediumPreviewAdapter previewAdapter) {
        // Sets productMediumHitsAdapter, the second field of the same adapter type.
        target.productMediumHitsAdapter = previewAdapter;
    }

    /**
     * Sets the dashboard bottom banner adapter
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param bannerAdapter The bottom banner adapter to be injected.
     */
    public static void injectBottomBannerAdapter(
            DashboardFragment target,
            BottomBannerAdapter bannerAdapter) {
        // The bottom and top banner adapters have different types, so they cannot be passed to
        // each other's method.
        target.bottomBannerAdapter = bannerAdapter;
    }

    /**
     * Sets the dashboard top banner adapter
     * on the DashboardFragment.
     *
     * @param target DashboardFragment instance.
     * @param bannerAdapter The top banner adapter to be injected.
     */
    public static void injectTopBannerAdapter(
            DashboardFragment target,
            TopBannerAdapter bannerAdapter) {
        target.topBannerAdapter = bannerAdapter;
    }
}
