package com.calronix.baselib.client

/**
 * Told how much of a response body has been read. contentLength is -1 when unknown; done is true
 * once the body is exhausted.
 */
interface OnProgressResponseListener {
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
