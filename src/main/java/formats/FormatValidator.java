/*
 * Wraps a format source, initializing and then preparing it during construction. Reports the
 * source's format, or -1 when that format is zero or above 4096.
 */
package formats;

import source.FormatSource;

public final class FormatValidator {
    public final FormatSource source;

    public FormatValidator(FormatSource source) {
        this.source = source;
        source.initialize();
        source.prepare();
    }

    public final int validFormat() {
        int format = this.source.getFormat();
        if (format > 4096 || format == 0) {
            return -1;
        }
        return format;
    }
}
