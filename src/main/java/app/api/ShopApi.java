/*
 * Declares the shop's HTTP endpoints as a Retrofit interface; Retrofit generates the
 * implementation and resolves each relative path against the base URL it was built with. Most
 * calls return Observable<Response<ShopResponse<T>>>, which emits the raw response even for an
 * HTTP error status, so callers can pass it to ApiErrorParser.parseErrorResponse. The navigation,
 * search suggestion and favourites calls return Single<ShopResponse<T>> instead; these emit only
 * the body and report non-2xx statuses as errors. Methods with an Authorization header take the
 * token string as their first argument.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppUpdateInformationBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasicUserDataBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasketCounterBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BscMembershipBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.CouponDetailBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DeviceAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoRecoverPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByLocaleBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByUrlBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LocaleBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LogoutBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.OrderListBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RefreshAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RemoteUserAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.SendFeedbackBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.UserAuthBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyAuthenticationPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasicUserDataResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BscMembershipResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.CouponDetailResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.DeviceAuthResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.EmpServerResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.LogoutResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.OrderListResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.PasskeyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyAuthenticationPasskeyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyRegisterPasskeyResponse;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
 * replacing it, and the rest and api prefixes share one base.
 */
public interface ShopApi {
    /**
     * deviceAuthorize, refreshAuthorize, remoteAuthorize and userAuthorize all POST to this same
     * path. Only the body type differs between them, and only the device variant decodes a
     * DeviceAuthResponse instead of a UserAuthResponse.
     */
    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<DeviceAuthResponse>>> deviceAuthorize(@Body DeviceAuthBody deviceAuthBody);

    /**
     * Retrofit sends the Authorization string exactly as the caller passes it, so any scheme
     * prefix must already be part of the value.
     */
    @POST("rest/v1-1/User/getBasicUserData")
    Observable<Response<ShopResponse<BasicUserDataResponse>>> getBasicUserData(@Header("Authorization") String authorization, @Body BasicUserDataBody basicUserDataBody);

    @POST("rest/v1-1/Content/getCouponCodeValues")
    Observable<Response<ShopResponse<CouponDetailResponse>>> getCouponCodeValues(@Header("Authorization") String authorization, @Body CouponDetailBody couponDetailBody);

    @POST("rest/v1-1/Content/bsc/membership")
    Observable<Response<ShopResponse<BscMembershipResponse>>> getBscMembership(@Header("Authorization") String authorization, @Body BscMembershipBody bscMembershipBody);

    /**
     * Sent without an Authorization header, unlike the coupon and membership calls above; the
     * request carries only BasketCounterBody.
     */
    @POST("rest/v1-1/Content/getBasketSize")
    Observable<Response<ShopResponse<BasketCounterResponse>>> getBasketSize(@Body BasketCounterBody basketCounterBody);

    /**
     * getNavigation and getNavigationForLocale call the same GET path. The boolean is sent as the
     * text true or false in the parentAsChild query parameter, and the locale variant adds lang.
     */
    @GET("api/navigation")
    Single<ShopResponse<NavigationHolder>> getNavigation(@Query("parentAsChild") boolean parentAsChild);

    @GET("api/navigation")
    Single<ShopResponse<NavigationHolder>> getNavigationForLocale(@Query("lang") String lang, @Query("parentAsChild") boolean parentAsChild);

    @POST("rest/v1-1/Content/getAppUpdateInformation")
    Observable<Response<ShopResponse<AppUpdateInformationResponse>>> getAppUpdateInformation(@Body AppUpdateInformationBody appUpdateInformationBody);

    /**
     * The request body is itself a list of ShopInstance, and a list of the same type comes back
     * wrapped in ShopResponse.
     */
    @POST("rest/v1-1/Content/getAvailableInstances")
    Observable<Response<ShopResponse<List<ShopInstance>>>> getAvailableInstances(@Header("Authorization") String authorization, @Body List<ShopInstance> shopInstances);

    /**
     * Retrofit URL-encodes the search text into the q parameter, so callers pass it unescaped.
     */
    @GET("api/searchsuggestions")
    Single<ShopResponse<SearchSuggestion>> searchSuggestions(@Query("q") String query);

    /**
     * Uses the raw ShopResponse type, so no typed payload is decoded and callers can read only the
     * fields ShopResponse itself declares.
     */
    @POST("rest/v1-1/Content/sendFeedback")
    Observable<Response<ShopResponse>> sendFeedback(@Header("Authorization") String authorization, @Body SendFeedbackBody sendFeedbackBody);

    /**
     * Path prefixes differ per endpoint (v1-1, v2, v3), so changing one method's prefix does not
     * move any other.
     */
    @POST("rest/v2/Content/getAppData")
    Observable<Response<ShopResponse<AppData>>> getAppData(@Header("Authorization") String authorization, @Body AppDataBody appDataBody);

