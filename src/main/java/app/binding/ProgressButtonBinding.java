/*
 * Binds a FrameLayout composite holding a MaterialButton, an ImageView and a DotsLoadingView.
 * inflate builds view_progress_button, adds it to parent only on request, and hands the new root
 * to bind, which resolves the three children and wraps them with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.DotsLoadingView;

public final class ProgressButtonBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final MaterialButton button;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final DotsLoadingView loader;

	private ProgressButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
			@NonNull ImageView imageView, @NonNull DotsLoadingView loader) {
		this.rootView = rootView;
		this.button = button;
		this.imageView = imageView;
		this.loader = loader;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent, boolean attachToParent) {
		// Passing parent with attachToRoot false lets the parent supply layout params while
		// inflate still returns the new root; with true it would return parent, and bind would try
		// to cast that parent to FrameLayout.
		View root = inflater.inflate(R.layout.view_progress_button, parent, false);
		if (attachToParent) {
			// When attachToParent is false the caller must add getRoot() to a hierarchy itself.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ProgressButtonBinding bind(@NonNull View rootView) {
		int id;
		// Checks run button, imageView, loader; the first null breaks out with id naming it.
		missingId: {
			id = R.id.button;
			MaterialButton button = ViewBindings.findChildViewById(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = R.id.imageView;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.loader;
			DotsLoadingView loader = ViewBindings.findChildViewById(rootView, id);
			if (loader == null) {
				break missingId;
			}

			// Cast to FrameLayout only after all three children are found.
			return new ProgressButtonBinding((FrameLayout) rootView, button, imageView, loader);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
