/*
 * Declares the backend's endpoints for Retrofit. Each method maps to a path relative to the
 * client's base URL, and each @Field argument becomes one form field. Each call returns a Call
 * that does nothing until it is enqueued or executed. Most responses parse into model classes, but
 * circles, plans and the ledger report return a raw JsonObject left for the caller to read. The
 * two bill endpoints authenticate with a token field instead of the user and password pair.
 * Retrofit omits a field whose argument is null.
 */
package com.online.demo.api;

import com.google.gson.JsonObject;
import com.online.demo.model.BasicResponseModel;
import com.online.demo.model.RegistrationResponseModel;
import com.online.demo.model.TransactionHistoryModel;
import com.online.demo.model.aeps.AepsReportResponseModel;
import com.online.demo.model.responsemodels.LoginResponseModel;
import com.online.demo.model.responsemodels.RechargeResponse;
import com.online.demo.model.responsemodels.UserModel;
import com.online.demo.model.responsemodels.bbps.billfetch.FetchBillDetailsResponseModel;
import com.online.demo.model.responsemodels.bbps.transaction.BbpsTransactionResponse;
import com.online.demo.model.responsemodels.commissionStructure.SlabResponseModel;
import com.online.demo.model.responsemodels.fundreceived.FundReceivedResponse;
import com.online.demo.model.responsemodels.notification.NotificationResponseModel;
import com.online.demo.model.responsemodels.payment.PaymentModeResponseModel;
import com.online.demo.model.responsemodels.provider.GetProviderResponse;
import com.online.demo.model.responsemodels.userliset.UserListResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls, each a form-encoded POST. The first fields are the API credentials.
 */
public interface APIService {

    /**
     * Sends the mobile number and password; the result parses into LoginResponseModel.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponseModel> login(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                   @Field("mobile") String mobile, @Field("password") String password);

    /**
     * Registers a user from name, PAN card, email, mobile and password, all sent as plain strings.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegistrationResponseModel> register(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                             @Field("name") String name, @Field("pancard") String pancard,
                                             @Field("email") String email, @Field("mobile") String mobile,
                                             @Field("password") String password);

    /**
     * Starts password recovery for an email. The type field is passed through unchecked, and the
     * result is the shared error code and message model.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<BasicResponseModel> forgotpassword(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                            @Field("email") String email, @Field("type") String type);

    /**
     * OTPActivity sends the OTP and new password here; an error code of "0" in the reply means the
     * reset succeeded.
     */
    @FormUrlEncoded
    @POST("reset_password")
    Call<BasicResponseModel> resetPassword(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                           @Field("otp") String otp, @Field("new_password") String newPassword);

    /**
     * Sends old, new and confirmation passwords together; nothing here compares the new and
     * confirmation values.
     */
    @FormUrlEncoded
    @POST("change_password")
    Call<BasicResponseModel> changePassword(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                            @Field("user_id") String userId, @Field("type") String type,
                                            @Field("old_password") String oldPassword, @Field("new_password") String newPassword,
                                            @Field("confirm_password") String confirmPassword);

    /**
     * Looks up one user's details by id.
     */
    @FormUrlEncoded
    @POST("user_info")
    Call<UserModel> getUserInfo(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                @Field("user_id") String userId);

    /**
     * Fetches the notifications for the given user id.
     */
    @FormUrlEncoded
    @POST("notifications")
    Call<NotificationResponseModel> getNotifications(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                     @Field("user_id") String userId);

    /**
     * Fetches the AEPS report for a user id.
     */
    @FormUrlEncoded
    @POST("aeps_report")
    Call<AepsReportResponseModel> getAepsReport(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                @Field("user_id") String userId);

    /**
     * Lists providers for a service type; InsuranceFragment sends "24" and filters the result
     * locally.
     */
    @FormUrlEncoded
    @POST("providers")
    Call<GetProviderResponse> getProviderAPI(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                             @Field("service_type") String serviceType);

    /**
     * Same fields and response type as providers, on the path for electricity providers.
     */
    @FormUrlEncoded
    @POST("electricity_providers")
    Call<GetProviderResponse> getElectricityProviderAPI(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                        @Field("service_type") String serviceType);

    /**
     * Takes only the credentials; the circle list comes back as untyped JSON.
     */
    @FormUrlEncoded
    @POST("circles")
    Call<JsonObject> getCircle(@Field("api_user") String apiUser, @Field("api_password") String apiPassword);

