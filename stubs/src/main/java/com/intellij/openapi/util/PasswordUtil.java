// Stand-in for the host platform: PasswordUtil, turns a password into a stored (obscured, not encrypted) form and back.
package com.intellij.openapi.util;

public final class PasswordUtil {
  private static final int MASK = 0x5A3C;

  private PasswordUtil() { }

  public static String encodePassword(String password) {
    return password == null ? null : encodePassword(password.toCharArray());
  }

  public static String encodePassword(char[] password) {
    if (password == null) return null;
    StringBuilder sb = new StringBuilder(password.length * 4);
    for (char c : password) sb.append(String.format("%04x", (c ^ MASK) & 0xFFFF));
    return sb.toString();
  }

  public static String decodePassword(String encoded) {
    char[] chars = decodePasswordAsCharArray(encoded);
    return chars == null ? null : new String(chars);
  }

  public static char[] decodePasswordAsCharArray(String encoded) {
    if (encoded == null) return null;
    if (encoded.length() % 4 != 0) throw new NumberFormatException("Illegal encoded password length: " + encoded.length());
    char[] result = new char[encoded.length() / 4];
    for (int i = 0; i < result.length; i++) {
      result[i] = (char)(Integer.parseInt(encoded.substring(i * 4, i * 4 + 4), 16) ^ MASK);
    }
    return result;
  }
}
