// Written by hand in the shape of the view binding generator; layout: res/layout/sepa_item.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the text and icon views of one sepa_item inflation; only bind constructs it, and the
 * fields are final.
 */
public final class SepaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Uses the same icon id name as ItemPaymentBinding, but it is looked up only under this layout's
   * own root.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Takes views that bind has already checked for null; nothing is validated again here.
   */
  private SepaItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.textView = textView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SepaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SepaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and a true attachToParent
    // makes the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sepa_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SepaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // textView is checked before icon, so when both are missing the message names textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new SepaItemBinding((LinearLayout) rootView, textView, icon);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
