/*
 * Consumes shop responses as an RxJava consumer, acting by kind. Kind 0 writes the basket count of
 * a successful response into the browser fragment's view model. Any other kind forwards the
 * response to a wrapped consumer held in target.
 */
package app.ui;

import app.viewmodel.PageIndexViewModel;

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import io.reactivex.rxjava3.functions.Consumer;

public final class ShopResponseConsumer implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ShopResponseConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object rawResult) throws Throwable {
        switch (kind) {
            case 0: {
                // Only acts on success: updates the view model's counter with data.count.
                BrowserFragment frag = (BrowserFragment) target;
                ShopResponse result = (ShopResponse) rawResult;
                // Failed responses are ignored, which leaves the counter at its last value.
                if (result.isSuccess()) {
                    PageIndexViewModel vm = frag.viewModel;
                    if (vm != null) {
                        // The data must be a BasketCounterResponse, or the cast throws
                        // ClassCastException; for example, a count of 3 sets the counter to 3.
                        int count = ((BasketCounterResponse) result.getData()).getCount();
                        vm.count.setValue(count);
                    }
                }
                break;
            }
            default: {
                // Forwards the response to the wrapped consumer
                Consumer hook = (Consumer) target;
                ShopResponse result = (ShopResponse) rawResult;
                // A null wrapped consumer drops the response; any exception the consumer throws
                // propagates out of accept.
                if (hook != null) {
                    hook.accept(result);
                }
                break;
            }
        }
    }
}
