package app.util2;

/**
 * String helper methods.
 */
public class StringUtils {

  /**
   * Abbreviates a String to the given width using "..." at the end.
   *
   * @param text the string to abbreviate
   * @param width the width to fit to
   * @return the abbreviated string or original
   */
  public static String abbreviate(String text, int width) {
    return abbreviateAt(text, "...", 0, width);
  }

  /**
   * Abbreviates a String to the given width using the given abbreviation marker.
   *
   * @param text the string to abbreviate
   * @param width the width to fit to
   * @return the abbreviated string or original
   */
  public static String abbreviateWith(String text, String abbreviation, int width) {
    return abbreviateAt(text, abbreviation, 0, width);
  }

  /**
   * Abbreviates a String to the given width, keeping the text starting at the
   * given offset visible where possible.
   *
   * @param text the string to abbreviate
   * @param ellipsis the ellipsis used to abbreviate
   * @param offset the zero-based position of the text to keep visible
   * @param width the width to fit to
   * @return the abbreviated string or original
   */
  public static String abbreviateAt(String text, String ellipsis, int offset, int width) {
    // Null or empty text or ellipsis is returned unchanged, before any width check.
    if (text == null || "".equals(text) || ellipsis == null || "".equals(ellipsis))
      return text;
    final int elen = ellipsis.length();
    final int minLineLength = elen + 1;
    final int minLineLengthAt = elen + elen + 1;
    // Width must hold the ellipsis plus one character; with "..." the minimum is 4.
    if (width < minLineLength)
      throw new IllegalArgumentException(String.format("Minimum abbreviation width is %d", minLineLength));

    if (text.length() <= width)
      return text;

    if (offset > text.length())
      offset = text.length();

    // If the tail from offset is shorter than the visible part, offset moves back so the last
    // width - elen characters show.
    if (text.length() - offset < width - elen)
      offset = text.length() - (width - elen);
    // Offsets near the start just truncate the end, e.g. "abcdefghij" at width 6 gives "abc...".
    if (offset <= minLineLength)
      return text.substring(0, width - elen) + ellipsis;
    // A leading and trailing ellipsis need 2 * elen + 1 columns; this also keeps the recursive
    // width, width - elen, at least elen + 1.
    if (width < minLineLengthAt)
      throw new IllegalArgumentException(String.format("Minimum abbreviation width with offset is %d", minLineLengthAt));

    // Text remains past the window, so both ends get an ellipsis, e.g. "abcdefghijklmno", offset
    // 6, width 10 gives "...ghij...".
    if ((width + offset - elen) < text.length())
      return ellipsis + abbreviateWith(text.substring(offset), ellipsis, width - elen);
    // Window reaches the end: leading ellipsis plus the last width - elen characters.
    return ellipsis + text.substring(text.length() - (width - elen));
  }

  /**
   * <p>
   * Treat {@code null} as empty String.
   * </p>
   *
   * @param str the String to check, may be null
   * @return the passed in String, or the empty String if it was {@code null}
   */
  public static String nullToEmpty(final String str) {
    return defaultString(str, EMPTY);
  }
  private static final String EMPTY = "";

  /**
   * <p>
   * Checks if a CharSequence is empty ("") or null.
   * </p>
   *
   * <pre>
   * StringUtils.isEmpty(null)      = true
   * StringUtils.isEmpty("")        = true
   * StringUtils.isEmpty(" ")       = false
   * StringUtils.isEmpty("bob")     = false
   * StringUtils.isEmpty("  bob  ") = false
   * </pre>
   *
   * @param cs the CharSequence to check, may be null
   * @return {@code true} if the CharSequence is empty or null
   */
  public static boolean isEmpty(final CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  /**
   * <p>
   * Checks if a CharSequence contains only whitespace or is empty (""). A {@code null} value is not whitespace.
   * </p>
   *
   * <pre>
   * StringUtils.isWhitespace(null)      = false
   * StringUtils.isWhitespace("")        = true
   * StringUtils.isWhitespace(" ")       = true
   * StringUtils.isWhitespace("bob")     = false
   * StringUtils.isWhitespace("  bob  ") = false
   * </pre>
   *
   * @param cs the CharSequence to check, may be null
   * @return {@code true} if the CharSequence is empty or whitespace only
   */
  public static boolean isWhitespace(final CharSequence cs) {
    if (cs == null) {
      return false;
    }
    final int strLen = cs.length();
    for (int i = 0; i < strLen; i++) {
      if (!Character.isWhitespace(cs.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * <p>
   * Returns either the passed in String, or if the String is {@code null}, the value of {@code defaultStr}.
   * </p>
   *
   * <pre>
   * StringUtils.defaultString(null, "NULL")  = "NULL"
   * StringUtils.defaultString("", "NULL")    = ""
   * StringUtils.defaultString("bat", "NULL") = "bat"
   * </pre>
   *
   * @param str the String to check, may be null
   * @param defaultStr the default String to return if the input is {@code null}, may be null
   * @return the passed in String, or the default if it was {@code null}
   */
  public static String defaultString(final String str, final String defaultStr) {
    return str == null ? defaultStr : str;
  }
}
