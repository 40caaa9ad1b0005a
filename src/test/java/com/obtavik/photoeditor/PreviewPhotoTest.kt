/*
 * Robolectric tests of PreviewPhoto, opened on an 8x6 JPEG written to the shadowed storage folder
 * and passed by path in the imagePath extra. They cover showing the image through the app's
 * content provider, the header and banner visibility, saving with its ad and timed close, sharing,
 * deleting on home, and the interstitial on every fifth click. The ad classes come from the stubs,
 * so an interstitial counts as loaded right after loadAd and show() only unloads it.
 */
package com.obtavik.photoeditor

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import com.obtavik.photoeditor.base.BaseActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreviewPhotoTest {
    private lateinit var file: File
    private lateinit var activity: PreviewPhoto

    @Before
    fun openPreview() {
        // One storage folder for every test, since FileProvider keeps the first one it reads.
        ShadowEnvironment.setExternalStorageDirectory(File("target/storage").absoluteFile.toPath())
        file = File(Environment.getExternalStorageDirectory().apply { mkdirs() }, "photo.jpg")
        file.outputStream().use {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val intent = Intent().putExtra("imagePath", file.absolutePath)
        activity = Robolectric.buildActivity(PreviewPhoto::class.java, intent).setup().get()
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    /**
     * Reads BaseActivity's private mInterstitialAd by reflection, so renaming that field breaks
     * these tests.
     */
    private fun interstitial() = BaseActivity::class.java.getDeclaredField("mInterstitialAd")
        .apply { isAccessible = true }.get(activity) as InterstitialAd

    @Test
    fun showsTheImageThroughTheProvider() {
        assertTrue(activity.application is PhotoApp)
        assertEquals("com.obtavik.photoeditor.provider", activity.imageURI.authority)
        assertEquals(8, activity.photoEditorView.source.drawable.intrinsicWidth)
        assertEquals("Preview", activity.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(View.GONE, view(R.id.imgBack).visibility)
        assertEquals(View.GONE, view(R.id.imgSave).visibility)
        // The banner stub posts its load callback to the main looper, so visibility is only
        // checked after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view(R.id.adView).visibility)
    }

    @Test
    fun saveShowsTheAdAndSavingThenClosesAfter1500Ms() {
        val ad = interstitial()
        view(R.id.imgSaveImage).performClick()
        // isLoaded turning false means show() ran on the stub ad.
        assertFalse(ad.isLoaded)
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        assertEquals("Saving...", shadowOf(dialog).message)
        // 1499 ms keeps the activity open and one more closes it, pinning the delay at 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(activity.isFinishing)
        // Closing after the save leaves the photo on disk, unlike home below.
        assertTrue(file.exists())
    }

    @Test
    fun shareSendsTheContentUriInAChooser() {
        view(R.id.imgShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Story using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        assertEquals(activity.imageURI, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // The receiving app is granted read access to the content URI.
        assertNotEquals(0, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    @Test
    fun homeDeletesTheFileAndCloses() {
        view(R.id.imgHome).performClick()
        assertFalse(file.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun everyFifthClickShowsTheInterstitial() {
        val ad = interstitial()
        // Four clicks leave the ad loaded; the fifth shows it, puts a new InterstitialAd in the
        // field and resets the counter to 0.
        repeat(4) { activity.onClick(null) }
        assertTrue(ad.isLoaded)
        activity.onClick(null)
        assertFalse(ad.isLoaded)
        assertNotSame(ad, interstitial())
        assertEquals(0, activity.intersialAdCount)
    }
}
