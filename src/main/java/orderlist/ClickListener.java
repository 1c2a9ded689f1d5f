/*
 * Forwards a click to the presenter as removal of the holder's order, and does nothing when the
 * presenter is null.
 */
package orderlist;

import android.view.View;

import shop.listener.OrderListener;

public final class ClickListener implements View.OnClickListener {

    public final OrderListener presenter;
    public final OrderViewHolder action;

    public ClickListener(OrderListener presenter, OrderViewHolder action) {
        this.presenter = presenter;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        OrderListener presenter = this.presenter;
        if (presenter != null) {
            // The order is read from the holder at click time, not at construction.
            presenter.onOrderRemoved(this.action.order);
        }
    }
}
