// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_failed_payment.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
 * Binds fragment_failed_payment, a FrameLayout root holding a content block, a RecyclerView and a
 * ProgressBar. The content block is exposed as its own FailedPaymentContentBinding instead of a
 * plain view, so its buttons and texts are reached through that nested binding.
 */
public final class FragmentFailedPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding. Its views are reached as failedPaymentContent.failedPaymentPay and so on, and
   * its getRoot is the view found under the failedPaymentContent id.
   */
  @NonNull
  public final FailedPaymentContentBinding failedPaymentContent;

  @NonNull
  public final RecyclerView failedPaymentRides;

  @NonNull
  public final ProgressBar failedPaymentProgressBar;

  private FragmentFailedPaymentBinding(@NonNull FrameLayout rootView, @NonNull FailedPaymentContentBinding failedPaymentContent, @NonNull RecyclerView failedPaymentRides, @NonNull ProgressBar failedPaymentProgressBar) {
    this.rootView = rootView;
    this.failedPaymentContent = failedPaymentContent;
    this.failedPaymentRides = failedPaymentRides;
    this.failedPaymentProgressBar = failedPaymentProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFailedPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so placing the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFailedPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given. The parent still shapes the root's
    // layout parameters, and the manual addView below keeps the returned root equal to the
    // inflated view.
    View root = inflater.inflate(R.layout.fragment_failed_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFailedPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.failedPaymentContent;
      // Looked up as a plain View because only its children are bound here. It must still be a
      // LinearLayout, since FailedPaymentContentBinding.bind casts it.
      View failedPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentContent == null) {
        break missingId;
      }
      // Runs before the remaining lookups. A view missing inside the content block therefore
      // throws from the nested bind with that inner id, even if failedPaymentRides is missing as
      // well.
      FailedPaymentContentBinding binding_failedPaymentContent = FailedPaymentContentBinding.bind(failedPaymentContent);

      id = R.id.failedPaymentRides;
      RecyclerView failedPaymentRides = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentRides == null) {
        break missingId;
      }

      id = R.id.failedPaymentProgressBar;
      ProgressBar failedPaymentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentProgressBar == null) {
        break missingId;
      }

      return new FragmentFailedPaymentBinding((FrameLayout) rootView, binding_failedPaymentContent, failedPaymentRides, failedPaymentProgressBar);
    }
    // Reached only through a break. id then holds failedPaymentContent, failedPaymentRides or
    // failedPaymentProgressBar, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
