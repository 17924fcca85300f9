/*
 * Binds a FrameLayout composite of a MaterialButton and a DotsLoadingView. inflate builds
 * view_progress_text_button, adds it to parent only when asked, and passes the new root to bind,
 * which resolves both children by id and throws NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.DotsLoadingView;

public final class ProgressTextButtonBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final MaterialButton button;

	@NonNull
	public final DotsLoadingView loader;

	private ProgressTextButtonBinding(@NonNull FrameLayout rootView,
			@NonNull MaterialButton button, @NonNull DotsLoadingView loader) {
		this.rootView = rootView;
		this.button = button;
		this.loader = loader;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProgressTextButtonBinding inflate(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent, boolean attachToParent) {
		// parent is passed only for layout params; attachToRoot false keeps the return value as
		// the inflated root, which bind needs to cast to FrameLayout.
		View root = inflater.inflate(R.layout.view_progress_text_button, parent, false);
		if (attachToParent) {
			// Added by hand so the returned binding wraps the child, not the parent.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ProgressTextButtonBinding bind(@NonNull View rootView) {
		int id;
		// button is checked before loader, so if both are absent the error names button.
		missingId: {
			id = R.id.button;
			MaterialButton button = ViewBindings.findChildViewById(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = R.id.loader;
			DotsLoadingView loader = ViewBindings.findChildViewById(rootView, id);
			if (loader == null) {
				break missingId;
			}

			// A root of any type other than FrameLayout throws ClassCastException here.
			return new ProgressTextButtonBinding((FrameLayout) rootView, button, loader);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
