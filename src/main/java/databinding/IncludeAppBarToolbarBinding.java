// Written by hand in the shape of the view binding generator; layout: res/layout/include_app_bar_toolbar.xml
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
 * Holds the views of one include_app_bar_toolbar inflation; bind is the only way to build it, and
 * every field is final.
 */
public final class IncludeAppBarToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Not looked up by id: bind passes the root view here as well as into rootView.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Binding for the included toolbar whose root carries the toolbarInclude id; its toolbar field
   * is that same root.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarInclude;

  @NonNull
  public final ProgressBar appProgressBar;

  private IncludeAppBarToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull IncludeToolbarBinding toolbarInclude, @NonNull ProgressBar appProgressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarInclude = toolbarInclude;
    this.appProgressBar = appProgressBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAppBarToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent, so it has no parent layout params until someone adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAppBarToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split from inflating: the inflater only uses parent for layout params, and a
    // true attachToParent calls parent.addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.include_app_bar_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAppBarToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbarInclude first, then appProgressBar; the first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The child view must itself be a Toolbar, since IncludeToolbarBinding.bind casts it.
      IncludeToolbarBinding binding_toolbarInclude = IncludeToolbarBinding.bind(toolbarInclude);

      id = R.id.appProgressBar;
      // An appProgressBar id on a view that is not a ProgressBar throws ClassCastException here,
      // because the generic result is cast on assignment.
      ProgressBar appProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is an AppBarLayout.
      return new IncludeAppBarToolbarBinding((AppBarLayout) rootView, (AppBarLayout) rootView, binding_toolbarInclude, appProgressBar);
    }
    // The local String may share the label's name because Java keeps labels in a separate
    // namespace from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
