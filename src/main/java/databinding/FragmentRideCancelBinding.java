// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_ride_cancel.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

// No one-argument inflate: CancelRideFragment takes FragmentRideCancelBinding::inflate without an expected type.
public final class FragmentRideCancelBinding implements ViewBinding {
  /**
   * Binds fragment_ride_cancel, whose root is an androidx ConstraintLayout. Besides that root, it
   * holds an info image and message, a reason container with a dropdown, two buttons and a
   * progress bar, all required by bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView infoMessageView;

  /**
   * A FrameLayout bound on its own. reasonDropdown is looked up separately by its own id, not
   * through this container.
   */
  @NonNull
  public final FrameLayout cancellationReason;

  /**
   * AutoCompleteTextView, so any suggestion list is supplied by the caller through an adapter. The
   * binding only holds the view.
   */
  @NonNull
  public final AutoCompleteTextView reasonDropdown;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private. bind passes the root cast to ConstraintLayout and the seven views in lookup order.
   */
  private FragmentRideCancelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView infoImage, @NonNull TextView infoMessageView, @NonNull FrameLayout cancellationReason, @NonNull AutoCompleteTextView reasonDropdown, @NonNull Button cancelButton, @NonNull Button backButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.infoImage = infoImage;
    this.infoMessageView = infoMessageView;
    this.cancellationReason = cancellationReason;
    this.reasonDropdown = reasonDropdown;
    this.cancelButton = cancelButton;
    this.backButton = backButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance on every call, since the field is final.
    return rootView;
  }

  @NonNull
  public static FragmentRideCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters. Adding to it is done below, so the
    // returned root is the inflated view.
    View root = inflater.inflate(R.layout.fragment_ride_cancel, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideCancelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its id first, so after any break, id identifies the missing view. The
      // search order runs from infoImage to progressBar.
      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.infoMessageView;
      TextView infoMessageView = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageView == null) {
        break missingId;
      }

      id = R.id.cancellationReason;
      FrameLayout cancellationReason = ViewBindings.findChildViewById(rootView, id);
      if (cancellationReason == null) {
        break missingId;
      }

      id = R.id.reasonDropdown;
      // A view found under reasonDropdown that is not an AutoCompleteTextView throws
      // ClassCastException at this assignment, not the missing-view exception.
      AutoCompleteTextView reasonDropdown = ViewBindings.findChildViewById(rootView, id);
      if (reasonDropdown == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Every child lookup has succeeded by now. Only the root cast to ConstraintLayout can still
      // fail.
      return new FragmentRideCancelBinding((ConstraintLayout) rootView, infoImage, infoMessageView, cancellationReason, reasonDropdown, cancelButton, backButton, progressBar);
    }
    // Reports the first missing id in lookup order. With both cancelButton and backButton absent,
    // the message names cancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
