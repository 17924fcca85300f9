/*
 * Produces BankAppsRepository objects for Dagger from an Application, a BankApi and a
 * BankAppMapper provider. The providers are only stored when the factory is made. get resolves all
 * three at call time and forwards them through newInstance to the repository constructor, creating
 * a new repository on each call.
 */
package app.config;

import android.app.Application;
import app.bank.BankApi;
import app.mapper.BankAppMapper;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.BankAppsRepository;

/**
 * {@link BankAppsRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class BankAppsRepositoryFactory implements Factory<BankAppsRepository> {

    private final Provider<Application> applicationProvider;

    private final Provider<BankApi> bankApiProvider;

    private final Provider<BankAppMapper> bankServiceProvider;

    public BankAppsRepositoryFactory(Provider<Application> applicationProvider,
            Provider<BankApi> bankApiProvider, Provider<BankAppMapper> bankServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.bankApiProvider = bankApiProvider;
        this.bankServiceProvider = bankServiceProvider;
    }

    public static BankAppsRepositoryFactory create(Provider<Application> applicationProvider,
            Provider<BankApi> bankApiProvider, Provider<BankAppMapper> bankServiceProvider) {
        return new BankAppsRepositoryFactory(applicationProvider, bankApiProvider,
                bankServiceProvider);
    }

    // The BankApi argument goes into the second constructor slot under the parameter name
    // localAppDataSource. The order matches the BankAppsRepository constructor exactly.
    public static BankAppsRepository newInstance(Application application, BankApi localAppDataSource,
            BankAppMapper bankAppMapper) {
        return new BankAppsRepository(application, localAppDataSource, bankAppMapper);
    }

    @Override
    public BankAppsRepository get() {
        return newInstance(applicationProvider.get(), bankApiProvider.get(), bankServiceProvider.get());
    }
}
