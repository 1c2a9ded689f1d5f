/*
 * Encodes text as a barcode by choosing the ZXing writer for the requested BarcodeFormat and
 * passing every argument through to it unchanged. A new writer object is created on each call, so
 * no state carries over between calls. Formats without a case here are rejected with
 * IllegalArgumentException before any encoding starts.
 */
package writer;

import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;

import com.google.zxing.pdf417.PDF417Writer;

import com.google.zxing.qrcode.QRCodeWriter;

public final class WriterFactory implements Writer {

  @Override
  public final BitMatrix encode(String contents,
                                     BarcodeFormat format,
                                     int width,
                                     int height,
                                     EnumMap hints) throws WriterException {
    com.google.zxing.Writer writer = null;
    // Dispatches on the position of the format in its enum.
    switch (format.ordinal()) {
      case 0:
        writer = new AztecWriter();
        break;
      case 1:
        writer = new CodaBarWriter();
        break;
      case 2:
        writer = new Code39Writer();
        break;
      case 3:
        writer = new Code93Writer();
        break;
      case 4:
        writer = new Code128Writer();
        break;
      case 5:
        writer = new DataMatrixWriter();
        break;
      case 6:
        writer = new EAN8Writer();
        break;
      case 7:
        writer = new EAN13Writer();
        break;
      case 8:
        writer = new ITFWriter();
        break;
      case 10:
        writer = new PDF417Writer();
        break;
      case 11:
        writer = new QRCodeWriter();
        break;
      case 14:
        writer = new UPCAWriter();
        break;
      case 15:
        writer = new UPCEWriter();
        break;
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
    // Size and hints are handled by the chosen writer, which throws
    // com.google.zxing.WriterException, the type declared here through the import, for content it
    // cannot encode.
    return writer.encode(contents, format, width, height, hints);
  }
}
