/*
 * Builds each requested view model from the provider the injected map binds to its exact class; an
 * unbound class throws IllegalArgumentException instead of falling back to a default.
 */
package app.injection;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import java.util.Map;
import javax.inject.Provider;

/**
 * Creates each view model from the provider bound to its class.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
  private final Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> providers;

  public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> providers) {
    this.providers = providers;
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // The key must equal modelClass itself, so a subclass gets no provider from its parent's
    // binding.
    Provider<? extends ViewModel> provider = providers.get(modelClass);
    if (provider == null) {
      throw new IllegalArgumentException("No view model bound for " + modelClass.getName());
    }
    return (T) provider.get();
  }
}