    /**
     * Plans are keyed by user, operator and circle, and the untyped JSON reply is parsed by the
     * caller.
     */
    @FormUrlEncoded
    @POST("plans")
    Call<JsonObject> getRechargePlansAPI(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                         @Field("user_id") String userId, @Field("operator") String operator,
                                         @Field("circle") String circle);

    /**
     * Amount, number, provider and circle all go as strings, so any formatting is the caller's
     * job.
     */
    @FormUrlEncoded
    @POST("recharge")
    Call<RechargeResponse> rechargeAPI(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                       @Field("user_id") String userId, @Field("amount") String amount,
                                       @Field("number") String number, @Field("provider_id") String providerId,
                                       @Field("circle") String circle, @Field("service_type") String serviceType);

    /**
     * AllReportsFragment calls this with the stored user id and reads its error code and history
     * list.
     */
    @FormUrlEncoded
    @POST("transaction_history")
    Call<TransactionHistoryModel> getTransactionHistoryAPI(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                           @Field("user_id") String userId);

    /**
     * Dates and search text are strings passed through unchanged, so their format is fixed by
     * whoever calls this; the reply is untyped JSON.
     */
    @FormUrlEncoded
    @POST("ledger_report")
    Call<JsonObject> getLedgerReport(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                     @Field("user_id") String userId, @Field("from_date") String fromDate,
                                     @Field("to_date") String toDate, @Field("search") String search);

    /**
     * Takes the same four filter fields as ledger_report but parses the reply into
     * FundReceivedResponse.
     */
    @FormUrlEncoded
    @POST("fund_received")
    Call<FundReceivedResponse> getFundReceivedAPI(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                  @Field("user_id") String userId, @Field("from_date") String fromDate,
                                                  @Field("to_date") String toDate, @Field("search") String search);

    /**
     * Returns the commission slabs for one service id of the user.
     */
    @FormUrlEncoded
    @POST("commission_structure")
    Call<SlabResponseModel> getCommissionStructure(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                   @Field("user_id") String userId, @Field("service_id") String serviceId);

    /**
     * Lists the users this user can send a money request to.
     */
    @FormUrlEncoded
    @POST("request_users")
    Call<UserListResponseModel> getRequestUserList(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                   @Field("user_id") String userId);

    /**
     * Lists the payment modes offered for a money request.
     */
    @FormUrlEncoded
    @POST("payment_modes")
    Call<PaymentModeResponseModel> getPaymentMode(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                                  @Field("user_id") String userId);

    /**
     * Files a money request with amount, payment mode, transaction number and the chosen
     * recipient.
     */
    @FormUrlEncoded
    @POST("request_money")
    Call<BasicResponseModel> requestMoney(@Field("api_user") String apiUser, @Field("api_password") String apiPassword,
                                          @Field("user_id") String userId, @Field("amount") String amount,
                                          @Field("payment_mode") String paymentMode, @Field("transaction_number") String transactionNumber,
                                          @Field("request_to") String requestTo);

    /**
     * Fetches a bill by number and provider; InsuranceFragment sends an empty string for p4.
     */
    @FormUrlEncoded
    @POST("bill_fetch")
    Call<FetchBillDetailsResponseModel> fetchBillDetails(@Field("token") String token, @Field("number") String number,
                                                         @Field("provider_id") String providerId, @Field("p4") String p4);

    /**
     * Same path as fetchBillDetails plus p5; a Retrofit method has a fixed field set, so the extra
     * field needs its own method.
     */
    @FormUrlEncoded
    @POST("bill_fetch")
    Call<FetchBillDetailsResponseModel> fetchBillWithP5(@Field("token") String token, @Field("number") String number,
                                                        @Field("provider_id") String providerId, @Field("p4") String p4,
                                                        @Field("p5") String p5);

    /**
     * Pays a fetched bill; reqid and bbps_ref_id carry values tied to the earlier bill fetch.
     */
    @FormUrlEncoded
    @POST("bill_pay")
    Call<BbpsTransactionResponse> payElectricityBill(@Field("token") String token, @Field("number") String number,
                                                     @Field("provider_id") String providerId, @Field("operator_code") String operatorCode,
                                                     @Field("amount") String amount, @Field("type") String type,
                                                     @Field("reqid") String reqid, @Field("bbps_ref_id") String bbpsRefId);
}
