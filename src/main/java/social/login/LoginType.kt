package social.login

/**
 * How the user last logged in; its name is what DataStorePreferences keeps as the latest login
 * type.
 */
enum class LoginType {
    NONE,
    LARGE,
    GOOGLE,
    FACEBOOK,
}
