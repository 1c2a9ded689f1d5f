package source

/**
 * A decoded barcode as [formats.FormatValidator] reads it: its text and its format flag.
 */
interface FormatSource {
    val contents: String?
    val barcodeFormat: Int

    fun getFormat(): Int

    /** Reads the decoded text. */
    fun initialize()

    /** Works out the format flag. */
    fun prepare()
}
