/*
 * On dialog dismissal, logs the ratingDialog_later event through Firebase Analytics unless the
 * shared rating flag has already been set.
 */
package app.ui.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RatingDismissListener implements DialogInterface.OnDismissListener {

   /**
    * Supplied by the caller, so any holder of the same AtomicBoolean can set it; this listener
    * only reads it, at the moment of dismissal.
    */
   public final AtomicBoolean ratingSubmitted;
   public final Context context;

   public RatingDismissListener(AtomicBoolean ratingSubmitted, Context context) {
      super();
      this.ratingSubmitted = ratingSubmitted;
      this.context = context;
   }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    if (!this.ratingSubmitted.get()) {
      Bundle bundle = new Bundle();
      FirebaseAnalytics.getInstance(this.context).logEvent("ratingDialog_later", bundle);
      }
  }
}
