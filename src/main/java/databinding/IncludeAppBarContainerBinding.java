// Written by hand in the shape of the view binding generator; layout: res/layout/include_app_bar_container.xml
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
 * Holds the views of one include_app_bar_container inflation, built only through bind because the
 * constructor is private; the fields are final and set once.
 */
public final class IncludeAppBarContainerBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView; bind passes the root view into both fields.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Binding for the nested toolbar layout, found by the toolbarContainer id and bound by
   * IncludeToolbarBinding, so its toolbar field is the view that carries that id.
   */
  @NonNull
  public final IncludeToolbarBinding toolbarContainer;

  @NonNull
  public final ProgressBar appProgressBar;

  private IncludeAppBarContainerBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull IncludeToolbarBinding toolbarContainer, @NonNull ProgressBar appProgressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarContainer = toolbarContainer;
    this.appProgressBar = appProgressBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAppBarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is created without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAppBarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent, when given, only shapes the layout params, and the
    // addView below does the attaching, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.include_app_bar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAppBarContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the exception code with id still
    // set to the view that was not found.
    missingId: {
      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Binding the child here means a wrong root type in the included layout fails with
      // ClassCastException inside IncludeToolbarBinding.bind, before appProgressBar is looked up.
      IncludeToolbarBinding binding_toolbarContainer = IncludeToolbarBinding.bind(toolbarContainer);

      id = R.id.appProgressBar;
      // findChildViewById is generic, so a view with this id that is not a ProgressBar fails with
      // ClassCastException at this assignment rather than returning null.
      ProgressBar appProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appProgressBar == null) {
        break missingId;
      }

      // Casting the root to AppBarLayout throws if the layout's root is another view type.
      return new IncludeAppBarContainerBinding((AppBarLayout) rootView, (AppBarLayout) rootView, binding_toolbarContainer, appProgressBar);
    }
    // Reached only through a break; for example, a layout without appProgressBar gives a message
    // naming "id/appProgressBar" in its package-qualified form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
