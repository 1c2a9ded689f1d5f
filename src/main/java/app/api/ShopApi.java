package app.api;

import cq.Body;
import cq.GET;
import cq.Header;
import cq.POST;
import cq.Query;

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
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyAuthenticationPasskeyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyRegisterPasskeyResponse;

import java.util.List;

import ym.m_2;
import ym.s_2;

import yp.Response;

public interface ShopApi {
    @POST("rest/v1-1/Auth/doAuthorization")
    m_2<Response<ShopResponse<DeviceAuthResponse>>> deviceAuthorize(@Body DeviceAuthBody deviceAuthBody);

    @POST("rest/v1-1/User/getBasicUserData")
    m_2<Response<ShopResponse<BasicUserDataResponse>>> getBasicUserData(@Header("Authorization") String authorization, @Body BasicUserDataBody basicUserDataBody);

    @POST("rest/v1-1/Content/getCouponCodeValues")
    m_2<Response<ShopResponse<CouponDetailResponse>>> getCouponCodeValues(@Header("Authorization") String authorization, @Body CouponDetailBody couponDetailBody);

    @POST("rest/v1-1/Content/bsc/membership")
    m_2<Response<ShopResponse<BscMembershipResponse>>> getBscMembership(@Header("Authorization") String authorization, @Body BscMembershipBody bscMembershipBody);

    @POST("rest/v1-1/Content/getBasketSize")
    m_2<Response<ShopResponse<BasketCounterResponse>>> getBasketSize(@Body BasketCounterBody basketCounterBody);

    @GET("api/navigation")
    s_2<ShopResponse<NavigationHolder>> getNavigation(@Query("parentAsChild") boolean parentAsChild);

    @GET("api/navigation")
    s_2<ShopResponse<NavigationHolder>> getNavigationForLocale(@Query("lang") String lang, @Query("parentAsChild") boolean parentAsChild);

    @POST("rest/v1-1/Content/getAppUpdateInformation")
    m_2<Response<ShopResponse<AppUpdateInformationResponse>>> getAppUpdateInformation(@Body AppUpdateInformationBody appUpdateInformationBody);

    @POST("rest/v1-1/Content/getAvailableInstances")
    m_2<Response<ShopResponse<List<ShopInstance>>>> getAvailableInstances(@Header("Authorization") String authorization, @Body List<ShopInstance> shopInstances);

    @GET("api/searchsuggestions")
    s_2<ShopResponse<SearchSuggestion>> searchSuggestions(@Query("q") String query);

    @POST("rest/v1-1/Content/sendFeedback")
    m_2<Response<ShopResponse>> sendFeedback(@Header("Authorization") String authorization, @Body SendFeedbackBody sendFeedbackBody);

    @POST("rest/v2/Content/getAppData")
    m_2<Response<ShopResponse<AppData>>> getAppData(@Header("Authorization") String authorization, @Body AppDataBody appDataBody);

    @POST("rest/v1-1/Content/getInstanceByLocale")
    m_2<Response<ShopResponse<ShopInstance>>> getInstanceByLocale(@Body InstanceByLocaleBody instanceByLocaleBody);

    @POST("rest/v1-1/Content/getInstanceByUrl")
    m_2<Response<ShopResponse<ShopInstance>>> getInstanceByUrl(@Header("Authorization") String authorization, @Body InstanceByUrlBody instanceByUrlBody);

    @POST("rest/v1-1/Content/privacy")
    m_2<Response<ShopResponse<PrivacyInformation>>> getPrivacyInformation(@Body LocaleBody localeBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    m_2<Response<ShopResponse<UserAuthResponse>>> refreshAuthorize(@Body RefreshAuthBody refreshAuthBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    m_2<Response<ShopResponse<UserAuthResponse>>> remoteAuthorize(@Body RemoteUserAuthBody remoteUserAuthBody);

    @POST("rest/v2/Auth/doRegistration")
    m_2<Response<ShopResponse<UserAuthResponse>>> register(@Header("Authorization") String authorization, @Body RegistrationBody registrationBody);

    @POST("rest/v1-1/Auth/doAuthorization")
    m_2<Response<ShopResponse<UserAuthResponse>>> userAuthorize(@Body UserAuthBody userAuthBody);

    @POST("rest/v3/Auth/checkLogin")
    m_2<Response<ShopResponse<CheckUserAuthorizationResponse>>> checkUserAuthorization(@Body CheckUserAuthorizationBody checkUserAuthorizationBody);

    @POST("rest/v1-1/User/doLogoutByToken")
    m_2<Response<ShopResponse<LogoutResponse>>> logoutByToken(@Header("Authorization") String authorization, @Body LogoutBody logoutBody);

    @POST("rest/v2/Order/getOrderList")
    m_2<Response<ShopResponse<OrderListResponse>>> getOrderList(@Header("Authorization") String authorization, @Body OrderListBody orderListBody);

    @POST("rest/v3/Auth/passkeyStartReset")
    m_2<Response<ShopResponse<EmpServerResponse>>> startPasskeyReset(@Header("Authorization") String authorization, @Body EmailBody emailBody);

    @POST("rest/v3/Auth/passkeyDoReset")
    m_2<Response<ShopResponse<PasskeyResponse>>> resetPasskey(@Header("Authorization") String authorization, @Body DoResetPasskeyBody doResetPasskeyBody);

    @POST("rest/v3/Auth/passkeyStartRecovery")
    m_2<Response<ShopResponse<EmpServerResponse>>> startPasskeyRecovery(@Header("Authorization") String authorization, @Body EmailBody emailBody);

    @POST("rest/v3/Auth/passkeyDoRecovery")
    m_2<Response<ShopResponse<PasskeyResponse>>> recoverPasskey(@Header("Authorization") String authorization, @Body DoRecoverPasskeyBody doRecoverPasskeyBody);

    @POST("rest/v1-1/User/getFavs")
    s_2<ShopResponse<NavigationFavoriteHolder>> getFavs(@Header("Authorization") String authorization);

    @POST("rest/v1-1/User/updateFavs")
    s_2<ShopResponse<NavigationFavoriteHolder>> updateFavs(@Header("Authorization") String authorization, @Body NavigationFavoriteHolder navigationFavoriteHolder);

    @POST("rest/v3/Auth/verifyAuthenticationOptions")
    m_2<Response<ShopResponse<VerifyAuthenticationPasskeyResponse>>> verifyAuthenticationPasskey(@Header("Authorization") String authorization, @Body VerifyAuthenticationPasskeyBody verifyAuthenticationPasskeyBody);

    @POST("rest/v3/Auth/verifyRegistrationOptions")
    m_2<Response<ShopResponse<VerifyRegisterPasskeyResponse>>> verifyRegisterPasskey(@Header("Authorization") String authorization, @Body VerifyRegisterPasskeyBody verifyRegisterPasskeyBody);
}
