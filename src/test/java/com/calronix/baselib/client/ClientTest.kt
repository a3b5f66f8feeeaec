/*
 * Checks that a download made through either Client or ClientToken, each built with a progress
 * listener, keeps reporting to that listener until the end.
 */
package com.calronix.baselib.client

import com.selretro.fagong.JobTest
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class ClientTest : JobTest() {

    interface Download {
        @GET
        fun get(@Url url: String): Call<ResponseBody>
    }

    @Test
    fun aDownloadThroughEitherClientTellsItsProgressListenerToTheEnd() {
        // removeSuffix drops the API path, so the relative @Url resolves against the server root.
        val root = backend.apiUrl.removeSuffix("prod-api/api/")
        for (create in listOf<(OnProgressResponseListener) -> Download>(
                { Client.INSTANCE.create(root, Download::class.java, it) },
                { ClientToken.INSTANCE.create(root, Download::class.java, it) })) {
            var heard = 0L to false
            val listener = object : OnProgressResponseListener {
                override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) { heard = bytesRead to done }
            }
            val size = create(listener).get("qrcode/1.png").execute().body()!!.bytes().size
            // heard keeps only the last report, so this requires the final one to carry the body's
            // full size and done set to true.
            assertEquals(size.toLong() to true, heard)
        }
    }
}