    /**
     * getInstanceByLocale sends no Authorization header while getInstanceByUrl requires one; both
     * decode a single ShopInstance.
     */
    @POST("rest/v1-1/Content/getInstanceByLocale")
    Observable<Response<ShopResponse<ShopInstance>>> getInstanceByLocale(@Body InstanceByLocaleBody instanceByLocaleBody);

    @POST("rest/v1-1/Content/getInstanceByUrl")
    Observable<Response<ShopResponse<ShopInstance>>> getInstanceByUrl(@Header("Authorization") String authorization, @Body InstanceByUrlBody instanceByUrlBody);

    /**
     * Sent without an Authorization header; only the LocaleBody goes in the request.
     */
    @POST("rest/v1-1/Content/privacy")
    Observable<Response<ShopResponse<PrivacyInformation>>> getPrivacyInformation(@Body LocaleBody localeBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<UserAuthResponse>>> refreshAuthorize(@Body RefreshAuthBody refreshAuthBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<UserAuthResponse>>> remoteAuthorize(@Body RemoteUserAuthBody remoteUserAuthBody);

    /**
     * Registration sends an Authorization header, although it returns the same UserAuthResponse as
     * the login calls, which send none.
     */
    @POST("rest/v2/Auth/doRegistration")
    Observable<Response<ShopResponse<UserAuthResponse>>> register(@Header("Authorization") String authorization, @Body RegistrationBody registrationBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    Observable<Response<ShopResponse<UserAuthResponse>>> userAuthorize(@Body UserAuthBody userAuthBody);

    /**
     * Sends no Authorization header; everything the server receives is in
     * CheckUserAuthorizationBody.
     */
    @POST("rest/v3/Auth/checkLogin")
    Observable<Response<ShopResponse<CheckUserAuthorizationResponse>>> checkUserAuthorization(@Body CheckUserAuthorizationBody checkUserAuthorizationBody);

    @POST("rest/v1-1/User/doLogoutByToken")
    Observable<Response<ShopResponse<LogoutResponse>>> logoutByToken(@Header("Authorization") String authorization, @Body LogoutBody logoutBody);

    @POST("rest/v2/Order/getOrderList")
    Observable<Response<ShopResponse<OrderListResponse>>> getOrderList(@Header("Authorization") String authorization, @Body OrderListBody orderListBody);

    /**
     * Passkey reset and recovery each take two calls. The start call sends an EmailBody and gets
     * an EmpServerResponse. The follow-up call sends its own body and gets a PasskeyResponse for
     * reset or a UserAuthPasskey for recovery.
     */
    @POST("rest/v3/Auth/passkeyStartReset")
    Observable<Response<ShopResponse<EmpServerResponse>>> startPasskeyReset(@Header("Authorization") String authorization, @Body EmailBody emailBody);

    @POST("rest/v3/Auth/passkeyDoReset")
    Observable<Response<ShopResponse<PasskeyResponse>>> resetPasskey(@Header("Authorization") String authorization, @Body DoResetPasskeyBody doResetPasskeyBody);

    @POST("rest/v3/Auth/passkeyStartRecovery")
    Observable<Response<ShopResponse<EmpServerResponse>>> startPasskeyRecovery(@Header("Authorization") String authorization, @Body EmailBody emailBody);

    @POST("rest/v3/Auth/passkeyDoRecovery")
    Observable<Response<ShopResponse<UserAuthPasskey>>> recoverPasskey(@Header("Authorization") String authorization, @Body DoRecoverPasskeyBody doRecoverPasskeyBody);

    /**
     * Declared as POST though it sends no body; it returns the same NavigationFavoriteHolder type
     * that updateFavs sends and returns.
     */
    @POST("rest/v1-1/User/getFavs")
    Single<ShopResponse<NavigationFavoriteHolder>> getFavs(@Header("Authorization") String authorization);

    /**
     * Sends the whole favourites holder, and a holder of the same shape comes back in the
     * response.
     */
    @POST("rest/v1-1/User/updateFavs")
    Single<ShopResponse<NavigationFavoriteHolder>> updateFavs(@Header("Authorization") String authorization, @Body NavigationFavoriteHolder navigationFavoriteHolder);

    /**
     * The two verify calls share the rest/v3/Auth prefix but post to different paths, each with
     * its own body and response type.
     */
    @POST("rest/v3/Auth/verifyAuthenticationOptions")
    Observable<Response<ShopResponse<VerifyAuthenticationPasskeyResponse>>> verifyAuthenticationPasskey(@Header("Authorization") String authorization, @Body VerifyAuthenticationPasskeyBody verifyAuthenticationPasskeyBody);

    @POST("rest/v3/Auth/verifyRegistrationOptions")
    Observable<Response<ShopResponse<VerifyRegisterPasskeyResponse>>> verifyRegisterPasskey(@Header("Authorization") String authorization, @Body VerifyRegisterPasskeyBody verifyRegisterPasskeyBody);
}
