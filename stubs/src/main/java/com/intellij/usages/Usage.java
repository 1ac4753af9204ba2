// Stand-in for the host platform: an entry of usage search results.
package com.intellij.usages;

public interface Usage {
  boolean isValid();
}
