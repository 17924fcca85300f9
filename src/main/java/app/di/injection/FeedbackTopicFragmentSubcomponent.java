package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.feedback.topic.FeedbackTopicFragment;

/**
 * Subcomponent для {@link FeedbackTopicFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface FeedbackTopicFragmentSubcomponent extends AndroidInjector<FeedbackTopicFragment> {

  /**
   * Builder для {@link FeedbackTopicFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<FeedbackTopicFragment> {}
}
