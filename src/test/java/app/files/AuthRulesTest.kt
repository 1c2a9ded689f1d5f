package app.files

import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment.BirthdayFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class AuthRulesTest {
    @Test
    fun passwordsMustPassEveryRule() {
        val valid = { password: String -> AppUtils.isValidPassword("lena.vogt@example.com", "Lena", "Vogt", password) }
        assertEquals(true, valid("Quiet#Forest42"))
        // too short, no symbol, no upper case, a name in it, a run of three, an ascending and a descending sequence
        listOf("Quiet#For42", "QuietForest42", "quiet#forest42", "Quiet#Lena42x", "Quiet#Fooo42x", "Quiet#Forest123", "Quiet#Forest321")
            .forEach { assertEquals(it, false, valid(it)) }
        // Names shorter than three letters are not looked for.
        assertEquals(true, AppUtils.isValidPassword("lena.vogt@example.com", "Jo", "Vogt", "Quiet#Jo4Forest"))
        assertEquals(listOf(true, false, false), listOf("a.b@example.com", "a b@example.com", "a@b").map { AppUtils.isValidEmail(it) })
    }

    @Test
    fun theBirthdayIsShownAsDayMonthYearWithinItsBounds() {
        val format = { typed: String, before: String -> BirthdayFormatter.format("DDMMYYYY", typed, before).name }
        assertEquals("24.12.1990", format("24121990", ""))
        // While typing, the template fills the rest.
        assertEquals("24.1M.YYYY", format("241", "24.MM.YYYY"))
        // Month, day and year are clamped: at most 12, the month's last day, from 1900 to twelve years ago.
        assertEquals("31.12.1900", format("32131850", ""))
        // Also on the 31st of a month.
        RegistrationFragment.calendar.set(Calendar.DAY_OF_MONTH, 31)
        assertEquals("29.02.2000", format("31022000", ""))
        val latest = Calendar.getInstance().get(Calendar.YEAR) - 12
        assertEquals("01.01.$latest", format("00019999", ""))
    }
}
