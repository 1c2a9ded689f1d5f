/*
 * Declares the single encode call that turns a string into a BitMatrix of the given format, size
 * and hints.
 */
package writer;

import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public interface Writer {

  BitMatrix encode(String contents,
                        BarcodeFormat format,
                        int width,
                        int height,
                        EnumMap hints) throws WriterException;
}
