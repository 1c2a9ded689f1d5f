/*
 * Shows a return's QR code on screen, built from either a downloaded file's bytes or Base64 data
 * passed in the intent. onCreate binds the views by hand, sets up the toolbar and full screen
 * brightness, then reads three intent extras to choose the image data. The bitmap comes from a
 * Single tied to the activity lifecycle; success shows it along with an optional snackbar that
 * opens the file, while failure logs the error and closes the activity.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ApplicationHolder
import app.ui.binding2.ToolbarBinding
import codegen.CodeGenerator
import com.google.android.material.snackbar.Snackbar
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.ExistingReturn
import app.viewmodel.DownloadableFile
import listeners.OpenActionListener
import listeners.OpenClickListener
import app.prefs.CrashReporting
import androidx.viewbinding.ViewBindings
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.core.Single

class ReturnQRCodeActivity : AppCompatActivity() {

    /**
     * Holds the root view, the QR image (firstImage), the share icon (secondImage) and the
     * toolbar; it is assigned at the start of onCreate, before anything reads it.
     */
    private lateinit var binding: ToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_return_qrcode, null, false)
        // Every view of the layout must be present; the first missing one is reported
        var missingId = R.id.image_emp_logo
        // The labelled run returns null at the first lookup that fails, and missingId is set just
        // before each lookup, so the exception below names exactly that view; if qr_code_view is
        // absent, for example, the message reports R.id.qr_code_view. Views that are only checked
        // and not kept must still exist.
        binding = run inflate@{
            if ((ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)) == null) return@inflate null
            missingId = R.id.main_content
            if ((ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)) == null) return@inflate null
            missingId = R.id.qr_code_view
            val qrCodeView = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@inflate null
            missingId = R.id.share_qr
            val shareQr = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@inflate null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, missingId) ?: return@inflate null
            missingId = R.id.txt_description
            if ((ViewBindings.findChildViewById<TextView>(view, missingId)) == null) return@inflate null
            missingId = R.id.txt_title
            if ((ViewBindings.findChildViewById<TextView>(view, missingId)) == null) return@inflate null
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            ToolbarBinding(view as ConstraintLayout, qrCodeView, shareQr, toolbar)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(view)
        if (ApplicationHolder.instance == null && applicationContext == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
        setSupportActionBar(binding.toolbar)
        // Clearing the title hides the default label, and the up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected.
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        with(window) {
            // 1.0f sets this window to full brightness while it is shown.
            attributes.screenBrightness = 1.0f
        }

        // From API 33 the typed overload is used; older releases use the untyped call with a safe
        // cast, so an extra of the wrong type gives null instead of throwing.
        val dataFile = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("dataLink", DownloadableFile::class.java)
        } else {
            intent.getSerializableExtra("dataLink") as? DownloadableFile
        }

        val qrCodeData = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("qrCodeData", ExistingReturn::class.java)
        } else {
            intent.getSerializableExtra("qrCodeData") as? ExistingReturn
        }

        val fileURI = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("qrCodeURI", Uri::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("qrCodeURI") as? Uri
        }


        // The share icon is shown only when both the URI and the file are present, since its click
        // listener is built from both.
        if (fileURI != null && dataFile != null) {
            binding.secondImage.visibility = View.VISIBLE
            binding.secondImage.setOnClickListener(
               OpenClickListener(
                   fileURI,this,dataFile
               )
            )
        }
        else {
            binding.secondImage.visibility = View.GONE
        }

        // The file's bytes take precedence: if both extras are present, the Base64 qrCodeData is
        // ignored, and it is decoded only when dataFile or its data is null.
        val imgData = dataFile?.data ?: qrCodeData?.qrCodeData?.let { Base64.decode(it, Base64.DEFAULT) }

        val generationObservable = if (imgData != null) {
            // No scheduler is set, so the callable runs on the thread that subscribes.
            Single.fromCallable(CodeGenerator(imgData, 3))
        } else {
            CrashReporting.loggingEnabled
            finish()
            return
        }

        // AutoDispose disposes the subscription at the lifecycle event that matches onCreate, so
        // the callbacks cannot reach views after the activity is destroyed.
        generationObservable.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe(
                    { bitmap: Bitmap ->
                        binding.firstImage.setImageBitmap(bitmap)
                        if (dataFile != null) {
                            // The indefinite snackbar stays until it is dismissed; its action
                            // opens fileURI, which can still be null here.
                            val snackBar = Snackbar.make(
                                binding.firstImage,
                                dataFile.fileName,
                                Snackbar.LENGTH_INDEFINITE).setAction(
                                getString(R.string.app_open),
                                OpenActionListener(this, fileURI)
                            )
                            snackBar.show()
                        }
                    },
                    { error: Throwable ->
                        CrashReporting.loggingEnabled
                        // Any generation error is logged and then the screen is closed, not left
                        // empty.
                        CrashReporting.logException(error)
                        finish()
                    }
            )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Behandle den Klick auf den "Zurück"-Button im App-Bar-Menü
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        const val NONE = 0
    }

}
