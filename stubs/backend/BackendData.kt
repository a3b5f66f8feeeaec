// Stand-in for the app's backend server: the in-memory data and the rules of each endpoint.
// It is not the real service; StubBackend serves it over HTTP for tests and local runs.
package backend

import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** One answer: code 200 is success (BaseResponse.isSuccess); data is turned into JSON as it is. */
class Reply(val code: Int, val msg: String, val data: Any?)

/**
 * All state of the stand-in backend. Not thread-safe by itself: StubBackend calls it under
 * synchronized(this). Tokens are lawyer ids, as the app stores UserBean.id as its token.
 */
class BackendData {
    /** Base of the URLs this server hands out (files, images), e.g. "http://127.0.0.1:1234/". */
    var baseUrl = "http://127.0.0.1/"

    class Lawyer(val id: String, var phone: String, var password: String, val code: String) {
        var nickName = ""
        var avatar = ""
        var name = ""
        var workCity = ""
        var papersAddress = ""
        var papersCode = ""
        var papersTime = ""
        var workUnit = ""
        var fields = ""
        var type = "1"
        var evaluate = "0"
        var payRate = "0"
        var isShow = "1"
        var attestationStatus = "0"
        var certificationFlag = "0"
        var balance: BigDecimal = BigDecimal.ZERO
        var safePassword = ""
        var workFlag = "0"
        var cid = ""
        var inviterId: String? = null
        var partnerUntil: LocalDate? = null
        var createTime: LocalDateTime = LocalDateTime.now(ZONE)
        var attestationForm: Map<String, String?>? = null
        var certificationForm: Map<String, String?>? = null
        var agentForm: Map<String, String?>? = null
        val boughtGoods = linkedSetOf<String>()
        val boughtCases = linkedSetOf<String>()
    }

    class Good(val id: String, val typeId: String, val name: String, val image: String, val video: String,
               val lawyerName: String, var price: Double?, var cnt: Int, val content: String)

    class Case(val id: String, val province: String, val city: String, val money: BigDecimal, val caseType: String,
               val content: String, val type: String, val orderCode: String, val price: BigDecimal, val identity: String,
               val createTime: LocalDateTime, val byLawyerId: String?, val remark: String)

    /** A client's consult order. status: "0" waiting, "1".."6" as the app reads it, "7" closed. */
    class Consult(val id: String, val orderCode: String, val typeName: String, val type: String, val money: BigDecimal,
                  val createTime: LocalDateTime) {
        var status = "0"
        var lawyerId: String? = null
        var evaluate: String? = null
        var good = true
        var paidOut = false
        var marked = false
    }

    enum class Kind { COURSE, CASE, UPGRADE }

    /** A payment: it stays unpaid until pay(orderCode) is called. */
    class PayOrder(val orderCode: String, val kind: Kind, val lawyerId: String, val amount: BigDecimal,
                   val refs: List<String>, var payType: String) {
        var paid = false
    }

    class Income(val lawyerId: String, val type: String, val price: BigDecimal, val createTime: LocalDateTime)
    class Withdraw(val lawyerId: String, val alipay: String, val weixin: String, val bankCode: String, val bankName: String,
                   val phone: String, val price: BigDecimal, val createTime: LocalDateTime) {
        var status = "0"
    }
    class Idea(val lawyerId: String, val content: String, val images: String, val createTime: LocalDateTime)
    private class Sms(val code: String, val expires: LocalDateTime)

    private val random = SecureRandom()
    private var seq = 1000
    val lawyers = linkedMapOf<String, Lawyer>()
    private val sms = hashMapOf<String, Sms>()
    val fields = mutableListOf("婚姻家庭", "合同纠纷", "公证")
    private val banners = listOf("img/banner1.png", "img/banner2.png")
    private val notices = listOf(
        "平台公告" to "律师接单功能已全面开放，请完成执业认证后开启接单。",
        "提现说明" to "提现申请将在1-3个工作日内审核到账。",
        "课程上新" to "民法典系列课程已上线，欢迎学习。")
    private val goodTypes = listOf("1" to "民法课程", "2" to "刑法课程")
    val goods = linkedMapOf<String, Good>()
    val cases = linkedMapOf<String, Case>()
    val consults = linkedMapOf<String, Consult>()
    val payOrders = linkedMapOf<String, PayOrder>()
    val incomes = mutableListOf<Income>()
    val withdraws = mutableListOf<Withdraw>()
    val ideas = mutableListOf<Idea>()
    val files = hashMapOf<String, ByteArray>()
    /** What getVersion answers; 397 is the build's own version code, so by default no update is offered. */
    var versionCode = 397
    var versionName = "3.9.7"
    var versionContent = "修复已知问题;优化使用体验"
    var versionForce = false
    val upgradePrice = BigDecimal("13000")
    /** getUpgradePrice's lawyerFlag: "Y" while the platform offers the partner upgrade. */
    var upgradeFlag = "Y"

