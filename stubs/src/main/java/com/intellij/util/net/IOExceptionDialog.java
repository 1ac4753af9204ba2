// Stand-in for the host platform: IOExceptionDialog (com.intellij.util.net).
package com.intellij.util.net;

public class IOExceptionDialog {

  /** Asks whether to try the failed transfer again; there is no dialog here, so never. */
  public static boolean showErrorDialog(String title, String text) {
    return false;
  }
}
