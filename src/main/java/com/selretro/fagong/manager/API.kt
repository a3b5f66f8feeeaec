/*
 * Declares the app's HTTP endpoints for Retrofit. Each method POSTs a RequestBody that the caller
 * builds to a path relative to the base URL, and it returns an RxJava Observable of the parsed
 * reply. Every reply except getVersion's is wrapped in BaseResponse with a typed payload.
 * Retrofit's Observables are cold, so no request is sent until the caller subscribes, and each new
 * subscription sends the request again.
 */
package com.selretro.fagong.manager

import com.calronix.baselib.client.BaseResponse
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.bean.BannerBean
import com.selretro.fagong.bean.GoodInfoBean
import com.selretro.fagong.bean.GoodsBean
import com.selretro.fagong.bean.IncomeListBean
import com.selretro.fagong.bean.KeChengBean
import com.selretro.fagong.bean.NoticeBean
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.OrderBean
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.bean.PhbBean
import com.selretro.fagong.bean.SortBean
import com.selretro.fagong.bean.TeamBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.bean.WithdrawLogBean
import com.selretro.fagong.version.APkVersion

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths have no leading slash, so Retrofit appends them to the path of the base URL, which
 * must end with a slash.
 */
interface API {

    @POST("sendCode")
    fun getSendCode(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

/**
 * Both login calls, getUpdateLawyer and getLawyer share the UserBean reply type, so a change to
 * that bean affects all four.
 */
@POST("loginLawyerBySms")
    fun getLoginLawyerBySms(@Body requestBody: RequestBody): Observable<BaseResponse<UserBean>>

    @POST("registerLawyer")
    fun getRegisterLawyer(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("loginLawyer")
    fun getLoginLawyer(@Body requestBody: RequestBody): Observable<BaseResponse<UserBean>>

    /**
     * getUpdateLawyerPassword further down posts to this same path, so the two methods send
     * identical requests for the same body.
     */
    @POST("updateLawyerPassword")
    fun getUpdatePassword(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("updateLawyer")
    fun getUpdateLawyer(@Body requestBody: RequestBody): Observable<BaseResponse<UserBean>>

    @POST("getUpgradePrice")
    fun getUpgradePrice(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("getField")
    fun getField(@Body requestBody: RequestBody): Observable<BaseResponse<List<NullBean>>>

    /**
     * This method, getAddOrder, getPayOrder2, getInsertConsultCaseOrder and getPayConsultCaseOrder
     * all return PayBean, so that bean's fields must fit every one of those replies.
     */
    @POST("upgradeLawyerLevel")
    fun getUpgradeLawyerLevel(@Body requestBody: RequestBody): Observable<BaseResponse<PayBean>>

    @POST("addCertification")
    fun getAddCertification(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    /**
     * These three lists share PhbBean. getIncomeList is a different endpoint from
     * getIncomeListByLawyerId, which returns IncomeListBean.
     */
    @POST("getCompositeList")
    fun getCompositeList(@Body requestBody: RequestBody): Observable<BaseResponse<List<PhbBean>>>

    @POST("getIncomeList")
    fun getIncomeList(@Body requestBody: RequestBody): Observable<BaseResponse<List<PhbBean>>>

    @POST("getHighOpinionList")
    fun getHighOpinionList(@Body requestBody: RequestBody): Observable<BaseResponse<List<PhbBean>>>

    @POST("addOrder")
    fun getAddOrder(@Body requestBody: RequestBody): Observable<BaseResponse<PayBean>>

    @POST("getWe")
    fun getWe(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("getLawyer")
    fun getLawyer(@Body requestBody: RequestBody): Observable<BaseResponse<UserBean>>

    @POST("getService")
    fun getService(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("updateSafePassword")
    fun getUpdateSafePassword(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("updateLawyerPassword")
    fun getUpdateLawyerPassword(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("updateLawyerAttestation")
    fun getUpdateLawyerAttestation(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    /**
     * Attestation has two separate insert paths, one for the lawyer and one for the lawyer agent,
     * and both take the same kind of body.
     */
    @POST("insertLawyerAttestation")
    fun getInsertLawyerAttestation(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>
    @POST("insertLawyerAgentAttestation")
    fun getInsertLawyerAgentAttestation(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    /**
     * The method name does not match the path: requests go to uploadAvatar.
     */
    @POST("uploadAvatar")
    fun getUploadFile(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("closeConsultInfo")
     fun getCloseConsultInfo(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>
    @POST("getConsultWaitInfo")
     fun getConsultWaitInfo(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>
    @POST("getMyConsultInfo")
     fun getMyConsultInfo(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    /**
     * The declared payload is a single OrderBean, not a List like the other list calls.
     */
    @POST("getMyConsultList")
     fun getMyConsultList(@Body requestBody: RequestBody): Observable<BaseResponse<OrderBean>>
    @POST("receiveOrder")
     fun getReceiveOrder(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("updateWorkFlag")
     fun getUpdateWorkFlag(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("getNoticeList")
     fun getNoticeList(@Body requestBody: RequestBody): Observable<BaseResponse<List<NoticeBean>>>

    @POST("getWithdrawLog")
     fun getWithdrawLog(@Body requestBody: RequestBody): Observable<BaseResponse<List<WithdrawLogBean>>>

    @POST("withdrawCustomerMoney")
     fun getwithdrawCustomerMoney(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("getIncomeListByLawyerId")
     fun getIncomeListByLawyerId(@Body requestBody: RequestBody): Observable<BaseResponse<List<IncomeListBean>>>

    @POST("getIncomeTotalByLawyerId")
     fun getIncomeTotalByLawyerId(@Body requestBody: RequestBody): Observable<BaseResponse<NullBean>>

    @POST("getFans")
     fun getFans(@Body requestBody: RequestBody): Observable<BaseResponse<List<TeamBean>>>

    /**
     * This is the only method without BaseResponse: APkVersion is parsed from the whole body, so
     * the shared BaseResponse handling does not apply to it.
     */
    @POST("getVersion")
     fun getVersion(@Body requestBody: RequestBody):Observable<APkVersion>

    @POST("payOrder2")
     fun getPayOrder2(@Body requestBody: RequestBody):Observable<BaseResponse<PayBean>>

    /**
     * The case calls use AnYuanBean both for list items and for the single record that
     * getConsultCaseInfo returns.
     */
    @POST("getConsultCaseList")
     fun getConsultCaseList(@Body requestBody: RequestBody):Observable<BaseResponse<List<AnYuanBean>>>

    @POST("getConsultCaseInfo")
     fun getConsultCaseInfo(@Body requestBody: RequestBody):Observable<BaseResponse<AnYuanBean>>


    @POST("getMyConsultCaseList")
     fun getMyConsultCaseList(@Body requestBody: RequestBody):Observable<BaseResponse<List<AnYuanBean>>>

    @POST("insertConsultCase")
     fun getInsertConsultCase(@Body requestBody: RequestBody):Observable<BaseResponse<NullBean>>

    @POST("insertConsultCaseOrder")
     fun getInsertConsultCaseOrder(@Body requestBody: RequestBody):Observable<BaseResponse<PayBean>>

    @POST("payConsultCaseOrder")
     fun getPayConsultCaseOrder(@Body requestBody: RequestBody):Observable<BaseResponse<PayBean>>

    @POST("insertIdea")
     fun getInsertIdea(@Body requestBody: RequestBody):Observable<BaseResponse<NullBean>>

    @POST("getAgreement")
     fun getAgreement(@Body requestBody: RequestBody):Observable<BaseResponse<NullBean>>

    @POST("getConceal")
     fun getConceal(@Body requestBody: RequestBody):Observable<BaseResponse<NullBean>>

    /**
     * The banner, goods and lesson endpoints each declare their own bean type. The list endpoints
     * wrap that type in List, while getGoodInfo returns a single GoodInfoBean.
     */
    @POST("getBannerList")
     fun getBannerList(@Body requestBody: RequestBody):Observable<BaseResponse<List<BannerBean>>>


    @POST("getGoodTypeList")
     fun getGoodTypeList(@Body requestBody: RequestBody):Observable<BaseResponse<List<SortBean>>>

    @POST("getGoodInfoList")
     fun getGoodInfoList(@Body requestBody: RequestBody):Observable<BaseResponse<List<GoodsBean>>>

    @POST("getGoodInfo")
     fun getGoodInfo(@Body requestBody: RequestBody):Observable<BaseResponse<GoodInfoBean>>

    @POST("getLessonList")
     fun getLessonList(@Body requestBody: RequestBody):Observable<BaseResponse<List<KeChengBean>>>

    @POST("deleteLawyer")
     fun getDeleteLawyer(@Body requestBody: RequestBody):Observable<BaseResponse<NullBean>>
    @POST("updateLawyerCid")
     fun getUpdateLawyerCid(@Body requestBody: RequestBody):Observable<BaseResponse<NullBean>>



}
