// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_ride_station_details.xml
package ride.stations.databinding;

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

// No one-argument inflate: StationDetailsFragment takes FragmentRideStationDetailsBinding::inflate without an expected type.
public final class FragmentRideStationDetailsBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it receives to LinearLayout, so a
   * layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView stationNameTextView;

  /**
   * Separate from stationNameTextView: bind looks up R.id.stationName and R.id.stationNameTextView
   * on their own, and both must be present in the layout.
   */
  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView descriptionTextView;

  private FragmentRideStationDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImageView, @NonNull TextView stationNameTextView, @NonNull TextView stationName, @NonNull TextView locationTextView, @NonNull TextView descriptionTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.stationNameTextView = stationNameTextView;
    this.stationName = stationName;
    this.locationTextView = locationTextView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRideStationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so parent only supplies layout params
    // during inflation; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_ride_station_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideStationDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id; views are
    // checked in field order and the first absent one is reported, so a layout lacking only
    // descriptionTextView fails after the other four are found.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.stationNameTextView;
      TextView stationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationNameTextView == null) {
        break missingId;
      }

      id = R.id.stationName;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      return new FragmentRideStationDetailsBinding((LinearLayout) rootView, avatarImageView, stationNameTextView, stationName, locationTextView, descriptionTextView);
    }
    // Turns the missing id into its full resource name, so the exception message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
