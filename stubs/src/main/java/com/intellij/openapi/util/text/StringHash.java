// Stand-in for the host platform: StringHash, a 64-bit hash of a string.
package com.intellij.openapi.util.text;

public final class StringHash {
  private StringHash() { }

  /** FNV-1a over the chars. */
  public static long calc(String s) {
    // The values differ from the platform's StringHash, which mixes through a lookup table, so its
    // stored hashes will not match these.
    long h = 0xcbf29ce484222325L;
    for (int i = 0; i < s.length(); i++) {
      h ^= s.charAt(i);
      h *= 0x100000001b3L;
    }
    return h;
  }
}
