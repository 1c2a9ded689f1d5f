package app.navigation2;

import androidx.navigation.fragment.NavHostFragment;

import app.prefs.DataStorePreferences;
import app.ui.MasterFragment;
import app.ui.rating.RatingDialogLauncher;

import de.syritia.blaetterkatalog.customer.emp.R;

public final class EmpAppUrlHandler extends UrlHandler
{
    /**
     * Holds -2 for the rating dialog and a navigation action id otherwise. It is 0 before the
     * first matching canHandle and is reset to -1 after each handle; a non-matching canHandle
     * leaves it unchanged.
     */
    public int pendingAction;

    public EmpAppUrlHandler() {
    }

    @Override
    public void handle(final String s, final MasterFragment baseMasterFragment) {
        if (this.pendingAction == -2) {
            RatingDialogLauncher.showRatingDialogIfNeeded(DataStorePreferences.INSTANCE, baseMasterFragment.getContext(), baseMasterFragment.getParentFragmentManager(), true);
        }
        else {
            NavHostFragment.findNavController(baseMasterFragment).navigate(this.pendingAction, null, null);
        }
        this.pendingAction = -1;
    }

    @Override
    public boolean canHandle(final String s) {
        if (!s.equals("empapp://rateApp")) {
            if (!s.equals("empapp://show-voucherpool")) {
                return false;
            }
            this.pendingAction = R.id.action_myEmpFragment_to_draveVanFragment;
            return true;
        }
        // -2 steht für den Bewertungsdialog
        this.pendingAction = -2;
        return true;
    }
}
