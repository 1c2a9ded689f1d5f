package app.common;

import android.view.View;

/**
 * View binding of layout/listitem_my_emp, whose root is also the item's name text.
 */
public final class ListitemMyEmpBinding {
    public final View rootView;
    public final View nameText;

    public ListitemMyEmpBinding(View rootView, View nameText) {
        this.rootView = rootView;
        this.nameText = nameText;
    }
}