    init {
        goods["1"] = Good("1", "1", "民法典入门", "img/good1.png", "files/lesson1.mp4", "张明", 0.0, 12, "<p>民法典总则与物权编入门讲解。</p>")
        goods["2"] = Good("2", "1", "合同纠纷实务", "img/good2.png", "files/lesson2.mp4", "李华", 99.0, 35, "<p>合同审查与纠纷处理实务。</p>")
        goods["3"] = Good("3", "2", "刑法总论", "img/good3.png", "files/lesson3.mp4", "王强", 0.0, 8, "<p>刑法总论基础课程。</p>")
        goods["4"] = Good("4", "2", "刑事辩护技巧", "img/good4.png", "files/lesson4.mp4", "赵磊", 199.0, 20, "<p>刑事辩护的要点与技巧。</p>")
        val day = LocalDateTime.now(ZONE).minusDays(1)
        addCase("山东省", "济南市", "200", "婚姻家庭", "离婚财产分割纠纷，需律师代理诉讼。", "1", "1", day)
        addCase("广东省", "深圳市", "300", "合同纠纷", "货款拖欠三个月，需起草律师函并起诉。", "1", "2", day.minusHours(3))
        addCase("北京市", "北京市", "100", "公证", "需办理遗嘱公证相关文书。", "2", "1", day.minusDays(1))
    }

    private fun addCase(province: String, city: String, money: String, caseType: String, content: String, type: String,
                        identity: String, time: LocalDateTime, byLawyerId: String? = null, remark: String = ""): Case {
        val id = next()
        val c = Case(id, province, city, BigDecimal(money), caseType, content, type, "AY$id", BigDecimal(money), identity,
            time, byLawyerId, remark)
        cases[id] = c
        return c
    }

    // ---------------------------------------------------------------- helpers

    private fun next() = (++seq).toString()
    private fun ok(data: Any? = null, msg: String = "操作成功") = Reply(200, msg, data)
    private fun fail(msg: String, code: Int = 500) = Reply(code, msg, null)
    private fun url(path: String) = if (path.isEmpty() || path.startsWith("http")) path else baseUrl + path
    private fun now(): LocalDateTime = LocalDateTime.now(ZONE)
    private fun Map<String, String?>.s(key: String) = this[key]?.trim() ?: ""
    private fun me(p: Map<String, String?>, key: String) = lawyers[p.s(key)]
    private fun byPhone(phone: String) = lawyers.values.firstOrNull { it.phone == phone }
    private fun orderCode(prefix: String) = prefix + now().format(CODE_TIME) + next()
    private fun hex(n: Int) = (1..n).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
    private fun mask(phone: String) = if (phone.length == 11) phone.take(3) + "****" + phone.takeLast(4) else phone

    private fun checkSms(phone: String, flag: String, code: String): Boolean {
        val s = sms["$phone#$flag"] ?: return false
        if (s.code != code || s.expires.isBefore(now())) return false
        sms.remove("$phone#$flag")
        return true
    }

    /** The current, unused SMS code for phone and flag, or null. */
    fun lastSmsCode(phone: String, flag: String): String? =
        sms["$phone#$flag"]?.takeIf { !it.expires.isBefore(now()) }?.code

    fun newLawyer(phone: String, password: String, inviterId: String?): Lawyer {
        var code: String
        do { code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("") }
        while (lawyers.values.any { it.code == code })
        val l = Lawyer(next(), phone, password, code)
        l.nickName = "律师" + phone.takeLast(4)
        l.inviterId = inviterId
        lawyers[l.id] = l
        return l
    }

    fun isPartner(l: Lawyer) = l.partnerUntil?.let { !it.isBefore(LocalDate.now(ZONE)) } ?: false

    private fun taken(l: Lawyer) = consults.values.filter { it.lawyerId == l.id }

    private fun evaluateOf(l: Lawyer): String {
        val rated = taken(l).filter { it.evaluate != null }
        return if (rated.isEmpty()) l.evaluate else (rated.count { it.good } * 100 / rated.size).toString()
    }

    private fun incomeOf(l: Lawyer, type: String? = null) =
        incomes.filter { it.lawyerId == l.id && (type == null || it.type == type) }.fold(BigDecimal.ZERO) { a, i -> a + i.price }

