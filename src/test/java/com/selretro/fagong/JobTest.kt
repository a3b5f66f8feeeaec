package com.selretro.fagong

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import backend.StubBackend
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.manager.SharedPreferencesManager
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Collections
import javax.imageio.ImageIO

/**
 * Base of the job tests: each test gets a fresh stub backend on this machine, the app's base URLs
 * point at it, and the screens run as the app joins them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    lateinit var backend: StubBackend

    /** What went uncaught on any thread, a callback's error included: on a device, a crash. */
    private val crashes = Collections.synchronizedList(mutableListOf<Throwable>())

    @Before
    fun startBackend() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        backend = StubBackend().start().useInThisProcess()
    }

    @After
    fun stopBackend() {
        backend.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals("crashes", listOf<Throwable>(), crashes.toList())
    }

    /** Runs the main looper until [done] holds: the server's answers arrive from other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets every request in flight answer. */
    fun settle() {
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /** A lawyer known to the backend, logged in on this device; returns its id (the token). */
    fun loggedIn(phone: String = "13800000001", attestationStatus: String = "3"): String {
        val id = backend.addLawyer(phone, attestationStatus = attestationStatus)
        SharedPreferencesManager.putString("TOKEN", id)
        return id
    }

    /** Screens launched here are destroyed after the test, so none stays on the event bus for the next. */
    val launched = mutableListOf<ActivityController<out Activity>>()

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { launched.add(it) }.get()

    @After
    fun destroyLaunched() = launched.forEach { it.destroy() }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The row view at position, laid out now (a list lays out its rows only on a layout pass). */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Makes one MainModel call as the logged-in lawyer and returns the server's answer; a refusal fails. */
    fun <T> answer(call: (BaseCallback<BaseResponse<T>>) -> Unit): BaseResponse<T> {
        var answered: BaseResponse<T>? = null
        var refusal: String? = null
        call(object : BaseCallback<BaseResponse<T>>() {
            override fun onSuccess(result: BaseResponse<T>) { answered = result }
            override fun onError(message: String) { refusal = message }
        })
        waitFor("answer") { answered != null || refusal != null }
        return answered ?: error("refused: $refusal")
    }

    /**
     * Taps the view that opens the gallery (its permissions granted), checks that the gallery started
     * as a declared screen, and answers the picker with a small image file, as the device's gallery would.
     */
    fun Activity.pickImage(id: Int) {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // As on a device, starting a screen that the manifest does not declare throws.
        shadowOf(application).checkActivities(true)
        // The gallery ignores taps within 600 ms of its last one on the device's clock; that clock
        // restarts with each test while the gallery's record of the last tap does not.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        click(id)
        val gallery = shadowOf(this).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, packageManager.resolveActivity(gallery, 0)?.activityInfo?.name)
        val file = File.createTempFile("picked", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        val picked = LocalMedia().apply { path = file.path; realPath = file.path }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))
    }

    /** The message of the dialog shown last (MessageDialog's description). */
    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.description)?.text?.toString()
}
