/*
 * Gives typed access to a button and two text views of the empty-state layout. bind works on an
 * existing view tree, while inflate adds the layout into a parent and then binds that parent. A
 * missing child stops bind with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import ru.ixvaza.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding implements ViewBinding {
  private final View root;

  public final MaterialButton button;

  public final TextView comment;

  public final TextView title;

  private EmptyStateBinding(View root, MaterialButton button, TextView comment, TextView title) {
    this.root = root;
    this.button = button;
    this.comment = comment;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static EmptyStateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.buttonEmpty;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textEmptyComment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.textEmptyTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new EmptyStateBinding(rootView, button, comment, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The two-argument inflate attaches the layout's views to parent, and bind then searches parent.
   * The returned binding's root is therefore parent itself, and children are found among
   * everything parent holds. requireNonNull rejects a null parent first, with the message parent.
   */
  public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_state_empty, parent);
    return bind(parent);
  }
}
