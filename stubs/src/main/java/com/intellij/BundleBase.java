// Stand-in for the host platform: BundleBase (com.intellij).
package com.intellij;

public class BundleBase {
  /** The text without the '&' mnemonic marks ("&&" stays a literal '&'). */
  public static String replaceMnemonicAmpersand(String value) { if (value == null) return null; StringBuilder sb = new StringBuilder(); for (int i = 0; i < value.length(); i++) { char c = value.charAt(i); if (c == '&') { if (i + 1 < value.length() && value.charAt(i + 1) == '&') { sb.append('&'); i++; } continue; } sb.append(c); } return sb.toString(); }
}
