// Written by hand in the shape of the view binding generator; layout: res/layout/ride_item.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
 * Holds the seven named views of one ride_item inflation under a LinearLayout root; only bind
 * constructs it, and every field is final.
 */
public final class RideItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of seven lookups, so a layout missing this view reports it before any later one.
   */
  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView priceTextView;

  /**
   * Found like the text views; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView walkDurationTextView;

  @NonNull
  public final TextView changeNumTextView;

  /**
   * A TextView despite its plural name; bind requires only that the view with this id is a
   * TextView.
   */
  @NonNull
  public final TextView offerIndicators;

  /**
   * Arguments arrive in the same order bind looks the views up; all have already been checked for
   * null.
   */
  private RideItemBinding(@NonNull LinearLayout rootView, @NonNull TextView startTimeTextView, @NonNull TextView durationTextView, @NonNull TextView priceTextView, @NonNull RecyclerView productList, @NonNull TextView walkDurationTextView, @NonNull TextView changeNumTextView, @NonNull TextView offerIndicators) {
    this.rootView = rootView;
    this.startTimeTextView = startTimeTextView;
    this.durationTextView = durationTextView;
    this.priceTextView = priceTextView;
    this.productList = productList;
    this.walkDurationTextView = walkDurationTextView;
    this.changeNumTextView = changeNumTextView;
    this.offerIndicators = offerIndicators;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the item root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a parent given here only supplies layout params, and
    // attachToParent true calls addView on it, so it must then be non-null.
    View root = inflater.inflate(R.layout.ride_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order, and the first null breaks out; a layout that has all but
    // walkDurationTextView and changeNumTextView reports walkDurationTextView, which is checked
    // first.
    missingId: {
      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.productList;
      // A productList id on a view that is not a RecyclerView throws ClassCastException at this
      // assignment, because the generic result is cast to the declared type.
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.walkDurationTextView;
      TextView walkDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (walkDurationTextView == null) {
        break missingId;
      }

      id = R.id.changeNumTextView;
      TextView changeNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (changeNumTextView == null) {
        break missingId;
      }

      id = R.id.offerIndicators;
      TextView offerIndicators = ViewBindings.findChildViewById(rootView, id);
      if (offerIndicators == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new RideItemBinding((LinearLayout) rootView, startTimeTextView, durationTextView, priceTextView, productList, walkDurationTextView, changeNumTextView, offerIndicators);
    }
    // Every break follows its own assignment to id, so id is definitely assigned here and names
    // the view that failed, shown in its "package:id/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
