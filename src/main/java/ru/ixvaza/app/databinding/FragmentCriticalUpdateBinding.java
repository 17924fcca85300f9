package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.ixvaza.app.R;

/** Holds the critical update screen's views (fragment_critical_update): its update button. */
public final class FragmentCriticalUpdateBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final Button buttonUpdate;

	private FragmentCriticalUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button buttonUpdate) {
		this.rootView = rootView;
		this.buttonUpdate = buttonUpdate;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentCriticalUpdateBinding bind(@NonNull View rootView) {
		int id = R.id.buttonUpdate;
		Button buttonUpdate = rootView.findViewById(id);
		if (buttonUpdate == null) {
			String missingId = rootView.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		return new FragmentCriticalUpdateBinding((LinearLayout) rootView, buttonUpdate);
	}
}
