package shopapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the shop's REST API (app/api/ShopApi.java), which can't be had here: a JDK HttpServer on
 * 127.0.0.1 and a free port, in the caller's JVM. Its content comes from the plain data file beside it
 * (stubs/shop-api/shop-data.json); its state (issued device and refresh tokens, basket) lives in memory.
 * Accounts: the data file's seeded ones and those made by `register`, by e-mail; a user session is an access
 * token (and a refresh token, which keeps the user on refresh) issued to an account, see [signIn] and [userOf].
 * Answers use the app's envelope: `{"success":true,"data":...}`, or `{"success":false,"code":...,"message":...}`
 * with an HTTP error status (ShopResponse / ApiErrorResponse, read by EmpApiDeserializer and ApiErrorParser).
 * Shop instances point their secureUrl (the app's next API URL) at this server under a shop prefix, e.g.
 * `<url>/de/`, so every endpoint is matched on the end of the request path.
 */
class ShopApiServer(dataFile: File = File("stubs/shop-api/shop-data.json")) {
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val gson = Gson()

    /** Device/user access tokens issued, with their expiry (epoch ms). */
    val accessTokens = ConcurrentHashMap<String, Long>()
    /** Refresh tokens issued to logged-in users -> the account's e-mail. */
    val refreshTokens = ConcurrentHashMap<String, String>()
    /** User access tokens -> the account's e-mail (device tokens have no user). */
    val userTokens = ConcurrentHashMap<String, String>()
    /** The accounts by e-mail (lower case): the data file's seeded ones, then those `register` makes. */
    val accounts = ConcurrentHashMap<String, JsonObject>().apply {
        data.getAsJsonArray("accounts").forEach { put(it.asJsonObject.str("email")!!.lowercase(), it.asJsonObject.deepCopy()) }
    }
    /** The category favourites (cgids) of each account, by e-mail (lower case); none until updateFavs sets them. */
    val favourites = ConcurrentHashMap<String, List<String>>()
    /** Every handled request, "METHOD path", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** The article count of a new shop session's basket. */
    private val basketCount: Int = data.getAsJsonObject("basket").get("count").asInt
    /** Article counts of the shop sessions' baskets, by the session cookie ("sid") the shop page and the app share. */
    val baskets = ConcurrentHashMap<String, Int>()
    /** Endpoints a test makes fail: end of the request path (e.g. "/Content/getInstanceByLocale") -> HTTP status. */
    val failures = ConcurrentHashMap<String, Int>()
    /** The e-mails the shop "sent": one-time codes (password by code, passkey recovery), by e-mail (lower case); the latest per address. */
    val mails = ConcurrentHashMap<String, String>()
    /** Passkey challenges issued and not yet answered -> the e-mail (lower case) they were issued for. */
    val challenges = ConcurrentHashMap<String, String>()
    /** reCAPTCHA tokens already used for a login: each token counts once. */
    val usedRecaptchaTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Facebook's side: the access tokens it gave and the e-mail of the Facebook user each belongs to. */
    val facebookUsers = ConcurrentHashMap<String, String>()
    private val random = java.security.SecureRandom()

    /** Feedback received through sendFeedback (the request bodies: email, emojiRating, feedback, device data), in order. */
    val feedback: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    fun start(): ShopApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} $path"
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val failure = failures.entries.firstOrNull { path.endsWith(it.key) }?.value
        val (status, answer) = try {
            when {
                failure != null -> error(failure, 10201, "Service not available.")
                path.endsWith("/rest/v1-1/Auth/doAuthorization") -> authorize(json)
                path.endsWith("/rest/v3/Auth/checkLogin") -> checkLogin(json.str("email"))
                path.endsWith("/rest/v2/Auth/doRegistration") -> authorized(exchange) { register(json) }
                path.endsWith("/rest/v3/Auth/verifyAuthenticationOptions") -> authorized(exchange) { verifyAuthentication(json) }
                path.endsWith("/rest/v3/Auth/verifyRegistrationOptions") -> authorized(exchange) { verifyRegistration(json) }
                path.endsWith("/rest/v3/Auth/passkeyStartReset") || path.endsWith("/rest/v3/Auth/passkeyStartRecovery") -> mailCode(json.str("email"))
                path.endsWith("/rest/v3/Auth/passkeyDoReset") -> resetPassword(json)
                path.endsWith("/rest/v3/Auth/passkeyDoRecovery") -> recoverPasskey(json)
                path.endsWith("/rest/v1-1/Content/getInstanceByLocale") -> instanceByLocale(json.str("locale") ?: json.str("lang"))
                path.endsWith("/rest/v1-1/Content/getInstanceByUrl") -> authorized(exchange) { instanceByUrl(json.str("url")) }
                path.endsWith("/rest/v1-1/User/doLogoutByToken") -> authorized(exchange) { logout(exchange) }
                path.endsWith("/rest/v1-1/Content/privacy") -> privacy(json.str("locale"))
                path.endsWith("/rest/v2/Content/getAppData") -> authorized(exchange) { ok(appData()) }
                path.endsWith("/rest/v1-1/Content/getAppUpdateInformation") -> updateInformation(json.str("app_version"))
                path.endsWith("/rest/v1-1/Content/sendFeedback") -> authorized(exchange) { sendFeedback(json) }
                path.endsWith("/rest/v1-1/Content/getBasketSize") -> basketSize(exchange)
                path.endsWith("/api/navigation") && exchange.requestMethod == "GET" -> ok(navigation())
                path.endsWith("/api/searchsuggestions") && exchange.requestMethod == "GET" -> searchSuggestions(query(exchange)["q"])
                path.endsWith("/rest/v1-1/User/getFavs") -> authorized(exchange) { favourites(exchange, null) }
                path.endsWith("/rest/v1-1/User/updateFavs") -> authorized(exchange) { favourites(exchange, json) }
                path.endsWith("/rest/v1-1/User/getBasicUserData") -> forUser(exchange) { account, own -> basicUserData(account, own) }
                path.endsWith("/rest/v2/Order/getOrderList") -> forUser(exchange) { _, own -> orderList(own.getAsJsonArray("orders") ?: JsonArray(), json) }
                path.endsWith("/rest/v1-1/Content/bsc/membership") -> forUser(exchange) { _, own -> ok(own.get("backstageClub") ?: JsonObject().apply { addProperty("active", false) }) }
                path.endsWith("/rest/v1-1/Content/getCouponCodeValues") -> authorized(exchange) { couponValues(json.str("code")) }
                path.endsWith("/rest/v1-1/Content/getAvailableInstances") -> authorized(exchange) {
                    ok(JsonArray().apply { data.getAsJsonObject("instances").entrySet().forEach { add(withServerUrls(it.value.asJsonObject)) } })
                }
                else -> error(404, 10404, "No such endpoint: ${exchange.requestMethod} $path")
            }
        } catch (e: Exception) {
            error(400, 10101, "Bad request: ${e.message}")
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Client-credentials grant gives a device token; refresh-token grant a new user token pair. */
    private fun authorize(body: JsonObject): Pair<Int, JsonObject> {
        val lifetime = data.getAsJsonObject("client").get("token_lifetime_seconds").asLong
        val answer = JsonObject().apply {
            addProperty("access_token", issueToken(lifetime))
            addProperty("expires_in", lifetime)
            addProperty("token_type", "Bearer")
            addProperty("scope", "shop")
        }
        return when (body.str("grant_type")) {
            "client_credentials" ->
                if (body.str("client_id").isNullOrEmpty()) error(400, 20101, "Unknown client.") else ok(answer)
            "password" -> passwordLogin(body)
            "refresh_token" -> {
                val email = body.str("refresh_token")?.let { refreshTokens.remove(it) }
                    ?: return error(401, 20102, "Refresh token is invalid.")
                ok(signIn(email, body.str("device_id")).toJson())
            }
            else -> if (body.has("remoteAccount")) remoteLogin(body.getAsJsonObject("remoteAccount")) else error(400, 20101, "Unsupported grant type.")
        }
    }

    /** E-mail and password login; it needs a reCAPTCHA token that has not been used before. */
    private fun passwordLogin(body: JsonObject): Pair<Int, JsonObject> {
        val recaptcha = body.str("recaptcha")
        if (recaptcha.isNullOrBlank()) return fieldError(400, 20105, "user.recaptcha", "The reCAPTCHA token is missing.")
        if (!usedRecaptchaTokens.add(recaptcha)) return error(400, 20106, "The reCAPTCHA token was used before.")
        val account = body.str("username")?.let { accounts[it.trim().lowercase()] }
        if (account == null || account.str("password") == null || account.str("password") != body.str("password")) {
            return error(401, 20104, "E-mail or password is wrong.")
        }
        return ok(signIn(account.str("email")!!, body.str("device_id")).toJson())
    }

    /** Login with a Google ID token (its e-mail and names, for the app's web client) or a Facebook token; an unknown e-mail gets a new account. */
    private fun remoteLogin(remote: JsonObject): Pair<Int, JsonObject> {
        val profile = remote.str("googleIDToken")?.let { googleProfile(it) }
            ?: remote.str("facebookToken")?.let { token -> facebookUsers[token]?.let { JsonObject().apply { addProperty("email", it) } } }
            ?: return error(401, 20109, "The social login token is not valid.")
        val email = profile.str("email")!!
        accounts.computeIfAbsent(email.lowercase()) {
            JsonObject().apply {
                addProperty("email", email); addProperty("customerId", newCustomerId())
                addProperty("firstName", profile.str("given_name") ?: ""); addProperty("lastName", profile.str("family_name") ?: "")
            }
        }
        return ok(signIn(email).toJson())
    }

    /** The payload of a Google ID token (a JWT) issued for an audience, with an e-mail; null if it is none. */
    private fun googleProfile(idToken: String): JsonObject? = runCatching {
        val payload = JsonParser.parseString(String(java.util.Base64.getUrlDecoder().decode(idToken.split('.')[1]))).asJsonObject
        payload.takeIf { it.str("aud") != null && it.str("email") != null && it.str("iss")?.contains("accounts.google.com") == true }
    }.getOrNull()

    /** Which ways an e-mail can log in: an account with passkeys gets the request options for a new challenge, any other a plain answer. */
    private fun checkLogin(email: String?): Pair<Int, JsonObject> {
        val account = email?.let { accounts[it.trim().lowercase()] }
        val passkeys = account?.getAsJsonArray("passkeys")
        if (passkeys == null || passkeys.size() == 0) return ok(JsonObject())
        val challenge = newChallenge(account.str("email")!!)
        val rpId = data.getAsJsonObject("relyingParty").str("id")
        val options = JsonObject().apply {
            addProperty("challenge", challenge); addProperty("rpId", rpId); addProperty("timeout", 60000); addProperty("userVerification", "preferred")
            add("allowCredentials", JsonArray().apply { passkeys.forEach { key -> add(JsonObject().apply { addProperty("type", "public-key"); add("id", key.asJsonObject.get("id")) }) } })
        }
        return ok(JsonObject().apply { addProperty("json", gson.toJson(options)); addProperty("rpId", rpId); addProperty("challenge", challenge) })
    }

    /** A new account from the registration; the passkey route (no password) answers with the options for creating its passkey. */
    private fun register(body: JsonObject): Pair<Int, JsonObject> {
        val email = body.str("email")?.trim()
        if (email.isNullOrEmpty()) return fieldError(400, 30201, "user.email", "The e-mail is missing.")
        if (accounts.containsKey(email.lowercase())) return fieldError(400, 30202, "user.email", "The e-mail '$email' already has an account.")
        val account = JsonObject().apply {
            addProperty("email", email); addProperty("customerId", newCustomerId())
            listOf("firstName", "lastName").forEach { addProperty(it, body.str(it) ?: "") }
            addProperty("salutation", body.get("salutation")?.asInt?.toString() ?: "0")
            body.get("birthday")?.asLong?.takeIf { it != -1L }?.let { addProperty("birthday", java.time.Instant.ofEpochMilli(it).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString()) }
            body.str("password")?.takeIf { it.isNotEmpty() }?.let { addProperty("password", it) }
            addProperty("contradictMailAdvertising", body.get("didContradictMailAdvertising")?.asBoolean ?: false)
        }
        accounts[email.lowercase()] = account
        val answer = signIn(email).toJson()
        if (account.str("password") == null) answer.add("passkeyData", creationOptions(account))
        return ok(answer)
    }

    /** The options for creating a passkey for [account], with a new challenge. */
    private fun creationOptions(account: JsonObject): JsonObject {
        val rp = data.getAsJsonObject("relyingParty")
        return JsonObject().apply {
            addProperty("challenge", newChallenge(account.str("email")!!))
            add("rp", rp.deepCopy())
            add("user", JsonObject().apply {
                addProperty("id", base64Url(account.str("customerId")!!.toByteArray())); addProperty("name", account.str("email"))
                addProperty("displayName", "${account.str("firstName")} ${account.str("lastName")}".trim())
            })
            add("pubKeyCredParams", JsonArray().apply { listOf(-7, -257).forEach { alg -> add(JsonObject().apply { addProperty("type", "public-key"); addProperty("alg", alg) }) } })
            addProperty("timeout", 60000); addProperty("attestation", "none")
            add("excludeCredentials", JsonArray().apply { account.getAsJsonArray("passkeys")?.forEach { key -> add(JsonObject().apply { addProperty("type", "public-key"); add("id", key.asJsonObject.get("id")) }) } })
            add("authenticatorSelection", JsonObject().apply { addProperty("residentKey", "required"); addProperty("requireResidentKey", true); addProperty("userVerification", "preferred") })
            add("extensions", JsonObject().apply { addProperty("credProps", true) })
        }
    }

    /** A passkey login: the answer must carry the challenge this server issued and a passkey of the account it was issued for. */
    private fun verifyAuthentication(body: JsonObject): Pair<Int, JsonObject> {
        val credential = credentialOf(body.str("authenticationOptions"))
        val email = answeredChallenge(credential, "webauthn.get", body.str("challenge"))
            ?: return error(401, 20107, "The passkey answer does not match a challenge.")
        val passkey = accounts[email]?.getAsJsonArray("passkeys")?.map { it.asJsonObject }?.firstOrNull { it.str("id") == credential.str("id") }
            ?: return error(401, 20108, "The passkey is not known.")
        if (!signedBy(passkey.str("publicKey")!!, credential.getAsJsonObject("response"))) return error(401, 20108, "The passkey's signature is not valid.")
        return ok(signIn(email).toJson())
    }

    /** A new passkey (registration or recovery): kept with the account its challenge was issued for. */
    private fun verifyRegistration(body: JsonObject): Pair<Int, JsonObject> {
        val credential = credentialOf(body.str("registrationOptions"))
        val email = answeredChallenge(credential, "webauthn.create", null)
            ?.takeIf { it == body.str("email")?.trim()?.lowercase() }
            ?: return error(401, 20107, "The passkey answer does not match a challenge.")
        val account = accounts[email]!!
        val publicKey = credential.getAsJsonObject("response")?.str("publicKey") ?: return error(400, 20108, "The passkey has no public key.")
        (account.getAsJsonArray("passkeys") ?: JsonArray().also { account.add("passkeys", it) })
            .add(JsonObject().apply { addProperty("id", credential.str("id")); addProperty("publicKey", publicKey) })
        return ok(signIn(email).toJson())
    }

    /** The device's credential JSON, which the app sends in Base64. */
    private fun credentialOf(base64: String?): JsonObject =
        JsonParser.parseString(String(java.util.Base64.getMimeDecoder().decode(base64 ?: ""))).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }

    /** The e-mail of the issued challenge that the credential's client data answers (of [type]); the challenge is used up. */
    private fun answeredChallenge(credential: JsonObject, type: String, expected: String?): String? {
        val clientData = credential.getAsJsonObject("response")?.str("clientDataJSON") ?: return null
        val client = JsonParser.parseString(String(java.util.Base64.getUrlDecoder().decode(clientData))).asJsonObject
        val challenge = client.str("challenge")?.takeIf { client.str("type") == type && (expected == null || it == expected) } ?: return null
        return challenges.remove(challenge)
    }

    /** Whether the assertion's signature (over the authenticator data and the client data's hash) is the passkey's (EC, X.509 public key). */
    private fun signedBy(publicKey: String, response: JsonObject): Boolean = runCatching {
        val decode = { key: String -> java.util.Base64.getUrlDecoder().decode(response.str(key)!!) }
        val key = java.security.KeyFactory.getInstance("EC").generatePublic(java.security.spec.X509EncodedKeySpec(java.util.Base64.getUrlDecoder().decode(publicKey)))
        java.security.Signature.getInstance("SHA256withECDSA").run {
            initVerify(key)
            update(decode("authenticatorData") + java.security.MessageDigest.getInstance("SHA-256").digest(decode("clientDataJSON")))
            verify(decode("signature"))
        }
    }.getOrDefault(false)

    /** "Mails" a new one-time code to an account's address (kept in [mails]); an unknown address gets the same answer. */
    private fun mailCode(email: String?): Pair<Int, JsonObject> {
        email?.trim()?.lowercase()?.takeIf { accounts.containsKey(it) }?.let { mails[it] = (100000 + random.nextInt(900000)).toString() }
        return ok(JsonObject())
    }

    /** A mailed code's address with [code] used up, or null. */
    private fun useCode(email: String?, code: String?): String? {
        val key = email?.trim()?.lowercase() ?: return null
        return key.takeIf { code != null && mails.remove(key, code.trim()) }
    }

    /** Password by code: the mailed code sets a new password; the account's passkeys are dropped. */
    private fun resetPassword(body: JsonObject): Pair<Int, JsonObject> {
        val email = useCode(body.str("email"), body.str("code")) ?: return error(400, 20110, "The code is not valid.")
        val password = body.str("password")
        if (password.isNullOrBlank()) return fieldError(400, 20111, "user.password", "The password is missing.")
        accounts[email]!!.apply { addProperty("password", password); remove("passkeys") }
        return ok(JsonObject())
    }

    /** Passkey recovery: the mailed code gives the options for creating a new passkey. */
    private fun recoverPasskey(body: JsonObject): Pair<Int, JsonObject> {
        val email = useCode(body.str("email"), body.str("code")) ?: return error(400, 20110, "The code is not valid.")
        return ok(creationOptions(accounts[email]!!))
    }

    private fun newChallenge(email: String): String =
        base64Url(ByteArray(32).also { random.nextBytes(it) }).also { challenges[it] = email.lowercase() }

    private fun base64Url(bytes: ByteArray): String = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun newCustomerId(): String = (accounts.values.mapNotNull { it.str("customerId")?.toIntOrNull() }.maxOrNull() ?: 100000).plus(1).toString()

    /** A user session's tokens, as the login and refresh answers carry them. */
    data class Session(val accessToken: String, val refreshToken: String, val saltedHash: String, val deviceId: String, val expiresIn: Long) {
        fun toJson() = JsonObject().apply {
            addProperty("access_token", accessToken); addProperty("refresh_token", refreshToken)
            addProperty("expires_in", expiresIn); addProperty("token_type", "Bearer"); addProperty("scope", "shop")
            addProperty("saltedHash", saltedHash); addProperty("device_id", deviceId)
        }
    }

    /** Opens a session for the account [email]: a user access token and a refresh token, both kept to the account. */
    fun signIn(email: String, deviceId: String? = null): Session {
        val account = accounts[email.lowercase()] ?: throw IllegalArgumentException("No account $email")
        val lifetime = data.getAsJsonObject("client").get("token_lifetime_seconds").asLong
        val session = Session(issueToken(lifetime), UUID.randomUUID().toString(), UUID.randomUUID().toString(),
            deviceId ?: UUID.randomUUID().toString(), lifetime)
        val key = account.str("email")!!.lowercase()
        userTokens[session.accessToken] = key
        refreshTokens[session.refreshToken] = key
        return session
    }

    /** The account of the request's session: its access token is a user's and has not expired; else null. */
    fun userOf(exchange: HttpExchange): JsonObject? {
        val token = bearer(exchange) ?: return null
        if ((accessTokens[token] ?: 0) < System.currentTimeMillis()) return null
        return userTokens[token]?.let { accounts[it] }
    }

    private fun bearer(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.trim()?.removePrefix("Bearer ")?.trim()

    private fun issueToken(lifetimeSeconds: Long): String =
        UUID.randomUUID().toString().also { accessTokens[it] = System.currentTimeMillis() + lifetimeSeconds * 1000 }

    private fun authorized(exchange: HttpExchange, answer: () -> Pair<Int, JsonObject>): Pair<Int, JsonObject> {
        val token = bearer(exchange)
        val expires = token?.let { accessTokens[it] } ?: return error(401, 20102, "Missing or unknown access token.")
        return if (expires < System.currentTimeMillis()) error(401, 20103, "Access token expired.") else answer()
    }

    /** Answers for the session's user: its account and its own data in the data file (orders, member card; by e-mail). */
    private fun forUser(exchange: HttpExchange, answer: (JsonObject, JsonObject) -> Pair<Int, JsonObject>): Pair<Int, JsonObject> = authorized(exchange) {
        val account = userOf(exchange) ?: return@authorized error(401, 20104, "Not logged in.")
        answer(account, data.getAsJsonObject("accountData").getAsJsonObject(account.str("email")!!.lowercase()) ?: JsonObject())
    }

    /** The customer (the account without its password) and its attributes: the club membership. */
    private fun basicUserData(account: JsonObject, own: JsonObject): Pair<Int, JsonObject> = ok(JsonObject().apply {
        add("customer", account.deepCopy().apply { remove("password") })
        add("attributes", JsonObject().apply { add("backstageClub", own.get("backstageClub")) })
    })

    /** One page of the user's orders, newest first as the data file lists them (page from 1). */
    private fun orderList(orders: JsonArray, body: JsonObject): Pair<Int, JsonObject> {
        val page = body.str("page")?.toIntOrNull() ?: 1
        val size = body.str("pageSize")?.toIntOrNull() ?: orders.size()
        val slice = JsonArray().apply { orders.drop((page - 1) * size).take(size).forEach { add(it) } }
        return ok(JsonObject().apply { add("orders", slice) })
    }

    /** The texts of a voucher code; an unknown code is an error. */
    private fun couponValues(code: String?): Pair<Int, JsonObject> {
        val coupon = code?.let { data.getAsJsonObject("coupons").get(it) } ?: return error(404, 40101, "Unknown voucher code $code.")
        return ok(coupon)
    }

    private fun instanceByLocale(locale: String?): Pair<Int, JsonObject> {
        val instance = locale?.let { data.getAsJsonObject("instances").getAsJsonObject(it) }
            ?: return error(404, 30101, "No shop for locale $locale.")
        return ok(withServerUrls(instance))
    }

    private fun instanceByUrl(url: String?): Pair<Int, JsonObject> {
        val match = data.getAsJsonObject("instances").entrySet().map { withServerUrls(it.value.asJsonObject) }
            .firstOrNull { url != null && (url.startsWith(it.str("shopUrl")!!) || java.net.URI(url).host == it.str("webHost")) }
        return if (match == null) error(404, 30102, "No shop for url $url.") else ok(match)
    }

    /** The basket of the request's shop session; a request without a session cookie opens one (basket from the data file). */
    private fun basketSize(exchange: HttpExchange): Pair<Int, JsonObject> {
        val sid = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("sid=") }?.substringAfter('=')
            ?: UUID.randomUUID().toString().also { exchange.responseHeaders.add("Set-Cookie", "sid=$it; Path=/") }
        return ok(JsonObject().apply { addProperty("count", baskets.getOrPut(sid) { basketCount }) })
    }

    /** Logging out revokes the access token it was sent with and ends its user's sessions (refresh tokens too). */
    private fun logout(exchange: HttpExchange): Pair<Int, JsonObject> {
        val token = bearer(exchange)!!
        accessTokens.remove(token)
        userTokens.remove(token)?.let { user -> refreshTokens.values.removeIf { it == user }; userTokens.values.removeIf { it == user } }
        return ok(JsonObject())
    }

    /** The data file's category tree, its paths made absolute URLs on this server. */
    private fun navigation(): JsonObject = data.getAsJsonObject("navigation").deepCopy().apply {
        fun JsonArray.onServer(): Unit = forEach { item -> item.asJsonObject.run { onServer("url"); getAsJsonArray("children")?.onServer() } }
        getAsJsonArray("items").onServer()
    }

    /** getFavs ([update] null) and updateFavs: the session's user's favourites, after replacing them by [update]'s cgids. */
    private fun favourites(exchange: HttpExchange, update: JsonObject?): Pair<Int, JsonObject> {
        val email = userOf(exchange)?.str("email")?.lowercase() ?: return error(401, 20104, "No user is logged in.")
        update?.let { body -> favourites[email] = body.getAsJsonArray("cgids")?.map { it.asString }.orEmpty() }
        return ok(JsonObject().apply { add("cgids", gson.toJsonTree(favourites[email].orEmpty())) })
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    /**
     * Suggestions for a typed text: the data file's phrases, brands and products whose text holds it
     * (any case), each phrase and brand with its search URL on this server; the typed text itself is the
     * product term when products match. The lists come one per item, as the app's deserializer reads them.
     */
    private fun searchSuggestions(q: String?): Pair<Int, JsonObject> {
        val text = q?.trim().orEmpty()
        val search = data.getAsJsonObject("search")
        fun term(value: String) = JsonObject().apply {
            addProperty("value", value)
            addProperty("url", "$url/search?q=" + java.net.URLEncoder.encode(value, "UTF-8"))
        }
        fun matches(value: String) = text.isNotEmpty() && value.contains(text, ignoreCase = true)
        val phrases = JsonArray().apply { search.getAsJsonArray("phrases").map { it.asString }.filter(::matches).forEach { add(term(it)) } }
        val brands = JsonArray().apply { search.getAsJsonArray("brands").map { it.asString }.filter(::matches).forEach { add(term(it)) } }
        val products = JsonArray().apply {
            search.getAsJsonArray("products").map { it.asJsonObject }.filter { matches(it.str("name") ?: "") }
                .forEach { add(it.deepCopy().apply { onServer("url"); onServer("imageUrl") }) }
        }
        val productTerms = JsonArray().apply { if (products.size() > 0) add(term(text)) }
        val items = JsonArray().apply {
            add(JsonObject().apply { add("phrasesTerms", phrases) })
            add(JsonObject().apply { add("brandBandEntertainmentSuggestions", brands) })
            add(JsonObject().apply { add("productTerms", productTerms) })
            add(JsonObject().apply { add("products", products) })
        }
        return ok(JsonObject().apply {
            addProperty("locale", search.str("locale"))
            addProperty("currency", search.str("currency"))
            add("items", items)
        })
    }

    /** The data file's shop paths ("/de/") are made absolute URLs on this server. */
    private fun withServerUrls(instance: JsonObject): JsonObject = instance.deepCopy().apply {
        for (key in listOf("shopUrl", "secureUrl", "retoureUrl")) onServer(key)
    }

    private fun JsonObject.onServer(key: String) {
        str(key)?.takeIf { it.startsWith("/") }?.let { addProperty(key, url + it) }
    }

    /** The app data, with the account items' shop paths made absolute URLs on this server. */
    private fun appData(): JsonObject = data.getAsJsonObject("appData").deepCopy().apply {
        getAsJsonObject("AccountItems").getAsJsonArray("accountSections").flatMap { it.asJsonObject.getAsJsonArray("items") }
            .forEach { it.asJsonObject.onServer("target") }
    }

    /** Keeps the rating dialog's feedback; a body without a rating or text is refused. */
    private fun sendFeedback(body: JsonObject): Pair<Int, JsonObject> {
        if (body.str("emojiRating") == null || body.str("feedback") == null) return error(400, 10101, "Rating and feedback are required.")
        feedback += body
        return ok(JsonObject().apply { addProperty("received", feedback.size) })
    }

    private fun privacy(locale: String?): Pair<Int, JsonObject> {
        val texts = data.getAsJsonObject("privacy")
        val language = locale?.substringBefore('_')
        return ok(texts.get(language) ?: texts.get("en"))
    }

    /** The "what's new" features of the app version (its major.minor part). */
    private fun updateInformation(appVersion: String?): Pair<Int, JsonObject> {
        val key = appVersion?.split('.')?.take(2)?.joinToString(".")
        val info = key?.let { data.getAsJsonObject("updateInformation").get(it) }
        return ok(info ?: JsonObject().apply { add("features", JsonArray()) })
    }

    private fun ok(payload: JsonElement): Pair<Int, JsonObject> =
        200 to JsonObject().apply { addProperty("success", true); add("data", payload) }

    private fun error(status: Int, code: Int, message: String): Pair<Int, JsonObject> =
        status to JsonObject().apply { addProperty("success", false); addProperty("code", code); addProperty("message", message) }

    /** An error with a field error, as the app reads it (ApiErrorResponse.messageMap). */
    private fun fieldError(status: Int, code: Int, field: String, message: String): Pair<Int, JsonObject> = error(status, code, message).also { (_, answer) ->
        answer.add("messageMap", JsonObject().apply { add(field, JsonArray().apply { add(JsonObject().apply { addProperty("message", message) }) }) })
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
}
