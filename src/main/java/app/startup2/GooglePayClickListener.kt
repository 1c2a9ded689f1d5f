package app.startup2

import android.app.Fragment
import android.os.Bundle
import android.view.View
import com.google.android.gms.common.api.internal.u_2
import common.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.startup.R
import java.util.Locale
import org.joda.time.DateTime
import rc.a0_2
import rc.b0_2
import rc.x_2

/**
 * Click handler for the Save to Google Wallet button which creates a new object and tries to save it (with the all needed data)
 */
class GooglePayClickListener(
    googlePayController: GooglePayController?,
    val activity: w1.p_2,
    val objectId: String?,
    val ownerName: String?,
    val expiryDate: String?) : View.OnClickListener {

    /**
     * Builds one loyalty object from the constructor values and submits it; the save result comes
     * back to the activity as request code 700.
     */
    override fun onClick(view: View) {
        val object_ = rc.h()
        val language = DataStorePreferences.readLocaleOrDefault("de_DE")
        val loyaltyClassId = String.format(activity.resources.getString(R.string.bsc_loyalty_class_name), language)
        val fullyQualifiedClassId: String
        // For de_DE the class id is YOUR_ISSUER_ID.<class>; every other locale gets the prefix
        // twice, YOUR_ISSUER_ID.YOUR_ISSUER_ID.<class>.
        fullyQualifiedClassId = if (language == "de_DE") {
            "YOUR_ISSUER_ID.$loyaltyClassId"
        } else {
            "YOUR_ISSUER_ID.YOUR_ISSUER_ID.$loyaltyClassId"
        }
        object_.s = fullyQualifiedClassId
        // A null objectId becomes the text null here, since string templates print null that way.
        val fullyQualifiedObjectId = "YOUR_ISSUER_ID.$objectId"
        object_.a = fullyQualifiedObjectId
        object_.t = 1
        object_.b = objectId
        object_.e = ownerName
        object_.c = "Example Retail Company"
        object_.d = "Backstage Club"
        object_.g = "qrCode"
        object_.q = objectId
        object_.f = objectId

        // expiryDate must not be null: the !! throws NullPointerException. An empty string skips
        // all expiry data.
        if (expiryDate!!.isNotEmpty()) {
            val fmt = org.joda.time.format.a_2.b().i(
                    Locale.getDefault())

            val notifyExpiryDate =  fmt.a(expiryDate)

            val linksModuleDataList: MutableList<wc.e_2> = java.util.ArrayList()

            linksModuleDataList.add(wc.e_2(activity.getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_googlepaycontroller_bsc_card_add_failed), expiryDate))
            object_.C.addAll(linksModuleDataList)

            // The pair passed to v is now minus two days and the parsed expiry date, both as epoch
            // millis.
            val expDate = DateTime().minusDays(2)
            object_.v = wc.f_2(expDate.millis,
                    notifyExpiryDate.millis)
        }
        val request = rc.e_2()
        request.a = object_
        // The check sums the wallet objects set on the request; only a is set, so b and c must
        // stay null for the sum to equal 1.
        com.google.android.gms.common.internal.p_2.j("CreateWalletObjectsRequest must have exactly one Wallet Object",
                (if (request.c == null) 0 else 1) + 1 + (if (request.b == null) 0 else 1) == 1)

        val optionsBuilder = rc.o_2.a_2.a_3()
        optionsBuilder.a = 1
        val options = rc.o_2.a_2(optionsBuilder)
        val walletObjectClient: com.google.android.gms.common.api.d_2<rc.o_2.a_2> = rc.p_2(
                activity,
                rc.o_2.a,
                options,
                com.google.android.gms.common.api.d_2.a_2.c)
        val callBuilder = u_2.a()
        callBuilder.d = 23708
        callBuilder.a = x_2(request)
        val saveTask = walletObjectClient.doWrite(callBuilder.a())

        // Registers the pending call and resolves its result with request code 700 in the activity
        val resolveCallback = a0_2()
        // Each save takes a fresh id from the shared counter; the same id keys the pending map and
        // the helper fragment tag, so result and fragment match.
        val callId = a0_2.f.incrementAndGet()
        resolveCallback.a = callId
        a0_2.e.put(callId, resolveCallback)
        a0_2.d.postDelayed(resolveCallback, rc.c_2.a)
        saveTask.addOnCompleteListener(resolveCallback)
        val transaction = activity.fragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putInt("resolveCallId", resolveCallback.a)
        bundle.putInt("requestCode", 700)
        bundle.putLong("initializationElapsedRealtime", rc.c_2.b)
        val fragment: Fragment = b0_2(0)
        fragment.arguments = bundle
        transaction.add(fragment,
                "com.google.android.gms.wallet.AutoResolveHelper" + resolveCallback.a)
                .commit()
    }
}
