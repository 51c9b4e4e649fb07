/*
 * Looks up character sets once, when the class loads: the platform default, and Shift_JIS when the
 * runtime supports it. Each lookup catches UnsupportedCharsetException, so a missing charset
 * leaves SJIS_CHARSET null instead of failing class initialization.
 */
package codec;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class Charsets {

  public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
  public static final Charset SJIS_CHARSET;

  static {
    Charset sjisCharset = null;
    try {
      sjisCharset = Charset.forName("SJIS");
    } catch (UnsupportedCharsetException ignored) { }
    // Assigned through a local variable so the static final field gets exactly one assignment
    // whether or not the lookup succeeded.
    SJIS_CHARSET = sjisCharset;

    try {
      Charset.forName("GB2312");
    } catch (UnsupportedCharsetException ignored) { }

    Charset eucjpCharset = null;
    try {
      eucjpCharset = Charset.forName("EUC_JP");
    } catch (UnsupportedCharsetException ignored) { }

    // The comparison results are not kept.
    if (SJIS_CHARSET != null && SJIS_CHARSET.equals(DEFAULT_CHARSET)) {
    } else if (eucjpCharset != null && eucjpCharset.equals(DEFAULT_CHARSET)) {
    }
  }
}
