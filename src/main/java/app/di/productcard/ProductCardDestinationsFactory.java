package app.di.productcard;

import app.config.ResourcesRepository;
import app.navigation3.DeepLinkFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixvaza.app.presentation.productcard.ProductCardDestinations;

/**
 * A Factory service for building {@link ProductCardDestinations}.
 * This class provides the logic to instantiate a {@link ProductCardDestinations} with the required dependencies.
 * It acts as the bridge between the DI provider and the service class.
 */
public final class ProductCardDestinationsFactory implements Factory<ProductCardDestinations> {
    /**
     * Provides the {@link ResourcesRepository} instance.
     */
    private final Provider<ResourcesRepository> provider;

    /**
     * Provides the {@link DeepLinkFactory} instance.
     */
    private final Provider<DeepLinkFactory> navigatorProvider;

    /**
     * Constructs the factory with its dependency providers.
     *
     * @param navigatorProvider Provider for deep link factory
     * @param provider          Provider for resources repository
     */
    public ProductCardDestinationsFactory(
            Provider<DeepLinkFactory> navigatorProvider,
            Provider<ResourcesRepository> provider) {
        // The constructor takes the DeepLinkFactory provider first and the repository second,
        // which is the opposite of the field declaration order.
        this.navigatorProvider = navigatorProvider;
        this.provider = provider;
    }

    /**
     * Factory method for creating a ProductCardDestinationsFactory instance.
     *
     * @param navigatorProvider Provider for deep link factory
     * @param provider          Provider for resources repository
     * @return A new instance of {@link ProductCardDestinationsFactory}
     */
    public static ProductCardDestinationsFactory create(
            Provider<DeepLinkFactory> navigatorProvider,
            Provider<ResourcesRepository> provider) {
        // Callers must pass the deep link factory provider before the repository provider.
        return new ProductCardDestinationsFactory(navigatorProvider, provider);
    }

    /**
     * Static helper method to construct a new {@link ProductCardDestinations} instance.
     *
     * @param managerUrls       Resolved deep link factory
     * @param resourcesRepository Resolved resources repository
     * @return A fully initialized {@link ProductCardDestinations} instance
     */
    public static ProductCardDestinations newInstance(
            DeepLinkFactory managerUrls,
            ResourcesRepository resourcesRepository) {
        // managerUrls is the DeepLinkFactory; it is passed first, as the ProductCardDestinations
        // constructor expects.
        return new ProductCardDestinations(managerUrls, resourcesRepository);
    }

    /**
     * Creates a new instance of {@link ProductCardDestinations}.
     *
     * @return A new instance of {@link ProductCardDestinations} initialized with values from the providers.
     */
    @Override
    public ProductCardDestinations get() {
        // Both providers are resolved on every call, so each call returns a separate
        // ProductCardDestinations.
        return newInstance(navigatorProvider.get(), provider.get());
    }
}
