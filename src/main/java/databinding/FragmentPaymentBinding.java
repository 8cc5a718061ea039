// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_payment.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds fragment_payment, a LinearLayout root with an included app bar and a RecyclerView. The app
 * bar is wrapped in IncludeAppBarToolbarBinding, so its inner views are reached through appBar
 * rather than through fields here.
 */
public final class FragmentPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeAppBarToolbarBinding appBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPaymentBinding(@NonNull LinearLayout rootView, @NonNull IncludeAppBarToolbarBinding appBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach. The caller adds getRoot() to a container or returns it as a
    // fragment view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout root. If the caller asked to attach,
    // addView does it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      // Found as a plain View and handed whole to IncludeAppBarToolbarBinding.bind, whose result
      // becomes the appBar field.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      IncludeAppBarToolbarBinding binding_appBar = IncludeAppBarToolbarBinding.bind(appBar);

      // Searched only after the app bar binding has been built, so any failure from the app bar is
      // raised before a missing recyclerView is noticed.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPaymentBinding((LinearLayout) rootView, binding_appBar, recyclerView);
    }
    // Only two ids can land here from this block: appBar or recyclerView, whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
