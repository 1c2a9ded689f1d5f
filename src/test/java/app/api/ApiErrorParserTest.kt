/*
 * Checks that ApiErrorParser.parseErrorResponse reads a retrofit error body. A JSON body's code
 * and message come through unchanged, and a body that is not JSON gives code 10101 with a fixed
 * message.
 */
package app.api

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** ApiErrorParser.parseErrorResponse on a retrofit error body. */
@RunWith(RobolectricTestRunner::class)
class ApiErrorParserTest {
    /**
     * The HTTP statuses used (401, 502) differ from the asserted codes, so a passing test shows
     * the code comes from the body, not the status.
     */
    private fun errorResponse(code: Int, body: String): Response<Any> =
        Response.error(code, body.toResponseBody("application/json".toMediaType()))

    @Test
    fun errorBodyGivesServersCodeAndMessage() {
        val error = ApiErrorParser.parseErrorResponse(errorResponse(401, """{"success":false,"code":20101,"message":"Login failed"}"""))
        assertFalse(error.isSuccess)
        assertEquals(20101, error.code)
        assertEquals("Login failed", error.message)
    }

    @Test
    fun unparsableBodyGivesUnexpectedError10101() {
        val error = ApiErrorParser.parseErrorResponse(errorResponse(502, "<html>Bad Gateway</html>"))
        assertEquals(10101, error.code)
        assertEquals("Unexpected internal error occurred.", error.message)
    }
}
