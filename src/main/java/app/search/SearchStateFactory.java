/*
 * Dagger factory that builds a Destinations from a DeepLinkFactory and a ResourcesRepository.
 * get() pulls both from their providers on each call and passes them to newInstance in that order,
 * which constructs a new Destinations each time. The static create and newInstance let generated
 * code build the factory or the object directly.
 */
package app.search;

import dagger.internal.Factory;

import javax.inject.Provider;

import navigation.Destinations;

import app.config.ResourcesRepository;

import app.navigation3.DeepLinkFactory;

public final class SearchStateFactory implements Factory<Destinations> {
    private final Provider<DeepLinkFactory> stateSourceProvider;

    private final Provider<ResourcesRepository> configProvider;

    public SearchStateFactory(Provider<DeepLinkFactory> stateSourceProvider,
                              Provider<ResourcesRepository> configProvider) {
        this.stateSourceProvider = stateSourceProvider;
        this.configProvider = configProvider;
    }

    public static SearchStateFactory create(Provider<DeepLinkFactory> stateSourceProvider,
                                            Provider<ResourcesRepository> configProvider) {
        return new SearchStateFactory(stateSourceProvider, configProvider);
    }

    public static Destinations newInstance(DeepLinkFactory stateSource,
                                          ResourcesRepository config) {
        return new Destinations(stateSource, config);
    }

    @Override
    public Destinations get() {
        return newInstance(stateSourceProvider.get(), configProvider.get());
    }
}
