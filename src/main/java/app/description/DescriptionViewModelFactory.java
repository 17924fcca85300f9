/*
 * Dagger factory that builds a DescriptionViewModel from one Endpoints dependency. get() asks the
 * provider for an Endpoints each time and passes it to newInstance, so each call constructs a new
 * view model; whether the Endpoints is shared depends on the provider.
 */
package app.description;

import app.config.Endpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixvaza.app.presentation.productcard.description.DescriptionViewModel;

public final class DescriptionViewModelFactory implements Factory<DescriptionViewModel> {
    private final Provider<Endpoints> provider;

    public DescriptionViewModelFactory(Provider<Endpoints> provider) {
        this.provider = provider;
    }

    public static DescriptionViewModelFactory create(Provider<Endpoints> provider) {
        return new DescriptionViewModelFactory(provider);
    }

    public static DescriptionViewModel newInstance(Endpoints provider) {
        return new DescriptionViewModel(provider);
    }

    @Override
    public DescriptionViewModel get() {
        return newInstance(provider.get());
    }
}
