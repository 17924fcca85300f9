package app.di.productcard;

import app.config.Endpoints;
import app.navigation3.WebsiteUrlProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixvaza.app.domain.repository.AuthorizeRepository;
import ru.ixvaza.app.domain.repository.CitiesRepository;
import ru.ixvaza.app.domain.repository.ProductRepository;
import ru.ixvaza.app.managers.DeepLinkManager;
import ru.ixvaza.app.presentation.productcard.ProductCardDestinations;
import ru.ixvaza.app.presentation.productcard.ProductCardViewModel;

/**
 * A Factory service for building {@link ProductCardViewModel}.
 * This class provides the logic to instantiate a {@link ProductCardViewModel} with the required dependencies.
 * It acts as the bridge between the DI provider and the ViewModel class.
 */
public final class ProductCardViewModelFactory implements Factory<ProductCardViewModel> {
    /**
     * Provides the {@link DeepLinkManager} instance.
     */
    private final Provider<DeepLinkManager> managerProvider;

    /**
     * Provides the {@link ProductRepository} instance.
     */
    private final Provider<ProductRepository> repositoryProvider;

    /**
     * Provides the {@link CitiesRepository} instance.
     */
    private final Provider<CitiesRepository> citiesProvider;

    /**
     * Provides the {@link AuthorizeRepository} instance.
     */
    private final Provider<AuthorizeRepository> authorizeProvider;

    /**
     * Provides the {@link ProductCardDestinations} instance.
     */
    private final Provider<ProductCardDestinations> destinationsProvider;

    /**
     * Provides the API endpoint settings.
     */
    private final Provider<Endpoints> provider;

    /**
     * Provides the {@link WebsiteUrlProvider} instance.
     */
    private final Provider<WebsiteUrlProvider> routerProvider;

    /**
     * Constructs the factory with its dependency providers.
     *
     * @param managerProvider      Provider for deep link manager
     * @param repositoryProvider   Provider for repository
     * @param citiesProvider       Provider for cities repository
     * @param authorizeProvider    Provider for authorize repository
     * @param destinationsProvider Provider for navigation destinations
     * @param provider             Provider for endpoints
     * @param routerProvider       Provider for website urls
     */
    public ProductCardViewModelFactory(
            Provider<DeepLinkManager> managerProvider,
            Provider<ProductRepository> repositoryProvider,
            Provider<CitiesRepository> citiesProvider,
            Provider<AuthorizeRepository> authorizeProvider,
            Provider<ProductCardDestinations> destinationsProvider,
            Provider<Endpoints> provider,
            Provider<WebsiteUrlProvider> routerProvider) {
        // The seven providers are stored unresolved. The field named provider holds the Endpoints
        // provider, and the assignments follow the constructor parameter order.
        this.managerProvider = managerProvider;
        this.repositoryProvider = repositoryProvider;
        this.citiesProvider = citiesProvider;
        this.authorizeProvider = authorizeProvider;
        this.destinationsProvider = destinationsProvider;
        this.provider = provider;
        this.routerProvider = routerProvider;
    }

    /**
     * Creates a new instance of {@link ProductCardViewModel}.
     *
     * @return A new instance of {@link ProductCardViewModel} initialized with values from the providers.
     */
    @Override
    public ProductCardViewModel get() {
        // The providers are resolved in constructor order: deep link manager, product repository,
        // cities repository, authorize repository, destinations, endpoints, website URL provider.
        // The destinations provider can come from ProductCardDestinationsFactory, which builds new
        // destinations each time it is resolved. Each call returns a separate view model.
        return newInstance(
                managerProvider.get(),
                repositoryProvider.get(),
                citiesProvider.get(),
                authorizeProvider.get(),
                destinationsProvider.get(),
                provider.get(),
                routerProvider.get()
        );
    }

    /**
     * Static helper method to construct a new {@link ProductCardViewModel} instance.
     *
     * @param manager         Resolved deep link manager
     * @param repository      Resolved repository instance
     * @param citiesRepository Resolved cities repository
     * @param authorizeRepository Resolved authorize repository
     * @param destinations    Resolved navigation destinations
     * @param endpoints       Resolved endpoints
     * @param websiteUrlProvider Resolved website url provider
     * @return A fully initialized {@link ProductCardViewModel} instance
     */
    public static ProductCardViewModel newInstance(
            DeepLinkManager manager, ProductRepository repository,
            CitiesRepository citiesRepository, AuthorizeRepository authorizeRepository,
            ProductCardDestinations destinations, Endpoints endpoints,
            WebsiteUrlProvider websiteUrlProvider) {
        // The seven arguments all have different types, so an argument out of place fails to
        // compile. A new dependency has to be added to the fields, constructor, get(),
        // newInstance() and create() in the same position.
        return new ProductCardViewModel(
                manager,
                repository,
                citiesRepository,
                authorizeRepository,
                destinations,
                endpoints,
                websiteUrlProvider
        );
    }

    /**
     * Factory method for creating a ProductCardViewModelFactory instance.
     *
     * @param managerProvider      Provider for deep link manager
     * @param repositoryProvider   Provider for repository
     * @param citiesProvider       Provider for cities repository
     * @param authorizeProvider    Provider for authorize repository
     * @param destinationsProvider Provider for navigation destinations
     * @param provider             Provider for endpoints
     * @param routerProvider       Provider for website urls
     * @return A new instance of {@link ProductCardViewModelFactory}
     */
    public static ProductCardViewModelFactory create(
            Provider<DeepLinkManager> managerProvider,
            Provider<ProductRepository> repositoryProvider,
            Provider<CitiesRepository> citiesProvider,
            Provider<AuthorizeRepository> authorizeProvider,
            Provider<ProductCardDestinations> destinationsProvider,
            Provider<Endpoints> provider,
            Provider<WebsiteUrlProvider> routerProvider) {
        // The providers are forwarded to the constructor in the same order that create() receives
        // them.
        return new ProductCardViewModelFactory(
                managerProvider,
                repositoryProvider,
                citiesProvider,
                authorizeProvider,
                destinationsProvider,
                provider,
                routerProvider
        );
    }
}
