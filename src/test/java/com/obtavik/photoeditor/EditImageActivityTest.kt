/*
 * Robolectric tests of the editor. Before each test a 4x4 PNG of the single colour rgb(200, 100,
 * 50) is written to a shadowed external storage folder, and the editor is built from an EDIT
 * intent pointing at it. The tests check that the intent resolves to the editor, the tile count
 * and labels, that a tapped tile changes shown and the displayed bitmap and alone keeps the
 * highlight, a few PhotoFilter rules, and saving through the permission answer to the preview.
 */
package com.obtavik.photoeditor

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtavik.photoeditor.base.BaseActivity
import ja.obtavik.photoeditor.PhotoFilter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditImageActivityTest {
    private lateinit var intent: Intent
    private lateinit var activity: EditImageActivity

    @Before
    fun openEditor() {
        // Saved photos land under target; PreviewPhotoTest points at the same folder.
        ShadowEnvironment.setExternalStorageDirectory(File("target/storage").absoluteFile.toPath())
        val file = File(Environment.getExternalStorageDirectory().apply { mkdirs() }, "edit.png")
        val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        image.eraseColor(Color.rgb(200, 100, 50))
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        intent = Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/png")
        activity = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
    }

    private fun tile(position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.rvFilterView)
        list.scrollToPosition(position)
        // Idling runs the pending layout, so a holder exists for the scrolled-to position before
        // the !! reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun label(position: Int) = tile(position).findViewById<TextView>(R.id.txtFilterName).text

    @Test
    fun tappedTileFiltersTheOriginalAndIsHighlighted() {
        val info = activity.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(EditImageActivity::class.java.name, info.name)
        // 37 is the 21 PhotoFilter values plus the 16 ImageFilter.Filter values; positions 1 and
        // 23 fall on AUTO_FIX (index 1) and GAUSSIAN_BLUR (21 + 2) in that order.
        assertEquals(37, activity.findViewById<RecyclerView>(R.id.rvFilterView).adapter!!.itemCount)
        assertEquals("AUTO FIX", label(1))
        assertEquals("GAUSSIAN BLUR", label(23))

        // By that order tile 9 is GRAY_SCALE: (200*299 + 100*587 + 50*114) / 1000 = 124, so each
        // pixel becomes rgb(124, 124, 124) and no longer matches original.
        tile(9).performClick()
        assertFalse(activity.shown.sameAs(activity.original))
        assertNotNull(tile(9).background)

        // Tile 26 is INVERT (21 + 5): 255 minus 200, 100 and 50 gives rgb(55, 155, 205), worked
        // from original; inverting the grey image would give 131 in every channel.
        tile(26).performClick()
        assertEquals(Color.rgb(55, 155, 205), activity.shown.getPixel(1, 1))
        assertSame(activity.shown, (activity.photoEditorView.source.drawable as BitmapDrawable).bitmap)
        assertNotNull(tile(26).background)
        assertNull(tile(9).background)
    }

    @Test
    fun photoFilterRules() {
        val original = activity.original
        // NONE falls to the default branch, which copies each pixel as is.
        assertTrue(PhotoFilter.NONE.apply(original).sameAs(original))
        assertEquals(Color.rgb(55, 155, 205), PhotoFilter.NEGATIVE.apply(original).getPixel(1, 1))
        val gray = PhotoFilter.GRAY_SCALE.apply(original).getPixel(1, 1)
        assertEquals(Color.red(gray), Color.green(gray))
        assertEquals(Color.green(gray), Color.blue(gray))
    }

    @Test
    fun saveAsksForStorageThenOpensThePreview() {
        activity.findViewById<View>(R.id.imgSave).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The request went out with code 52; the answers below are sent with
        // BaseActivity.READ_WRITE_STORAGE.
        assertEquals(52, request.requestCode)
        // Emptied so the denied case can prove no activity was started.
        shadowOf(activity).clearNextStartedActivities()

        activity.onRequestPermissionsResult(BaseActivity.READ_WRITE_STORAGE, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idling lets the snackbar appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Please grant required permission!", snackbar.text)
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.onRequestPermissionsResult(BaseActivity.READ_WRITE_STORAGE, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewPhoto::class.java.name, preview.component!!.className)
        // The saved JPEG decodes at the source width of 4.
        assertEquals(4, BitmapFactory.decodeFile(preview.getStringExtra("imagePath")).width)
        // Building the preview from the started intent checks that it opens on the saved path.
        Robolectric.buildActivity(PreviewPhoto::class.java, preview).setup()
    }
}
