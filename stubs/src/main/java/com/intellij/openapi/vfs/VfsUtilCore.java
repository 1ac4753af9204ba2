// Stand-in for the host platform: virtual file helpers.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class VfsUtilCore {
  /** The local file of a virtual file. */
  @NotNull
  public static java.io.File virtualToIoFile(@NotNull VirtualFile file) {
    return new java.io.File(file.getPath());
  }

  /** Whether ancestor is an ancestor of file (or the file itself, when not strict). */
  public static boolean isAncestor(@NotNull java.io.File ancestor, @NotNull java.io.File file, boolean strict) {
    java.io.File a = ancestor.getAbsoluteFile();
    for (java.io.File f = strict ? file.getAbsoluteFile().getParentFile() : file.getAbsoluteFile(); f != null; f = f.getParentFile()) {
      if (f.equals(a)) return true;
    }
    return false;
  }

  /** The path of file below ancestor, with the given separator; null when ancestor is not an ancestor. */
  @org.jetbrains.annotations.Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor, char separator) {
    StringBuilder sb = new StringBuilder();
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      if (f.equals(ancestor)) return sb.toString();
      sb.insert(0, sb.length() == 0 ? f.getName() : f.getName() + separator);
    }
    return null;
  }

  /** The text of the file in its charset. */
  @NotNull
  public static String loadText(@NotNull VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), file.getCharset());
  }
}
