/*
 * Builds the whole object graph from one application instance and hands it out in two ways. The
 * first is a map from view-model class to provider, read by the one ViewModelFactory that every
 * screen receives. The second is a map from Android class to injector factory, wrapped in a
 * DispatchingAndroidInjector that sets each activity's, fragment's, sheet's, service's or view's
 * fields by hand. Every entry of both maps is put during the constructor. inject(app) then gives
 * the application the dispatcher and three singletons, and from then on each injected class pulls
 * what it needs through these providers.
 */
package app.injection;

import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.config.AuthorizeRepositoryFactory;
import app.config.BuildVariant;
import app.config.ContextPreferencesFactory;
import app.config.Endpoints;
import app.description.DescriptionViewModelFactory;
import app.config.ArrivalRepositoryFactory;
import app.config.BarcodeRepositoryFactory;
import app.config.ProductFeedbackRepositoryFactory;
import app.config.BankAppsRepositoryFactory;
import app.presentation.arrival.ArrivalStateFactory;
import app.config.ResourcesRepository;
import app.di.cart.AddToCartViewModelFactory;
import app.config.StorageFactory;
import app.core.result.CookieStore;
import app.core.result.CoreServiceFactory;
import app.di.injection.ApiClientFactory;
import app.di.injection.AuthorizedBusinessFactory;
import app.di.injection.DeepLinkManagerFactory;
import app.di.injection.DeepLinkModule;
import app.di.injection.GsonFactory;
import app.di.injection.GsonModule;
import app.di.injection.MainActivitySubcomponent;
import app.di.injection.NetworkModule;
import app.di.injection.ServiceFactory;
import app.mapper.AuthMapper;
import app.config.ProductAvailabilityRepositoryFactory;
import app.mapper.ApiDomainMapper;
import app.navigation3.AnalyticsManager;
import app.navigation3.AppsFlyerManager;
import app.navigation3.DeepLinkFactory;
import app.navigation3.MindboxPushHandler;
import app.di.injection.IxvazaFirebaseMessagingServiceSubcomponent;
import ru.ixvaza.app.data.notifications.IxvazaFirebaseMessagingService;
import app.prefs.AppPrefs;
import app.prefs.CacheFactory;
import app.prefs.EncryptedPrefs;
import app.prefs.LegacyPrefs;
import app.prefs.PrefsFactory;
import app.prefs.SessionStoreFactory;
import app.remoteconfig.FeatureFlags;
import app.remoteconfig.RemoteConfigRepository;
import app.di.injection.CriticalUpdateFragmentSubcomponent;
import ru.ixvaza.app.presentation.update.critical.CriticalUpdateFragment;
import ru.ixvaza.app.utils.BackPressManager;
import app.di.injection.RedirectFragmentSubcomponent;
import redirectpage.RedirectViewModel;
import ru.ixvaza.app.presentation.redirect.RedirectFragment;
import app.di.injection.NoWebViewFragmentSubcomponent;
import app.webview.AppSettingsDestinations;
import app.webview.WebViewSettingsViewModel;
import ru.ixvaza.app.presentation.nowebview.NoWebViewFragment;
import app.config.FeedbackRepositoryFactory;
import app.di.injection.RateFragmentSubcomponent;
import ru.ixvaza.app.domain.repository.FeedbackRepository;
import ru.ixvaza.app.presentation.rate.RateFragment;
import ru.ixvaza.app.presentation.rate.RateViewModel;
import com.apollographql.apollo.ApolloClient;
import com.google.gson.Gson;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;
import app.di.dashboard.DashboardFragmentInjector;
import app.di.dashboard.DashboardServiceFactory;
import app.di.dashboard.DashboardViewModelFactory;
import app.di.injection.DashboardFragmentSubcomponent;
import app.di.productcard.ProductCardDestinationsFactory;
import app.di.productcard.ProductCardFragmentInjector;
import app.di.injection.ProductCardFragmentSubcomponent;
import ru.ixvaza.app.presentation.productcard.ProductCardFragment;
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter;
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter;
import ru.ixvaza.app.presentation.productcard.delivery.ProductDeliveryAdapter;
import ru.ixvaza.app.presentation.productcard.listing.ProductImageAdapter;
import ru.ixvaza.app.presentation.productcard.modifications.ModificationsAdapter;
import ru.ixvaza.app.presentation.specifications.details.items.SpecificationsItemsAdapter;
import app.di.productcard.ProductCardViewModelFactory;
import ru.ixvaza.app.presentation.productcard.ProductCardViewModel;
import app.navigation3.WebsiteUrlProvider;
import loyalty.LoyaltyOptionsAdapter;
import ru.ixvaza.app.presentation.dashboard.DashboardFragment;
import ru.ixvaza.app.presentation.dashboard.DashboardViewModel;
import ru.ixvaza.app.presentation.dashboard.bannners.bottom.BottomBannerAdapter;
import ru.ixvaza.app.presentation.dashboard.bannners.top.TopBannerAdapter;
import ru.ixvaza.app.presentation.dashboard.news.NewsFeedAdapter;
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter;
import ru.ixvaza.app.presentation.dashboard.tags.CategoriesAdapter;
import ru.ixvaza.app.presentation.dashboard.technoblog.TechnoBlogAdapter;
import ru.ixvaza.app.presentation.search.adapter.brands.BrandAdapter;
import navigation.Destinations;
import okhttp3.OkHttpClient;
import ru.ixvaza.app.IxvazaApp;
import ru.ixvaza.app.domain.repository.AuthorizeRepository;
import ru.ixvaza.app.managers.DeepLinkManager;
import ru.ixvaza.app.presentation.webdialog.HtmlDialog;
import app.di.injection.HtmlDialogSubcomponent;
import ru.ixvaza.app.presentation.main.MainActivity;
import app.di.injection.PhoneInputFragmentSubcomponent;
import app.presentation.smsverify.SmsVerifyStateFactory;
import auth.phoneinput.nav.PhoneInputDestinations;
import auth.phoneinput.nav.PhoneInputViewModel;
import ru.ixvaza.app.presentation.registration.RegistrationViewModel;
import ru.ixvaza.app.presentation.registration.phoneinput.PhoneInputFragment;
import ru.ixvaza.app.presentation.registration.smsverify.SmsVerifyViewModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.config.CatalogRepositoryFactory;
import app.config.DashboardRepositoryFactory;
import app.di.injection.SplashFragmentSubcomponent;
import app.mapper.CatalogMapper;
import app.mapper.MainMapper;
import app.mapper.ProductSpecificationMapper;
import app.mapper.ProductV2Mapper;
import app.navigation3.CatalogMenuHolder;
import ru.ixvaza.app.domain.repository.CatalogRepository;
import ru.ixvaza.app.domain.repository.DashboardRepository;
import ru.ixvaza.app.presentation.splash.SplashFragment;
import ru.ixvaza.app.presentation.splash.SplashViewModel;
import firebaseconfig.FirebaseConfigManager;
import ru.ixvaza.app.data.remote.remoteconfig.FirebaseConfigTemplateWrapper;
import ru.ixvaza.remote_config.RemoteConfigHandler;
import ru.ixvaza.common.model.product.v2.ProductV2PriceKt;
import ru.ixvaza.storage.EncryptedPreferencesStorage;
import ru.ixvaza.storage.PreferencesStorage;
import ru.ixvaza.storage.MigratedPreferences;
import albedor.CitiesSuggestActions;
import app.config.CitiesRepositoryFactory;
import app.di.injection.CitiesListFragmentSubcomponent;
import app.di.injection.CitiesSuggestFragmentSubcomponent;
import app.mapper.LocationMapper;
import app.navigation.cities.LaunchDirections;
import app.ui.diff.DiffCallbackFactory;
import app.search.SearchFragmentInjector;
import com.google.android.gms.location.LocationServices;
import ru.ixvaza.app.domain.repository.CitiesRepository;
import ru.ixvaza.app.presentation.cities.list.CitiesListAdapter;
import ru.ixvaza.app.presentation.cities.list.CitiesListFragment;
import ru.ixvaza.app.presentation.cities.list.CitiesListViewModel;
import ru.ixvaza.app.presentation.cities.suggest.CitiesSuggestFragment;
import ru.ixvaza.app.presentation.cities.suggest.CitiesSuggestViewModel;
import app.di.injection.BlockedAccountFragmentSubcomponent;
import app.navigation4.RouterViewModel;
import ru.ixvaza.app.presentation.registration.blocked.BlockedAccountFragment;
import app.config.CartRepositoryFactory;
import app.config.CompareRepositoryFactory;
import app.config.FavoritesRepositoryFactory;
import app.config.ProductRepositoryFactory;
import app.di.injection.SmsVerifyFragmentSubcomponent;
import app.catalog.nav.CatalogDestinations;
import app.di.injection.CatalogRootFragmentSubcomponent;
import ru.ixvaza.app.presentation.catalog.root.CatalogRootFragment;
import ru.ixvaza.app.presentation.catalog.root.CatalogRootViewModel;
import ru.ixvaza.app.presentation.catalog.root.listing.CatalogRootAdapter;
import app.di.injection.CatalogSubSectionFragmentSubcomponent;
import catalog.nav.CatalogNavigator;
import ru.ixvaza.app.presentation.catalog.subsection.CatalogSubSectionFragment;
import ru.ixvaza.app.presentation.catalog.subsection.CatalogSubSectionViewModel;
import ru.ixvaza.app.presentation.catalog.subsection.adapter.CatalogBrandAdapter;
import ru.ixvaza.app.presentation.catalog.subsection.adapter.CatalogSubSectionAdapter;
import app.catalog.navigation.CatalogNavDirections;
import app.di.injection.CatalogCategoriesFragmentSubcomponent;
import ru.ixvaza.app.presentation.catalog.categories.CatalogCategoriesFragment;
import ru.ixvaza.app.presentation.catalog.categories.CatalogCategoriesViewModel;
import ru.ixvaza.app.presentation.catalog.categories.adapter.CatalogCategoryAdapter;
import app.catalog.state.CatalogFiltersState;
import app.mapper.SearchMapper;
import catalog.listing.navigation.CatalogListingRouter;
import ru.ixvaza.app.domain.repository.SearchRepository;
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel;
import ru.ixvaza.app.presentation.search.SearchViewModel;
import app.mapper.CartMapper;
import app.mapper.CompareMapper;
import app.mapper.FavoritesMapper;
import ru.ixvaza.app.domain.repository.CartRepository;
import ru.ixvaza.app.domain.repository.CompareRepository;
import ru.ixvaza.app.domain.repository.FavoritesRepository;
import ru.ixvaza.app.domain.repository.ProductRepository;
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel;
import ru.ixvaza.app.presentation.registration.smsverify.SmsVerifyFragment;
import app.di.injection.GeolocationFragmentSubcomponent;
import app.geolocation.GeolocationDestinations;
import app.geolocation.GeolocationViewModel;
import app.navigation3.ScreenEventFactory;
import ru.ixvaza.app.presentation.registration.checkgeo.GeolocationFragment;
import analytics.AppAnalyticsManager;
import app.config.SessionTimer;
import dialogs.DialogHelper;
import network.InternetStatus;
import ru.ixvaza.vpn.VPNFragment;
import viewmodel.VPNViewModel;
import app.navigation3.InsetsHolder;
import app.presentation.binding.BottomSheetInjector;
import ru.ixvaza.app.presentation.update.soft.SoftUpdateFragment;
import store.link.StoreLinkFactory;
import store.link.UpdateViewModel;

/**
 * The application component, in the form Dagger generates: app-wide bindings are single
 * instances, each activity and fragment gets its members through its subcomponent, and view
 * models come from {@link ViewModelFactory}.
 */
