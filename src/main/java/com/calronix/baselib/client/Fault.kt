package com.calronix.baselib.client

/**
 * A failure reported by the server, carrying its error code (compared with 401, 404, 500 and 501
 * by errorEncode).
 */
class Fault(val errorCode: Int, message: String?) : RuntimeException(message)
