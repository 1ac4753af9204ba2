// Stand-in for the host platform: OneTimeString, a password value handed out as chars or text.
package com.intellij.credentialStore;

public final class OneTimeString {
  private final char[] myChars;

  public OneTimeString(char[] chars) { myChars = chars.clone(); }

  public OneTimeString(String value) { myChars = value.toCharArray(); }

  public char[] toCharArray() { return myChars.clone(); }

  @Override public String toString() { return new String(myChars); }
}
