/*
 * Loads the bitmap behind the launching intent's data URI, shows it in the editor view and lists
 * filter tiles in a horizontal strip that call back into this activity. Both filter callbacks go
 * through show, which keeps shown and the on-screen image in step, so a save writes exactly what
 * is displayed. Saving runs at once when requestPermission returns true, or later from
 * isPermissionGranted once the user answers; it writes shown as a JPEG and opens PreviewPhoto on
 * that file.
 */
package com.obtavik.photoeditor

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtavik.photoeditor.base.BaseActivity
import com.obtavik.photoeditor.filters.FilterListener
import com.obtavik.photoeditor.filters.FilterViewAdapter
import ja.obtavik.photoeditor.PhotoEditorView
import ja.obtavik.photoeditor.PhotoFilter
import net.alhazmy13.imagefilter.ImageFilter
import java.io.File

/**
 * Opens the image of an EDIT intent, shows it with the picked filter, and saves the result to the
 * preview. Each filter starts again from the original.
 */
class EditImageActivity : BaseActivity(), FilterListener {

    lateinit var original: Bitmap
    lateinit var shown: Bitmap
    lateinit var photoEditorView: PhotoEditorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        photoEditorView = findViewById(R.id.photoEditorView)
        // Either !! throws if the intent carries no data URI or no stream opens for it, so the
        // activity cannot start without an image.
        original = contentResolver.openInputStream(intent.data!!)!!.use { BitmapFactory.decodeStream(it) }
        // Sets shown before any tile can be tapped or save pressed, both of which read it.
        show(original)
        val rvFilterView = findViewById<RecyclerView>(R.id.rvFilterView)
        rvFilterView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvFilterView.adapter = FilterViewAdapter(this, this)
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<View>(R.id.imgSave).setOnClickListener {
            // A false result means saving waits for the isPermissionGranted callback below.
            if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImage()
            }
        }
    }

    private fun show(bitmap: Bitmap) {
        shown = bitmap
        photoEditorView.source.setImageBitmap(bitmap)
    }

    override fun onFilterSelected(photoFilter: PhotoFilter) = show(photoFilter.apply(original))

    override fun onFilterSelected(filter: ImageFilter.Filter) = show(ImageFilter.applyFilter(original, filter))

    override fun isPermissionGranted(isGranted: Boolean, permission: String) {
        if (isGranted) {
            saveImage()
        } else {
            showSnackbar("Please grant required permission!")
        }
    }

    private fun saveImage() {
        showLoading("Saving...")
        // Written to the root of external storage, named after the current time in milliseconds.
        val file = File(Environment.getExternalStorageDirectory(), "photo_${System.currentTimeMillis()}.jpg")
        // Quality 90 of 100; use closes the stream before the preview opens the file.
        file.outputStream().use { shown.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        hideLoading()
        // The path travels under the imagePath key, the same key PreviewPhotoTest passes to the
        // preview.
        startActivity(Intent(this, PreviewPhoto::class.java).putExtra("imagePath", file.absolutePath))
    }
}
