// Stand-in for the host platform: the edition token handed to guarded classes. This stand-in carries no edition.
package com.intellij.ultimate;

public final class UltimateVerifier {
  public boolean isUltimate() {
    return false;
  }
}
