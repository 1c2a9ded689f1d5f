package app.startup2

import android.view.View
import app.prefs.DataStorePreferences
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.CreateWalletObjectsRequest
import com.google.android.gms.wallet.LoyaltyWalletObject
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.wobs.TextModuleData
import com.google.android.gms.wallet.wobs.TimeInterval
import de.syritia.blaetterkatalog.customer.emp.startup.R
import java.util.Locale
import org.joda.time.DateTime

/**
 * Click handler for the Save to Google Wallet button which creates a new object and tries to save it (with the all needed data)
 */
class GooglePayClickListener(
    googlePayController: GooglePayController?,
    val activity: androidx.fragment.app.FragmentActivity,
    val objectId: String?,
    val ownerName: String?,
    val expiryDate: String?) : View.OnClickListener {

    /**
     * Builds one loyalty object from the constructor values and submits it; the save result comes
     * back to the activity as request code 700.
     */
    override fun onClick(view: View) {
        val object_ = LoyaltyWalletObject.newBuilder()
        val language = DataStorePreferences.readLocaleOrDefault("de_DE")
        val loyaltyClassId = String.format(activity.resources.getString(R.string.bsc_loyalty_class_name), language)
        val fullyQualifiedClassId: String
        // For de_DE the class id is YOUR_ISSUER_ID.<class>; every other locale gets the same
        // form, YOUR_ISSUER_ID.<class>, with its own localized class name.
        fullyQualifiedClassId = if (language == "de_DE") {
            "YOUR_ISSUER_ID.$loyaltyClassId"
        } else {
            "YOUR_ISSUER_ID.$loyaltyClassId"
        }
        object_.setClassId(fullyQualifiedClassId)
        // A null objectId becomes the text null here, since string templates print null that way.
        val fullyQualifiedObjectId = "YOUR_ISSUER_ID.$objectId"
        object_.setId(fullyQualifiedObjectId)
        object_.setState(1)
        object_.setAccountId(objectId)
        object_.setAccountName(ownerName)
        object_.setIssuerName("Example Retail Company")
        object_.setProgramName("Backstage Club")
        object_.setBarcodeType("qrCode")
        object_.setBarcodeValue(objectId)
        object_.setBarcodeAlternateText(objectId)

        // expiryDate must not be null: the !! throws NullPointerException. An empty string skips
        // all expiry data.
        if (expiryDate!!.isNotEmpty()) {
            val fmt = org.joda.time.format.DateTimeFormat.mediumDate().withLocale(
                    Locale.getDefault())

            val notifyExpiryDate =  fmt.parseDateTime(expiryDate)

            val linksModuleDataList: MutableList<TextModuleData> = java.util.ArrayList()

            linksModuleDataList.add(TextModuleData(activity.getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_googlepaycontroller_bsc_card_add_failed), expiryDate))
            object_.addTextModulesData(linksModuleDataList)

            // The validity interval runs from now minus two days to the parsed expiry date, both as epoch
            // millis.
            val expDate = DateTime().minusDays(2)
            object_.setValidTimeInterval(TimeInterval(expDate.millis,
                    notifyExpiryDate.millis))
        }
        val request = CreateWalletObjectsRequest(object_.build())
        // The check sums the wallet objects set on the request; only the loyalty object is set, so
        // the offer and gift card must stay null for the sum to equal 1.
        Preconditions.checkState(
                (if (request.giftCardWalletObject == null) 0 else 1) + 1 + (if (request.offerWalletObject == null) 0 else 1) == 1, "CreateWalletObjectsRequest must have exactly one Wallet Object")

        val optionsBuilder = Wallet.WalletOptions.Builder()
        optionsBuilder.setEnvironment(1)
        val options = optionsBuilder.build()
        val walletObjectClient = Wallet.getWalletObjectsClient(activity, options)
        val saveTask = walletObjectClient.createWalletObjects(request)

        // Resolves the result with request code 700 in the activity
        AutoResolveHelper.resolveTask(saveTask, activity, 700)
    }
}
