/*
 * Binds a layout's views. bind looks up four child views by id, each only after the previous one
 * was found, and wraps them with the root view, cast to NestedScrollView, in a new binding. The id
 * variable holds the id of the lookup in progress, so the exception names the first view that is
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import de.syritia.blaetterkatalog.customer.emp.R;

import pl.droidsonroids.gif.GifImageView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding holding the layout's child views.
 */
public final class EmptyCartBinding {
  @NonNull
  public final AppCompatButton continueButton;
  @NonNull
  public final TextView bodyText;
  @NonNull
  public final TextView headerText;
  @NonNull
  public final GifImageView imageView;
  /** Root view of the layout. */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Only stores the views; no lookup or check happens here, so callers other than bind must pass
   * the right views in order.
   */
  public EmptyCartBinding(
          @NonNull final AppCompatButton continueView,
          @NonNull final TextView bodyView,
          @NonNull final TextView headerView,
          @NonNull final GifImageView gifView,
          @NonNull final NestedScrollView scrollContainer)
  {
    this.continueButton = continueView;
    this.bodyText = bodyView;
    this.headerText = headerView;
    this.imageView = gifView;
    this.scrollView = scrollContainer;
  }

  @NonNull
  public static EmptyCartBinding bind(@NonNull final View view) {
    // Tracks the id of the view being looked up, for the error message.
    int id = R.id.continueShoppingButton;
    final AppCompatButton continueButton = (AppCompatButton)ViewBindings.findChildViewById(view, R.id.continueShoppingButton);
    if (continueButton != null) {
      id = R.id.emptyViewBody;
      final TextView bodyText = (TextView)ViewBindings.findChildViewById(view, R.id.emptyViewBody);
      if (bodyText != null) {
        id = R.id.emptyViewHeader;
        final TextView headerText = (TextView)ViewBindings.findChildViewById(view, R.id.emptyViewHeader);
        if (headerText != null) {
          id = R.id.emptyViewImage;
          final GifImageView imageView = (GifImageView)ViewBindings.findChildViewById(view, R.id.emptyViewImage);
          if (imageView != null) {
            // The root itself is the scroll view; a root of another type raises ClassCastException
            // here.
            return new EmptyCartBinding(continueButton, bodyText, headerText, imageView, (NestedScrollView)view);
          }
        }
      }
    }
    // Example: if the button and body are found but the header is not, id is emptyViewHeader, and
    // getResourceName yields its full package:type/entry name for the message.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
