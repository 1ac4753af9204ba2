// Stand-in for the host platform: FileContentUtil, re-parses the files open in editors.
package com.intellij.util;

public final class FileContentUtil {
  private FileContentUtil() { }

  public static void reparseOpenedFiles() {
    FileContentUtilCore.reparseFiles();
  }
}
