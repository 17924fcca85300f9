/*
 * Binds a ConstraintLayout-rooted section made of a title text, a RecyclerView, a StateViewFlipper
 * and a LinearLayout, each as a final field. bind casts the root first and keeps it twice, as the
 * private root and as layoutRoot, then resolves the four children in order. The first missing
 * child aborts with a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class ArticlesBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Same reference as rootView: bind takes it from the cast root instead of searching the
	 * children.
	 */
	@NonNull
	public final ConstraintLayout layoutRoot;

	@NonNull
	public final LinearLayout layoutArticlesAll;

	@NonNull
	public final RecyclerView recyclerViewArticles;

	@NonNull
	public final StateViewFlipper stateViewFlipperArticles;

	@NonNull
	public final TextView textViewArticlesTitle;

	private ArticlesBinding(@NonNull ConstraintLayout rootView,
			@NonNull ConstraintLayout layoutRoot, @NonNull LinearLayout layoutArticlesAll,
			@NonNull RecyclerView recyclerViewArticles,
			@NonNull StateViewFlipper stateViewFlipperArticles, @NonNull TextView textViewArticlesTitle) {
		this.rootView = rootView;
		this.layoutRoot = layoutRoot;
		this.layoutArticlesAll = layoutArticlesAll;
		this.recyclerViewArticles = recyclerViewArticles;
		this.stateViewFlipperArticles = stateViewFlipperArticles;
		this.textViewArticlesTitle = textViewArticlesTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ArticlesBinding bind(@NonNull View rootView) {
		// This cast runs before any lookup, so a root of the wrong type throws ClassCastException
		// even when every child exists.
		ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

		int id;
		// A break leaves id at the failed lookup, so the message below names that view.
		missingId: {
			id = R.id.layoutArticlesAll;
			LinearLayout layoutArticlesAll = ViewBindings.findChildViewById(rootView, id);
			if (layoutArticlesAll == null) {
				break missingId;
			}

			id = R.id.recyclerViewArticles;
			RecyclerView recyclerViewArticles = ViewBindings.findChildViewById(rootView, id);
			if (recyclerViewArticles == null) {
				break missingId;
			}

			id = R.id.stateViewFlipperArticles;
			StateViewFlipper stateViewFlipperArticles = ViewBindings.findChildViewById(rootView, id);
			if (stateViewFlipperArticles == null) {
				break missingId;
			}

			id = R.id.textViewArticlesTitle;
			TextView textViewArticlesTitle = ViewBindings.findChildViewById(rootView, id);
			if (textViewArticlesTitle == null) {
				break missingId;
			}

			// rootView is cast again here, yielding the same object already held in layoutRoot.
			return new ArticlesBinding((ConstraintLayout) rootView, layoutRoot, layoutArticlesAll,
					recyclerViewArticles, stateViewFlipperArticles, textViewArticlesTitle);
		}
		// e.g. a missing list gives "Missing required view with ID:
		// <package>:id/recyclerViewArticles".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
