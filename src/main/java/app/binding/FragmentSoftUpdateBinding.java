/*
 * Wraps an inflated soft-update sheet that has a LinearLayout root and two buttons. bind() finds
 * both buttons by id and returns the binding, or throws a NullPointerException naming the first id
 * it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.ixvaza.app.R;

/** Holds the soft-update sheet views: the update and later buttons under a LinearLayout. */
public final class FragmentSoftUpdateBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final Button buttonUpdate;

	@NonNull
	public final Button buttonLater;

	private FragmentSoftUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button buttonUpdate,
			@NonNull Button buttonLater) {
		this.rootView = rootView;
		this.buttonUpdate = buttonUpdate;
		this.buttonLater = buttonLater;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentSoftUpdateBinding bind(@NonNull View rootView) {
		int id;
		// A break leaves this block with id still holding the id of the failed lookup, and that is
		// the only path to the throw.
		missingId: {
			id = R.id.buttonUpdate;
			Button buttonUpdate = rootView.findViewById(id);
			if (buttonUpdate == null) {
				break missingId;
			}
			id = R.id.buttonLater;
			Button buttonLater = rootView.findViewById(id);
			if (buttonLater == null) {
				break missingId;
			}
			// The root is cast last, so a root that is not a LinearLayout throws
			// ClassCastException only once both buttons have been found.
			return new FragmentSoftUpdateBinding((LinearLayout) rootView, buttonUpdate, buttonLater);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
