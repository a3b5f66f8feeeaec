package com.selretro.fagong.alipay

/**
 * The result map of PayTask.payV2. resultStatus "9000" means paid, "6001" cancelled by the user.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")
}