    fun userBean(l: Lawyer): Map<String, Any?> = linkedMapOf(
        "id" to l.id, "name" to l.name, "nickName" to l.nickName, "phone" to l.phone, "avatar" to l.avatar,
        "qrcode" to url("qrcode/${l.code}.png"), "code" to l.code, "type" to l.type,
        "certificationFlag" to l.certificationFlag, "attestationStatus" to l.attestationStatus,
        "attestationFlag" to l.attestationStatus, "papersAddress" to l.papersAddress, "papersCode" to l.papersCode,
        "papersTime" to l.papersTime, "workUnit" to l.workUnit, "workCity" to l.workCity, "fields" to l.fields,
        "workFlag" to l.workFlag, "price" to fmt(l.balance), "cnt" to taken(l).size.toString(),
        "cooperateAttestationFlag" to if (isPartner(l)) "1" else "0", "payRate" to l.payRate,
        "isMature" to if (isPartner(l) && l.partnerUntil!!.isBefore(LocalDate.now(ZONE).plusDays(31))) "1" else "0",
        "evaluate" to evaluateOf(l), "isShow" to l.isShow,
        // The safe password itself is never sent; the app only checks whether it is empty.
        "safePassword" to if (l.safePassword.isEmpty()) "" else "******")

    private fun caseBean(c: Case, viewer: Lawyer?): Map<String, Any?> = linkedMapOf(
        "id" to c.id, "province" to c.province, "city" to c.city, "money" to fmt(c.money), "caseType" to c.caseType,
        "content" to c.content, "createTime" to c.createTime.format(TIME), "type" to c.type,
        // "3" hides the contact button: the viewer has already bought this case.
        "status" to if (viewer != null && c.id in viewer.boughtCases) "3" else "1",
        "orderCode" to c.orderCode, "price" to fmt(c.price), "identity" to c.identity)

