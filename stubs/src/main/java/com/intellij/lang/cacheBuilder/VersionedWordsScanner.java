// Stand-in for the host platform: a words scanner with a version, so the index is rebuilt when the scanning changes.
package com.intellij.lang.cacheBuilder;

public abstract class VersionedWordsScanner implements WordsScanner {
  public int getVersion() {
    return 0;
  }
}
