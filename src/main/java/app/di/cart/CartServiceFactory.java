package app.di.cart;

import app.config.ResourcesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A Factory service for building {@link ProductActionFactory}.
 * This class provides the logic to instantiate a {@link ProductActionFactory} with the required dependency.
 * It acts as the bridge between the DI provider and the service class.
 */
public final class CartServiceFactory implements Factory<ProductActionFactory> {
    /**
     * Provides the {@link ResourcesRepository} instance.
     */
    private final Provider<ResourcesRepository> provider;

    /**
     * Constructs the factory with its dependency provider.
     *
     * @param provider Provider for resources repository
     */
    public CartServiceFactory(Provider<ResourcesRepository> provider) {
        // The provider is kept unresolved so the repository is looked up only when a
        // ProductActionFactory is requested.
        this.provider = provider;
    }

    /**
     * Creates a new instance of {@link ProductActionFactory}.
     *
     * @return A new instance of {@link ProductActionFactory} initialized with the value from its provider.
     */
    @Override
    public ProductActionFactory get() {
        // The repository is fetched anew on every call, and each call returns a separate
        // ProductActionFactory from newInstance.
        return newInstance(provider.get());
    }

    /**
     * Static helper method to construct a new {@link ProductActionFactory} instance.
     *
     * @param repository Resolved resources repository instance
     * @return A fully initialized {@link ProductActionFactory} instance
     */
    public static ProductActionFactory newInstance(ResourcesRepository repository) {
        // The repository passes through unchanged; any check on it belongs to the
        // ProductActionFactory constructor.
        return new ProductActionFactory(repository);
    }

    /**
     * Factory method for creating a CartServiceFactory instance.
     *
     * @param provider Provider for resources repository
     * @return A new instance of {@link CartServiceFactory}
     */
    public static CartServiceFactory create(Provider<ResourcesRepository> provider) {
        return new CartServiceFactory(provider);
    }
}
