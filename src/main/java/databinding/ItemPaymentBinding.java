// Written by hand in the shape of the view binding generator; layout: res/layout/item_payment.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the four named views of one item_payment row under a FrameLayout root; only bind creates
 * it, and all fields are final.
 */
public final class ItemPaymentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; no public field refers to the FrameLayout
   * itself.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id anywhere below the root, not necessarily as a direct child.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Like row, a LinearLayout; the two differ only in the id used to find them.
   */
  @NonNull
  public final LinearLayout details;

  private ItemPaymentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout row, @NonNull ImageView icon, @NonNull TextView title, @NonNull LinearLayout details) {
    this.rootView = rootView;
    this.row = row;
    this.icon = icon;
    this.title = title;
    this.details = details;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the row has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only provides layout params, and attachToParent
    // true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order row, icon, title, details, and the first null breaks out; a layout
    // with row and icon but without title reports title even when details is missing too.
    missingId: {
      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.icon;
      // Because the lookup is generic, a view with the icon id that is not an ImageView throws
      // ClassCastException here instead of breaking out.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemPaymentBinding((FrameLayout) rootView, row, icon, title, details);
    }
    // Every break follows its own assignment to id, which is why id is definitely assigned here
    // and always names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
