/*
 * Shared base for screens that need runtime permissions, a blocking progress spinner, short
 * messages and ads. Permission requests use code 52, and the result for the first permission is
 * forwarded to the overridable isPermissionGranted hook. The interstitial lives in one field that
 * initInterstital replaces with a fresh, loading ad. showInterstialAd shows it only once it has
 * loaded and then starts loading the next one. Subclasses call haveToLoadInterstialOrNot on user
 * actions to attempt an interstitial every fifth call. Banners passed to loadBanner become visible
 * only after an ad loads.
 */
package com.obtavik.photoeditor.base

import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.obtavik.photoeditor.R

open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate so it exists before any subclass code runs, and overwritten by each
     * initInterstital call.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private var mProgressDialog: ProgressDialog? = null
    var adRequest: AdRequest? = null
    /**
     * Counts user actions since the last interstitial attempt; it resets once it exceeds
     * INTERSTIAL_SHOW_COUNT.
     */
    var intersialAdCount = 0
    var INTERSTIAL_SHOW_COUNT = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mInterstitialAd = InterstitialAd(this)
    }

    /**
     * Returns the current grant state at once. When permission is missing it also starts an
     * asynchronous request whose outcome arrives later through isPermissionGranted, so false means
     * "not yet granted", not "denied".
     */
    fun requestPermission(permission: String): Boolean {
        val isGranted =
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        if (!isGranted) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                READ_WRITE_STORAGE
            )
        }
        return isGranted
    }

    companion object {
        const val READ_WRITE_STORAGE = 52
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The result arrays are empty when the request was interrupted
        if (requestCode == READ_WRITE_STORAGE && grantResults.isNotEmpty()) {
            // Only index 0 is reported, matching requestPermission, which always asks for a single
            // permission.
            isPermissionGranted(
                grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED, permissions[0]
            )
        }
    }

    protected fun showLoading(message: String) {
        // A new dialog is created on each call and replaces the reference, so hideLoading
        // dismisses only the most recent one.
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // Not cancelable, so only hideLoading can close it.
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    protected fun hideLoading() {
        mProgressDialog?.dismiss()
    }

    open fun isPermissionGranted(isGranted: Boolean, permission: String) {

    }

    protected fun showSnackbar(message: String) {
        // A Snackbar needs a view inside the layout, so the content root is used, with a Toast as
        // the fallback when it is absent.
        val container = findViewById<View>(android.R.id.content)
        if (container != null) {
            Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    //*********************interstitial ads Start here***************************************//
    open fun initInterstital(): InterstitialAd {
        mInterstitialAd = InterstitialAd(this)
        if (mInterstitialAd.adUnitId == null) {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id_footer))
        }
        requestAd()
        return mInterstitialAd
    }

    open fun requestAd() {
        // Built once and then reused for every later interstitial load.
        if (adRequest == null) {
            adRequest = AdRequest.Builder().addTestDevice("8B4E567FFE6C868BABAA24094CCCD38D").build()
        }
        mInterstitialAd.loadAd(adRequest)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)
            }
        }
    }

    open fun showInterstialAd() {
        // Showing consumes the ad, so a fresh one is created and requested right after. If nothing
        // has loaded yet, the call does nothing.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            initInterstital()
        }
    }

    //*********************Banner Ads Start here***************************************//

    fun loadBanner(adView: AdView) {
        // Each banner uses its own new request rather than the cached adRequest.
        adView.loadAd(AdRequest.Builder().build())

        adView.adListener = object : AdListener() {
            // Visibility is switched on only here, after a successful load.
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
            }

            override fun onAdImpression() {
                super.onAdImpression()

            }
        }
    }

    /**
     * With a threshold of 4, calls one to four only count up. On the fifth call the count is 5,
     * which is greater than 4, so an ad is attempted and the count resets to 0, and the cycle
     * repeats every five calls.
     */
    fun haveToLoadInterstialOrNot() {
        intersialAdCount += 1;
        if (intersialAdCount > INTERSTIAL_SHOW_COUNT) {
            showInterstialAd();
            intersialAdCount = 0;
        }
    }
}
