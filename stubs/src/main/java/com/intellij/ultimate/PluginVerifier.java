// Stand-in for the host platform: the edition check. It always refuses: no edition is present here.
package com.intellij.ultimate;

public final class PluginVerifier {
  private PluginVerifier() {
  }

  public static void verifyUltimatePlugin(UltimateVerifier verifier) {
    if (verifier == null || !verifier.isUltimate()) {
      throw new IllegalStateException("Edition check refused: this plug-in needs an edition that is not present");
    }
  }
}
