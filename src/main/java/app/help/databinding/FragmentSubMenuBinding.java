// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_sub_menu.xml
package app.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import databinding.IncludeAppBarBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of res/layout/fragment_sub_menu.xml. Instances come only from inflate or bind,
 * which find every required view first, so each public field is non-null.
 */
public final class FragmentSubMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeAppBarBinding appBar;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressView;

  private FragmentSubMenuBinding(@NonNull FrameLayout rootView, @NonNull IncludeAppBarBinding appBar, @NonNull TextView statusTextView, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.statusTextView = statusTextView;
    this.recyclerView = recyclerView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false takes layout params from the parent without attaching
    // the view. Attaching is left to addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_sub_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view. The
    // checks run in the order appBar, statusTextView, recyclerView, progressView, and only the
    // first missing view is reported.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // appBar is an included layout, so it is bound through its own binding class.
      IncludeAppBarBinding binding_appBar = IncludeAppBarBinding.bind(appBar);

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, otherwise this cast throws.
      return new FragmentSubMenuBinding((FrameLayout) rootView, binding_appBar, statusTextView, recyclerView, progressView);
    }
    // Turns the id into its full resource name, so the exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
