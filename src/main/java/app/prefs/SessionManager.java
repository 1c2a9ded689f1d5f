/*
 * Keeps the shop API session: the tokens, expiry and login flag live in DataStorePreferences, and
 * the shared ApiClient supplies the ShopApi used for calls. refreshAuthentication blocks the
 * caller to renew an expired token and stores the result through saveTokens. logout clears the
 * login flag and expiry, runs a user-data cleanup, then posts cookie removal to the main thread.
 * applyShopInstance swaps the ApiClient and zeroes the expiry when the shop URL changes, so the
 * next refresh fetches a new token. fetchNavigation serves cached navigation or loads it within a
 * lifecycle.
 */
package app.prefs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.lifecycle.LifecycleOwner;

import app.api.ApiClient;
import app.api.ApiErrorParser;
import app.api.CategoryNavigationLogger;
import app.api.DeviceAuthMapper;
import app.api.NavigationFailureLogger;
import app.api.RefreshAuthMapper;
import app.api.ShopApi;
import app.api.ThrowableLogger;
import app.core.ApplicationHolder;
import app.ui.DraveVanErrorConsumer;
import shop.listener.ThrowingAction;
import reactive.observer.BiConsumerSingleObserver;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import io.reactivex.rxjava3.internal.util.BlockingIgnoringReceiver;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import retrofit2.HttpException;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DeviceAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RefreshAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.DeviceAuthResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;

import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * SessionManager is responsible for managing sessions on api level. Also it handles refresh of
 * backend sided API
 */

public final class SessionManager {

    /**
     * Serialises the refresh-token exchange in refreshAuthentication; the client-credentials
     * branch and the other methods do not take it.
     */
    public final Object syncLock = new Object();

    public final String clientId;
    public final String clientSecret;
    public final ApplicationHolder appContext;
    public final BaseUrlHelper urlResolver;
    public final DataStorePreferences preferences;
    public final CompositeDisposable tokenBlocker;
    /**
     * Its getTarget() is cast to ShopApi for each call. It is replaced when a new ApiClient is
     * built, while other SessionManager objects keep the one they already hold.
     */
    public DraveVanErrorConsumer apiHolder;

    /**
     * Set only by getInstance; objects made with the int constructor are not stored here.
     */
    public static SessionManager instance;


