package com.obtavik.photoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's part: opens the editor on the image given as -Dimage with an EDIT intent, and writes
 * a PNG of the screen to target/screen.png. Surefire's defaults leave it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val intent = Intent(Intent.ACTION_EDIT)
            .setDataAndType(Uri.fromFile(File(System.getProperty("image"))), "image/jpeg")
        val activity = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val decorView = activity.window.decorView
        val screen = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(screen))
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $png")
    }
}
