package app.di.dashboard;

import android.app.Application;

import app.config.ResourcesRepository;
import app.navigation3.DeepLinkFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A Factory service for building {@link DashboardNavigator}.
 * This class provides the logic to instantiate a {@link DashboardNavigator} with the required dependencies.
 * It acts as the bridge between the DI provider and the service class.
 */
public final class DashboardServiceFactory implements Factory<DashboardNavigator> {
    /**
     * Provides the {@link ResourcesRepository} instance.
     */
    private final Provider<ResourcesRepository> provider;

    /**
     * Provides the Application instance.
     */
    private final Provider<Application> applicationProvider;

    /**
     * Provides the {@link DeepLinkFactory} instance.
     */
    private final Provider<DeepLinkFactory> managerProvider;

    /**
     * Constructs the factory with its dependency providers.
     *
     * @param applicationProvider Provider for Application
     * @param provider            Provider for resources repository
     * @param managerProvider     Provider for deep link factory
     */
    public DashboardServiceFactory(
            Provider<Application> applicationProvider,
            Provider<ResourcesRepository> provider,
            Provider<DeepLinkFactory> managerProvider) {
        // The assignments follow the constructor parameter order: Application first, then
        // repository, then DeepLinkFactory. The fields are declared in a different order, so
        // adding a dependency means matching the parameters, not the declarations.
        this.applicationProvider = applicationProvider;
        this.provider = provider;
        this.managerProvider = managerProvider;
    }

    /**
     * Creates a new instance of {@link DashboardNavigator}.
     *
     * @return A new instance of {@link DashboardNavigator} initialized with values from the providers.
     */
    @Override
    public DashboardNavigator get() {
        // The Application is resolved first because DashboardNavigator takes it as its first
        // argument. Every call resolves all three providers and returns a separate navigator.
        return newInstance(
                applicationProvider.get(),
                provider.get(),
                managerProvider.get()
        );
    }

    /**
     * Static helper method to construct a new {@link DashboardNavigator} instance.
     *
     * @param application Resolved app instance
     * @param repository  Resolved resources repository instance
     * @param manager     Resolved deep link factory
     * @return A fully initialized {@link DashboardNavigator} instance
     */
    public static DashboardNavigator newInstance(
            Application application,
            ResourcesRepository repository,
            DeepLinkFactory manager) {
        // The three arguments have different types, so a reordering mistake is caught at compile
        // time rather than at run time.
        return new DashboardNavigator(application, repository, manager);
    }

    /**
     * Factory method for creating a DashboardServiceFactory instance.
     *
     * @param applicationProvider Provider for Application
     * @param provider            Provider for resources repository
     * @param managerProvider     Provider for deep link factory
     * @return A new instance of {@link DashboardServiceFactory}
     */
    public static DashboardServiceFactory create(
            Provider<Application> applicationProvider,
            Provider<ResourcesRepository> provider,
            Provider<DeepLinkFactory> managerProvider) {
        // The providers are forwarded to the constructor in the same order that create() receives
        // them.
        return new DashboardServiceFactory(
                applicationProvider,
                provider,
                managerProvider
        );
    }
}
