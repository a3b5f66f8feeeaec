/*
 * Sends the app's account, content, order, payment and profile requests to one remote API, with
 * one public method per endpoint and no state kept between calls. The only shared member is the
 * API proxy, which is built once when the object is constructed. No method needs to run before
 * another, and every method except the file upload builds a fresh map. Each body is a mix of three
 * things: the caller's arguments, the stored token placed under an endpoint-specific key, and
 * fixed literal values. Results are never returned; they reach the caller only through the
 * observer that wraps its listener.
 */
package com.selretro.fagong.manager.model

import android.util.ArrayMap
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.Client
import com.calronix.baselib.client.ClientLoader
import com.calronix.baselib.client.ClientToken
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.manager.SharedPreferencesManager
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
import com.selretro.fagong.manager.API

/**
 * Thin wrapper over the API interface. Every method builds a string-to-string map, turns it into a
 * request body with Client.INSTANCE.responseBodyFnc, passes it through observe() from ClientLoader
 * and hands the BaseCallback to the endpoint's named observer. The stored "TOKEN" preference is read again on every
 * call, so a token saved after this object was built is picked up by the next request without
 * making a new MainModel.
 */
class MainModel: ClientLoader() {
    /**
     * The one proxy that every method calls. It is assigned only in init and never replaced, so
     * all requests from an instance go to the same base address.
     */
    private val api: API

    init {
        // The system property is read here and nowhere else, so changing it after construction
        // affects only MainModel objects created later. When the property is unset, the hard-coded
        // fallback address is used.
        api = ClientToken.INSTANCE.create(System.getProperty("fagong.api.url", "https://backend.example/prod-api/api/"), API::class.java)
    }

    /**
     * Sends only the caller's type and does not read the stored token, so it gives the same result
     * whether or not a token has been saved.
     */
    fun getBannerList(type: String, listener: BaseCallback<BaseResponse<List<BannerBean>>>){
        // ArrayMap keeps its keys sorted by hash code, not by insertion order, so the order of
        // these assignments does not fix any order of fields in the map.
        val fileMap = ArrayMap<String,String>()
        fileMap["type"] = type

        // Each method hands the listener to its named observer: a success goes to
        // listener.onSuccess, a refusal (its msg) or any Throwable to listener.onError.
        observe(api.getBannerList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(BannerListObserver(listener))
    }

    /**
     * The stored token is sent as lawyerId. If nothing has been stored, loadString returns the
     * default given here, and no check stops the request from going out with that value.
     */
    fun getConsultCaseList(listener: BaseCallback<BaseResponse<List<AnYuanBean>>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getConsultCaseList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(ConsultCaseListObserver(listener))
    }

    /**
     * Builds exactly the same map as getConsultCaseList; the two differ only in the endpoint
     * called and the observer used.
     */
    fun getMyConsultCaseList(listener: BaseCallback<BaseResponse<List<AnYuanBean>>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getMyConsultCaseList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(MyConsultCaseListObserver(listener))
    }

    /**
     * The body is made from an empty map, so the server gets no caller values and no token.
     */
    fun getNoticeList(listener: BaseCallback<BaseResponse<List<NoticeBean>>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getNoticeList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(NoticeListObserver(listener))
    }

    /**
     * Like getNoticeList, this sends an empty map. This method and the next two differ only in
     * their endpoint and observer; all three expect a List<PhbBean>.
     */
    fun getCompositeList(listener: BaseCallback<BaseResponse<List<PhbBean>>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getCompositeList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CompositeListObserver(listener))
    }

    /**
     * Despite the name, this expects PhbBean items; IncomeListBean items come from
     * getIncomeListByLawyerId, which also sends the token.
     */
    fun getIncomeList(listener: BaseCallback<BaseResponse<List<PhbBean>>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getIncomeList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(IncomeListObserver(listener))
    }

    fun getHighOpinionList(listener: BaseCallback<BaseResponse<List<PhbBean>>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getHighOpinionList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(HighOpinionListObserver(listener))
    }

