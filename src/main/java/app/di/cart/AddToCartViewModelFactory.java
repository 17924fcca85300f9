package app.di.cart;

import app.navigation3.WebsiteUrlProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixvaza.app.domain.repository.ProductRepository;
import ru.ixvaza.app.managers.DeepLinkManager;
import ru.ixvaza.app.presentation.addtocart.AddToCartViewModel;

/**
 * A Factory service for building {@link AddToCartViewModel}.
 * This class provides the logic to instantiate a {@link AddToCartViewModel} with the required dependencies.
 * It acts as the bridge between the DI provider and the ViewModel class.
 */
public final class AddToCartViewModelFactory implements Factory<AddToCartViewModel> {
    /**
     * Provides the {@link ProductRepository} instance.
     */
    private final Provider<ProductRepository> repositoryProvider;

    /**
     * Provides the {@link DeepLinkManager} instance.
     */
    private final Provider<DeepLinkManager> managerProvider;

    /**
     * Provides the {@link WebsiteUrlProvider} instance.
     */
    private final Provider<WebsiteUrlProvider> routerProvider;

    /**
     * Provides the {@link ProductActionFactory} instance.
     */
    private final Provider<ProductActionFactory> serviceProvider;

    /**
     * Constructs the factory with its dependency providers.
     *
     * @param repositoryProvider Provider for repository
     * @param managerProvider    Provider for deep link manager
     * @param routerProvider     Provider for website urls
     * @param serviceProvider    Provider for product actions
     */
    public AddToCartViewModelFactory(
            Provider<ProductRepository> repositoryProvider,
            Provider<DeepLinkManager> managerProvider,
            Provider<WebsiteUrlProvider> routerProvider,
            Provider<ProductActionFactory> serviceProvider) {
        // All four providers are stored unresolved. The order matches the constructor parameters,
        // not the field declarations, which matters when adding a dependency.
        this.repositoryProvider = repositoryProvider;
        this.managerProvider = managerProvider;
        this.routerProvider = routerProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Creates a new instance of {@link AddToCartViewModel}.
     *
     * @return A new instance of {@link AddToCartViewModel} initialized with values from the providers.
     */
    @Override
    public AddToCartViewModel get() {
        // The four providers are resolved in the order the AddToCartViewModel constructor expects:
        // repository, deep link manager, website URL provider, product action factory. The last
        // one can itself come from CartServiceFactory, which resolves its own repository provider
        // each time it is asked.
        return newInstance(
                repositoryProvider.get(),
                managerProvider.get(),
                routerProvider.get(),
                serviceProvider.get()
        );
    }

    /**
     * Static helper method to construct a new {@link AddToCartViewModel} instance.
     *
     * @param repository    Resolved repository instance
     * @param manager       Resolved deep link manager
     * @param router        Resolved website url provider
     * @param serviceFactory Resolved product action factory
     * @return A fully initialized {@link AddToCartViewModel} instance
     */
    public static AddToCartViewModel newInstance(
            ProductRepository repository, DeepLinkManager manager,
            WebsiteUrlProvider router, ProductActionFactory serviceFactory) {
        // Each call builds a separate view model; any reuse across configuration changes depends
        // on whatever holds the returned object.
        return new AddToCartViewModel(
                repository,
                manager,
                router,
                serviceFactory
        );
    }

    /**
     * Factory method for creating a AddToCartViewModelFactory instance.
     *
     * @param repositoryProvider Provider for repository
     * @param managerProvider    Provider for deep link manager
     * @param routerProvider     Provider for website urls
     * @param serviceProvider    Provider for product actions
     * @return A new instance of {@link AddToCartViewModelFactory}
     */
    public static AddToCartViewModelFactory create(
            Provider<ProductRepository> repositoryProvider,
            Provider<DeepLinkManager> managerProvider,
            Provider<WebsiteUrlProvider> routerProvider,
            Provider<ProductActionFactory> serviceProvider) {
        // The arguments are forwarded to the constructor in the same order they are received.
        return new AddToCartViewModelFactory(
                repositoryProvider,
                managerProvider,
                routerProvider,
                serviceProvider
        );
    }
}
