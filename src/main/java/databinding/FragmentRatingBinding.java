// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_rating.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * Binds fragment_rating, a LinearLayout root with a close button, a finished text, a scroll area
 * with a rating list, a comment field and a submit button. bind fills all seven fields, or it
 * throws.
 */
public final class FragmentRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView rideFinishedTextView;

  /**
   * scrollView and ratingControlsGroup are found independently. findChildViewById searches each
   * child's whole subtree, so how these views nest in the layout does not change the lookups.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout ratingControlsGroup;

  @NonNull
  public final RecyclerView ratingList;

  @NonNull
  public final EditText commentTextInput;

  @NonNull
  public final Button submitButton;

  /**
   * Takes the root plus the seven views in the order bind finds them. The argument order must
   * match the field order in this signature.
   */
  private FragmentRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView rideFinishedTextView, @NonNull ScrollView scrollView, @NonNull LinearLayout ratingControlsGroup, @NonNull RecyclerView ratingList, @NonNull EditText commentTextInput, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rideFinishedTextView = rideFinishedTextView;
    this.scrollView = scrollView;
    this.ratingControlsGroup = ratingControlsGroup;
    this.ratingList = ratingList;
    this.commentTextInput = commentTextInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout parameters here. Attaching happens in the next
    // step, so the returned root is always the layout's own root.
    View root = inflater.inflate(R.layout.fragment_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first failed lookup stops the search. If closeButton and submitButton were both
      // absent, the exception would name only closeButton.
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rideFinishedTextView;
      TextView rideFinishedTextView = ViewBindings.findChildViewById(rootView, id);
      if (rideFinishedTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ratingControlsGroup;
      LinearLayout ratingControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratingControlsGroup == null) {
        break missingId;
      }

      id = R.id.ratingList;
      RecyclerView ratingList = ViewBindings.findChildViewById(rootView, id);
      if (ratingList == null) {
        break missingId;
      }

      id = R.id.commentTextInput;
      // The EditText type is inferred from this variable. A view with this id of an unrelated
      // class throws ClassCastException here instead of taking the missing-view path.
      EditText commentTextInput = ViewBindings.findChildViewById(rootView, id);
      if (commentTextInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is detected only after
      // every child lookup has passed.
      return new FragmentRatingBinding((LinearLayout) rootView, closeButton, rideFinishedTextView, scrollView, ratingControlsGroup, ratingList, commentTextInput, submitButton);
    }
    // getResourceName turns the stored id into a readable "package:id/name" string for the
    // exception text, for example one ending in ":id/ratingList" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
