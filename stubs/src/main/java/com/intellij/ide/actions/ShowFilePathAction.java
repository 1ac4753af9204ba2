// Stand-in for the host platform: ShowFilePathAction, opens a file or folder in the system file manager.
package com.intellij.ide.actions;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class ShowFilePathAction {
  public static void openDirectory(File directory) { open(directory); }

  /**
   * Opens the file itself; the host reveals it in its folder.
   */
  public static void openFile(File file) { open(file); }

  private static void open(File file) {
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) return;
    try {
      Desktop.getDesktop().open(file);
    }
    catch (IOException ignored) {
    }
  }
}
