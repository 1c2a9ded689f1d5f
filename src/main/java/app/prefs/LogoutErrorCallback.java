package app.prefs;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Result of SessionManager.fetchNavigation: a successful navigation is stored, and the consumer
 * learns whether it succeeded. On error nothing is stored and the consumer is not called.
 */
public final class LogoutErrorCallback implements BiConsumer<ShopResponse<NavigationHolder>, Throwable> {
    private final Consumer<? super Boolean> consumer;

    public LogoutErrorCallback(Consumer<? super Boolean> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(ShopResponse<NavigationHolder> response, Throwable error) throws Throwable {
        if (error != null || response == null) {
            return;
        }
        boolean isSuccess = response.isSuccess() && response.getData() != null;
        if (isSuccess) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.INSTANCE.getNavigationContent(), DataStorePreferences.INSTANCE.getGson().toJson(response.getData()));
        } else {
            CrashReporting.setKey("AmpApi", "Failed to request api/navigation");
            CrashReporting.log(response.getErrorMessage().getMessage());
        }
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }
}
