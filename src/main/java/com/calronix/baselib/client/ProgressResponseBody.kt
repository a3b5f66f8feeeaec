package com.calronix.baselib.client

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Wraps a response body and reports to the listener after every read. A missing body is treated
 * as an empty one.
 */
class ProgressResponseBody(body: ResponseBody?, private val listener: OnProgressResponseListener) : ResponseBody() {

    private val body: ResponseBody = body ?: ResponseBody.create(null, ByteArray(0))
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource {
        return bufferedSource ?: Okio.buffer(object : ForwardingSource(body.source()) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // -1 means the body is exhausted.
                if (bytesRead != -1L) {
                    totalBytesRead += bytesRead
                }
                listener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1L)
                return bytesRead
            }
        }).also { bufferedSource = it }
    }
}