    /**
     * Sends an empty map and expects a list of SortBean.
     */
    fun getGoodTypeList(listener: BaseCallback<BaseResponse<List<SortBean>>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getGoodTypeList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(GoodTypeListObserver(listener))
    }

    /**
     * The caller's type is sent under the key typeId.
     */
    fun getGoodInfoList(type:String,listener: BaseCallback<BaseResponse<List<GoodsBean>>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["typeId"] = type
        // The name field is always set here and never taken from the caller, so callers cannot
        // filter this list by name.
        fileMap["name"] = ""

        observe(api.getGoodInfoList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(GoodInfoListObserver(listener))
    }

    /**
     * Unlike most lookups here, this expects a single UserBean rather than a list.
     */
    fun getLawyer(listener: BaseCallback<BaseResponse<UserBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(LawyerObserver(listener))
    }

    /**
     * Sends an empty map; the response is typed as NullBean, so any returned data must be read
     * through that type.
     */
    fun getUpgradePrice(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getUpgradePrice(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpgradePriceObserver(listener))
    }

    /**
     * Sends the token as lawyerId together with avatar and nickName exactly as given, and expects
     * the updated UserBean in reply.
     */
    fun getUpdateLawyer(avatar: String, nickName:String, listener: BaseCallback<BaseResponse<UserBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["avatar"] = avatar
        fileMap["nickName"] = nickName

        observe(api.getUpdateLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpdateLawyerObserver(listener))
    }

    /**
     * The only method that skips the map: the path and name go straight to responseBodyFncFile,
     * and no token is added. How the file is read and when that fails depend on
     * responseBodyFncFile.
     */
    fun getUploadFile(filePath: String, fileName: String, listener: BaseCallback<BaseResponse<NullBean>>){
        observe(api.getUploadFile(Client.INSTANCE.responseBodyFncFile(filePath, fileName))).subscribe(UploadFileObserver(listener))
    }

    /**
     * Sends an empty map and expects a list typed as NullBean.
     */
    fun getField(listener: BaseCallback<BaseResponse<List<NullBean>>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getField(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(FieldObserver(listener))
    }

    fun getInsertLawyerAttestation(name: String,
                                   sex: String,
                                   phone: String,
                                   idCard: String,
                                   papersAddress: String,
                                   papersCode: String,
                                   papersImage: String,
                                   lawyerOffice: String,
                                   field: String,
                                   frontCard: String,
                                   backCard: String,
                                   listener: BaseCallback<BaseResponse<NullBean>>
    ){
        // Twelve fields in total: the token as lawyerId plus the eleven arguments, each sent under
        // its own parameter name and unchanged.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["name"] = name
        fileMap["sex"] = sex
        fileMap["phone"] = phone
        fileMap["idCard"] = idCard
        fileMap["papersAddress"] = papersAddress
        fileMap["papersCode"] = papersCode
        fileMap["papersImage"] = papersImage
        fileMap["lawyerOffice"] = lawyerOffice
        fileMap["field"] = field
        fileMap["frontCard"] = frontCard
        fileMap["backCard"] = backCard

        observe(api.getInsertLawyerAttestation(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(InsertLawyerAttestationObserver(listener))
    }

    fun getInsertLawyerAgentAttestation(
                 phone:String,
                 companyName:String,
                 companyAddress:String,
                 legalPerson:String,
                 people:String,
                 idCard:String,
                 agentAddress:String,
                 businessLicense:String,
                 frontCard:String,
                 backCard:String,
                listener: BaseCallback<BaseResponse<NullBean>>){
        // Eleven fields: the token as lawyerId plus the ten arguments, each under its own
        // parameter name. None of them are checked or trimmed before sending.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["phone"] = phone
        fileMap["companyName"] = companyName
        fileMap["companyAddress"] = companyAddress
        fileMap["legalPerson"] = legalPerson
        fileMap["people"] = people
        fileMap["idCard"] = idCard
        fileMap["agentAddress"] = agentAddress
        fileMap["businessLicense"] = businessLicense
        fileMap["frontCard"] = frontCard
        fileMap["backCard"] = backCard

        observe(api.getInsertLawyerAgentAttestation(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(InsertLawyerAgentAttestationObserver(listener))

    }

    /**
     * Sends only the token as lawyerId; the total comes back typed as NullBean.
     */
    fun getIncomeTotalByLawyerId(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getIncomeTotalByLawyerId(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(IncomeTotalByLawyerIdObserver(listener))
    }

    /**
     * Sends the same single-field body as getIncomeTotalByLawyerId but expects a list of
     * IncomeListBean.
     */
    fun getIncomeListByLawyerId(listener: BaseCallback<BaseResponse<List<IncomeListBean>>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getIncomeListByLawyerId(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(IncomeListByLawyerIdObserver(listener))
    }

    fun getMyConsultList(
                         payStatus: String?,
                         endTime: String,
                         startTime: String,
                         listener: BaseCallback<BaseResponse<OrderBean>>){
        // This is the only map here whose values are nullable, so that payStatus can be passed as
        // null.
        val fileMap = ArrayMap<String,String?>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        // A null payStatus stays in the map as a key with a null value, because ArrayMap accepts
        // null values. How that entry appears in the body is left to responseBodyFnc.
        fileMap["payStatus"] = payStatus
        fileMap["endTime"] = endTime
        fileMap["startTime"] = startTime

        observe(api.getMyConsultList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(MyConsultListObserver(listener))
    }

    fun getInsertConsultCase(
      type: String,
      caseType: String,
      otherType: String,
      identity: String,
      province: String,
      city: String,
      price: String,
      content: String,
      orderCode: String,
      id: String,
      remark: String,
      listener: BaseCallback<BaseResponse<NullBean>>
    ){
        // The caller supplies id and orderCode, so the same call shape is used whatever values
        // they hold; the token is added as lawyerId.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = type
        fileMap["caseType"] = caseType
        fileMap["otherType"] = otherType
        fileMap["identity"] = identity
        fileMap["province"] = province
        fileMap["city"] = city
        fileMap["price"] = price
        fileMap["content"] = content
        fileMap["orderCode"] = orderCode
        fileMap["id"] = id
        fileMap["remark"] = remark

        observe(api.getInsertConsultCase(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(InsertConsultCaseObserver(listener))
    }

    /**
     * Sends only the token as lawyerId.
     */
    fun getService(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getService(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(ServiceObserver(listener))
    }

    fun getLessonList(listener: BaseCallback<BaseResponse<List<KeChengBean>>>){
        val fileMap = ArrayMap<String,String>()
        // The same stored token that lawyer calls send as lawyerId is sent here as customerId; the
        // server tells them apart only by the key name.
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getLessonList(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(LessonListObserver(listener))
    }

    /**
     * images and content are sent exactly as given, with the token as customerId.
     */
    fun getInsertIdea(images: String, content: String, listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["images"] = images
        fileMap["content"] = content

        observe(api.getInsertIdea(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(InsertIdeaObserver(listener))
    }

    /**
     * Sends an empty map.
     */
    fun getWe(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()

        observe(api.getWe(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(WeObserver(listener))
    }

    fun getUpdatePassword(phone: String,
                          code: String,
                          password: String,
                          listener: BaseCallback<BaseResponse<NullBean>>){
        // The token goes as customerId alongside phone, code and password; the code does nothing
        // itself to check the code or the new password.
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["phone"] = phone
        fileMap["code"] = code
        fileMap["password"] = password

        observe(api.getUpdatePassword(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpdatePasswordObserver(listener))
    }

    fun getUpdateSafePassword(password: String, listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        // The token is sent as userId here, and type is a fixed literal that callers cannot
        // change.
        fileMap["userId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "1"
        fileMap["password"] = password

        observe(api.getUpdateSafePassword(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpdateSafePasswordObserver(listener))
    }

    /**
     * Builds the same map as getAgreement: token as customerId plus the same fixed type. Only the
     * endpoint and observer differ.
     */
    fun getConceal(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "2"

        observe(api.getConceal(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(ConcealObserver(listener))
    }

    /**
     * Same body as getConceal.
     */
    fun getAgreement(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "2"

        observe(api.getAgreement(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(AgreementObserver(listener))
    }

    /**
     * Sends only the token as lawyerId and expects no typed data back.
     */
    fun getDeleteLawyer(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getDeleteLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(DeleteLawyerObserver(listener))
    }

    /**
     * Sends both the token as customerId and the item id, and expects a single GoodInfoBean.
     */
    fun getGoodInfo(id: String, listener: BaseCallback<BaseResponse<GoodInfoBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["id"] = id

        observe(api.getGoodInfo(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(GoodInfoObserver(listener))
    }

    /**
     * list is sent as one string, so the caller must pass it already encoded; the map does not
     * build or check its contents.
     */
    fun getAddOrder(orderType: String,
                    totalNum: String,
                    actualPrice: String,
                    payType: String,
                    list: String,
                    listener: BaseCallback<BaseResponse<PayBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["orderType"] = orderType
        fileMap["totalNum"] = totalNum
        fileMap["actualPrice"] = actualPrice
        fileMap["payType"] = payType
        fileMap["list"] = list

        observe(api.getAddOrder(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(AddOrderObserver(listener))
    }

    /**
     * The parameter orderCoder is sent under the key orderCode. No token is included; the order
     * code alone identifies the request.
     */
    fun getPayOrder2(orderCoder: String, listener: BaseCallback<BaseResponse<PayBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["orderCode"] = orderCoder

        observe(api.getPayOrder2(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(PayOrder2Observer(listener))
    }

    fun getInsertConsultCaseOrder(caseId: String,
                                  province: String,
                                  city: String,
                                  price: String,
                                  payType: String,
                                  listener: BaseCallback<BaseResponse<PayBean>>){
        // Creates a consult-case order for the stored lawyer; price and payType pass through as
        // strings with no numeric check, and a PayBean is expected back.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["caseId"] = caseId
        fileMap["province"] = province
        fileMap["city"] = city
        fileMap["price"] = price
        fileMap["payType"] = payType

        observe(api.getInsertConsultCaseOrder(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(InsertConsultCaseOrderObserver(listener))
    }

    fun getPayConsultCaseOrder(orderCode: String,
                               payType: String,
                               listener: BaseCallback<BaseResponse<PayBean>>){
        // Sends only orderCode and payType, with no token.
        val fileMap = ArrayMap<String,String>()
        fileMap["orderCode"] = orderCode
        fileMap["payType"] = payType

        observe(api.getPayConsultCaseOrder(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(PayConsultCaseOrderObserver(listener))
    }

    fun getConsultCaseInfo(id: String,
                               listener: BaseCallback<BaseResponse<AnYuanBean>>){
        // Sends only the case id, with no token, and expects a single AnYuanBean.
        val fileMap = ArrayMap<String,String>()
        fileMap["id"] = id

        observe(api.getConsultCaseInfo(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(ConsultCaseInfoObserver(listener))
    }

    fun getUpdateWorkFlag(workFlag: String,
                               listener: BaseCallback<BaseResponse<NullBean>>){
        // workFlag is sent exactly as given, with the token as lawyerId.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["workFlag"] = workFlag

        observe(api.getUpdateWorkFlag(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpdateWorkFlagObserver(listener))
    }

    fun getConsultWaitInfo(
                           listener: BaseCallback<BaseResponse<NullBean>>){
        // Sends only the token as lawyerId.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")

        observe(api.getConsultWaitInfo(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(ConsultWaitInfoObserver(listener))
    }

    fun getCloseConsultInfo(orderCode: String,
                           listener: BaseCallback<BaseResponse<NullBean>>){
        // Sends the token as lawyerId together with the caller's orderCode.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["orderCode"] = orderCode

        observe(api.getCloseConsultInfo(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CloseConsultInfoObserver(listener))
    }

    fun  getReceiveOrder(orderCode: String,
                         listener: BaseCallback<BaseResponse<NullBean>>){
        // Builds the same two-field body as getCloseConsultInfo; only the endpoint and observer
        // differ.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["orderCode"] = orderCode

        observe(api.getReceiveOrder(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(ReceiveOrderObserver(listener))
    }

    fun getMyConsultInfo(orderCode: String,
                           listener: BaseCallback<BaseResponse<NullBean>>){
        // Sends orderCode alone, without the token.
        val fileMap = ArrayMap<String,String>()
        fileMap["orderCode"] = orderCode

        observe(api.getMyConsultInfo(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(MyConsultInfoObserver(listener))
    }

    fun getUpdateLawyerCid(cid: String,
                           listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["cid"] = cid
        // The same cid value is sent under two keys, cid and pushId, so the server receives it
        // under both names.
        fileMap["pushId"] = cid

        observe(api.getUpdateLawyerCid(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpdateLawyerCidObserver(listener))
    }

    fun getUpgradeLawyerLevel(price: String,
                              payType: String,
                           listener: BaseCallback<BaseResponse<PayBean>>){
        // Sends the token as lawyerId with payType and price as strings, and expects a PayBean.
        val fileMap = ArrayMap<String,String>()
        fileMap["lawyerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["payType"] = payType
        fileMap["price"] = price

        observe(api.getUpgradeLawyerLevel(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpgradeLawyerLevelObserver(listener))
    }

    fun getUpdateLawyerAttestation(listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        // The stored token is sent here under the key id, with a fixed status literal; callers
        // cannot choose either key or value.
        fileMap["id"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["status"] = "3"

        observe(api.getUpdateLawyerAttestation(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(UpdateLawyerAttestationObserver(listener))
    }

    fun getWithdrawLog(listener: BaseCallback<BaseResponse<List<WithdrawLogBean>>>){
        val fileMap = ArrayMap<String,String>()
        // Sends the token as customerId with a fixed type literal, and expects a list of
        // WithdrawLogBean.
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "1"

        observe(api.getWithdrawLog(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(WithdrawLogObserver(listener))
    }

    fun getAddCertification(name: String,
                            idCard: String,
                            frontImage: String,
                            backImage: String,
                            phoneNumber: String,
                           listener: BaseCallback<BaseResponse<NullBean>>){
        // The token is sent as userId with a fixed type; the other five fields are the caller's
        // values, unchanged.
        val fileMap = ArrayMap<String,String>()
        fileMap["userId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "1"
        fileMap["name"] = name
        fileMap["idCard"] = idCard
        fileMap["frontImage"] = frontImage
        fileMap["backImage"] = backImage
        fileMap["phoneNumber"] = phoneNumber

        observe(api.getAddCertification(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(AddCertificationObserver(listener))
    }

    fun getwithdrawCustomerMoney(price: String,
                            weixin: String,
                            alipay: String,
                            passwrod: String,
                            bankCode: String,
                            bankName: String,
                            phone: String,
                           listener: BaseCallback<BaseResponse<NullBean>>){
        // The token is sent as customerId with a fixed type, alongside all seven caller values;
        // every payout channel field is sent even when a caller leaves some unused.
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "1"
        fileMap["price"] = price
        fileMap["weixin"] = weixin
        fileMap["alipay"] = alipay
        // The parameter passwrod is sent under the key password.
        fileMap["password"] = passwrod
        fileMap["bankName"] = bankName
        fileMap["bankCode"] = bankCode
        fileMap["phone"] = phone

        observe(api.getwithdrawCustomerMoney(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(WithdrawCustomerMoneyObserver(listener))
    }

    fun getFans(listener: BaseCallback<BaseResponse<List<TeamBean>>>){
        // Sends the token as customerId with a fixed type, and expects a list of TeamBean.
        val fileMap = ArrayMap<String,String>()
        fileMap["customerId"] = SharedPreferencesManager.loadString("TOKEN", "")
        fileMap["type"] = "1"

        observe(api.getFans(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(FansObserver(listener))
    }


}
