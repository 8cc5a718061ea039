// Written by hand in the shape of the view binding generator; layout: res/layout/point_of_interest_info_window.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the three text views of one point_of_interest_info_window inflation; instances come only
 * from bind, and the fields are final.
 */
public final class PointOfInterestInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the lounge id, first of the three, so its absence is reported before any other
   * missing view.
   */
  @NonNull
  public final TextView lounge;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView locationAddress;

  /**
   * Stores the views as given; bind has already ensured that none of them is null.
   */
  private PointOfInterestInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull TextView lounge, @NonNull TextView locationName, @NonNull TextView locationAddress) {
    this.rootView = rootView;
    this.lounge = lounge;
    this.locationName = locationName;
    this.locationAddress = locationAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointOfInterestInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointOfInterestInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; a given parent only supplies layout params, and
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.point_of_interest_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointOfInterestInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    // Checks lounge, then locationName, then locationAddress; a layout missing both name and
    // address reports locationName only, because the block exits at the first null.
    missingId: {
      id = R.id.lounge;
      TextView lounge = ViewBindings.findChildViewById(rootView, id);
      if (lounge == null) {
        break missingId;
      }

      id = R.id.locationName;
      // A locationName id on a view that is not a TextView throws ClassCastException here rather
      // than breaking out.
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.locationAddress;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new PointOfInterestInfoWindowBinding((LinearLayout) rootView, lounge, locationName, locationAddress);
    }
    // id still holds the last looked-up id, which is the missing one, since each break comes right
    // after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
