// Stand-in for the host platform: Trove hashing of strings ignoring case.
package com.intellij.util.text;

import gnu.trove.TObjectHashingStrategy;

public final class CaseInsensitiveStringHashingStrategy implements TObjectHashingStrategy<String> {
  public static final CaseInsensitiveStringHashingStrategy INSTANCE = new CaseInsensitiveStringHashingStrategy();

  @Override
  public int computeHashCode(String s) {
    if (s == null) return 0;
    int h = 0;
    for (int i = 0; i < s.length(); i++) h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
    return h;
  }

  @Override
  public boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
  }
}
