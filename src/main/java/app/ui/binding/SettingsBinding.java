/*
 * Holds ten views of a settings layout with three switches, two cards and a save button, each
 * field set once from the constructor.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding holding the layout's child views.
 */
public final class SettingsBinding {
  @NonNull
  public final SwitchMaterial notifySwitch;
  @NonNull
  public final TextView notifyLabel;
  @NonNull
  public final MaterialCardView notifyCard;
  @NonNull
  public final TextView marketingLabel;
  @NonNull
  public final SwitchMaterial marketingSwitch;
  @NonNull
  public final TextView marketingText;
  @NonNull
  public final MaterialCardView marketingCard;
  @NonNull
  public final SwitchMaterial privacySwitch;
  @NonNull
  public final AppCompatButton saveButton;
  @NonNull
  public final TextView footerText;

  /**
   * Arguments are positional and several share a type, such as the three SwitchMaterial and four
   * TextView slots, so a swapped order compiles but binds the wrong view.
   */
  public SettingsBinding(
          @NonNull final NestedScrollView view,
          @NonNull final SwitchMaterial notifySwitch,
          @NonNull final TextView notifyLabel,
          @NonNull final MaterialCardView notifyCard,
          @NonNull final TextView marketingLabel,
          @NonNull final SwitchMaterial marketingSwitch,
          @NonNull final TextView marketingText,
          @NonNull final MaterialCardView marketingCard,
          @NonNull final SwitchMaterial privacySwitch,
          @NonNull final AppCompatButton save,
          @NonNull final TextView footerText)
  {
    // Each argument goes to the field of the same name, except save, which fills saveButton.
    this.notifySwitch = notifySwitch;
    this.notifyLabel = notifyLabel;
    this.notifyCard = notifyCard;
    this.marketingLabel = marketingLabel;
    this.marketingSwitch = marketingSwitch;
    this.marketingText = marketingText;
    this.marketingCard = marketingCard;
    this.privacySwitch = privacySwitch;
    this.saveButton = save;
    this.footerText = footerText;
  }
} // SettingsBinding
