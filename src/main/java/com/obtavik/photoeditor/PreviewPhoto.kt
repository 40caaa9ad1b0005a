/*
 * Shows a saved image file, whose path arrives as the "imagePath" intent extra, and lets the user
 * keep it, share it or discard it. onCreate builds the views, then asks the base class to prepare
 * an interstitial ad and a banner. The file path is turned into a content URI through this
 * package's ".provider" FileProvider authority, and that one URI feeds both the editor view's
 * source image and the share intent. Every click also advances the base class's interstitial
 * counter.
 */
package com.obtavik.photoeditor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.obtavik.photoeditor.base.BaseActivity
import ja.obtavik.photoeditor.PhotoEditorView
import java.io.File

class PreviewPhoto : BaseActivity(), View.OnClickListener {

    lateinit var imagePath: String
    lateinit var imageURI: Uri
    lateinit var photoEditorView: PhotoEditorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        initViews()
        initInterstital()
        loadBanner(findViewById(R.id.adView))
    }


    private fun initViews() {
        photoEditorView = findViewById(R.id.photoEditorView)
        findViewById<ImageView>(R.id.imgSaveImage).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgShare).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgHome).setOnClickListener(this)

        findViewById<ImageView>(R.id.imgBack).visibility = View.GONE
        findViewById<ImageView>(R.id.imgSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.preview)

        // imagePath must be set here, before the URI is built and before any click can delete the
        // file.
        imagePath = intent.getStringExtra("imagePath")
        // The authority must match a FileProvider declared for this package, and getUriForFile
        // throws for a path outside that provider's configured roots.
        imageURI = FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".provider",
            File(imagePath)
        )
        photoEditorView.source.setImageURI(imageURI)

    }

    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.imgSaveImage) {
                onSave()
            } else if (v.id == R.id.imgHome) {
                // Home discards the result: the image file is deleted before the screen closes.
                File(imagePath).delete()
                finish()
            } else if (v.id == R.id.imgShare) {
                shareImage()
            }
        }
        // Runs after every click, so sharing, saving and home all count toward the next
        // interstitial.
        haveToLoadInterstialOrNot()
    }

    /**
     * No file is written here because the image already exists at imagePath. Saving shows an
     * interstitial if one is loaded, blocks with a spinner for 1500 ms, and then closes the
     * screen.
     */
    private fun onSave() {
        showInterstialAd()
        showLoading("Saving...")
        Handler().postDelayed({
            hideLoading()
            finish()
        }, 1500)
    }

    private fun shareImage() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            // Lets the receiving app read the content URI without needing storage permission of
            // its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI)
            startActivity(Intent.createChooser(shareIntent, "Share Story using"))
        } catch (exception: Exception) {
            exception.printStackTrace()
            showSnackbar("Please grant required permission!")
        }
    }
}
