// The parts of PreconditionCodec.java that R8 merged in from other libraries (a Play measurement flag
// supplier over `zzpc`, ZXing's Data Matrix EDIFACT encoder under `encoding.*`, kotlin.io's closeFinally and
// a checked-exception rethrow): their types are not served, so this file is left out of the build (README).
package app.inputs;

import com.google.android.gms.internal.measurement.zzpc;

import app.files.AppUtils;
import app.support.Defaults;
import app.support.Supplier;
import app.util.UrlHandler;
import encoding.EncoderState;
import encoding.SymbolEncoder;

import java.io.Closeable;
import java.util.List;

/**
 * getValue() depends on kind: kind 2 returns one value and any other kind returns an int.
 * decodeInto() writes input in groups of four characters.
 */
public final class PreconditionCodecMerged implements Supplier, SymbolEncoder {
    /**
     * Shared instances for kinds 2 and 3.
     */
    public static final PreconditionCodec twoInstance = new PreconditionCodec(2);
    public static final PreconditionCodec threeInstance = new PreconditionCodec(3);
    public final int kind;

    public PreconditionCodecMerged(int i) {
        this.kind = i;
    }

    /**
     * With no pending Throwable, a failure of close() propagates. With one, that failure is added
     * to it as suppressed and is not thrown. A null closeable does nothing.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    UrlHandler.addSuppressed(th, th2);
                }
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, leaves unchanged and unwrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Up to four 6-bit values are packed into 24 bits and split into three bytes. One value gives
     * one byte, two give two, and three or four give three. For example 1,2,3,4 gives 270532,
     * which yields the bytes 4, 32 and 196.
     */
    public static final String decodeGroup(StringBuilder sb) {
        int length = sb.length();
        if (length == 0) {
            throw new IllegalStateException("StringBuilder must not be empty".toString());
        }
        int i = (sb.charAt(0) << 18) + (length >= 2 ? sb.charAt(1) << 12 : 0);
        if (length >= 3) {
            i += sb.charAt(2) << 6;
        }
        if (length >= 4) {
            i += sb.charAt(3);
        }
        char c = (char) ((i >> 16) & 255);
        char c2 = (char) ((i >> 8) & 255);
        char c3 = (char) (i & 255);
        StringBuilder sb2 = new StringBuilder(3);
        sb2.append(c);
        if (length >= 2) {
            sb2.append(c2);
        }
        if (length >= 3) {
            sb2.append(c3);
        }
        return sb2.toString();
    }


    @Override
    public void decodeInto(EncoderState context) {
        String str = context.message;
        StringBuilder sb2 = context.output;
        StringBuilder sb3 = new StringBuilder();
        while (context.hasMore()) {
            int value = context.currentChar();
            // Values 32 to 63 are kept as they are and values 64 to 94 are lowered by 64, so 65
            // becomes 1. Anything else is rejected, and the throw below is reached only if that
            // call returns.
            if (value < 32 || value > 63) {
                if (64 <= value && value < 95) {
                    sb3.append((char) (value - 64));
                } else {
                    AppUtils.throwIllegalChar((char) value);
                    throw null;
                }
            } else {
                sb3.append((char) value);
            }
            context.position++;
            // After each full group of four, its three bytes are written. If the mode chosen at
            // the new position is no longer 4, the loop stops and the mode goes back to 0.
            if (sb3.length() >= 4) {
                sb2.append(decodeGroup(sb3));
                sb3.delete(0, 4);
                if (AppUtils.chooseCompactionMode(str, context.position, 4) != 4) {
                    context.mode = 0;
                    break;
                }
            }
        }
        // The value 31 is always added to the pending group, so at least one value is pending
        // below.
        sb3.append((char) 31);
        try {
            int length = sb3.length();
            if (length == 0) {
                return;
            }
            boolean z = true;
            // When only the added value is pending, the symbol is sized for the current output and
            // grown by one if the remaining input exceeds its free space. Nothing is written when
            // the remaining input fits and at most two codewords are free.
            if (length == 1) {
                context.updateSymbol(sb2.length());
                int length2 = context.symbol.capacity - sb2.length();
                int length3 = str.length() - context.skipAtEnd;
                int i = context.position;
                if (length3 - i > length2) {
                    context.updateSymbol(sb2.length() + 1);
                    length2 = context.symbol.capacity - sb2.length();
                }
                if (length3 - i <= length2 && length2 <= 2) {
                    return;
                }
            }
            if (length > 4) {
                throw new IllegalStateException("Count must not exceed 4".toString());
            }
            // i2 counts the real characters pending before the added value.
            int i2 = length - 1;
            String decodeGroup = decodeGroup(sb3);
            // The rewind flag stays true only when the input is used up and at most two characters
            // are pending.
            if (context.hasMore() || i2 > 2) {
                z = false;
            }
            if (i2 <= 2) {
                // If a symbol sized for these characters leaves at least three free codewords,
                // room is reserved for the group and it is written.
                context.updateSymbol(sb2.length() + i2);
                if (context.symbol.capacity - sb2.length() >= 3) {
                    context.updateSymbol(sb2.length() + decodeGroup.length());
                    z = false;
                }
            }
            if (z) {
                context.symbol = null;
                // Otherwise the symbol is dropped and the position steps back i2, so those
                // characters are read again after the mode returns to 0.
                context.position -= i2;
            } else {
                sb2.append(decodeGroup);
            }
        } finally {
            // The mode returns to 0 on every exit, including the early returns.
            context.mode = 0;
        }
    }


    @Override
    public Object getValue() {
        // Kind 2 returns its value unchanged, and any other kind, such as 3, returns a value cast
        // to int.
        switch (this.kind) {
            case 2: {
                List defaults = Defaults.ENTRIES;
                return zzpc.zzQ();
            }
            default: {
                List defaults = Defaults.ENTRIES;
                return (int) zzpc.zzW();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through as is. The method
        // never returns normally, and callers write throw before it only to end their own flow.
        throw (T) thrown;
    }
}
