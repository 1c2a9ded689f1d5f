/*
 * Keeps the root and the six views of one update-information page as final references, set by the
 * constructor. The @NonNull marks only document what callers must pass: the constructor stores
 * each argument without checking it.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of layout/layout_update_information (one "what's new" page).
 */
public final class UpdateInformationBinding {
  @NonNull
  public final ConstraintLayout root;
  @NonNull
  public final AppCompatTextView btnSkipFeature;
  @NonNull
  public final AppCompatButton btnTryOut;
  @NonNull
  public final AppCompatImageView featureLayoutBackground;
  @NonNull
  public final ImageView imgIcon;
  @NonNull
  public final TextView txtDescription;
  @NonNull
  public final TextView txtName;

  /**
   * Parameters follow field order; txtDescription and txtName are adjacent TextView parameters, so
   * swapping them at a call site compiles without error.
   */
  public UpdateInformationBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView btnSkipFeature,
      @NonNull AppCompatButton btnTryOut, @NonNull AppCompatImageView featureLayoutBackground,
      @NonNull ImageView imgIcon, @NonNull TextView txtDescription, @NonNull TextView txtName) {
    this.root = root;
    this.btnSkipFeature = btnSkipFeature;
    this.btnTryOut = btnTryOut;
    this.featureLayoutBackground = featureLayoutBackground;
    this.imgIcon = imgIcon;
    this.txtDescription = txtDescription;
    this.txtName = txtName;
  }
}
