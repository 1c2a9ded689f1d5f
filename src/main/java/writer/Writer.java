package writer;

import java.util.EnumMap;

import common.BitMatrix;

/**
 * Common contract for every format writer that WriterFactory dispatches to.
 */
public interface Writer {

  BitMatrix encode(String contents,
                        BarcodeFormat format,
                        int width,
                        int height,
                        EnumMap hints) throws WriterException;
}
