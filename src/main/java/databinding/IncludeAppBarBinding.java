// Written by hand in the shape of the view binding generator; layout: res/layout/include_app_bar.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.material.appbar.AppBarLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of one include_app_bar inflation; the constructor is private, so instances come
 * only from bind, and each field is set once and never changes.
 */
public final class IncludeAppBarBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and into appBarLayout, so the two
   * fields always refer to one view.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Wraps the included toolbar layout, whose own root view carries the toolbarLayout id inside
   * this layout.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarLayout;

  @NonNull
  public final ProgressBar appProgressBar;

  private IncludeAppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull IncludeToolbarBinding toolbarLayout, @NonNull ProgressBar appProgressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.appProgressBar = appProgressBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // is done by hand below, and a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.include_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAppBarBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the id that came back
    // null; if both views are missing, toolbarLayout is the one reported because it is checked
    // first.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The found child is handed to IncludeToolbarBinding.bind, which casts it to Toolbar and
      // throws ClassCastException if the included root is some other kind of view.
      IncludeToolbarBinding binding_toolbarLayout = IncludeToolbarBinding.bind(toolbarLayout);

      id = R.id.appProgressBar;
      ProgressBar appProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appProgressBar == null) {
        break missingId;
      }

      // The root itself must be an AppBarLayout or this cast throws; the one object fills both
      // rootView and appBarLayout.
      return new IncludeAppBarBinding((AppBarLayout) rootView, (AppBarLayout) rootView, binding_toolbarLayout, appProgressBar);
    }
    // getResourceName gives the full "package:id/name" form, so a missing progress bar yields a
    // message ending in ":id/appProgressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