    /**
     * Synchronised so concurrent first calls build a single instance; the constructor throws
     * RuntimeException while ApplicationHolder.instance is still null.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public SessionManager() {
        this.preferences = DataStorePreferences.INSTANCE;
        this.tokenBlocker = new CompositeDisposable();
        ApplicationHolder holder = ApplicationHolder.instance;
        if (holder == null) {
            throw new RuntimeException("You must pass a context to create a new instance!!");
        }
        this.appContext = holder;
        this.clientId = Long.valueOf(1L).toString();
        this.clientSecret = "CLIENT_SECRET_PLACEHOLDER";
        // Reuses the process-wide ApiClient if one exists, so this manager shares its api with
        // every other user of ApiClient.instance; otherwise one is built with a null URL.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient(null);
        }
        this.apiHolder = ApiClient.instance.api;
        this.urlResolver = BaseUrlHelper.instance;
    }

    /**
     * Creates a fresh api client and logs out with remote disconnect.
     */
    public SessionManager(int reset) {
        this.preferences = DataStorePreferences.INSTANCE;
        this.tokenBlocker = new CompositeDisposable();
        ApplicationHolder holder = ApplicationHolder.instance;
        if (holder == null) {
            throw new RuntimeException("You must pass a context to create a new instance!!");
        }
        this.appContext = holder;
        this.clientId = Long.valueOf(1L).toString();
        this.clientSecret = "CLIENT_SECRET_PLACEHOLDER";
        this.urlResolver = BaseUrlHelper.instance;
        // Clearing the shared client before rebuilding it means every later reader of
        // ApiClient.instance gets the new one.
        ApiClient.instance = null;
        this.apiHolder = (ApiClient.instance = new ApiClient(null)).api;
        // Logs out during construction with the blocking remote cleanup, so the constructor waits
        // for ClearUserDataBlocking and throws IllegalStateException if interrupted.
        logout(true, () -> { });
    }

    
    /**
     * Returns true only when a new token was obtained and stored. It returns false when the stored
     * token has not expired, when the server rejects the request, or when an exception is caught.
     * blockingFirst makes the calling thread wait for the response.
     */
    public boolean refreshAuthentication() {
        try {
            // A missing expiry defaults to 0, the epoch, which counts as expired. logout and
            // applyShopInstance write 0, which forces the next call to refresh. For example, a
            // stored value of 1000 ms lies before now, so a refresh follows.
            long expiresAt = ((Number) preferences.readValueBlocking(DataStorePreferences.deviceTokenExpires, 0L)).longValue();

            //Only refresh when the stored token is already expired
            if (!new DateTime(expiresAt).isBeforeNow()) {
                // An expiry at or after the current instant means the token is still usable, so no
                // request is made.
                return false;
            }

            // The login flag picks the grant: a logged-in user exchanges the stored refresh token,
            // and anyone else gets a device token with client credentials.
            if (DataStorePreferences.isLoggedIn()) {

                synchronized (syncLock) {

                    String storedRefreshToken = (String) preferences.readValueBlocking(DataStorePreferences.refreshToken, null);
                    String secFeature = DataStorePreferences.readSecFeatureValue();
                    ShopApi api = (ShopApi) apiHolder.getTarget();

                    RefreshAuthBody body = new RefreshAuthBody("refresh_token", storedRefreshToken, secFeature);
                    // subscribeOn runs the request on the io scheduler while blockingFirst parks
                    // this thread. An error is logged by ThrowableLogger, rethrown here and
                    // handled by the catch below.
                    ShopResponse<UserAuthResponse> shopResponse = (ShopResponse<UserAuthResponse>) api.refreshAuthorize(body).map(RefreshAuthMapper.INSTANCE).doOnError(ThrowableLogger.INSTANCE).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).blockingFirst();

                    if (shopResponse.isSuccess()) {
                        String deviceToken = shopResponse.getData().getAccess_token();
                        long expiresIn = shopResponse.getData().getExpires_in();
                        String refreshToken = shopResponse.getData().getRefresh_token();
                        String saltedHash = shopResponse.getData().getSalted_hash();
                        String deviceId = shopResponse.getData().getDeviceId();

                        // If the response has no refresh token, saveTokens marks the user logged
                        // out even though this was a refresh.
                        saveTokens(deviceToken, refreshToken, saltedHash, deviceId, expiresIn);

                        return true;
                    } else {
                        ApiErrorResponse messageError = shopResponse.getErrorMessage();
                        CrashReporting.log("Blocking refresh auth failed with " + messageError.getCode() + " because " + messageError.getMessage());
                        // Only auth errors end the session. logout(false) runs the Rx-wrapped
                        // cleanup, then control falls through to return false.
                        if (messageError.isAuthError())
                            logout(false, () -> { });
                    }
                }
            } else {

                ShopApi api = (ShopApi) apiHolder.getTarget();
                DeviceAuthBody body = new DeviceAuthBody();
                body.setClient_id(clientId);
                body.setClient_secret(clientSecret);
                body.setGrant_type("client_credentials");
                ShopResponse<DeviceAuthResponse> shopResponse = (ShopResponse<DeviceAuthResponse>) api.deviceAuthorize(body).map(DeviceAuthMapper.INSTANCE).doOnError(ThrowableLogger.INSTANCE).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).blockingFirst();

                if (shopResponse.isSuccess()) {
                    String deviceToken = shopResponse.getData().getAccess_token();
                    long expiresIn = shopResponse.getData().getExpires_in();
                    // Null refresh token, salted hash and device id set settingsLoggedIn to false
                    // and leave the stored hash and security value unchanged.
                    saveTokens(deviceToken, null, null, null, expiresIn);
                    return true;
                } else {
                    // A rejected device-auth request only reads the error and ends in false; it
                    // never logs out.
                    ApiErrorResponse messageError = shopResponse.getErrorMessage();
                    messageError.getCode();
                    messageError.getMessageMap();
                }
            }


        } catch (Exception exception) {
            // An auth error parsed from the exception's response logs out, as a rejected refresh
            // does. Every exception ends in false.
            if (exception instanceof HttpException) {
                HttpException apiEx = (HttpException) exception;
                // The error body is parsed from the HTTP response and an auth error logs out. An
                // exception thrown by logout here escapes the method instead of becoming false.
                ApiErrorResponse errorResponse = ApiErrorParser.parseErrorResponse(apiEx.response());
                if (errorResponse.isAuthError()) {
                    logout(false, () -> { });
                }
            }
            String className = exception.getClass().getName();
            CrashReporting.log("Blocking refresh auth failed, because " + className + ": " + exception.getMessage());
            return false;
        }

        return false;
    }


    /**
     * With cached navigation and force false, the consumer gets true synchronously on the calling
     * thread and no request is made. Otherwise the response goes through NavigationResultHandler
     * on the main thread. A null consumer is allowed on the cached path.
     */
    public void fetchNavigation(LifecycleOwner lifecycleOwner, boolean force, final Consumer<? super Boolean> consumer) {
        NavigationHolder navigationHolder = DataStorePreferences.readNavigationContent();

        if (!force && navigationHolder != null) {
            if (consumer != null) {
                try {
                    // An exception from the consumer is recorded with CrashReporting and
                    // swallowed, so callers never see it.
                    consumer.accept(true);
                } catch (Throwable throwable) {
                    CrashReporting.setKey("AmpApi", "Boolean Consumer did throw exception....");
                    CrashReporting.logException(throwable);
                }
            }

        } else {
            Single<ShopResponse<NavigationHolder>> call;
            // Production GMS builds request navigation for the stored locale, falling back to
            // "de_DE"; other builds use the endpoint without a locale.
            if (BaseUrlHelper.isProductionGms) {
                ShopApi api = (ShopApi) this.apiHolder.getTarget();
                String usedLocale = DataStorePreferences.readLocaleOrDefault("de_DE");
                // doOnSuccess and doOnError sit above observeOn, so the loggers run on io and only
                // the result handler runs on the main thread.
                call = api.getNavigationForLocale(usedLocale, false).doOnSuccess(CategoryNavigationLogger.INSTANCE).doOnError(NavigationFailureLogger.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            } else {
                ShopApi api = (ShopApi) this.apiHolder.getTarget();
                call = api.getNavigation(false).doOnSuccess(CategoryNavigationLogger.INSTANCE).doOnError(NavigationFailureLogger.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

            // lifecycleOwner is dereferenced only on this path, so a null owner fails here but not
            // when the cache is used.
            AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(lifecycleOwner.getLifecycle());

            NavigationResultHandler resultCallback = new NavigationResultHandler(consumer);
            // AutoDispose ends the subscription when the lifecycle reaches its matching end event,
            // so a response that arrives later is not delivered.
            call.to(AutoDispose.autoDisposable(scopeProvider)).subscribe(new BiConsumerSingleObserver<>(resultCallback));
        }
    }

    /**
     * logout user pending a few steps -> clear local session flags first, then the server sided
     * session, then the local session cookie
     *
     * @param disconnectRemote which of the two remote cleanups to run
     * @param action           the post action to call
     */
    public void logout(boolean disconnectRemote, ThrowingAction action) {

        //Delete local information
        preferences.writeValueBlocking(DataStorePreferences.settingsLoggedIn, Boolean.FALSE);
        // An expiry of 0 together with the logged-out flag makes the next refreshAuthentication
        // fetch a client-credentials device token.
        preferences.writeValueBlocking(DataStorePreferences.deviceTokenExpires, 0L);

        if (disconnectRemote) {
            try {
                // runBlocking on the IO dispatcher keeps this thread waiting until
                // ClearUserDataBlocking(true) completes.
                BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new ClearUserDataBlocking(true).invoke(continuation));
            } catch (InterruptedException interrupted) {
                // The interrupt flag is restored before wrapping, so callers can still see the
                // interruption.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while clearing the user data.", interrupted);
            }
        } else {
            ClearUserDataRxCompatible w = new ClearUserDataRxCompatible();
            // No scheduler is applied, so the callable and its runBlocking run inside subscribe on
            // this thread.
            Observable<Object> call = Observable.fromCallable(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> w.invoke(continuation)));
            BlockingIgnoringReceiver latch = new BlockingIgnoringReceiver();
            // The latch serves as both the error and the completion callback: it records any error
            // and releases waiters.
            LambdaObserver<Object> observer = new LambdaObserver<>(Functions.emptyConsumer(), latch, latch, Functions.emptyConsumer());
            call.subscribe(observer);
            // block until the remote cleanup has finished
            if (latch.getCount() != 0L) {
                try {
                    latch.await();
                } catch (InterruptedException interrupted) {
                    observer.dispose();
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for subscription to complete.", interrupted);
                }
            }
            Throwable error = latch.error;
            if (error != null) {
                // A cleanup failure is rethrown unchecked, so the cookie step is skipped and the
                // action never reaches CookieClearTask.
                throw ExceptionHelper.wrapOrThrow(error);
            }
        }

        //Trying to clear Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie for the stored API URL is read on the calling thread, before the task is
        // queued.
        String cookie = cookieManager.getCookie(DataStorePreferences.readApiUrl());

        // The action goes to CookieClearTask on the main looper instead of being called here, so
        // whatever it does happens after logout returns.
        new Handler(Looper.getMainLooper()).post(new CookieClearTask(cookieManager, action, cookie, this));


    }

    /**
     * Stores the tokens from either grant. Only deviceToken is required. A null saltedHash or
     * deviceId keeps the stored value, and a null refreshToken keeps the old one but clears the
     * login flag.
     */
    public void saveTokens(String deviceToken, String refreshToken, String saltedHash, String deviceId, long expiresIn) {
        if ((deviceToken == null ? "" : deviceToken).trim().isEmpty()) {
            // Null, empty or whitespace-only tokens, such as "  ", fail here before anything is
            // written.
            throw new IllegalArgumentException();
        }
        preferences.writeValueBlocking(DataStorePreferences.deviceToken, deviceToken);

        if (deviceId != null) {
            preferences.writeValueBlocking(DataStorePreferences.secFeatureValue, deviceId);
        }

        DateTime deviceTokenExpires = new DateTime();

        if (expiresIn != 0) {
            // The expiry is now plus expiresIn seconds: 3600 gives now + 3,600,000 ms. With 0 the
            // expiry is now, so the next refreshAuthentication treats it as expired.
            deviceTokenExpires = deviceTokenExpires.plus(TimeUnit.SECONDS.toMillis(expiresIn));
        }

        preferences.writeValueBlocking(DataStorePreferences.deviceTokenExpires, deviceTokenExpires.getMillis());
        DataStorePreferences.readDeviceToken();


        ((Number) preferences.readValueBlocking(DataStorePreferences.deviceTokenExpires, 27L)).longValue();

        // The login flag follows the presence of a refresh token, so the device-auth branch always
        // leaves the user logged out.
        if (refreshToken != null) {
            preferences.writeValueBlocking(DataStorePreferences.refreshToken, refreshToken);
            preferences.writeValueBlocking(DataStorePreferences.settingsLoggedIn, true);
        } else {
            preferences.writeValueBlocking(DataStorePreferences.settingsLoggedIn, false);
        }
        if (saltedHash != null) {
            preferences.writeValueBlocking(DataStorePreferences.saltedHash, saltedHash);
        }

    }

    /**
     * Points the app at another shop instance and stores its details. The ApiClient is rebuilt and
     * the token expiry zeroed only when the instance's secure URL differs from the stored API URL.
     */
    public void applyShopInstance(ShopInstance instance) {

        BaseUrlHelper resolver = this.urlResolver;
        String oldStoredInstance = DataStorePreferences.readApiUrl();
        String newInstanceString = instance.getSecureUrl();

        String newApiUrl;
        if (BaseUrlHelper.isProductionGms) {
            try {
                // The resolver is first reset to the old stored URL; a MalformedURLException is
                // printed and building carries on.
                resolver.setBaseUrl(oldStoredInstance);
            } catch (MalformedURLException malformed) {
                malformed.printStackTrace();
            }

            String secureUrl = instance.getSecureUrl();
            String usedLocale = DataStorePreferences.readLocaleOrDefault("de_DE");
            // Production GMS builds derive the client URL from the secure URL and the stored
            // locale; other builds use the secure URL as it is.
            newApiUrl = resolver.buildUrl(secureUrl, usedLocale, true, null);

        } else {
            newApiUrl = newInstanceString;
        }

        // The raw secure URL, not newApiUrl, is compared with the stored one, and a null secure
        // URL throws NullPointerException here. When stored and new URLs are equal, the old client
        // and token are kept.
        boolean valid = newInstanceString.equals(oldStoredInstance);
        if (!valid) {
            apiHolder = (ApiClient.instance = new ApiClient(newApiUrl)).api;
            // Zeroing the expiry forces a new token from the new backend on the next refresh.
            DataStorePreferences.writeValueBlocking(DataStorePreferences.deviceTokenExpires, 0L);
        }


        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, instance.getLocale());
        // This write comes after the comparison, because writing first would make the URLs always
        // equal. The raw secure URL is stored, and the next call compares against it.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.apiUrl, instance.getSecureUrl());

        DataStorePreferences.writeValueBlocking(DataStorePreferences.instanceName, instance.getName());
        DataStorePreferences.writeValueBlocking(DataStorePreferences.isBscShop, instance.isBsc());
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasRetourePortal, instance.hasRetourePortal());
        DataStorePreferences.writeValueBlocking(DataStorePreferences.logoImagePath, instance.getHeaderLogo());

        // A null retoure URL leaves the previous instance's value in place.
        if (instance.getRetoureUrl() != null) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.retoureUrl, instance.getRetoureUrl());
        }
    }
}
