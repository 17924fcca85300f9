/*
 * Binds a bank list row whose root is a LinearLayout and exposes its logo image and its name text.
 * bind finds the two children by id and reuses the root itself as bankContainer, so bankContainer
 * and getRoot() return the same object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class BankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bankLogo;

  @NonNull
  public final LinearLayout bankContainer;

  @NonNull
  public final TextView bankName;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private BankItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bankLogo,
      @NonNull LinearLayout bankContainer, @NonNull TextView bankName) {
    this.rootView = rootView;
    this.bankLogo = bankLogo;
    this.bankContainer = bankContainer;
    this.bankName = bankName;
  }

  @NonNull
  public static BankItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageViewBankLogo;
      ImageView bankLogo = ViewBindings.findChildViewById(rootView, id);
      if (bankLogo == null) {
        break missingId;
      }

      // No lookup happens here; the root is cast directly. Once the logo has been found, a root
      // that is not a LinearLayout fails with ClassCastException before the name text is searched
      // for.
      LinearLayout bankContainer = (LinearLayout) rootView;

      id = R.id.textViewBankName;
      TextView bankName = ViewBindings.findChildViewById(rootView, id);
      if (bankName == null) {
        break missingId;
      }

      return new BankItemBinding((LinearLayout) rootView, bankLogo, bankContainer, bankName);
    }
    // getResourceName turns the failing id into its full resource name for the message. An id the
    // resources do not know throws Resources.NotFoundException instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
