/*
 * Holds six views of a card layout, each set once by the constructor. The constructor takes nine
 * views. The rootLayout field is taken from the layoutRoot argument, the seventh, not from the
 * first one, which shares the field's name.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding holding the layout's child views.
 */
public final class ProductCardBinding {
  @NonNull
  public final FrameLayout contentFrame;
  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatTextView subtitleText;
  @NonNull
  public final AppCompatTextView priceText;
  @NonNull
  public final AppCompatImageView iconImage;
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Arguments are positional and several share a type, so callers must pass the nine views in this
   * exact order; a wrong order still compiles.
   */
  public ProductCardBinding(
          @NonNull final ConstraintLayout rootLayout,
          @NonNull final FrameLayout contentFrame,
          @NonNull final AppCompatTextView titleText,
          @NonNull final AppCompatTextView subtitleText,
          @NonNull final AppCompatTextView priceText,
          @NonNull final AppCompatImageView iconImage,
          @NonNull final ConstraintLayout layoutRoot,
          @NonNull final AppCompatButton addToCartButton,
          @NonNull final AppCompatButton buyNowButton)
  {
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.iconImage = iconImage;
    this.rootLayout = layoutRoot;
  }
} // ProductCardBinding