    private fun payBean(o: PayOrder, payType: String): Map<String, Any?> {
        val m = linkedMapOf<String, Any?>("orderCode" to o.orderCode)
        if (payType == "1") {
            val p = sortedMapOf("appid" to "wxstub0000000001", "partnerid" to "1900000109", "prepayid" to "wx" + hex(28),
                "noncestr" to hex(32), "timestamp" to (System.currentTimeMillis() / 1000).toString(), "package" to "Sign=WXPay")
            m.putAll(p)
            m["sign"] = md5(p.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=stubkey").uppercase()
        } else {
            val biz = "{\"out_trade_no\":\"${o.orderCode}\",\"total_amount\":\"${fmt(o.amount)}\",\"subject\":\"${o.kind}\"}"
            val s = "app_id=2021000000000001&biz_content=${URLEncoder.encode(biz, "UTF-8")}&charset=utf-8" +
                "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=${URLEncoder.encode(now().format(TIME), "UTF-8")}&version=1.0"
            // The string names sign_type RSA2, but the sign appended here is an MD5 hex digest of
            // it; an Alipay RSA2 sign is a Base64 RSA signature over SHA-256.
            m["result"] = s + "&sign=" + md5(s)
        }
        return m
    }

    private fun newPayOrder(kind: Kind, l: Lawyer, amount: BigDecimal, refs: List<String>, payType: String): PayOrder {
        val o = PayOrder(orderCode(if (kind == Kind.CASE) "AY" else if (kind == Kind.COURSE) "KC" else "SJ"), kind, l.id, amount, refs, payType)
        payOrders[o.orderCode] = o
        return o
    }

    /** A payment notice: marks the order paid and applies its effect. False if unknown or already paid. */
    fun pay(orderCode: String): Boolean {
        val o = payOrders[orderCode] ?: return false
        val l = lawyers[o.lawyerId]
        if (o.paid || l == null) return false
        o.paid = true
        when (o.kind) {
            Kind.COURSE -> o.refs.forEach { id -> if (l.boughtGoods.add(id)) goods[id]?.let { it.cnt++ } }
            Kind.CASE -> l.boughtCases.addAll(o.refs)
            Kind.UPGRADE -> {
                val from = l.partnerUntil?.takeIf { isPartner(l) } ?: LocalDate.now(ZONE)
                l.partnerUntil = from.plusYears(1)
                // The inviter earns 10% of a partner upgrade (income type "1", shown as 升级).
                l.inviterId?.let { lawyers[it] }?.let { addIncome(it.id, fmt(o.amount.multiply(BigDecimal("0.1"))), "1") }
            }
        }
        return true
    }

    fun addIncome(lawyerId: String, price: String, type: String, time: LocalDateTime = now()): Boolean {
        val l = lawyers[lawyerId] ?: return false
        val v = price.toBigDecimalOrNull() ?: return false
        incomes.add(Income(l.id, type, v, time))
        l.balance += v
        return true
    }

    /** Moves a consult order on (status "1".."6"); reaching "4" (call over) pays its money to the lawyer. */
    fun setConsultStatus(orderCode: String, status: String, evaluate: String? = null, good: Boolean = true): Boolean {
        val c = consults.values.firstOrNull { it.orderCode == orderCode } ?: return false
        if (c.lawyerId == null || status !in listOf("1", "2", "3", "4", "5", "6")) return false
        c.status = status
        if (evaluate != null) { c.evaluate = evaluate; c.good = good }
        if (status >= "4" && status != "6" && !c.paidOut) {
            c.paidOut = true
            addIncome(c.lawyerId!!, fmt(c.money), "2")
        }
        return true
    }

    fun placeConsultOrder(typeName: String, money: String, type: String): String {
        val id = next()
        val c = Consult(id, orderCode("ZX"), typeName, type, BigDecimal(money), now())
        consults[id] = c
        return c.orderCode
    }

    // ---------------------------------------------------------------- endpoints

    /** Answers one endpoint (path relative to the API base); null when the path is unknown. */
    fun call(endpoint: String, p: Map<String, String?>): Reply? = when (endpoint) {
        "sendCode" -> sendCode(p)
        "loginLawyer" -> {
            val l = byPhone(p.s("phone"))
            when {
                l == null -> fail("该手机号未注册")
                l.password != p.s("password") -> fail("密码错误")
                else -> ok(userBean(l), "登录成功")
            }
        }
        "loginLawyerBySms" -> {
            val l = byPhone(p.s("phone"))
            when {
                l == null -> fail("该手机号未注册")
                !checkSms(l.phone, "1", p.s("code")) -> fail("验证码错误")
                else -> ok(userBean(l), "登录成功")
            }
        }
        "registerLawyer" -> register(p)
        "updateLawyerPassword" -> updatePassword(p)
        "getLawyer" -> me(p, "lawyerId")?.let { ok(userBean(it)) } ?: fail(RELOGIN, 400)
        "updateLawyer" -> me(p, "lawyerId")?.let { l ->
            if (p.s("avatar").isNotEmpty()) l.avatar = p.s("avatar")
            if (p.s("nickName").isNotEmpty()) l.nickName = p.s("nickName")
            ok(userBean(l), "修改成功")
        } ?: fail(RELOGIN, 400)
        "updateLawyerCid" -> me(p, "lawyerId")?.let { l ->
            l.cid = p.s("cid").ifEmpty { p.s("pushId") }
            ok()
        } ?: fail(RELOGIN, 400)
        "updateWorkFlag" -> me(p, "lawyerId")?.let { l ->
            when {
                p.s("workFlag") !in listOf("0", "1") -> fail("参数错误", 400)
                p.s("workFlag") == "1" && l.attestationStatus != "3" -> fail("请先完成执业认证")
                else -> { l.workFlag = p.s("workFlag"); ok() }
            }
        } ?: fail(RELOGIN, 400)
        "deleteLawyer" -> me(p, "lawyerId")?.let { l -> lawyers.remove(l.id); ok(null, "账号已注销") } ?: fail(RELOGIN, 400)
        "updateSafePassword" -> me(p, "userId")?.let { l ->
            if (!Regex("\\d{6}").matches(p.s("password"))) fail("提现密码须为6位数字")
            else { l.safePassword = p.s("password"); ok(null, "设置成功") }
        } ?: fail(RELOGIN, 400)
        "insertLawyerAttestation" -> attestation(p)
        "updateLawyerAttestation" -> me(p, "id")?.let { l ->
            if (p.s("status") != "3" || l.attestationStatus != "2") fail("当前认证状态不可确认")
            else { l.attestationStatus = "3"; ok(null, "认证成功") }
        } ?: fail(RELOGIN, 400)
        "addCertification" -> me(p, "userId")?.let { l ->
            when {
                l.certificationFlag == "2" -> fail("实名认证审核中，请耐心等待")
                l.certificationFlag == "1" -> fail("已完成实名认证")
                p.s("name").isEmpty() -> fail("请输入姓名")
                !Regex("\\d{17}[\\dXx]").matches(p.s("idCard")) -> fail("身份证号格式不正确")
                p.s("frontImage").isEmpty() || p.s("backImage").isEmpty() -> fail("请上传身份证照片")
                else -> { l.certificationForm = HashMap(p); l.certificationFlag = "2"; ok(null, "提交成功，请等待审核") }
            }
        } ?: fail(RELOGIN, 400)
        "insertLawyerAgentAttestation" -> me(p, "lawyerId")?.let { l ->
            val missing = listOf("phone", "companyName", "companyAddress", "legalPerson", "idCard", "businessLicense")
                .any { p.s(it).isEmpty() }
            when {
                l.agentForm != null -> fail("已提交申请，请耐心等待审核")
                missing -> fail("请填写完整信息")
                else -> { l.agentForm = HashMap(p); ok(null, "提交成功，请等待审核") }
            }
        } ?: fail(RELOGIN, 400)
        "getField" -> ok(fields.map { mapOf("name" to it) })
        "getBannerList" -> ok(if (p.s("type") == "1" || p.s("type").isEmpty()) banners.map { mapOf("image" to url(it)) } else emptyList())
        "getNoticeList" -> ok(notices.map { mapOf("title" to it.first, "remark" to it.second) })
        "getWe" -> ok(mapOf("content" to "<p>本平台为律师提供案源、咨询接单与学习服务。</p>"))
        "getAgreement" -> ok(mapOf("content" to "<p>用户服务协议：使用本平台即表示同意遵守平台规则。</p>"))
        "getConceal" -> ok(mapOf("content" to "<p>隐私政策：我们仅在提供服务所必需的范围内收集和使用您的信息。</p>"))
        "getService" -> ok(mapOf("phone" to "400-000-0000"))
        "getVersion" -> null // answered by StubBackend in APkVersion's own shape
        "getUpgradePrice" -> ok(mapOf("lawyerFlag" to upgradeFlag, "lawyerPrice" to upgradePrice.toPlainString(),
            "lawyerContent" to "<p>成为合作律师，享受优先派单与专属推广，有效期一年。</p>"))
        "upgradeLawyerLevel" -> me(p, "lawyerId")?.let { l ->
            when {
                p.s("payType") !in listOf("1", "2") -> fail("请选择支付方式")
                p.s("price").toBigDecimalOrNull()?.compareTo(upgradePrice) != 0 -> fail("支付金额不正确")
                else -> ok(payBean(newPayOrder(Kind.UPGRADE, l, upgradePrice, emptyList(), p.s("payType")), p.s("payType")))
            }
        } ?: fail(RELOGIN, 400)
        "getGoodTypeList" -> ok(goodTypes.map { mapOf("id" to it.first, "name" to it.second) })
        "getGoodInfoList" -> ok(goods.values.filter { (p.s("typeId").isEmpty() || it.typeId == p.s("typeId")) && it.name.contains(p.s("name")) }
            .map { mapOf("id" to it.id, "image" to url(it.image), "name" to it.name, "cnt" to it.cnt.toString()) })
        "getGoodInfo" -> goods[p.s("id")]?.let {
            ok(mapOf("id" to it.id, "lawyerName" to it.lawyerName, "cnt" to it.cnt.toString(), "price" to it.price,
                "content" to it.content, "video" to url(it.video), "name" to it.name, "image" to url(it.image)))
        } ?: fail("课程不存在")
        "getLessonList" -> me(p, "customerId")?.let { l ->
            ok(l.boughtGoods.mapNotNull { goods[it] }.map {
                mapOf("id" to it.id, "url" to url(it.image), "name" to it.name, "lawyerName" to it.lawyerName, "cnt" to it.cnt.toString())
            })
        } ?: fail(RELOGIN, 400)
        "addOrder" -> addOrder(p)
        "payOrder2" -> payOrders[p.s("orderCode")]?.let { o ->
            if (o.paid) fail("订单已支付") else ok(payBean(o, o.payType))
        } ?: fail("订单不存在")
        "getConsultCaseList" -> ok(cases.values.sortedByDescending { it.createTime }.map { caseBean(it, me(p, "lawyerId")) })
        "getConsultCaseInfo" -> cases[p.s("id")]?.let { ok(caseBean(it, me(p, "lawyerId"))) } ?: fail("案源不存在")
        "getMyConsultCaseList" -> me(p, "lawyerId")?.let { l -> ok(l.boughtCases.mapNotNull { cases[it] }.map { caseBean(it, l) }) }
            ?: fail(RELOGIN, 400)
        "insertConsultCase" -> insertCase(p)
        "insertConsultCaseOrder" -> me(p, "lawyerId")?.let { l ->
            val c = cases[p.s("caseId")]
            when {
                c == null -> fail("案源不存在")
                c.id in l.boughtCases -> fail("您已购买该案源")
                c.byLawyerId == l.id -> fail("不能购买自己发布的案源")
                p.s("price").toBigDecimalOrNull()?.compareTo(c.money) != 0 -> fail("支付金额不正确")
                else -> ok(mapOf("orderCode" to newPayOrder(Kind.CASE, l, c.money, listOf(c.id), p.s("payType")).orderCode), "下单成功")
            }
        } ?: fail(RELOGIN, 400)
        "payConsultCaseOrder" -> payOrders[p.s("orderCode")]?.let { o ->
            when {
                o.paid -> fail("订单已支付")
                p.s("payType") !in listOf("1", "2") -> fail("请选择支付方式")
                else -> { o.payType = p.s("payType"); ok(payBean(o, o.payType)) }
            }
        } ?: fail("订单不存在")
        "getConsultWaitInfo" -> me(p, "lawyerId")?.let { l ->
            val c = consults.values.firstOrNull { it.status == "0" }
            when {
                l.attestationStatus != "3" -> ok(null, "请先完成执业认证")
                l.workFlag != "1" -> ok(null, "未开启接单")
                c == null -> ok(null, "暂无订单")
                else -> ok(mapOf("orderCode" to c.orderCode, "typeName" to c.typeName))
            }
        } ?: fail(RELOGIN, 400)
        "receiveOrder" -> me(p, "lawyerId")?.let { l ->
            val c = consults.values.firstOrNull { it.orderCode == p.s("orderCode") }
            when {
                l.attestationStatus != "3" -> fail("请先完成执业认证")
                c == null -> fail("订单不存在")
                c.status == "7" -> fail("订单已关闭")
                c.status != "0" -> fail("订单已被接走")
                else -> { c.status = "1"; c.lawyerId = l.id; ok(null, "接单成功") }
            }
        } ?: fail(RELOGIN, 400)
        "closeConsultInfo" -> me(p, "lawyerId")?.let {
            val c = consults.values.firstOrNull { it.orderCode == p.s("orderCode") }
            when {
                c == null -> fail("订单不存在")
                c.status != "0" -> fail("订单不可关闭")
                else -> { c.status = "7"; ok(null, "订单已关闭") }
            }
        } ?: fail(RELOGIN, 400)
        "getMyConsultInfo" -> consults.values.firstOrNull { it.orderCode == p.s("orderCode") }?.let {
            ok(mapOf("id" to it.id, "orderCode" to it.orderCode, "typeName" to it.typeName, "status" to it.status))
        } ?: fail("订单不存在")
        "getMyConsultList" -> me(p, "lawyerId")?.let { l ->
            val start = p.s("startTime").take(10)
            val end = p.s("endTime").take(10)
            ok(mapOf("list" to taken(l).sortedByDescending { it.createTime }.map { c ->
                val pay = when { c.evaluate != null -> "5"; c.status in listOf("1", "2", "3", "4") -> c.status; else -> "6" }
                mapOf("id" to c.id, "orderCode" to c.orderCode, "createTime" to c.createTime.format(TIME), "money" to fmt(c.money),
                    "evaluate" to c.evaluate, "type" to c.type, "payStatus" to pay)
            }.filter {
                val day = (it["createTime"] as String).take(10)
                (p.s("payStatus").isEmpty() || it["payStatus"] == p.s("payStatus")) &&
                    (start.isEmpty() || day >= start) && (end.isEmpty() || day <= end)
            }))
        } ?: fail(RELOGIN, 400)
        "getIncomeListByLawyerId" -> me(p, "lawyerId")?.let { l ->
            // A lawyer with no income yet gets no list at all (data null).
            ok(incomes.filter { it.lawyerId == l.id }.sortedByDescending { it.createTime }
                .map { mapOf("type" to it.type, "createTime" to it.createTime.format(TIME), "price" to fmt(it.price)) }.ifEmpty { null })
        } ?: fail(RELOGIN, 400)
        "getIncomeTotalByLawyerId" -> me(p, "lawyerId")?.let { l ->
            val mine = incomes.filter { it.lawyerId == l.id }
            val today = LocalDate.now(ZONE)
            fun sum(day: LocalDate?) = fmt(mine.filter { day == null || it.createTime.toLocalDate() == day }
                .fold(BigDecimal.ZERO) { a, i -> a + i.price })
            ok(mapOf("total" to sum(null), "today" to sum(today), "yesterday" to sum(today.minusDays(1))))
        } ?: fail(RELOGIN, 400)
        "getFans" -> me(p, "customerId")?.let { l ->
            ok(lawyers.values.filter { it.inviterId == l.id }.map {
                mapOf("avatar" to it.avatar, "name" to it.nickName, "phone" to it.phone, "createTime" to it.createTime.format(TIME), "type" to it.type)
            })
        } ?: fail(RELOGIN, 400)
        "getCompositeList", "getIncomeList", "getHighOpinionList" -> ok(ranking(endpoint))
        "withdrawCustomerMoney" -> withdraw(p)
        "getWithdrawLog" -> me(p, "customerId")?.let { l ->
            ok(withdraws.filter { it.lawyerId == l.id }.sortedByDescending { it.createTime }.map {
                mapOf("alipay" to it.alipay, "weixin" to it.weixin, "price" to fmt(it.price),
                    "createTime" to it.createTime.format(TIME), "status" to it.status)
            })
        } ?: fail(RELOGIN, 400)
        "insertIdea" -> me(p, "customerId")?.let { l ->
            if (p.s("content").isEmpty()) fail("请输入反馈内容")
            else { ideas.add(Idea(l.id, p.s("content"), p.s("images"), now())); ok(null, "提交成功") }
        } ?: fail(RELOGIN, 400)
        else -> null
    }

    private fun sendCode(p: Map<String, String?>): Reply {
        val phone = p.s("phone")
        val flag = p.s("flag")
        val known = byPhone(phone) != null
        return when {
            !PHONE.matches(phone) -> fail("手机号格式不正确")
            flag !in listOf("1", "2", "3", "4") -> fail("参数错误", 400)
            flag == "2" && known -> fail("该手机号已注册")
            flag != "2" && !known -> fail("该手机号未注册")
            else -> {
                val code = (0 until 6).map { random.nextInt(10) }.joinToString("")
                sms["$phone#$flag"] = Sms(code, now().plusMinutes(5))
                ok(null, "验证码已发送")
            }
        }
    }

    private fun register(p: Map<String, String?>): Reply {
        val phone = p.s("phone")
        val pro = p.s("proCode")
        val inviter = if (pro.isEmpty()) null else lawyers.values.firstOrNull { it.phone == pro || it.code == pro.uppercase() }
        return when {
            !PHONE.matches(phone) -> fail("手机号格式不正确")
            byPhone(phone) != null -> fail("该手机号已注册")
            p.s("password").length !in 6..20 -> fail("密码长度为6-20位")
            pro.isNotEmpty() && inviter == null -> fail("邀请人不存在")
            !checkSms(phone, "2", p.s("code")) -> fail("验证码错误")
            else -> {
                newLawyer(phone, p.s("password"), inviter?.id).cid = p.s("pushId").ifEmpty { p.s("cid") }
                ok(null, "注册成功")
            }
        }
    }

    /** Reset (flag "3", not logged in) and change (flag "4", customerId sent) share this path. */
    private fun updatePassword(p: Map<String, String?>): Reply {
        val l = byPhone(p.s("phone"))
        val self = p.s("customerId")
        return when {
            l == null -> fail("该手机号未注册")
            self.isNotEmpty() && self != l.id -> fail("手机号与当前账号不符")
            p.s("password").length !in 6..20 -> fail("密码长度为6-20位")
            !checkSms(l.phone, "4", p.s("code")) && !checkSms(l.phone, "3", p.s("code")) -> fail("验证码错误")
            else -> { l.password = p.s("password"); ok(null, "密码修改成功") }
        }
    }

    private fun attestation(p: Map<String, String?>): Reply {
        val l = me(p, "lawyerId") ?: return fail(RELOGIN, 400)
        val need = listOf("name", "phone", "idCard", "papersAddress", "papersCode", "papersImage", "lawyerOffice", "field", "frontCard", "backCard")
        return when {
            l.attestationStatus == "1" -> fail("认证审核中，请勿重复提交")
            l.attestationStatus == "2" || l.attestationStatus == "3" -> fail("已通过认证")
            need.any { p.s(it).isEmpty() } -> fail("请填写完整认证信息")
            else -> { l.attestationForm = HashMap(p); l.attestationStatus = "1"; ok(null, "提交成功，请等待审核") }
        }
    }

    /** Platform review of the practice attestation: approval fills the profile from the form. */
    fun reviewAttestation(lawyerId: String, approve: Boolean): Boolean {
        val l = lawyers[lawyerId] ?: return false
        if (l.attestationStatus != "1") return false
        if (approve) {
            val f = l.attestationForm.orEmpty()
            l.name = f["name"] ?: ""
            l.workCity = f["papersAddress"] ?: ""
            l.papersAddress = l.workCity
            l.papersCode = f["papersCode"] ?: ""
            l.workUnit = f["lawyerOffice"] ?: ""
            l.fields = f["field"] ?: ""
            l.papersTime = LocalDate.now(ZONE).toString()
            l.isShow = "1"
        }
        l.attestationStatus = if (approve) "2" else "4"
        return true
    }

    fun reviewCertification(lawyerId: String, approve: Boolean): Boolean {
        val l = lawyers[lawyerId] ?: return false
        if (l.certificationFlag != "2") return false
        l.certificationFlag = if (approve) "1" else "3"
        return true
    }

    private fun addOrder(p: Map<String, String?>): Reply {
        val l = me(p, "customerId") ?: return fail(RELOGIN, 400)
        // list is a JSON array of the course beans; each item's "id" names a good.
        val ids = try {
            JsonParser.parseString(p.s("list")).asJsonArray.map { it.asJsonObject.get("id").asString }
        } catch (e: Exception) { return fail("订单内容有误", 400) }
        val items = ids.map { goods[it] ?: return fail("课程不存在") }
        val total = items.fold(BigDecimal.ZERO) { a, g -> a + BigDecimal.valueOf(g.price ?: 0.0) }
        return when {
            items.isEmpty() -> fail("订单内容有误", 400)
            items.any { it.id in l.boughtGoods } -> fail("您已购买该课程")
            total.signum() == 0 -> fail("免费课程无需购买")
            p.s("actualPrice").toBigDecimalOrNull()?.compareTo(total) != 0 -> fail("支付金额不正确")
            p.s("payType") !in listOf("1", "2") -> fail("请选择支付方式")
            else -> ok(mapOf("orderCode" to newPayOrder(Kind.COURSE, l, total, ids, p.s("payType")).orderCode), "下单成功")
        }
    }

    private fun insertCase(p: Map<String, String?>): Reply {
        val l = me(p, "lawyerId") ?: return fail(RELOGIN, 400)
        val consult = consults.values.firstOrNull { it.orderCode == p.s("orderCode") }
        val price = p.s("price").toBigDecimalOrNull()
        return when {
            p.s("orderCode").isNotEmpty() && (consult == null || consult.lawyerId != l.id) -> fail("订单不存在")
            consult?.marked == true -> fail("该订单已标记")
            p.s("caseType").isEmpty() && p.s("otherType").isEmpty() -> fail("请选择案件类型")
            p.s("province").isEmpty() -> fail("请选择地区")
            price == null || price.signum() < 0 -> fail("请输入正确的金额")
            p.s("content").isEmpty() -> fail("请输入案件信息")
            else -> {
                consult?.marked = true
                addCase(p.s("province"), p.s("city"), price.toPlainString(), p.s("otherType").ifEmpty { p.s("caseType") },
                    p.s("content"), p.s("type").ifEmpty { "1" }, p.s("identity").ifEmpty { "1" }, now(), l.id, p.s("remark"))
                ok(null, "提交成功")
            }
        }
    }

    private fun ranking(endpoint: String): List<Map<String, Any?>> {
        val rows = lawyers.values.map { l ->
            Triple(l, incomeOf(l), linkedMapOf<String, Any?>("name" to l.nickName, "phone" to mask(l.phone),
                "evaluate" to evaluateOf(l), "cnt" to taken(l).size.toString(), "price" to fmt(incomeOf(l)), "reward" to fmt(incomeOf(l, "1"))))
        }
        val sorted = when (endpoint) {
            "getIncomeList" -> rows.sortedByDescending { it.second }
            "getHighOpinionList" -> rows.sortedWith(compareByDescending<Triple<Lawyer, BigDecimal, Map<String, Any?>>> { evaluateOf(it.first).toInt() }
                .thenByDescending { taken(it.first).size })
            // Composite: orders taken weighted with the good-rating share, then income.
            else -> rows.sortedWith(compareByDescending<Triple<Lawyer, BigDecimal, Map<String, Any?>>> { taken(it.first).size * 10 + evaluateOf(it.first).toInt() }
                .thenByDescending { it.second })
        }
        return sorted.map { it.third }
    }

    private fun withdraw(p: Map<String, String?>): Reply {
        val l = me(p, "customerId") ?: return fail(RELOGIN, 400)
        val price = p.s("price").toBigDecimalOrNull()
        return when {
            l.certificationFlag != "1" -> fail("请先完成实名认证")
            l.safePassword.isEmpty() -> fail("请先设置提现密码")
            p.s("password") != l.safePassword -> fail("提现密码错误")
            price == null || price.signum() <= 0 -> fail("请输入正确的提现金额")
            price > l.balance -> fail("余额不足")
            p.s("weixin").isEmpty() && p.s("alipay").isEmpty() && p.s("bankCode").isEmpty() -> fail("请输入提现账号")
            else -> {
                l.balance -= price
                withdraws.add(Withdraw(l.id, p.s("alipay"), p.s("weixin"), p.s("bankCode"), p.s("bankName"), p.s("phone"), price, now()))
                ok(null, "提现申请已提交")
            }
        }
    }

    /** Stores an uploaded file and returns the URL this server serves it at. */
    fun storeFile(fileName: String, bytes: ByteArray): String {
        val name = next() + "_" + fileName.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_").takeLast(60)
        files[name] = bytes
        return url("files/$name")
    }

    fun version(): Map<String, Any?> = linkedMapOf("code" to "200", "msg" to "获取成功", "data" to linkedMapOf(
        "versionName" to "lvshi.apk", "version_code" to versionCode, "version_name" to versionName,
        "content" to versionContent, "res_url" to url("files/lvshi.apk"), "up_flag" to if (versionForce) 1 else 2))

    companion object {
        val ZONE: ZoneId = ZoneId.of("Asia/Shanghai")
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val CODE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        private val PHONE = Regex("1\\d{10}")
        private const val RELOGIN = "登录已失效，请重新登录"
        fun fmt(v: BigDecimal): String = v.setScale(2, RoundingMode.HALF_UP).toPlainString()
        fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