public final class AppComponentImpl implements AndroidInjector<IxvazaApp> {
  /**
   * Fields hold the bindings that the injectors, MainActivity's factory and inject() read after
   * construction. Bindings used only while wiring stay as constructor locals, captured by the
   * lambdas that need them.
   */
  private final Provider<IxvazaApp> appProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<BuildVariant> buildVariantProvider;
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;
  private final Provider<Endpoints> endpointsProvider;
  private final Provider<LegacyPrefs> legacyPrefsProvider;
  private final Provider<EncryptedPrefs> encryptedPrefsProvider;
  private final Provider<AppPrefs> appPrefsProvider;
  private final Provider<CookieStore> cookieStoreProvider;
  private final Provider<NetworkModule> networkModuleProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<ApolloClient> apolloClientProvider;
  /**
   * The providers from here down to productAvailabilityRepositoryProvider are assigned late in the
   * constructor. Lambdas registered earlier read these fields only when they run, which is after
   * construction has finished, so they always see the assigned value.
   */
  private Provider<com.apollographql.apollo3.ApolloClient> apollo3ClientProvider;
  private Provider<ru.ixvaza.profile.profile.ProfileRepository> profileRepositoryProvider;
  private Provider<ru.ixvaza.repo.favorites.FavoritesRepository> repoFavoritesRepositoryProvider;
  private Provider<ru.ixvaza.repo.compare.CompareRepository> repoCompareRepositoryProvider;
  private Provider<giftcardsdata.GiftCardsRepository> giftCardsRepositoryProvider;
  private Provider<ru.ixvaza.repo.cart.CartRepository> repoCartRepositoryProvider;
  private Provider<ru.ixvaza.app.domain.repository.DiscountCouponRepository> discountCouponRepositoryProvider;
  private Provider<ru.ixvaza.repo.recent.RecentlyVisitedProductsRepository> recentlyVisitedProductsProvider;
  private Provider<ru.ixvaza.repo.appupdate.AppUpdateRepository> appUpdateRepositoryProvider;
  private Provider<ru.ixvaza.repo.stories.StoryRepository> storyRepositoryProvider;
  private Provider<ru.ixvaza.app.domain.repository.MindboxRepository> mindboxRepositoryProvider;
  private Provider<orders.OrderRepository> ordersRepositoryProvider;
  private Provider<ru.ixvaza.app.domain.repository.ProductAvailabilityRepository> productAvailabilityRepositoryProvider;
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;
  private final Provider<FeatureFlags> featureFlagsProvider;
  /**
   * The application itself receives this instance through inject(), and so do the splash, SMS,
   * geolocation, web view and Compose-analytics bindings, so all of them report through one
   * AnalyticsManager.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<AppsFlyerManager> appsFlyerManagerProvider;
  private final Provider<MindboxPushHandler> mindboxPushHandlerProvider;
  private final Provider<DeepLinkManager> deepLinkManagerProvider;
  private final Provider<RemoteConfigHandler> remoteConfigHandlerProvider;
  private final Provider<PreferencesStorage> preferencesStorageProvider;
  private final Provider<EncryptedPreferencesStorage> encryptedPreferencesStorageProvider;
  private final Provider<Destinations> destinationsProvider;
  private final Provider<CatalogMenuHolder> catalogMenuHolderProvider;
  /**
   * Holds the one factory that every fragment's viewModelFactory field and MainActivity's
   * sharedViewModelFactory receive.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  /**
   * Built last from the complete injectors map and shared by the application and MainActivity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  private final Provider<ru.ixvaza.common.GlobalSnackbarController> globalSnackbarControllerProvider;

  /**
   * Private, so the graph is built only through Factory.create. Statement order matters only where
   * a provider is called during construction itself: each single() must be assigned before any
   * code that runs now calls its get(), as the price-helper call does.
   */
  private AppComponentImpl(IxvazaApp app) {
    // One module instance serves both the analytics factory and the deep-link factory below.
    DeepLinkModule deepLinkModule = new DeepLinkModule();
    // The same application object is exposed twice, as IxvazaApp and as plain Context, so
    // factories that need only a Context take the narrower provider. InstanceFactory rejects a
    // null app.
    appProvider = InstanceFactory.create(app);
    Provider<Context> contextProvider = InstanceFactory.create(app);
    // Each single() wraps a provider in DoubleCheck: the first get() runs the wrapped provider and
    // stores its result, and every later get(), from any thread, returns that stored object. For
    // example, the preference stores, the Apollo 3 repositories and the converters below all
    // receive this one Gson.
    gsonProvider = single(GsonFactory.create(new GsonModule()));
    buildVariantProvider = single(BuildVariant::new);
    // The resources repository comes from ContextPreferencesFactory over the Context provider.
    // Endpoints, destinations, deep-link factories and most view models read it, so it is one of
    // the first singles built.
    resourcesRepositoryProvider = single(ContextPreferencesFactory.create(contextProvider));
    // Endpoints depends on the resources repository and the build variant, so its first get()
    // builds both of them first.
    endpointsProvider = single(StorageFactory.create(contextProvider, resourcesRepositoryProvider, buildVariantProvider));
    // Three preference stores share one Gson. The store from SessionStoreFactory is also handed
    // the LegacyPrefs store, so building it builds that one too.
    legacyPrefsProvider = single(PrefsFactory.create(contextProvider, gsonProvider));
    encryptedPrefsProvider = single(CacheFactory.create(contextProvider, gsonProvider));
    appPrefsProvider = single(SessionStoreFactory.create(contextProvider, gsonProvider, legacyPrefsProvider));
    // The cookie store reads from the encrypted prefs, the session store and Endpoints. It becomes
    // the OkHttp cookie jar, so every request made through okHttpClientProvider carries these
    // cookies.
    cookieStoreProvider = single(CoreServiceFactory.create(encryptedPrefsProvider, appPrefsProvider, endpointsProvider));
    // NetworkModule is kept as a single so that the OkHttp client and the Apollo 2 client come
    // from one module holding the same Endpoints and cookie store.
    networkModuleProvider = single(() -> new NetworkModule(endpointsProvider.get(), cookieStoreProvider.get()));
    // Because this client is a single, the Apollo 2 client, the Apollo 3 client and the cart's
    // Retrofit all share one connection pool and one cookie jar.
    okHttpClientProvider = single(() -> ApiClientFactory.provideApiClient(networkModuleProvider.get()));
    // Built on first use with the GraphQL URL that Endpoints returns at that moment. The single
    // keeps that client for the process, so a later change of endpoint does not reach it.
    apolloClientProvider = single(() -> ServiceFactory.provideService(networkModuleProvider.get(), gsonProvider.get(), okHttpClientProvider.get()));
    // AuthMapper::new and the provider lambdas below act as Provider instances, so the factory
    // decides when, and how often, a mapper is made.
    authorizeRepositoryProvider = single(AuthorizeRepositoryFactory.create(apolloClientProvider, appPrefsProvider,
        encryptedPrefsProvider, cookieStoreProvider, AuthMapper::new, buildVariantProvider));
    // Feature flags read FirebaseRemoteConfig.getInstance(), the same default instance the
    // remote-config handler below wraps, together with the session store and the build variant.
    featureFlagsProvider = single(() -> new RemoteConfigRepository(FirebaseRemoteConfig.getInstance(), appPrefsProvider.get(),
        buildVariantProvider.get()));
    // Uses the shared DeepLinkModule; the resulting AnalyticsManager is a single, so inject() and
    // every screen that asks for it see one instance.
    analyticsManagerProvider = single(AuthorizedBusinessFactory.create(deepLinkModule, appProvider, buildVariantProvider,
        authorizeRepositoryProvider, featureFlagsProvider, gsonProvider));
    // Captures app directly instead of going through appProvider; both refer to the same object.
    appsFlyerManagerProvider = single(() -> new AppsFlyerManager(app, buildVariantProvider.get(),
        authorizeRepositoryProvider.get(), resourcesRepositoryProvider.get()));
    // Built over the application, Gson and Endpoints; the application, MainActivity, the splash,
    // SMS and web view screens and the profile repository all receive this one instance.
    mindboxPushHandlerProvider = single(() -> new MindboxPushHandler(app, gsonProvider.get(), endpointsProvider.get()));
    // Shares the DeepLinkModule with the analytics binding; the manager it builds resolves links
    // against the single Endpoints.
    deepLinkManagerProvider = single(DeepLinkManagerFactory.create(deepLinkModule, endpointsProvider));
    // PreferencesStorage gets its own MigratedPreferences built with the same Gson, and it is
    // created once, on the first get() of this single.
    preferencesStorageProvider = single(() -> new PreferencesStorage(app, gsonProvider.get(),
        new MigratedPreferences(app, gsonProvider.get())));
    // The remote-config handler is built over a FirebaseConfigManager and the preferences storage,
    // so the first get() of this single also builds PreferencesStorage.
    remoteConfigHandlerProvider = single(() -> new RemoteConfigHandler(new FirebaseConfigTemplateWrapper(
        new FirebaseConfigManager(FirebaseRemoteConfig.getInstance()), preferencesStorageProvider.get())));
    // EncryptedPreferencesStorage depends on the remote-config handler, and this single is fetched
    // right away by the price-helper call that follows. Building the component therefore already
    // builds EncryptedPreferencesStorage, the handler, PreferencesStorage and Gson, and it calls
    // FirebaseRemoteConfig.getInstance().
    encryptedPreferencesStorageProvider = single(() -> new EncryptedPreferencesStorage(app, gsonProvider.get(),
        remoteConfigHandlerProvider.get()));
    // The price helpers read the refresh token from here to tell a signed-in user's prices.
    ProductV2PriceKt.setPriceEncryptedPreferences(encryptedPreferencesStorageProvider.get());
    // The app's one channel for snackbars that outlive a screen; MainActivity shows them.
    globalSnackbarControllerProvider = single(ru.ixvaza.common.GlobalSnackbarController::new);
    // Not wrapped in single(): each get() builds a new Destinations with its own DeepLinkFactory
    // over the shared resources repository. The splash, search, SBP and barcode view models each
    // take a fresh one.
    destinationsProvider = () -> new Destinations(new DeepLinkFactory(resourcesRepositoryProvider.get()),
        resourcesRepositoryProvider.get());

    // Maps each view-model class to its provider. The map is handed to the factory below before
    // any entry is put, and every put happens in this constructor, before any screen can ask the
    // factory for a view model. A second put for the same class would replace the first.
    Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels = new HashMap<>();
    ViewModelProvider.Factory viewModelFactory = new ViewModelFactory(viewModels);
    // InstanceFactory returns the same factory object on every get(), so all screens and
    // MainActivity share one ViewModelFactory.
    viewModelFactoryProvider = InstanceFactory.create(viewModelFactory);
    // Most view-model providers are plain lambdas, not singles: each call builds a new view model
    // over the shared singletons. ViewModelProvider calls the provider only when its store has no
    // instance of that class yet.
    viewModels.put(RegistrationViewModel.class, () -> new RegistrationViewModel(authorizeRepositoryProvider.get()));
    viewModels.put(PhoneInputViewModel.class, () -> new PhoneInputViewModel(new PhoneInputDestinations()));
    // The two sign-in flows' shared view models take the same authorize repository and
    // remote-config handler singles, each building a new view model per store.
    viewModels.put(ru.ixvaza.app.presentation.registration.yandex.YandexAuthSharedViewModel.class, () ->
        new ru.ixvaza.app.presentation.registration.yandex.YandexAuthSharedViewModel(authorizeRepositoryProvider.get(), remoteConfigHandlerProvider.get()));
    viewModels.put(ru.ixvaza.app.presentation.registration.tbank.TBankAuthSharedViewModel.class, () ->
        new ru.ixvaza.app.presentation.registration.tbank.TBankAuthSharedViewModel(authorizeRepositoryProvider.get(), remoteConfigHandlerProvider.get()));
    // The SMS view model gets a fresh SmsVerifyStateFactory per instance, alongside the app-wide
    // singletons and the authorize repository.
    viewModels.put(SmsVerifyViewModel.class, () -> new SmsVerifyViewModel(new SmsVerifyStateFactory(),
        appsFlyerManagerProvider.get(), analyticsManagerProvider.get(), authorizeRepositoryProvider.get()));
    // A local provider, captured by the lambdas that need it. It is a single, so the suggest list,
    // the cities list and the product card, through ProductCardViewModelFactory, share one
    // CitiesRepository.
    Provider<CitiesRepository> citiesRepositoryProvider = single(CitiesRepositoryFactory.create(apolloClientProvider,
        LocationMapper::new, appPrefsProvider, encryptedPrefsProvider));
    viewModels.put(CitiesSuggestViewModel.class, () -> new CitiesSuggestViewModel(citiesRepositoryProvider.get(),
        new CitiesSuggestActions()));
    viewModels.put(CitiesListViewModel.class, () -> new CitiesListViewModel(citiesRepositoryProvider.get(),
        new LaunchDirections()));
    // app.navigation4.Destinations is a different type from the imported navigation.Destinations
    // that destinationsProvider makes.
    viewModels.put(RouterViewModel.class, () -> new RouterViewModel(new app.navigation4.Destinations()));
    // One ProductV2Mapper, holding one ProductSpecificationMapper, is shared by the catalog,
    // dashboard, product, search, review and rating repositories and by the Apollo 3 product
    // mapper.
    Provider<ProductV2Mapper> productV2MapperProvider = single(() -> new ProductV2Mapper(new ProductSpecificationMapper()));
    Provider<MainMapper> mainMapperProvider = single(MainMapper::new);
    // The CatalogMapper is handed over as a lambda, so each call of it makes a new mapper over the
    // shared ProductV2Mapper and MainMapper; the factory decides how often that happens.
    Provider<CatalogRepository> catalogRepositoryProvider = single(CatalogRepositoryFactory.create(apolloClientProvider,
        productV2MapperProvider, () -> new CatalogMapper(productV2MapperProvider.get(), mainMapperProvider.get()),
        appPrefsProvider, encryptedPrefsProvider));
    // CatalogMenuHolder combines Endpoints with the catalog repository, and MainActivity receives
    // this single as its catalogDataManager.
    catalogMenuHolderProvider = single(() -> new CatalogMenuHolder(endpointsProvider.get(), catalogRepositoryProvider.get()));
    // The dashboard repository is a single reused by the splash, catalog, search, listing,
    // dashboard, web view, stories and cart view models.
    Provider<DashboardRepository> dashboardRepositoryProvider = single(DashboardRepositoryFactory.create(apolloClientProvider,
        mainMapperProvider, productV2MapperProvider, endpointsProvider, appPrefsProvider, encryptedPrefsProvider));
    // The splash view model pulls many singletons at once. If no earlier screen has done so, its
    // first creation builds the authorize and dashboard repositories and, through them, the OkHttp
    // and Apollo 2 clients.
    viewModels.put(SplashViewModel.class, () -> new SplashViewModel(authorizeRepositoryProvider.get(),
        dashboardRepositoryProvider.get(), destinationsProvider.get(), deepLinkManagerProvider.get(),
        appsFlyerManagerProvider.get(), analyticsManagerProvider.get(), resourcesRepositoryProvider.get()));
    // The cart, favourites, compare and product repositories here are the Apollo 2 ones from the
    // factories. The Apollo 3 repositories of the same names are separate singles held in the
    // repo…Provider fields, and the two kinds are not interchangeable.
    Provider<CartRepository> cartRepositoryProvider = single(CartRepositoryFactory.create(apolloClientProvider,
        CartMapper::new, appPrefsProvider, encryptedPrefsProvider));
    Provider<FavoritesRepository> favoritesRepositoryProvider = single(FavoritesRepositoryFactory.create(
        apolloClientProvider, FavoritesMapper::new, appPrefsProvider, encryptedPrefsProvider));
    Provider<CompareRepository> compareRepositoryProvider = single(CompareRepositoryFactory.create(
        apolloClientProvider, CompareMapper::new, appPrefsProvider, encryptedPrefsProvider));
    Provider<ProductRepository> productRepositoryProvider = single(ProductRepositoryFactory.create(apolloClientProvider,
        productV2MapperProvider, appPrefsProvider, encryptedPrefsProvider));
    // The featured-products shared view model gets all four Apollo 2 repositories above; the
    // product repository single is also the one the product card, shops, pay-later, accessories
    // and feedback screens use.
    viewModels.put(FeaturedProductsSharedViewModel.class, () -> new FeaturedProductsSharedViewModel(
        cartRepositoryProvider.get(), favoritesRepositoryProvider.get(), compareRepositoryProvider.get(),
        productRepositoryProvider.get(), appsFlyerManagerProvider.get()));
    // Each catalog screen builds its own navigation object over a fresh DeepLinkFactory; only the
    // catalog repository and the deep-link manager are shared.
    viewModels.put(CatalogRootViewModel.class, () -> new CatalogRootViewModel(catalogRepositoryProvider.get(),
        new CatalogDestinations(new DeepLinkFactory(resourcesRepositoryProvider.get())), deepLinkManagerProvider.get()));
    // Here WebsiteUrlProvider is built per view model from the same Endpoints and resources
    // singles as the websiteUrlProvider single declared further down.
    viewModels.put(CatalogSubSectionViewModel.class, () -> new CatalogSubSectionViewModel(catalogRepositoryProvider.get(),
        dashboardRepositoryProvider.get(), new CatalogNavigator(new DeepLinkFactory(resourcesRepositoryProvider.get())),
        deepLinkManagerProvider.get(), new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get())));
    viewModels.put(CatalogCategoriesViewModel.class, () -> new CatalogCategoriesViewModel(dashboardRepositoryProvider.get(),
        catalogRepositoryProvider.get(), new CatalogNavDirections(), deepLinkManagerProvider.get(),
        new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get())));
    // SearchRepository gets new SearchMapper and CatalogMapper instances over the shared
    // ProductV2Mapper and MainMapper. Being a single, it is shared by the search screen and the
    // catalog listing.
    Provider<SearchRepository> searchRepositoryProvider = single(() -> new SearchRepository(appPrefsProvider.get(),
        encryptedPrefsProvider.get(), apolloClientProvider.get(), new SearchMapper(productV2MapperProvider.get()),
        new CatalogMapper(productV2MapperProvider.get(), mainMapperProvider.get()), productV2MapperProvider.get()));
    // One CatalogFiltersState lives for the whole process and is shared by the listing, its sort
    // sheet and its filter screen. A filter state set through one of them is the same object the
    // others read, and it outlives any single screen.
    Provider<CatalogFiltersState> catalogFiltersStateProvider = single(CatalogFiltersState::new);
    // The listing view model takes the CatalogFiltersState single as its last argument. A new
    // instance here would not be the one the sort and filter sheets hold.
    viewModels.put(CatalogListingViewModel.class, () -> new CatalogListingViewModel(authorizeRepositoryProvider.get(),
        catalogRepositoryProvider.get(), searchRepositoryProvider.get(), dashboardRepositoryProvider.get(),
        new CatalogListingRouter(new DeepLinkFactory(resourcesRepositoryProvider.get())),
        new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get()), deepLinkManagerProvider.get(),
        catalogFiltersStateProvider.get()));
    // The search view model gets Endpoints twice, once inside its own WebsiteUrlProvider and once
    // directly.
    viewModels.put(SearchViewModel.class, () -> new SearchViewModel(searchRepositoryProvider.get(),
        dashboardRepositoryProvider.get(), destinationsProvider.get(), resourcesRepositoryProvider.get(),
        new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get()), deepLinkManagerProvider.get(),
        endpointsProvider.get()));

    // Maps each Android class to its injector factory; the map is later handed to
    // DispatchingAndroidInjector. Lookup is by the exact class of the object being injected, so a
    // subclass is not covered by its parent's entry, and that is why the loops below put each
    // concrete fragment class separately. A class with no entry makes injection throw
    // IllegalArgumentException.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors = new HashMap<>();
    // MainActivity's factory is an inner class, so it can read this component's provider fields
    // when the activity is injected.
    injectors.put(MainActivity.class, () -> new MainActivitySubcomponentFactory());
    // The cast gives the lambda its target type: the outer lambda is the Builder's
    // create(fragment), and the inner one is the returned injector's inject(instance). The
    // dispatcher passes the same object to both, so only instance is used. Fields are assigned
    // directly, so they must be reachable from this package.
    injectors.put(PhoneInputFragment.class, () -> (PhoneInputFragmentSubcomponent.Builder) fragment ->
        instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // Each injection asks Play services for a new fused location client, made from the application
    // rather than from the fragment.
    injectors.put(CitiesSuggestFragment.class, () -> (CitiesSuggestFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.fusedLocationClient = LocationServices.getFusedLocationProviderClient(app);
    });
    // Each fragment instance gets a new CitiesListAdapter, so a recreated fragment starts with an
    // empty adapter.
    injectors.put(CitiesListFragment.class, () -> (CitiesListFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.citiesListAdapter = new CitiesListAdapter(new DiffCallbackFactory());
    });
    // The blocked-account screen needs only the shared view-model factory.
    injectors.put(BlockedAccountFragment.class, () -> (BlockedAccountFragmentSubcomponent.Builder) fragment ->
        instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // The splash fragment receives four singletons; because they are singles, they are the same
    // objects the application got through inject().
    injectors.put(SplashFragment.class, () -> (SplashFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.router = appsFlyerManagerProvider.get();
      instance.preferenceStore = mindboxPushHandlerProvider.get();
      instance.remoteConfigHandler = remoteConfigHandlerProvider.get();
    });
    // The SMS screen takes the same single handler objects as the splash screen, so events from
    // both go through one instance.
    injectors.put(SmsVerifyFragment.class, () -> (SmsVerifyFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsTracker = mindboxPushHandlerProvider.get();
      instance.appsFlyerManager = appsFlyerManagerProvider.get();
    });
    // Where a put sits in the constructor does not matter for the maps; what matters is that every
    // put runs before the dispatcher and the factory are first used.
    viewModels.put(GeolocationViewModel.class, () -> new GeolocationViewModel(analyticsManagerProvider.get(),
        appsFlyerManagerProvider.get(), authorizeRepositoryProvider.get(), new GeolocationDestinations(),
        appPrefsProvider.get()));
    // The geolocation screen gets a new ScreenEventFactory per injection next to the shared
    // view-model factory.
    injectors.put(GeolocationFragment.class, () -> (GeolocationFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.customAnalyticEventFactory = new ScreenEventFactory();
    });
    // Wraps the app's AnalyticsManager in an AppAnalyticsManager of type
    // analytics.AnalyticsManager, the type the Compose screens, sheets and the VPN screen receive.
    // It is a single, so they all share one wrapper.
    Provider<analytics.AnalyticsManager> composeAnalyticsProvider = single(() ->
        new AppAnalyticsManager(analyticsManagerProvider.get()));
    // VPNViewModel gets a new SessionTimer over the session store each time the view model is
    // created.
    viewModels.put(VPNViewModel.class, () -> new VPNViewModel(new SessionTimer(appPrefsProvider.get())));
    // Casting straight to AndroidInjector.Factory<VPNFragment> needs no subcomponent type. The
    // effect is the same as the Builder casts above, since each Builder is such a factory.
    injectors.put(VPNFragment.class, () -> (AndroidInjector.Factory<VPNFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // InternetStatus and DialogHelper are made per injection, so each fragment owns its own
      // instances.
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.dialogHelper = new DialogHelper();
    });
    // the messaging service of the manifest
    injectors.put(IxvazaFirebaseMessagingService.class, () -> (IxvazaFirebaseMessagingServiceSubcomponent.Builder) service -> instance -> {
      // Services go through the same map as fragments. The messaging service gets the session
      // store, build-variant and remote-config singles, which are the same objects the activity
      // and screens use.
      instance.preferencesStorage = appPrefsProvider.get();
      instance.pushNotificationManager = mindboxPushHandlerProvider.get();
      instance.helper = buildVariantProvider.get();
      instance.appsFlyerManager = appsFlyerManagerProvider.get();
      instance.remoteConfigHandler = remoteConfigHandlerProvider.get();
    });
    // The critical-update and no-web-view screens each get a new BackPressManager per injection,
    // while the web view fragment further down shares the backPressManagerProvider single.
    injectors.put(CriticalUpdateFragment.class, () -> (CriticalUpdateFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.backPressManager = new BackPressManager(app);
    });
    // the no-web-view screen (webview_graph's noWebViewFragment)
    viewModels.put(WebViewSettingsViewModel.class, () -> new WebViewSettingsViewModel(new AppSettingsDestinations()));
    injectors.put(NoWebViewFragment.class, () -> (NoWebViewFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.backPressManager = new BackPressManager(app);
    });
    // the redirect screen (webview_graph's redirectFragment, ExternalLinkResolver.createUrlLink)
    viewModels.put(RedirectViewModel.class, RedirectViewModel::new);
    // The redirect view model's provider, put just before, is its no-argument constructor
    // reference; the fragment needs only the shared factory.
    injectors.put(RedirectFragment.class, () -> (RedirectFragmentSubcomponent.Builder) fragment ->
        instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // the app rating dialog (AppDirections.toSettings, GlobalDirections.rateDialog)
    Provider<FeedbackRepository> feedbackRepositoryProvider = single(FeedbackRepositoryFactory.create(encryptedPrefsProvider,
        buildVariantProvider, remoteConfigHandlerProvider, apolloClientProvider, appPrefsProvider, resourcesRepositoryProvider));
    // FeedbackRepository is a single built from six app-wide bindings, spanning both preference
    // layers, remote config and the Apollo 2 client; the rating dialog's view model is the only
    // one given it.
    viewModels.put(RateViewModel.class, () -> new RateViewModel(feedbackRepositoryProvider.get()));
    injectors.put(RateFragment.class, () -> (RateFragmentSubcomponent.Builder) fragment ->
        instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // The shared WebsiteUrlProvider. The dashboard, product card, add-to-cart, arrival and many
    // later screens take this single, while some earlier ones build their own from the same two
    // bindings.
    Provider<WebsiteUrlProvider> websiteUrlProvider = single(() -> new WebsiteUrlProvider(endpointsProvider.get(),
        resourcesRepositoryProvider.get()));
    // DashboardViewModelFactory.create returns a Provider that is put as it is. The
    // DashboardServiceFactory inside gets lambdas for the app and for a new DeepLinkFactory, so it
    // decides when those are made.
    viewModels.put(DashboardViewModel.class, DashboardViewModelFactory.create(
        DashboardServiceFactory.create(() -> app, resourcesRepositoryProvider,
            () -> new DeepLinkFactory(resourcesRepositoryProvider.get())),
        authorizeRepositoryProvider, dashboardRepositoryProvider, deepLinkManagerProvider, websiteUrlProvider));
    // Every dashboard adapter is new per injection. The product-preview and medium-preview slots
    // receive two separate ProductMediumPreviewAdapter instances, so the two lists do not share an
    // adapter.
    injectors.put(DashboardFragment.class, () -> (DashboardFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // Set through DashboardFragmentInjector's static methods rather than direct field writes;
      // the order of these calls has no effect, since each sets a different member.
      DashboardFragmentInjector.injectDispatcher(instance, appsFlyerManagerProvider.get());
      DashboardFragmentInjector.injectImageLoader(instance, new LoyaltyOptionsAdapter());
      DashboardFragmentInjector.injectNewsFeedAdapter(instance, new NewsFeedAdapter());
      DashboardFragmentInjector.injectTechnoBlogAdapter(instance, new TechnoBlogAdapter());
      DashboardFragmentInjector.injectCategoriesAdapter(instance, new CategoriesAdapter());
      DashboardFragmentInjector.injectBrandAdapter(instance, new BrandAdapter(new DiffCallbackFactory()));
      DashboardFragmentInjector.injectProductPreviewAdapter(instance, new ProductMediumPreviewAdapter());
      DashboardFragmentInjector.injectMediumPreviewAdapter(instance, new ProductMediumPreviewAdapter());
      DashboardFragmentInjector.injectBottomBannerAdapter(instance, new BottomBannerAdapter(new DiffCallbackFactory()));
      DashboardFragmentInjector.injectTopBannerAdapter(instance, new TopBannerAdapter(new DiffCallbackFactory()));
    });
    // The product card's view model also uses the cities repository declared near the top, and
    // ProductCardDestinationsFactory receives a lambda that makes a new DeepLinkFactory per call.
    viewModels.put(ProductCardViewModel.class, ProductCardViewModelFactory.create(deepLinkManagerProvider,
        productRepositoryProvider, citiesRepositoryProvider, authorizeRepositoryProvider,
        ProductCardDestinationsFactory.create(() -> new DeepLinkFactory(resourcesRepositoryProvider.get()),
            resourcesRepositoryProvider), endpointsProvider, websiteUrlProvider));
    // Like the dashboard, the product card gets a fresh set of adapters on each injection, several
    // of them over their own new DiffCallbackFactory.
    injectors.put(ProductCardFragment.class, () -> (ProductCardFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // Set through ProductCardFragmentInjector's static methods, like the dashboard's members.
      ProductCardFragmentInjector.injectDispatcher(instance, appsFlyerManagerProvider.get());
      ProductCardFragmentInjector.injectMediumPreviewAdapter(instance, new ProductMediumPreviewAdapter());
      ProductCardFragmentInjector.injectLabelAdapter(instance, new LabelAdapter(new DiffCallbackFactory()));
      ProductCardFragmentInjector.injectModificationsAdapter(instance, new ModificationsAdapter());
      ProductCardFragmentInjector.injectDeliveryAdapter(instance, new ProductDeliveryAdapter(new DiffCallbackFactory()));
      ProductCardFragmentInjector.injectImageAdapter(instance, new ProductImageAdapter());
      ProductCardFragmentInjector.injectSpecificationsAdapter(instance, new SpecificationsItemsAdapter());
      ProductCardFragmentInjector.injectSmallPreviewAdapter(instance, new ProductSmallPreviewAdapter());
    });
    // The catalog fragments get their list adapters as plain field writes, one new adapter per
    // injection.
    injectors.put(CatalogRootFragment.class, () -> (CatalogRootFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.catalogRootAdapter = new CatalogRootAdapter();
    });
    // The subsection screen gets two new adapters, the brand one with its own DiffCallbackFactory.
    injectors.put(CatalogSubSectionFragment.class, () -> (CatalogSubSectionFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.catalogSubSectionAdapter = new CatalogSubSectionAdapter();
      instance.brandsAdapter = new CatalogBrandAdapter(new DiffCallbackFactory());
    });
    injectors.put(CatalogCategoriesFragment.class, () -> (CatalogCategoriesFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.catalogCategoriesAdapter = new CatalogCategoryAdapter();
    });
    // One InsetsHolder for the whole app, shared by every sheet and dialog below that takes
    // dialogInsetsManager or a presenter, so they all read the same insets state.
    Provider<InsetsHolder> insetsHolderProvider = single(InsetsHolder::new);
    // UpdateViewModel gets a new StoreLinkFactory each time it is created.
    viewModels.put(UpdateViewModel.class, () -> new UpdateViewModel(new StoreLinkFactory()));
    // The soft-update sheet and the HTML dialog are injected through BottomSheetInjector's static
    // setters, and the InsetsHolder goes in as the presenter.
    injectors.put(SoftUpdateFragment.class, () -> (AndroidInjector.Factory<SoftUpdateFragment>) fragment -> instance -> {
      BottomSheetInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BottomSheetInjector.injectPresenter(instance, insetsHolderProvider.get());
    });
    injectors.put(HtmlDialog.class, () -> (HtmlDialogSubcomponent.Builder) fragment -> instance -> {
      BottomSheetInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BottomSheetInjector.injectPresenter(instance, insetsHolderProvider.get());
    });
    // The Apollo 3 client of the repositories on ru.ixvaza.graphql.api.repo.BaseRepository: same endpoint and
    // OkHttp client (cookies) as the Apollo 2 one.
    apollo3ClientProvider = single(() -> com.apollographql.apollo3.network.OkHttpExtensionsKt.okHttpClient(
        new com.apollographql.apollo3.ApolloClient.Builder().serverUrl(endpointsProvider.get().getGraphqlEndpoint()),
        okHttpClientProvider.get()).build());
    // PrivilegesCache and StoriesCache are singles, so the profile repository, the logout action
    // and the stories and privileges screens all receive the same instances. Every binding from
    // here on that reads apollo3ClientProvider gets the one Apollo 3 client built above on first
    // use, over the same OkHttp client.
    Provider<cache.PrivilegesCache> privilegesCacheProvider = single(cache.PrivilegesCache::new);
    Provider<cache.StoriesCache> storiesCacheProvider = single(cache.StoriesCache::new);
    // ProfileRepository is a single over the Apollo 3 client, both preference storages and the two
    // caches. ProfileViewModel, ProfileEditViewModel, the logout action and the notifications
    // controller all get this one instance.
    profileRepositoryProvider = single(() -> new ru.ixvaza.profile.profile.ProfileRepository(apollo3ClientProvider.get(),
        preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(), new mapper.ProfileMapper(),
        storiesCacheProvider.get(), privilegesCacheProvider.get(), gsonProvider.get(), remoteConfigHandlerProvider.get(),
        mindboxPushHandlerProvider.get(), cookieStoreProvider.get(), resourcesRepositoryProvider.get()));
    // FavoritesStorage, the Apollo 3 product mapper and CompareStorage are singles, so the
    // repositories, the cart, favourites, compare and innovation view models and the logout action
    // share one instance of each.
    Provider<favorites.FavoritesStorage> favoritesStorageProvider = single(favorites.FavoritesStorage::new);
    // The Apollo 3 ProductMapper wraps the shared ProductV2Mapper, so both client generations map
    // products through one mapper chain.
    Provider<mappers.ProductMapper> apollo3ProductMapperProvider = single(() -> new mappers.ProductMapper(productV2MapperProvider.get()));
    // The Apollo 3 favourites repository; the field keeps it apart from the Apollo 2
    // FavoritesRepository local above.
    repoFavoritesRepositoryProvider = single(() -> new ru.ixvaza.repo.favorites.FavoritesRepository(apollo3ClientProvider.get(),
        favoritesStorageProvider.get(), preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
        apollo3ProductMapperProvider.get()));
    Provider<compare.CompareStorage> compareStorageProvider = single(compare.CompareStorage::new);
    repoCompareRepositoryProvider = single(() -> new ru.ixvaza.repo.compare.CompareRepository(apollo3ClientProvider.get(),
        compareStorageProvider.get(), preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
        apollo3ProductMapperProvider.get()));
    // The gift-cards mapper single is shared by GiftCardsService and the repository itself.
    Provider<giftcardsdata.GiftCardsMapper> giftCardsMapperProvider = single(giftcardsdata.GiftCardsMapper::new);
    // GiftCardsRepositoryImpl is stored under the field's GiftCardsRepository type. It gets its
    // client, mapper and storages twice, once inside the new service and once directly, and all of
    // them are the same singles.
    giftCardsRepositoryProvider = single(() -> new ru.ixvaza.giftcards.GiftCardsRepositoryImpl(
        new giftcardsdata.GiftCardsService(apollo3ClientProvider.get(), giftCardsMapperProvider.get(),
            preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get()),
        apollo3ClientProvider.get(), giftCardsMapperProvider.get(),
        preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get()));
    // The QR-code view model takes the authorize repository and a new QrCodeNavigation per
    // instance.
    viewModels.put(ru.ixvaza.app.presentation.qrcode.QRCodeViewModel.class, () -> new ru.ixvaza.app.presentation.qrcode.QRCodeViewModel(
        authorizeRepositoryProvider.get(), new app.navigation2.QrCodeNavigation()));
    injectors.put(ru.ixvaza.app.presentation.qrcode.QRCodeFragment.class, () -> (app.di.injection.QRCodeFragmentSubcomponent.Builder) fragment ->
        instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // Apollo 3 repositories on ru.ixvaza.graphql.api.repo.BaseRepository (app update, stories, Mindbox view events)
    appUpdateRepositoryProvider = single(() -> new ru.ixvaza.repo.appupdate.AppUpdateRepository(preferencesStorageProvider.get(),
        apollo3ClientProvider.get(), encryptedPreferencesStorageProvider.get(), new ru.ixvaza.repo.appupdate.model.UpdateAppMapper()));
    // StoryRepository shares StoriesCache with the profile repository and the stories view model.
    storyRepositoryProvider = single(() -> new ru.ixvaza.repo.stories.StoryRepository(apollo3ClientProvider.get(),
        preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(), storiesCacheProvider.get()));
    // Built over the Apollo 3 client and both preference storages; no screen binding shown here
    // reads this field.
    mindboxRepositoryProvider = single(() -> new ru.ixvaza.app.domain.repository.MindboxRepository(apollo3ClientProvider.get(),
        preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get()));
    // ExternalLinkResolver receives app as both of its first two arguments. The view model takes
    // the Apollo 2 cart repository, not the Apollo 3 one, along with nine other singles.
    viewModels.put(ru.ixvaza.app.presentation.webview.WebViewViewModel.class, () -> new ru.ixvaza.app.presentation.webview.WebViewViewModel(
        new app.links.ExternalLinkResolver(app, app, new DeepLinkFactory(resourcesRepositoryProvider.get())),
        appPrefsProvider.get(), cookieStoreProvider.get(), deepLinkManagerProvider.get(), authorizeRepositoryProvider.get(),
        endpointsProvider.get(), dashboardRepositoryProvider.get(), cartRepositoryProvider.get(), analyticsManagerProvider.get(),
        appsFlyerManagerProvider.get()));
    // This single BackPressManager is handed only to the web view fragment; the other fragments
    // that take one get their own.
    Provider<ru.ixvaza.app.utils.BackPressManager> backPressManagerProvider = single(() -> new ru.ixvaza.app.utils.BackPressManager(app));
    injectors.put(ru.ixvaza.app.presentation.webview.WebViewFragment.class, () -> (app.di.injection.WebViewFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // A new RequestHeaders per web view injection, over the encrypted prefs and the authorize
      // repository.
      instance.appHeaderManager = new app.navigation3.RequestHeaders(encryptedPrefsProvider.get(), authorizeRepositoryProvider.get());
      instance.backPressManager = backPressManagerProvider.get();
      instance.endpointRepository = endpointsProvider.get();
      instance.pushNotificationManager = mindboxPushHandlerProvider.get();
      instance.appsFlyerManager = appsFlyerManagerProvider.get();
      instance.webViewLinkManager = websiteUrlProvider.get();
    });
    // the screens the product card opens
    Provider<ru.ixvaza.app.domain.repository.ProductSpecificationsRepository> productSpecificationsRepositoryProvider = single(() ->
        new ru.ixvaza.app.domain.repository.ProductSpecificationsRepository(appPrefsProvider.get(), encryptedPrefsProvider.get(),
            new ProductSpecificationMapper(), apolloClientProvider.get()));
    // The specifications view model uses the single specifications repository, which has its own
    // ProductSpecificationMapper apart from the one inside ProductV2Mapper.
    viewModels.put(ru.ixvaza.app.presentation.specifications.SpecificationsViewModel.class, () ->
        new ru.ixvaza.app.presentation.specifications.SpecificationsViewModel(productSpecificationsRepositoryProvider.get(),
            new app.specifications.SpecificationsDestinations()));
    // Three specification adapters are made per injection, each with its own DiffCallbackFactory.
    injectors.put(ru.ixvaza.app.presentation.specifications.SpecificationsFragment.class, () ->
        (app.di.injection.SpecificationsFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.specificationsGeneralAdapter = new ru.ixvaza.app.presentation.specifications.general.SpecificationsGeneralAdapter(new DiffCallbackFactory());
      instance.specificationsFilesAdapter = new ru.ixvaza.app.presentation.specifications.files.SpecificationsFilesAdapter(new DiffCallbackFactory());
      instance.specificationsDetailsAdapter = new ru.ixvaza.app.presentation.specifications.details.SpecificationsDetailsAdapter(new DiffCallbackFactory());
    });
    // The review and rating repositories are singles over the Apollo 2 client. The rating one is
    // also used by the rate-product sheet further down, so both screens work on one instance.
    Provider<ru.ixvaza.app.domain.repository.ProductReviewsRepository> productReviewsRepositoryProvider = single(() ->
        new ru.ixvaza.app.domain.repository.ProductReviewsRepository(encryptedPrefsProvider.get(), appPrefsProvider.get(),
            apolloClientProvider.get(), productV2MapperProvider.get()));
    Provider<ru.ixvaza.app.domain.repository.ProductRatingRepository> productRatingRepositoryProvider = single(() ->
        new ru.ixvaza.app.domain.repository.ProductRatingRepository(appPrefsProvider.get(), encryptedPrefsProvider.get(),
            apolloClientProvider.get(), productV2MapperProvider.get()));
    // The review router gets its own DeepLinkFactory each time the view model is created.
    viewModels.put(ru.ixvaza.app.presentation.productreview.ProductReviewViewModel.class, () ->
        new ru.ixvaza.app.presentation.productreview.ProductReviewViewModel(productReviewsRepositoryProvider.get(),
            productRatingRepositoryProvider.get(), authorizeRepositoryProvider.get(),
            new app.productreview.ProductReviewRouter(new DeepLinkFactory(resourcesRepositoryProvider.get()))));
    // The two review adapters are new per injection, each with its own diff-callback factory.
    injectors.put(ru.ixvaza.app.presentation.productreview.ProductReviewFragment.class, () ->
        (app.di.injection.ProductReviewFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.reviewProductAdapter = new ru.ixvaza.app.presentation.productreview.adapter.review.ProductReviewAdapter(new DiffCallbackFactory());
      instance.ratingProductAdapter = new ru.ixvaza.app.presentation.productreview.adapter.rating.ProductRatingAdapter(new DiffCallbackFactory());
    });
    // One orders repository, whose OrdersMapper wraps the shared Apollo 3 product mapper, serves
    // the orders list, order detail, payment, cancellation, return selection, sold-product card
    // and pay-later order screens.
    ordersRepositoryProvider = single(() -> new ru.ixvaza.repo.orders.OrdersRepositoryImpl(apollo3ClientProvider.get(),
        preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
        new ru.ixvaza.repo.orders.OrdersMapper(apollo3ProductMapperProvider.get())));
    // The game interactor over the Apollo 3 game repository, and the orders list screen.
    Provider<interactor.GameInteractor> gameInteractorProvider = single(() -> new ru.ixvaza.game.interactor.GameInteractorImpl(
        new ru.ixvaza.app.domain.repository.GameRepositoryImpl(apollo3ClientProvider.get(),
            preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get())));
    // One PeriodRepository is shared by the orders list, the period sheet, the calendar and the
    // privileges history, so all four see the same instance and whatever period state it holds.
    Provider<period.PeriodRepository> periodRepositoryProvider = single(period.PeriodRepository::new);
    // The orders view model gets the game interactor single; the same interactor goes to most
    // profile, cart, compare and favourites view models below.
    viewModels.put(ru.ixvaza.profile.orders.list.OrdersViewModel.class, () -> new ru.ixvaza.profile.orders.list.OrdersViewModel(
        ordersRepositoryProvider.get(), new r80.Destinations(resourcesRepositoryProvider.get()), authorizeRepositoryProvider.get(),
        periodRepositoryProvider.get(), gameInteractorProvider.get(), new InternetStatus(app)));
    // The orders list gets the three fields every Compose screen here receives: the view-model
    // factory, a new InternetStatus and the shared analytics wrapper.
    injectors.put(ru.ixvaza.profile.orders.list.OrdersFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.profile.orders.list.OrdersFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the order detail, its payment sheet and map chooser, the cancellation and its confirmation
    Provider<ru.ixvaza.repo.orders.OrderCreditRepository> orderCreditRepositoryProvider = single(() ->
        new ru.ixvaza.repo.orders.OrderCreditRepository(apollo3ClientProvider.get(), apollo3ProductMapperProvider.get(),
            preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get()));
    // Order detail builds two separate SbpApi instances, one inside its destinations and one
    // passed directly. The credit repository single is also used by the pay-later order screen.
    viewModels.put(ru.ixvaza.profile.orders.presentation.detail.OrderDetailViewModel.class, () ->
        new ru.ixvaza.profile.orders.presentation.detail.OrderDetailViewModel(ordersRepositoryProvider.get(),
            orderCreditRepositoryProvider.get(), authorizeRepositoryProvider.get(),
            new ru.ixvaza.profile.orders.presentation.detail.OrderDetailDestinations(resourcesRepositoryProvider.get(),
                new DeepLinkFactory(resourcesRepositoryProvider.get()), new sbp.SbpApi()),
            new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get()), new sbp.SbpApi(),
            gameInteractorProvider.get()));
    // Payment reads only the orders repository single.
    viewModels.put(ru.ixvaza.profile.orders.presentation.detail.payment.OrderPaymentViewModel.class, () ->
        new ru.ixvaza.profile.orders.presentation.detail.payment.OrderPaymentViewModel(ordersRepositoryProvider.get()));
    // Constructor references serve as providers for view models that need no arguments.
    viewModels.put(mapchooser.MapChooserViewModel.class, mapchooser.MapChooserViewModel::new);
    viewModels.put(ru.ixvaza.profile.orders.presentation.responseScreen.ResponseViewModel.class,
        ru.ixvaza.profile.orders.presentation.responseScreen.ResponseViewModel::new);
    // Cancellation shares the orders repository with the detail screen that opens it.
    viewModels.put(ru.ixvaza.profile.orders.presentation.cancel.CancelOrderViewModel.class, () ->
        new ru.ixvaza.profile.orders.presentation.cancel.CancelOrderViewModel(ordersRepositoryProvider.get(),
            new ru.ixvaza.profile.orders.presentation.cancel.CancelOrderDestinations(resourcesRepositoryProvider.get())));
    // the return request form and its choice of products
    viewModels.put(ru.ixvaza.profile.orders.presentation.request.RequestViewModel.class, () -> {
      // One FileUtil is made per request view model and shared by the photo selector and the view
      // model. RequestRepository gets its own OrdersMapper rather than the orders repository
      // single.
      util.FileUtil fileUtil = new util.FileUtil(app);
      return new ru.ixvaza.profile.orders.presentation.request.RequestViewModel(
          new ru.ixvaza.profile.orders.presentation.request.RequestRepository(preferencesStorageProvider.get(),
              encryptedPreferencesStorageProvider.get(), new ru.ixvaza.repo.orders.OrdersMapper(apollo3ProductMapperProvider.get()),
              apollo3ClientProvider.get()),
          new ru.ixvaza.recaptcha.RecaptchaManager(),
          new ru.cyvizo.filesystem.PhotoSelectorController(fileUtil, app, new ru.cyvizo.filesystem.ImageCompressor()),
          resourcesRepositoryProvider.get(), fileUtil, new permission.PermissionsChecker(app));
    });
    // The selection screen reads the shared orders repository, so it works on the same instance as
    // the detail and list screens.
    viewModels.put(ru.ixvaza.profile.orders.presentation.selectForRequestScreen.SelectForRequestViewModel.class, () ->
        new ru.ixvaza.profile.orders.presentation.selectForRequestScreen.SelectForRequestViewModel(ordersRepositoryProvider.get(),
            new ru.ixvaza.profile.orders.presentation.selectForRequestScreen.SelectForRequestScreenDestinations(resourcesRepositoryProvider.get())));
    // the sold product card
    viewModels.put(ru.ixvaza.profile.orders.presentation.soldProductCard.SoldProductCardViewModel.class, () ->
        new ru.ixvaza.profile.orders.presentation.soldProductCard.SoldProductCardViewModel(
            new ru.ixvaza.profile.orders.SoldProductRepository(preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
                new mappers.SoldProductMapper(), apollo3ClientProvider.get()),
            ordersRepositoryProvider.get(),
            new ru.ixvaza.profile.orders.presentation.soldProductCard.SoldProductCardDestinations(
                new DeepLinkFactory(resourcesRepositoryProvider.get()), resourcesRepositoryProvider.get()),
            new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get())));
    // Each class in the list gets the same injector. The key has to be the concrete class because
    // the dispatcher matches exact classes, and the cast to the ComposeFragment factory lets one
    // lambda set the base class's fields on any of them. For example, injecting a
    // CancelOrderFragment finds its own key and sets three fields.
    for (Class<? extends ru.ixvaza.compose.base.ComposeFragment> screen : java.util.Arrays.asList(
        ru.ixvaza.profile.orders.presentation.detail.OrderDetailFragment.class,
        ru.ixvaza.profile.orders.presentation.soldProductCard.SoldProductCardFragment.class,
        ru.ixvaza.profile.orders.presentation.cancel.CancelOrderFragment.class,
        ru.ixvaza.profile.orders.presentation.request.RequestFragment.class,
        ru.ixvaza.profile.orders.presentation.selectForRequestScreen.SelectForRequestFragment.class)) {
      // A new Provider, factory and injector are made per injection, which costs only small
      // lambdas; the loop variable is used only as the key.
      injectors.put(screen, () -> (AndroidInjector.Factory<ru.ixvaza.compose.base.ComposeFragment>) fragment -> instance -> {
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.internetStatus = new InternetStatus(app);
        instance.analyticsManager = composeAnalyticsProvider.get();
      });
    }
    // Like the screen loop, but for classes extending ComposeBottomSheetDialogFragment, the game
    // offer fragment among them; each also gets a new DialogHelper.
    for (Class<? extends ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment> sheet : java.util.Arrays.asList(
        ru.ixvaza.profile.orders.presentation.detail.payment.OrderPaymentBottomSheet.class,
        ru.ixvaza.profile.orders.presentation.mapchooser.MapChooserBottomSheet.class,
        ru.ixvaza.profile.orders.presentation.responseScreen.ResponseBottomSheet.class,
        ru.ixvaza.profile.orders.presentation.cancel.confirmation.OrderCancellationConfirmedBottomSheet.class,
        ru.ixvaza.game.presentation.offer.GameOfferFragment.class)) {
      injectors.put(sheet, () -> (AndroidInjector.Factory<ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment>) fragment -> instance -> {
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.internetStatus = new InternetStatus(app);
        instance.analyticsManager = composeAnalyticsProvider.get();
        instance.dialogHelper = new DialogHelper();
      });
    }
    // The orders list's period sheet, over the list's period repository.
    viewModels.put(ru.ixvaza.calendar.period.PeriodViewModel.class, () -> new ru.ixvaza.calendar.period.PeriodViewModel(
        new r80.Destinations(resourcesRepositoryProvider.get()), periodRepositoryProvider.get()));
    // The period sheet is registered by its own class, so it gets its own entry with the
    // bottom-sheet fields set.
    injectors.put(ru.ixvaza.calendar.period.PeriodBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.calendar.period.PeriodBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.dialogHelper = new DialogHelper();
    });
    // Its custom period's calendar.
    viewModels.put(ru.ixvaza.calendar.CalendarViewModel.class, () -> new ru.ixvaza.calendar.CalendarViewModel(
        new calculator.CalendarCalculator(), periodRepositoryProvider.get()));
    // The calendar's view model gets a new CalendarCalculator over the shared PeriodRepository, so
    // it works on the same period instance as the sheet.
    injectors.put(ru.ixvaza.calendar.CalendarFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.calendar.CalendarFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The Apollo 3 cart repository (repo/cart) with its REST services on the site's endpoint, and the cart items it keeps.
    Provider<retrofit2.Retrofit> cartRetrofitProvider = single(() -> new retrofit2.Retrofit.Builder()
        .baseUrl(endpointsProvider.get().provideEndpoint()).client(okHttpClientProvider.get())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonProvider.get())).build());
    // CartItemsStorage is one instance shared by the Apollo 3 cart repository, the cart,
    // favourites, compare and innovation listing view models and the logout action. The cart
    // Retrofit above shares the OkHttp client, so its REST calls carry the same cookies; Retrofit
    // rejects a base URL whose path does not end in a slash.
    Provider<ru.ixvaza.repo.cart.CartItemsStorage> cartItemsStorageProvider = single(ru.ixvaza.repo.cart.CartItemsStorage::new);
    // The four REST services are created from one Retrofit instance; the repository is a single,
    // so create() runs once per service.
    repoCartRepositoryProvider = single(() -> new ru.ixvaza.repo.cart.CartRepository(apollo3ClientProvider.get(),
        new ru.ixvaza.repo.cart.CartMapper(apollo3ProductMapperProvider.get(), new mapper.CodeKindMapper()),
        new ru.ixvaza.repo.cart.CartGsonMapper(), preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
        cartRetrofitProvider.get().create(ru.ixvaza.repo.cart.CartService.class),
        cartRetrofitProvider.get().create(ru.ixvaza.repo.cart.LoyaltyService.class),
        cartRetrofitProvider.get().create(ru.ixvaza.repo.cart.OrderLinkService.class),
        cartRetrofitProvider.get().create(ru.ixvaza.repo.cart.LogisticsService.class),
        endpointsProvider.get(), cartItemsStorageProvider.get()));
    // the bar's native cart (cart_graph's CartFragment) and its view model
    Provider<ru.ixvaza.repo.cart.CartCreditsRepository> cartCreditsRepositoryProvider = single(() ->
        new ru.ixvaza.repo.cart.CartCreditsRepository(apollo3ClientProvider.get(), apollo3ProductMapperProvider.get(),
            preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get()));
    // The cart's LoyaltyStorage single is shared by the cart, its loyalty screen and the add-gift
    // sheet.
    Provider<ru.ixvaza.repo.cart.LoyaltyStorage> cartLoyaltyStorageProvider = single(ru.ixvaza.repo.cart.LoyaltyStorage::new);
    // cart sheets: the partner programs' pages, made by the cart and shown by its Aeroflot sheet
    Provider<cartcommon.WebViewCacheHolder> cartWebViewCacheHolderProvider = single(cartcommon.WebViewCacheHolder::new);
    // The cart view model is built from twenty-four arguments. Besides the singles, it gets new
    // validators, a new vibrator and new analytics, config, tracker and mapper objects each time
    // the view model is created.
    viewModels.put(ru.ixvaza.cart.CartViewModel.class, () -> new ru.ixvaza.cart.CartViewModel(app,
        repoCartRepositoryProvider.get(), cartCreditsRepositoryProvider.get(), cartItemsStorageProvider.get(),
        repoFavoritesRepositoryProvider.get(), resourcesRepositoryProvider.get(),
        new ru.ixvaza.cart.CartDestinations(resourcesRepositoryProvider.get(), new DeepLinkFactory(resourcesRepositoryProvider.get())),
        new domain.AppCodeKindRepository(dashboardRepositoryProvider.get()), authorizeRepositoryProvider.get(),
        new cartmapper.CartUiMapper(), preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
        new ru.ixvaza.vibrator.TPVibratorImpl(app), cartWebViewCacheHolderProvider.get(), favoritesStorageProvider.get(),
        new cartcommon.CartAnalytics(), cartLoyaltyStorageProvider.get(), new cartcommon.CartConfig(), new InternetStatus(app),
        new validation.NameValidator(resourcesRepositoryProvider.get()), new validation.PhoneValidator(), gameInteractorProvider.get(),
        new tracking.ProductAddedTracker(), new config.NameValidationConfig()));
    // The cart fragment gets the standard Compose trio of fields; its state lives in the view
    // model, not here.
    injectors.put(ru.ixvaza.cart.CartFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.CartFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the cart's loyalty screen
    viewModels.put(ru.ixvaza.cart.loyalty.CartLoyaltyViewModel.class, () -> new ru.ixvaza.cart.loyalty.CartLoyaltyViewModel(
        new v20.Destinations(new DeepLinkFactory(resourcesRepositoryProvider.get())), repoCartRepositoryProvider.get(),
        cartLoyaltyStorageProvider.get(), authorizeRepositoryProvider.get(), new ru.ixvaza.vibrator.TPVibratorImpl(app),
        gameInteractorProvider.get()));
    // The loyalty screen uses the same shared trio of fields as the other Compose screens.
    injectors.put(ru.ixvaza.cart.loyalty.CartLoyaltyFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.loyalty.CartLoyaltyFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The add-gift view model uses navigation.Destinations, the type destinationsProvider makes,
    // but builds its own instead of taking that provider.
    viewModels.put(ru.ixvaza.cart.loyalty.addgift.CartAddGiftViewModel.class, () -> new ru.ixvaza.cart.loyalty.addgift.CartAddGiftViewModel(
        repoCartRepositoryProvider.get(), authorizeRepositoryProvider.get(), cartLoyaltyStorageProvider.get(),
        new navigation.Destinations(new DeepLinkFactory(resourcesRepositoryProvider.get()), resourcesRepositoryProvider.get()),
        new ru.ixvaza.vibrator.TPVibratorImpl(app)));
    injectors.put(ru.ixvaza.cart.loyalty.addgift.CartAddGiftBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.loyalty.addgift.CartAddGiftBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // A custom view goes through the same map as fragments; its only member is a new vibrator over
    // the application.
    injectors.put(ru.ixvaza.compose.components.code.CodeIndicatorView.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.compose.components.code.CodeIndicatorView>) view -> instance ->
            instance.vibrator = new ru.ixvaza.vibrator.TPVibratorImpl(app));
    // The quantity picker is a sheet that still gets only the three Compose fields, with no
    // DialogHelper.
    injectors.put(ru.ixvaza.quantitypicker.QuantityPickerBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.quantitypicker.QuantityPickerBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the cart's credit restrictions sheet
    viewModels.put(creditrestrictions.CreditRestrictionsViewModel.class, creditrestrictions.CreditRestrictionsViewModel::new);
    // The credit-restrictions sheet's view model is a no-argument constructor reference, put just
    // before.
    injectors.put(ru.ixvaza.cart.bottomsheet.creditrestricted.CreditRestrictionsBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.bottomsheet.creditrestricted.CreditRestrictionsBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.dialogHelper = new DialogHelper();
    });
    // cart sheets: the select-gift sheet and the select-gifts screen of a gift bundle
    viewModels.put(ru.ixvaza.cart.bottomsheet.gifts.selectgift.CartSelectGiftViewModel.class, ru.ixvaza.cart.bottomsheet.gifts.selectgift.CartSelectGiftViewModel::new);
    // The two gift view models need no arguments, so their constructors serve as providers.
    viewModels.put(ru.ixvaza.cart.bottomsheet.gifts.selectgifts.CartSelectGiftsViewModel.class, ru.ixvaza.cart.bottomsheet.gifts.selectgifts.CartSelectGiftsViewModel::new);
    injectors.put(ru.ixvaza.cart.bottomsheet.gifts.selectgift.CartSelectGiftBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.bottomsheet.gifts.selectgift.CartSelectGiftBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    injectors.put(ru.ixvaza.cart.bottomsheet.gifts.selectgifts.CartSelectGiftsFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.bottomsheet.gifts.selectgifts.CartSelectGiftsFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The partner-program sheet view models share the cart's WebViewCacheHolder single, and each
    // gets a new InternetStatus.
    viewModels.put(ru.ixvaza.cart.bottomsheet.aeroflot.CartAeroflotViewModel.class, () -> new ru.ixvaza.cart.bottomsheet.aeroflot.CartAeroflotViewModel(
        repoCartRepositoryProvider.get(), cartWebViewCacheHolderProvider.get(), new InternetStatus(app), preferencesStorageProvider.get()));
    injectors.put(ru.ixvaza.cart.bottomsheet.aeroflot.CartAeroflotBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.bottomsheet.aeroflot.CartAeroflotBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.dialogHelper = new DialogHelper();
    });
    // Put in the view-model map under its own class, so its class must extend ViewModel to fit the
    // map's key type; its destinations take the resources repository and Endpoints.
    viewModels.put(aboutloyalty.CartAboutLoyaltyUseCase.class, () -> new aboutloyalty.CartAboutLoyaltyUseCase(
        new ru.ixvaza.cart.bottomsheet.loyalty.about.CartAboutLoyaltyDestinations(resourcesRepositoryProvider.get(), endpointsProvider.get())));
    injectors.put(ru.ixvaza.cart.bottomsheet.loyalty.about.CartAboutLoyaltyBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.bottomsheet.loyalty.about.CartAboutLoyaltyBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.dialogHelper = new DialogHelper();
    });
    // The partner view model gets the shared web-view cache and a new InternetStatus.
    viewModels.put(ru.ixvaza.cart.bottomsheet.partner.CartPartnerLoyaltyProgramViewModel.class, () ->
        new ru.ixvaza.cart.bottomsheet.partner.CartPartnerLoyaltyProgramViewModel(cartWebViewCacheHolderProvider.get(), new InternetStatus(app)));
    injectors.put(ru.ixvaza.cart.bottomsheet.partner.CartPartnerLoyaltyProgramBottomSheet.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.cart.bottomsheet.partner.CartPartnerLoyaltyProgramBottomSheet>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // a product's availability in shops (Apollo 2, mapped by app.mapper.ApiDomainMapper)
    productAvailabilityRepositoryProvider = single(ProductAvailabilityRepositoryFactory.create(appPrefsProvider,
        encryptedPrefsProvider, apolloClientProvider, ApiDomainMapper::new));
    // the search screen (its view model is put above, beside the search repository)
    injectors.put(ru.ixvaza.app.presentation.search.SearchFragment.class, () -> (app.di.injection.SearchFragmentSubcomponent.Builder) fragment -> instance -> {
      // The predictions and suggestions slots get two separate PredicationsAdapter instances, each
      // with its own DiffCallbackFactory.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // Set through SearchFragmentInjector's static methods, like the dashboard and the product
      // card.
      SearchFragmentInjector.injectSearchState(instance, appsFlyerManagerProvider.get());
      SearchFragmentInjector.injectBrandAdapter(instance, new BrandAdapter(new DiffCallbackFactory()));
      SearchFragmentInjector.injectPredictionsAdapter(instance, new ru.ixvaza.app.presentation.search.adapter.predictions.PredicationsAdapter(new DiffCallbackFactory()));
      SearchFragmentInjector.injectSuggestionsAdapter(instance, new ru.ixvaza.app.presentation.search.adapter.predictions.PredicationsAdapter(new DiffCallbackFactory()));
      SearchFragmentInjector.injectProductSmallPreviewAdapter(instance, new ProductSmallPreviewAdapter());
      SearchFragmentInjector.injectProductAdapter(instance, new ru.ixvaza.app.presentation.search.adapter.products.ProductAdapter(new DiffCallbackFactory()));
    });
    // the catalog listing screen (its view model is put above, beside the search repository)
    injectors.put(ru.ixvaza.app.presentation.catalog.listing.CatalogListingFragment.class,
        () -> (AndroidInjector.Factory<ru.ixvaza.app.presentation.catalog.listing.CatalogListingFragment>) fragment -> instance -> {
      // The listing gets a new paging adapter per injection.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.catalogListingAdapter =
          new ru.ixvaza.app.presentation.catalog.listing.paging.CatalogListingPagingAdapter(new DiffCallbackFactory());
    });
    // the product card's sub-screens
    viewModels.put(evberex.navigation.DeepLinkViewModel.class, () -> new evberex.navigation.DeepLinkViewModel(
        new evberex.navigation.DeepLinkDestinations(new DeepLinkFactory(resourcesRepositoryProvider.get()))));
    // The evberex.navigation DeepLinkViewModel is a different class from
    // app.navigation.deeplink.DeepLinkViewModel put further down, so both keys coexist in the map.
    injectors.put(ru.ixvaza.app.presentation.gallery.multiple.EvbeRexFragment.class, () ->
        (app.di.injection.EvbeRexFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.productGalleryAdapter = new ru.ixvaza.app.presentation.gallery.multiple.listing.ProductGalleryAdapter();
    });
    // Sheets on the classic base take dialogInsetsManager, which is set to the shared
    // InsetsHolder.
    injectors.put(ru.ixvaza.app.presentation.badgedescription.BadgeDescriptionFragment.class, () ->
        (app.di.injection.BadgeDescriptionFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
      instance.badgeDescriptionAdapter = new ru.ixvaza.app.presentation.badgedescription.adapter.BadgeDescriptionAdapter(new DiffCallbackFactory());
    });
    // the gallery's 3D viewer
    viewModels.put(ru.ixvaza.app.presentation.gallery.threed.ThreeDViewerViewModel.class, () ->
        new ru.ixvaza.app.presentation.gallery.threed.ThreeDViewerViewModel());
    // The 3D viewer's view model needs no dependencies; the fragment gets a new image adapter per
    // injection.
    injectors.put(ru.ixvaza.app.presentation.gallery.threed.ThreeDViewerFragment.class, () ->
        (app.di.injection.ThreeDViewerFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.threeDAdapter = new ru.ixvaza.app.presentation.gallery.threed.listing.ThreeDImageAdapter();
    });
    viewModels.put(ru.ixvaza.app.presentation.gallery.videoplayer.VideoPlayerViewModel.class, () ->
        new ru.ixvaza.app.presentation.gallery.videoplayer.VideoPlayerViewModel());
    // The video player needs only the shared view-model factory.
    injectors.put(ru.ixvaza.app.presentation.gallery.videoplayer.VideoPlayerFragment.class, () ->
        (app.di.injection.VideoPlayerFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // the product card's other sub-screens
    viewModels.put(ru.ixvaza.app.presentation.productcard.description.DescriptionViewModel.class, () ->
        DescriptionViewModelFactory.newInstance(endpointsProvider.get()));
    // DescriptionViewModelFactory.newInstance builds the view model from the Endpoints single each
    // time it is created.
    injectors.put(ru.ixvaza.app.presentation.productcard.description.DescriptionFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.app.presentation.productcard.description.DescriptionFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // ArrivalRepository is a single over the Apollo 2 client; the arrival and arrival-success
    // screens also share the InsetsHolder.
    Provider<ru.ixvaza.app.domain.repository.ArrivalRepository> arrivalRepositoryProvider = single(
        ArrivalRepositoryFactory.create(encryptedPrefsProvider, appPrefsProvider, apolloClientProvider));
    viewModels.put(ru.ixvaza.app.presentation.productcard.arrival.ArrivalViewModel.class, () ->
        new ru.ixvaza.app.presentation.productcard.arrival.ArrivalViewModel(arrivalRepositoryProvider.get(),
            deepLinkManagerProvider.get(), websiteUrlProvider.get(), new ArrivalStateFactory()));
    injectors.put(ru.ixvaza.app.presentation.productcard.arrival.ArrivalFragment.class, () ->
        (app.di.injection.ArrivalFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    injectors.put(ru.ixvaza.app.presentation.productcard.arrival.success.ArrivalSuccessFragment.class, () ->
        (app.di.injection.ArrivalSuccessFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    // the personal price sheet
    injectors.put(ru.ixvaza.app.presentation.productcard.price.PersonalPriceFragment.class, () ->
        (app.di.injection.PersonalPriceFragmentSubcomponent.Builder) fragment -> instance -> {
      // The personal price sheet gets a new PersonalPriceAdapter per injection.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
      instance.personalPriceAdapter = new app.adapter.PersonalPriceAdapter();
    });
    // the listing's sort sheet, on the listing's shared filter state
    viewModels.put(ru.ixvaza.app.presentation.catalog.listing.sort.CatalogSortViewModel.class, () ->
        new ru.ixvaza.app.presentation.catalog.listing.sort.CatalogSortViewModel(new catalogsort.CatalogSortDestinations(),
            catalogFiltersStateProvider.get()));
    // The sort sheet is injected like the other classic sheets; its view model shares the catalog
    // filter state.
    injectors.put(ru.ixvaza.app.presentation.catalog.listing.sort.CatalogSortBottomSheetDialog.class, () ->
        (app.di.injection.CatalogSortBottomSheetDialogSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    viewModels.put(ru.ixvaza.app.presentation.catalog.filters.main.CatalogFilterViewModel.class, () ->
        new ru.ixvaza.app.presentation.catalog.filters.main.CatalogFilterViewModel(catalogRepositoryProvider.get(),
            catalogFiltersStateProvider.get()));
    // The filter screen reads the catalog repository and the same CatalogFiltersState; the
    // additional-filters screen below gets a view model with no dependencies.
    injectors.put(ru.ixvaza.app.presentation.catalog.filters.main.CatalogFilterFragment.class, () ->
        (app.di.injection.CatalogFilterFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.catalogFilterAdapter = new ru.ixvaza.app.presentation.catalog.filters.main.adapter.CatalogFilterAdapter();
    });
    viewModels.put(ru.ixvaza.app.presentation.catalog.filters.additional.CatalogFilterAdditionalViewModel.class, () ->
        new ru.ixvaza.app.presentation.catalog.filters.additional.CatalogFilterAdditionalViewModel());
    injectors.put(ru.ixvaza.app.presentation.catalog.filters.additional.CatalogFilterAdditionalFragment.class, () ->
        (app.di.injection.CatalogFilterAdditionalFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.catalogFilterAdditionalAdapter = new ru.ixvaza.app.presentation.catalog.filters.additional.adapter.CatalogFilterAdditionalAdapter();
    });
    // the SBP sheet the web view opens for a qr.nspk.ru link, on NSPK's directory of banks
    Provider<app.bank.BankApi> bankApiProvider = single(() -> new retrofit2.Retrofit.Builder()
        .baseUrl("https://qr.nspk.ru/")
        .addConverterFactory(new retrofit2.Converter.Factory() {
          // Retrofit asks this factory for a response converter for each method, and it answers
          // every type that the built-in converters do not handle by decoding the body's character
          // stream with the shared Gson. The Retrofit has no client set, so it makes its own
          // OkHttpClient without the app's cookie jar.
          @Override
          public retrofit2.Converter<okhttp3.ResponseBody, ?> responseBodyConverter(java.lang.reflect.Type type,
              java.lang.annotation.Annotation[] annotations, retrofit2.Retrofit retrofit) {
            // The Gson single is fetched when each body is converted, not when the factory is
            // made.
            return body -> gsonProvider.get().fromJson(body.charStream(), type);
          }
        }).build().create(app.bank.BankApi.class));
    // The bank-apps repository provider comes straight from its factory and is not wrapped in
    // single(); it gets a lambda that makes a new BankAppMapper.
    Provider<ru.ixvaza.app.domain.repository.BankAppsRepository> bankAppsRepositoryProvider =
        BankAppsRepositoryFactory.create(() -> app, bankApiProvider, () -> new app.mapper.BankAppMapper(app));
    // The SBP view model takes the bank-apps repository and a new Destinations from
    // destinationsProvider.
    viewModels.put(ru.ixvaza.app.presentation.sbp.SbpViewModel.class, () ->
        new ru.ixvaza.app.presentation.sbp.SbpViewModel(bankAppsRepositoryProvider.get(), destinationsProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.sbp.SbpBottomSheetFragment.class, () ->
        (app.di.injection.SbpBottomSheetFragmentSubcomponent.Builder) fragment -> instance -> {
      // The bank-apps list gets a new adapter per injection.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.bankAppsAdapter = new ru.ixvaza.app.presentation.sbp.BankAppsAdapter();
    });
    // the sheet after a product went into the cart
    viewModels.put(ru.ixvaza.app.presentation.addtocart.AddToCartViewModel.class, AddToCartViewModelFactory.create(
        productRepositoryProvider, deepLinkManagerProvider, websiteUrlProvider,
        () -> new app.di.cart.ProductActionFactory(resourcesRepositoryProvider.get())));
    // The add-to-cart sheet's compatible-products list gets a new ProductSmallPreviewAdapter per
    // injection.
    injectors.put(ru.ixvaza.app.presentation.addtocart.AddToCartFragment.class, () ->
        (app.di.injection.AddToCartFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
      instance.compatibleProductsAdapter = new ProductSmallPreviewAdapter();
      instance.appsFlyerManager = appsFlyerManagerProvider.get();
    });
    // the sign-in sheet the product card and the listing open for a guest
    viewModels.put(app.navigation.deeplink.DeepLinkViewModel.class, () -> new app.navigation.deeplink.DeepLinkViewModel(
        deepLinkManagerProvider.get(), websiteUrlProvider.get(), new app.navigation.deeplink.AccountDirections()));
    // The sign-in sheet's view model is app.navigation.deeplink.DeepLinkViewModel, put just before
    // with its own AccountDirections.
    injectors.put(ru.ixvaza.app.presentation.registration.bottomsheet.RegistrationBottomSheetFragment.class, () ->
        (app.di.injection.RegistrationBottomSheetFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    // the favourites screen's view model, on the user's subscriptions (Apollo 3) and the cart's items
    Provider<ru.ixvaza.repo.subscriptions.SubscriptionsRepository> subscriptionsRepositoryProvider = single(() ->
        new ru.ixvaza.repo.subscriptions.SubscriptionsRepository(encryptedPreferencesStorageProvider.get(), preferencesStorageProvider.get(),
            apollo3ClientProvider.get(), new ru.ixvaza.repo.subscriptions.ProductsSubscriptionMapper(), new pa0.SubscriptionsStorage()));
    // The favourites view model combines the Apollo 3 favourites, cart and compare repositories
    // with the subscriptions single built just above and the shared CartItemsStorage, and it gets
    // new analytics and vibrator objects per instance.
    viewModels.put(ru.ixvaza.favorites.FavoritesViewModel.class, () -> new ru.ixvaza.favorites.FavoritesViewModel(
        repoFavoritesRepositoryProvider.get(),
        new ru.ixvaza.favorites.FavoritesDestinations(resourcesRepositoryProvider.get(),
            new DeepLinkFactory(resourcesRepositoryProvider.get()), websiteUrlProvider.get(), deepLinkManagerProvider.get()),
        repoCartRepositoryProvider.get(), cartItemsStorageProvider.get(), repoCompareRepositoryProvider.get(),
        subscriptionsRepositoryProvider.get(), resourcesRepositoryProvider.get(), authorizeRepositoryProvider.get(),
        new favoritescore.FavoritesAnalytics(composeAnalyticsProvider.get()), new ru.ixvaza.vibrator.TPVibratorImpl(app),
        gameInteractorProvider.get()));
    // The favourites screen gets only the shared Compose fields, like the other Compose screens.
    injectors.put(ru.ixvaza.favorites.FavoritesFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.favorites.FavoritesFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The compare-categories view model is handed the application itself as one argument.
    viewModels.put(ru.ixvaza.compare.categories.CompareCategoriesViewModel.class, () ->
        new ru.ixvaza.compare.categories.CompareCategoriesViewModel(
            new ru.ixvaza.compare.categories.CompareCategoriesDestinations(resourcesRepositoryProvider.get(),
                new DeepLinkFactory(resourcesRepositoryProvider.get())),
            repoCompareRepositoryProvider.get(), authorizeRepositoryProvider.get(), app, gameInteractorProvider.get()));
    injectors.put(ru.ixvaza.compare.categories.CompareCategoriesFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.compare.categories.CompareCategoriesFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The compare repository is read once into a local, so the view model and its analytics
    // receive one repository and that repository's compare state.
    viewModels.put(ru.ixvaza.compare.products.CompareProductsViewModel.class, () -> {
      ru.ixvaza.repo.compare.CompareRepository compareRepository = repoCompareRepositoryProvider.get();
      return new ru.ixvaza.compare.products.CompareProductsViewModel(
          new ru.ixvaza.compare.products.CompareProductsDestinations(resourcesRepositoryProvider.get(),
              new DeepLinkFactory(resourcesRepositoryProvider.get())),
          repoCartRepositoryProvider.get(), cartItemsStorageProvider.get(), compareRepository,
          new analytics.CompareProductsAnalytics(composeAnalyticsProvider.get(), compareRepository.getCompareState()),
          authorizeRepositoryProvider.get(), repoFavoritesRepositoryProvider.get(), subscriptionsRepositoryProvider.get(),
          globalSnackbarControllerProvider.get(), resourcesRepositoryProvider.get(), gameInteractorProvider.get());
    });
    // The compare-products screen is injected with the standard Compose fields.
    injectors.put(ru.ixvaza.compare.products.CompareProductsFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.compare.products.CompareProductsFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the SMS sheet that follows the sign-in sheet on the card and the listing
    injectors.put(ru.ixvaza.app.presentation.registration.smsverify.bottomsheet.SmsVerifyBottomSheetFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.app.presentation.registration.smsverify.bottomsheet.SmsVerifyBottomSheetFragment>)
            fragment -> instance -> {
      // The SMS sheet gets the shared InsetsHolder together with the same handler singles as the
      // full-screen SMS fragment.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
      instance.tracker = mindboxPushHandlerProvider.get();
      instance.appsFlyerManager = appsFlyerManagerProvider.get();
    });
    // the bar's profile screen (profile_graph) and the screens its routes open
    Provider<ru.ixvaza.profile.profile.ProfileDestinations> profileDestinationsProvider = () ->
        new ru.ixvaza.profile.profile.ProfileDestinations(resourcesRepositoryProvider.get(), websiteUrlProvider.get(),
            new DeepLinkFactory(resourcesRepositoryProvider.get()));
    // Not a single: each get() builds a new logout action over the shared profile and authorize
    // repositories, caches and storages, so ProfileViewModel and ProfileEditViewModel each get
    // their own.
    Provider<ru.ixvaza.profile.ProfileLogoutAction> profileLogoutActionProvider = () -> new ru.ixvaza.profile.ProfileLogoutAction(
        profileRepositoryProvider.get(), authorizeRepositoryProvider.get(), storiesCacheProvider.get(), privilegesCacheProvider.get(),
        preferencesStorageProvider.get(), new ru.ixvaza.repo.recent.RecentlyVisitedProductsRepository(
            new ru.ixvaza.repo.recent.RecentlyVisitedProductsStorage(app, gsonProvider.get())), new ru.ixvaza.repo.cart.LoyaltyStorage(),
        cartItemsStorageProvider.get(), compareStorageProvider.get(), favoritesStorageProvider.get(), new pa0.SubscriptionsStorage());
    // The profile view model takes the profile destinations and logout action from the two
    // non-single providers above, and the snackbar controller single that MainActivity also holds.
    viewModels.put(ru.ixvaza.profile.profile.ProfileViewModel.class, () -> new ru.ixvaza.profile.profile.ProfileViewModel(
        authorizeRepositoryProvider.get(), storiesCacheProvider.get(), profileRepositoryProvider.get(), profileDestinationsProvider.get(),
        websiteUrlProvider.get(), preferencesStorageProvider.get(), repoFavoritesRepositoryProvider.get(),
        repoCompareRepositoryProvider.get(), profileLogoutActionProvider.get(), globalSnackbarControllerProvider.get(),
        resourcesRepositoryProvider.get(), gameInteractorProvider.get()));
    injectors.put(ru.ixvaza.profile.profile.ProfileFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.profile.profile.ProfileFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // GameOfferViewModel serves the game offer fragment registered in the bottom-sheet loop above.
    viewModels.put(ru.ixvaza.game.presentation.offer.GameOfferViewModel.class, () -> new ru.ixvaza.game.presentation.offer.GameOfferViewModel(
        gameInteractorProvider.get()));
    // The about view model gets the shared WebsiteUrlProvider both directly and inside its
    // destinations.
    viewModels.put(ru.ixvaza.profile.about.AboutViewModel.class, () -> new ru.ixvaza.profile.about.AboutViewModel(
        websiteUrlProvider.get(), new ru.ixvaza.profile.about.AboutDestinations(resourcesRepositoryProvider.get(),
            websiteUrlProvider.get(), new DeepLinkFactory(resourcesRepositoryProvider.get())), gameInteractorProvider.get()));
    injectors.put(ru.ixvaza.profile.about.AboutFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.profile.about.AboutFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // Profile edit takes three separate NameValidator instances and an EmailValidator, all over
    // the resources repository, along with its own logout action.
    viewModels.put(ru.ixvaza.profile.edit.ProfileEditViewModel.class, () -> new ru.ixvaza.profile.edit.ProfileEditViewModel(
        profileRepositoryProvider.get(), resourcesRepositoryProvider.get(), globalSnackbarControllerProvider.get(),
        new g30.GlobalEventController(), new n80.ProfileEditDestinations(resourcesRepositoryProvider.get()),
        new ru.ixvaza.recaptcha.RecaptchaManager(), new validation.NameValidator(resourcesRepositoryProvider.get()),
        new validation.NameValidator(resourcesRepositoryProvider.get()), new validation.NameValidator(resourcesRepositoryProvider.get()),
        new validation.EmailValidator(resourcesRepositoryProvider.get()), profileLogoutActionProvider.get(), gameInteractorProvider.get()));
    injectors.put(ru.ixvaza.profile.edit.ProfileEditFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.profile.edit.ProfileEditFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The notifications-centre view model is a no-argument constructor; its fragment also gets a
    // new DialogHelper.
    viewModels.put(presentation.NotificationsCenterViewModel.class, presentation.NotificationsCenterViewModel::new);
    injectors.put(ru.ixvaza.notificationscenter.NotificationsCenterFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.notificationscenter.NotificationsCenterFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.dialogHelper = new DialogHelper();
    });
    // Built once: a single NotificationsState is made first and handed to the push controller, the
    // email controller and the controller that wraps them, so all three work on the same state.
    // The three profileRepositoryProvider.get() calls return the same repository.
    javax.inject.Provider<ru.ixvaza.profile.notificationsettings.NotificationsController> notificationsControllerProvider = single(() -> {
      ru.ixvaza.profile.notificationsettings.NotificationsState notifications =
          new ru.ixvaza.profile.notificationsettings.NotificationsState(profileRepositoryProvider.get());
      return new ru.ixvaza.profile.notificationsettings.NotificationsController(
          new ru.ixvaza.profile.notificationsettings.PushNotificationController(app, profileRepositoryProvider.get(), notifications),
          new ru.ixvaza.profile.notificationsettings.EmailNotificationController(profileRepositoryProvider.get(), notifications), notifications);
    });
    // notifications.Destinations is given the application's package name; the notifications
    // controller single is shared by every instance of this view model.
    viewModels.put(ru.ixvaza.profile.notificationsettings.NotificationsViewModel.class, () -> new ru.ixvaza.profile.notificationsettings.NotificationsViewModel(
        new notifications.Destinations(app.getPackageName()), resourcesRepositoryProvider.get(),
        new validation.EmailValidator(resourcesRepositoryProvider.get()), profileRepositoryProvider.get(),
        notificationsControllerProvider.get(), new ru.ixvaza.vibrator.TPVibratorImpl(app)));
    injectors.put(ru.ixvaza.profile.notificationsettings.NotificationsFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.profile.notificationsettings.NotificationsFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the card's other screens, shops and the barcode scanner
    viewModels.put(ru.ixvaza.app.presentation.barcodescanner.BarcodeScannerViewModel.class, () ->
        new ru.ixvaza.app.presentation.barcodescanner.BarcodeScannerViewModel(BarcodeRepositoryFactory.newInstance(
            apolloClientProvider.get(), new app.mapper.BarcodeProductMapper(), appPrefsProvider.get(), encryptedPrefsProvider.get()),
            destinationsProvider.get()));
    // The barcode scanner's repository is made by BarcodeRepositoryFactory.newInstance each time
    // the view model is created, not kept as a single.
    injectors.put(ru.ixvaza.app.presentation.barcodescanner.BarCodeScannerFragment.class, () ->
        (app.di.injection.BarCodeScannerFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // The accessories sheet's view model builds its own DeepLinkFactory per instance.
    viewModels.put(accessories.AccessoriesViewModel.class, () -> new accessories.AccessoriesViewModel(
        new DeepLinkFactory(resourcesRepositoryProvider.get()), deepLinkManagerProvider.get(), websiteUrlProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.accessories.dialog.AccessoriesDialogFragment.class, () ->
        (app.di.injection.AccessoriesDialogFragmentSubcomponent.Builder) fragment -> instance -> {
      // The accessories sheet gets the shared insets holder and a new small-preview adapter per
      // injection.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
      instance.appsFlyerManager = appsFlyerManagerProvider.get();
      instance.accessoriesAdapter = new ProductSmallPreviewAdapter();
    });
    // RateProductViewModel shares the rating repository single with the review screen, and it also
    // reads the product repository.
    viewModels.put(ru.ixvaza.app.presentation.rateproduct.rate.RateProductViewModel.class, () ->
        new ru.ixvaza.app.presentation.rateproduct.rate.RateProductViewModel(new app.rating2.RateProductDestinations(),
            productRatingRepositoryProvider.get(), productRepositoryProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.rateproduct.rate.RateProductFragment.class, () ->
        (app.di.injection.RateProductFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    // The success view model needs only a new RateProductDestinations.
    viewModels.put(app.rating2.RateProductSuccessViewModel.class, () ->
        new app.rating2.RateProductSuccessViewModel(new app.rating2.RateProductDestinations()));
    injectors.put(ru.ixvaza.app.presentation.rateproduct.success.RateProductSuccessFragment.class, () ->
        (app.di.injection.RateProductSuccessFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    // the single photo screen that a web page's image link opens
    viewModels.put(ru.ixvaza.app.presentation.gallery.single.PhotoViewerViewModel.class,
        ru.ixvaza.app.presentation.gallery.single.PhotoViewerViewModel::new);
    // The photo viewer needs only the shared view-model factory.
    injectors.put(ru.ixvaza.app.presentation.gallery.single.PhotoViewerFragment.class, () ->
        (app.di.injection.PhotoViewerFragmentSubcomponent.Builder) fragment ->
            instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // QuickOrderViewModel needs no arguments; its sheet takes the shared insets holder.
    viewModels.put(quickorder.QuickOrderViewModel.class, quickorder.QuickOrderViewModel::new);
    injectors.put(ru.ixvaza.app.presentation.productcard.order.QuickOrderFragment.class, () ->
        (app.di.injection.QuickOrderFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
    });
    // The product-feedback and profile-feedback view models each get a new repository from
    // ProductFeedbackRepositoryFactory.newInstance rather than a shared one.
    viewModels.put(ru.ixvaza.app.presentation.productfeedback.ProductFeedbackViewModel.class, () ->
        new ru.ixvaza.app.presentation.productfeedback.ProductFeedbackViewModel(ProductFeedbackRepositoryFactory.newInstance(
            encryptedPrefsProvider.get(), appPrefsProvider.get(), apolloClientProvider.get()), productRepositoryProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.productfeedback.ProductFeedbackFragment.class, () ->
        (app.di.injection.ProductFeedbackFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // the profile's feedback form and its topic sheet
    viewModels.put(ru.ixvaza.app.presentation.feedback.FeedbackViewModel.class, () -> new ru.ixvaza.app.presentation.feedback.FeedbackViewModel(
        new navigation.FeedbackDestinations(), ProductFeedbackRepositoryFactory.newInstance(encryptedPrefsProvider.get(), appPrefsProvider.get(), apolloClientProvider.get())));
    injectors.put(ru.ixvaza.app.presentation.feedback.FeedbackFragment.class, () -> (AndroidInjector.Factory<ru.ixvaza.app.presentation.feedback.FeedbackFragment>) fragment -> instance ->
        instance.viewModelFactory = viewModelFactoryProvider.get());
    // The topic sheet gets a new topic adapter per injection.
    injectors.put(ru.ixvaza.app.presentation.feedback.topic.FeedbackTopicFragment.class, () ->
        (app.di.injection.FeedbackTopicFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.dialogInsetsManager = insetsHolderProvider.get();
      instance.topicAdapter = new ru.ixvaza.app.presentation.feedback.topic.adapter.FeedbackTopicAdapter(new DiffCallbackFactory());
    });
    // the profile's help screen
    viewModels.put(ru.ixvaza.help.presentation.HelpViewModel.class, () -> new ru.ixvaza.help.presentation.HelpViewModel(websiteUrlProvider.get(),
        new helpnavigation.Destinations(resourcesRepositoryProvider.get(), new DeepLinkFactory(resourcesRepositoryProvider.get())), gameInteractorProvider.get()));
    // The help screen gets the standard Compose fields; its view model takes the shared
    // WebsiteUrlProvider.
    injectors.put(ru.ixvaza.help.presentation.HelpFragment.class, () -> (AndroidInjector.Factory<ru.ixvaza.help.presentation.HelpFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the personal consultant sheet (ixvaza://profile/consultant); its chat widget's settings come from the endpoint
    viewModels.put(ru.ixvaza.personalconsultant.PersonalConsultantViewModel.class, () -> new ru.ixvaza.personalconsultant.PersonalConsultantViewModel(
        new y70.Destinations(), resourcesRepositoryProvider.get(), new ru.ixvaza.personalconsultant.PersonalConsultantRepository(apollo3ClientProvider.get(),
            preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(), new retrofit2.Retrofit.Builder()
            .baseUrl(endpointsProvider.get().provideEndpoint()).addConverterFactory(new retrofit2.Converter.Factory() {
              // This is the same response-only Gson converter as the bank API's. This Retrofit is
              // built anew each time the consultant view model is created, with its base URL from
              // provideEndpoint and no client set, so it uses its own OkHttpClient.
              @Override
              public retrofit2.Converter<okhttp3.ResponseBody, ?> responseBodyConverter(java.lang.reflect.Type type,
                  java.lang.annotation.Annotation[] annotations, retrofit2.Retrofit retrofit) {
                // The Gson single is read at conversion time.
                return body -> gsonProvider.get().fromJson(body.charStream(), type);
              }
            }).build().create(consultantapi.PersonalConsultantApi.class), new consultantcore.PersonalConsultantMapper()), websiteUrlProvider.get()));
    // The consultant screen gets the standard Compose fields.
    injectors.put(ru.ixvaza.personalconsultant.PersonalConsultantFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.personalconsultant.PersonalConsultantFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the card's shops screen, its map and list pages
    viewModels.put(ru.ixvaza.app.presentation.shops.ShopsViewModel.class, () ->
        new ru.ixvaza.app.presentation.shops.ShopsViewModel(productAvailabilityRepositoryProvider.get(), productRepositoryProvider.get()));
    // The shops view model reads the availability repository single assigned above and the product
    // repository.
    injectors.put(ru.ixvaza.app.presentation.shops.ShopsFragment.class, () ->
        (app.di.injection.ShopsFragmentSubcomponent.Builder) fragment -> instance -> instance.viewModelFactory = viewModelFactoryProvider.get());
    // The shops list and map view models each get a new PickupDestinations.
    viewModels.put(ru.ixvaza.app.presentation.shops.list.ShopsListViewModel.class, () ->
        new ru.ixvaza.app.presentation.shops.list.ShopsListViewModel(deepLinkManagerProvider.get(), new app.pickup.PickupDestinations(), websiteUrlProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.shops.list.ShopsListFragment.class, () ->
        (app.di.injection.ShopsListFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.shopListAdapter = new ru.ixvaza.app.presentation.shops.list.adapters.shop.ShopListAdapter(new DiffCallbackFactory());
      instance.shopsFilterWrapperAdapter = new ru.ixvaza.app.presentation.shops.list.adapters.filterwrapper.FilterWrapperAdapter();
    });
    viewModels.put(app.pickup.PickupMapViewModel.class, () ->
        new app.pickup.PickupMapViewModel(deepLinkManagerProvider.get(), new app.pickup.PickupDestinations(), websiteUrlProvider.get()));
    // The map fragment gets new metro-station and filter adapters per injection.
    injectors.put(ru.ixvaza.app.presentation.shops.map.ShopsMapFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.app.presentation.shops.map.ShopsMapFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.metroStationAdapter = new metro.MetroStationAdapter(new DiffCallbackFactory());
      instance.shopsFilterAdapter = new ru.ixvaza.app.presentation.shops.list.adapters.filter.ShopFilterAdapter();
    });
    // the accessories' categories and one category's accessories (the sheet's "all")
    viewModels.put(ru.ixvaza.app.presentation.accessories.category.AccessoriesCategoryViewModel.class, () ->
        new ru.ixvaza.app.presentation.accessories.category.AccessoriesCategoryViewModel(productRepositoryProvider.get()));
    // The accessories categories get a new adapter per injection; the view model reads only the
    // product repository.
    injectors.put(ru.ixvaza.app.presentation.accessories.category.AccessoriesCategoryFragment.class, () ->
        (app.di.injection.AccessoriesCategoryFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.categoryAdapter = new ru.ixvaza.app.presentation.accessories.category.adapter.AccessoriesCategoryAdapter(new DiffCallbackFactory());
    });
    // The accessories list builds new ProductActions per view model.
    viewModels.put(ru.ixvaza.app.presentation.accessories.list.AccessoriesListViewModel.class, () ->
        new ru.ixvaza.app.presentation.accessories.list.AccessoriesListViewModel(deepLinkManagerProvider.get(),
            new garnorex.ProductActions(resourcesRepositoryProvider.get()), websiteUrlProvider.get(), productRepositoryProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.accessories.list.AccessoriesListFragment.class, () ->
        (app.di.injection.AccessoriesListFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.productMediumPreviewAdapter = new ProductMediumPreviewAdapter();
    });
    // the no-connection view's check before its retry
    injectors.put(ru.ixvaza.app.presentation.views.NoInternetView.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.app.presentation.views.NoInternetView>) view -> instance -> instance.internetStatus = new InternetStatus(app));
    // a story opened from the profile's stories row (stories_graph)
    Provider<ru.ixvaza.stories.HardwareVolumeButtonStateManager> volumeButtonsProvider = single(ru.ixvaza.stories.HardwareVolumeButtonStateManager::new);
    // The stories view model gets the volume-buttons single declared just above, the story
    // repository and the stories cache it shares with the profile repository.
    viewModels.put(ru.ixvaza.stories.StoriesViewModel.class, () -> new ru.ixvaza.stories.StoriesViewModel(storyRepositoryProvider.get(),
        storiesCacheProvider.get(), new ru.ixvaza.stories.StoriesDestinations(resourcesRepositoryProvider.get(),
            new DeepLinkFactory(resourcesRepositoryProvider.get())), dashboardRepositoryProvider.get(), volumeButtonsProvider.get()));
    // Each stories fragment gets a new ExoPlayerManager per injection.
    injectors.put(ru.ixvaza.stories.StoriesFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.stories.StoriesFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
      instance.exoPlayerManager = new player.ExoPlayerManager(app);
    });
    // the product card's pay-later screen and its program pages
    viewModels.put(ru.ixvaza.app.presentation.productcard.paylater.PayLaterViewModel.class, () ->
        new ru.ixvaza.app.presentation.productcard.paylater.PayLaterViewModel(productRepositoryProvider.get()));
    // The pay-later screen's view model reads only the product repository.
    injectors.put(ru.ixvaza.app.presentation.productcard.paylater.PayLaterFragment.class, () ->
        (app.di.injection.PayLaterFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    viewModels.put(ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerViewModel.class, () ->
        new ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerViewModel(authorizeRepositoryProvider.get(),
            new app.navigation.PayLaterDestinations(), deepLinkManagerProvider.get(), websiteUrlProvider.get()));
    // The pager fragment gets a new PayLaterAdapter per injection.
    injectors.put(ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerFragment.class, () ->
        (app.di.injection.PayLaterPagerFragmentSubcomponent.Builder) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.payLaterAdapter = new ru.ixvaza.app.presentation.productcard.paylater.pager.adapter.PayLaterAdapter();
    });
    // the cart's and the order's pay-later screens (pay_later_graph's payLaterCartFragment and payLaterOrderFragment)
    viewModels.put(ru.ixvaza.paylater.paylatercart.PayLaterCartViewModel.class, () ->
        new ru.ixvaza.paylater.paylatercart.PayLaterCartViewModel(cartCreditsRepositoryProvider.get(), repoCartRepositoryProvider.get(),
            websiteUrlProvider.get(), new paylaternavigation.Destinations(resourcesRepositoryProvider.get()), gameInteractorProvider.get()));
    // The pay-later order view model shares the orders and order-credit singles with the order
    // detail screen.
    viewModels.put(ru.ixvaza.paylater.paylaterorder.PayLaterOrderViewModel.class, () ->
        new ru.ixvaza.paylater.paylaterorder.PayLaterOrderViewModel(ordersRepositoryProvider.get(), orderCreditRepositoryProvider.get(),
            websiteUrlProvider.get(), new navigation.PayLaterDestinations(resourcesRepositoryProvider.get(), websiteUrlProvider.get()),
            gameInteractorProvider.get()));
    // The same per-class registration as the order screens, for the two pay-later Compose screens.
    for (Class<? extends ru.ixvaza.compose.base.ComposeFragment> screen : java.util.Arrays.asList(
        ru.ixvaza.paylater.paylatercart.PayLaterCartFragment.class, ru.ixvaza.paylater.paylaterorder.PayLaterOrderFragment.class)) {
      injectors.put(screen, () -> (AndroidInjector.Factory<ru.ixvaza.compose.base.ComposeFragment>) fragment -> instance -> {
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.internetStatus = new InternetStatus(app);
        instance.analyticsManager = composeAnalyticsProvider.get();
      });
    }
    // the dashboard's support sheet (dashboard_graph)
    viewModels.put(ej.SupportMessageViewModel.class, () -> new ej.SupportMessageViewModel(
        DashboardServiceFactory.create(() -> app, resourcesRepositoryProvider, () -> new DeepLinkFactory(resourcesRepositoryProvider.get())).get(),
        app.getPackageManager(), deepLinkManagerProvider.get(), resourcesRepositoryProvider.get()));
    // The support sheet's view model calls DashboardServiceFactory.create(...).get() on each
    // creation, so it gets its own service rather than the one inside the dashboard view model's
    // provider.
    injectors.put(ru.ixvaza.app.presentation.dashboard.support.SupportMessageFragment.class, () ->
        (app.di.injection.SupportMessageFragmentSubcomponent.Builder) fragment -> instance -> {
      BottomSheetInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BottomSheetInjector.injectPresenter(instance, insetsHolderProvider.get());
    });
    // the gift cards screen (gift_cards_graph, the ixvaza://gift_cards deep link) and its FAQ screen
    viewModels.put(ru.ixvaza.giftcards.GiftCardsViewModel.class, () -> new ru.ixvaza.giftcards.GiftCardsViewModel(
        authorizeRepositoryProvider.get(), encryptedPreferencesStorageProvider.get(),
        new giftcardsdata.GiftCardsDestinations(resourcesRepositoryProvider.get(), websiteUrlProvider.get()),
        giftCardsRepositoryProvider.get(), repoCartRepositoryProvider.get(), websiteUrlProvider.get(), resourcesRepositoryProvider.get(),
        new giftcardsdata.GiftCardsAnalytics(), gameInteractorProvider.get(), app, new validation.PhoneValidator()));
    // The FAQ view model builds a ProfileDestinations of its own, the same kind that
    // profileDestinationsProvider makes.
    viewModels.put(ru.ixvaza.giftcards.faq.GiftCardsFAQViewModel.class, () -> new ru.ixvaza.giftcards.faq.GiftCardsFAQViewModel(
        giftCardsRepositoryProvider.get(), gameInteractorProvider.get(),
        new ru.ixvaza.profile.profile.ProfileDestinations(resourcesRepositoryProvider.get(), websiteUrlProvider.get(),
            new DeepLinkFactory(resourcesRepositoryProvider.get()))));
    // The gift-cards screen and its FAQ are registered per concrete class for the same reason as
    // the loops above.
    for (Class<? extends ru.ixvaza.compose.base.ComposeFragment> screen : java.util.Arrays.asList(
        ru.ixvaza.giftcards.GiftCardsFragment.class, ru.ixvaza.giftcards.faq.GiftCardsFAQFragment.class)) {
      injectors.put(screen, () -> (AndroidInjector.Factory<ru.ixvaza.compose.base.ComposeFragment>) fragment -> instance -> {
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.internetStatus = new InternetStatus(app);
        instance.analyticsManager = composeAnalyticsProvider.get();
      });
    }
    // the privileges screen and its history (profile_graph)
    viewModels.put(ru.ixvaza.privileges.presentation.main.PrivilegesViewModel.class, () ->
        new ru.ixvaza.privileges.presentation.main.PrivilegesViewModel(new e80.PrivilegesDestinations(resourcesRepositoryProvider.get(),
            websiteUrlProvider.get()), privilegesCacheProvider.get(), websiteUrlProvider.get(), authorizeRepositoryProvider.get(),
            gameInteractorProvider.get()));
    // The privileges screen shares PrivilegesCache with the profile repository.
    injectors.put(ru.ixvaza.privileges.presentation.main.PrivilegesFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.privileges.presentation.main.PrivilegesFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // The history view model gets a new PrivilegesHistoryRepository per instance and shares the
    // PeriodRepository with the orders list.
    viewModels.put(ru.ixvaza.privileges.presentation.history.PrivilegesHistoryViewModel.class, () ->
        new ru.ixvaza.privileges.presentation.history.PrivilegesHistoryViewModel(new ru.ixvaza.privileges.PrivilegesHistoryRepository(
            preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(), new mapper.PrivilegesMapper(),
            apollo3ClientProvider.get()), new navigation.HistoryDestination(resourcesRepositoryProvider.get(),
            new DeepLinkFactory(resourcesRepositoryProvider.get())), periodRepositoryProvider.get(), gameInteractorProvider.get()));
    injectors.put(ru.ixvaza.privileges.presentation.history.PrivilegesHistoryFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.privileges.presentation.history.PrivilegesHistoryFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the innovation center's categories (innovation_graph)
    viewModels.put(ru.ixvaza.innovationcenter.categories.InnovationCategoriesViewModel.class, () ->
        new ru.ixvaza.innovationcenter.categories.InnovationCategoriesViewModel(new e70.Destinations(resourcesRepositoryProvider.get()),
            new ru.ixvaza.repo.innovationcenter.InnovationRepository(preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
                apollo3ClientProvider.get(), apollo3ProductMapperProvider.get())));
    // The innovation categories screen gets the standard Compose fields.
    injectors.put(ru.ixvaza.innovationcenter.categories.InnovationCategoriesFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.innovationcenter.categories.InnovationCategoriesFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the innovation listing (a category's products)
    viewModels.put(ru.ixvaza.innovationcenter.listing.InnovationListingViewModel.class, () ->
        new ru.ixvaza.innovationcenter.listing.InnovationListingViewModel(
            new ru.ixvaza.repo.innovationcenter.InnovationRepository(preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(),
                apollo3ClientProvider.get(), apollo3ProductMapperProvider.get()),
            cartItemsStorageProvider.get(),
            new ru.ixvaza.innovationcenter.listing.InnovationListingDestinations(resourcesRepositoryProvider.get(),
                new DeepLinkFactory(resourcesRepositoryProvider.get())),
            new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get()),
            remoteConfigHandlerProvider.get(), authorizeRepositoryProvider.get(), favoritesStorageProvider.get(),
            new pa0.SubscriptionsStorage(), gameInteractorProvider.get()));
    // The categories and listing view models each build a new InnovationRepository per instance;
    // only the client, storages and mapper under it are shared.
    injectors.put(ru.ixvaza.innovationcenter.listing.InnovationListingFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.innovationcenter.listing.InnovationListingFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // the discount coupon sheet MainActivity opens (presentation/discountCoupon)
    recentlyVisitedProductsProvider = single(() -> new ru.ixvaza.repo.recent.RecentlyVisitedProductsRepository(
        new ru.ixvaza.repo.recent.RecentlyVisitedProductsStorage(app, gsonProvider.get())));
    // The discount-coupon repository single is built over the recently-visited single just above
    // and a new AdIdProvider; both MainActivity and the coupon view model receive it.
    discountCouponRepositoryProvider = single(() -> new ru.ixvaza.app.domain.repository.DiscountCouponRepository(
        preferencesStorageProvider.get(), encryptedPreferencesStorageProvider.get(), recentlyVisitedProductsProvider.get(),
        apollo3ClientProvider.get(), remoteConfigHandlerProvider.get(), new px.AdIdProvider(app)));
    // The coupon view model gets its own WebsiteUrlProvider, Destinations, vibrator and
    // RecaptchaManager each time it is created.
    viewModels.put(ru.ixvaza.app.presentation.discountCoupon.DiscountCouponViewModel.class, () ->
        new ru.ixvaza.app.presentation.discountCoupon.DiscountCouponViewModel(authorizeRepositoryProvider.get(),
            discountCouponRepositoryProvider.get(), resourcesRepositoryProvider.get(),
            new WebsiteUrlProvider(endpointsProvider.get(), resourcesRepositoryProvider.get()),
            new destinations.Destinations(resourcesRepositoryProvider.get()), new ru.ixvaza.vibrator.TPVibratorImpl(app),
            new ru.ixvaza.recaptcha.RecaptchaManager(), composeAnalyticsProvider.get()));
    injectors.put(ru.ixvaza.app.presentation.discountCoupon.DiscountCouponFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.app.presentation.discountCoupon.DiscountCouponFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // DatePickerViewModel needs no arguments.
    viewModels.put(viewmodel.DatePickerViewModel.class, viewmodel.DatePickerViewModel::new);
    injectors.put(ru.ixvaza.datepicker.datepicker.DatePickerFragment.class, () ->
        (AndroidInjector.Factory<ru.ixvaza.datepicker.datepicker.DatePickerFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.internetStatus = new InternetStatus(app);
      instance.analyticsManager = composeAnalyticsProvider.get();
    });
    // Built on its first get(), which inject() makes after the constructor has returned, so every
    // put above is already in the map. The second map, for string keys, is empty.
    androidInjectorProvider = single(() -> DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap()));
  }

  /**
   * DoubleCheck wraps the provider so that the first get() calls it under a lock and caches the
   * result; for example, two get() calls on the Gson single return one object.
   */
  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /**
   * The entry point for building the graph: create(app) on the returned factory builds it, and
   * inject(app) must follow before the application's injected fields are set.
   */
  public static AndroidInjector.Factory<IxvazaApp> factory() {
    return new Factory();
  }

  /**
   * Gives the application the dispatching injector and three singletons; the first get() of
   * androidInjectorProvider builds the DispatchingAndroidInjector from the complete map.
   */
  @Override
  public void inject(IxvazaApp app) {
    app.dispatchingAndroidInjector = androidInjectorProvider.get();
    app.analyticsManager = analyticsManagerProvider.get();
    app.pushNotificationManager = mindboxPushHandlerProvider.get();
    app.appsFlyerManager = appsFlyerManagerProvider.get();
  }

  /**
   * A static nested factory; each create() builds a fresh graph, so calling it twice gives two
   * sets of singletons.
   */
  private static final class Factory implements AndroidInjector.Factory<IxvazaApp> {
    @Override
    public AndroidInjector<IxvazaApp> create(IxvazaApp app) {
      return new AppComponentImpl(app);
    }
  }

  /**
   * Non-static, so the returned injector can read the component's provider fields; each
   * MainActivity injection receives the current singletons.
   */
  private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
    @Override
    public MainActivitySubcomponent create(MainActivity activity) {
      return instance -> {
        // The activity receives the same single dispatching injector that the application holds,
        // which resolves through the same injectors map.
        instance.androidInjector = androidInjectorProvider.get();
        instance.appsFlyerManager = appsFlyerManagerProvider.get();
        instance.pushHandler = mindboxPushHandlerProvider.get();
        instance.catalogDataManager = catalogMenuHolderProvider.get();
        instance.deepLinkManager = deepLinkManagerProvider.get();
        instance.remoteConfigHandler = remoteConfigHandlerProvider.get(); // the bar's native cart and profile flags
        instance.featureFlags = featureFlagsProvider.get();
        // The same ViewModelFactory the fragments get, so view models scoped to the activity come
        // from the same map.
        instance.sharedViewModelFactory = viewModelFactoryProvider.get();
        // discountCouponRepositoryProvider is assigned near the end of the constructor; it is read
        // here only when the activity is injected, after construction, so it is already set.
        instance.discountCouponRepository = discountCouponRepositoryProvider.get();
        instance.globalSnackbarController = globalSnackbarControllerProvider.get();
      };
    }
  }
}
