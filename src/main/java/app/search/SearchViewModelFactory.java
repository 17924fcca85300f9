/*
 * Dagger factory that builds a SearchViewModel from seven dependencies. The constructor stores one
 * provider per dependency, get() calls every provider and hands the results to newInstance, and
 * newInstance calls the SearchViewModel constructor, so each get() creates a new view model.
 * Whether the dependencies themselves are shared between view models depends on the providers.
 */
package app.search;

import dagger.internal.Factory;

import javax.inject.Provider;

import navigation.Destinations;

import app.config.Endpoints;
import app.config.ResourcesRepository;

import app.navigation3.WebsiteUrlProvider;

import ru.ixvaza.app.domain.repository.DashboardRepository;
import ru.ixvaza.app.domain.repository.SearchRepository;
import ru.ixvaza.app.managers.DeepLinkManager;
import ru.ixvaza.app.presentation.search.SearchViewModel;

public final class SearchViewModelFactory implements Factory<SearchViewModel> {
    private final Provider<SearchRepository> searchRepositoryProvider;

    private final Provider<DashboardRepository> dashboardRepositoryProvider;

    private final Provider<Destinations> stateProvider;

    private final Provider<ResourcesRepository> configProvider;

    private final Provider<WebsiteUrlProvider> filterProvider;

    private final Provider<DeepLinkManager> deepLinkManagerProvider;

    /**
     * Holds the Endpoints provider that the constructor receives as endpointRepositoryProvider;
     * only the name differs.
     */
    private final Provider<Endpoints> sessionProvider;

    /**
     * Parameter order here, in create, in newInstance and in get must stay aligned; several slots
     * differ only by type, so a reorder would break compilation rather than swap values silently.
     */
    public SearchViewModelFactory(Provider<SearchRepository> searchRepositoryProvider,
                                  Provider<DashboardRepository> dashboardRepositoryProvider,
                                  Provider<Destinations> stateProvider,
                                  Provider<ResourcesRepository> configProvider,
                                  Provider<WebsiteUrlProvider> filterProvider,
                                  Provider<DeepLinkManager> deepLinkManagerProvider,
                                  Provider<Endpoints> endpointRepositoryProvider) {
        this.searchRepositoryProvider = searchRepositoryProvider;
        this.dashboardRepositoryProvider = dashboardRepositoryProvider;
        this.stateProvider = stateProvider;
        this.configProvider = configProvider;
        this.filterProvider = filterProvider;
        this.deepLinkManagerProvider = deepLinkManagerProvider;
        this.sessionProvider = endpointRepositoryProvider;
    }

    public static SearchViewModelFactory create(
            Provider<SearchRepository> searchRepositoryProvider,
            Provider<DashboardRepository> dashboardRepositoryProvider,
            Provider<Destinations> stateProvider, Provider<ResourcesRepository> configProvider,
            Provider<WebsiteUrlProvider> filterProvider,
            Provider<DeepLinkManager> deepLinkManagerProvider,
            Provider<Endpoints> endpointRepositoryProvider) {
        return new SearchViewModelFactory(searchRepositoryProvider, dashboardRepositoryProvider,
                stateProvider, configProvider, filterProvider, deepLinkManagerProvider,
                endpointRepositoryProvider);
    }

    public static SearchViewModel newInstance(SearchRepository searchRepository,
                                              DashboardRepository dashboardRepository,
                                              Destinations state, ResourcesRepository config,
                                              WebsiteUrlProvider filter, DeepLinkManager deepLinkManager,
                                              Endpoints endpointRepository) {
        return new SearchViewModel(searchRepository, dashboardRepository, state, config, filter,
                deepLinkManager, endpointRepository);
    }

    @Override
    public SearchViewModel get() {
        // Arguments follow newInstance's parameter order; sessionProvider fills the last,
        // Endpoints, slot.
        return newInstance(searchRepositoryProvider.get(), dashboardRepositoryProvider.get(),
                stateProvider.get(), configProvider.get(), filterProvider.get(),
                deepLinkManagerProvider.get(), sessionProvider.get());
    }
}
