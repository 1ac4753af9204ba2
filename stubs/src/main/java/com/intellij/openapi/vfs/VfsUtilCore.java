// Stand-in for the host platform: virtual file helpers.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class VfsUtilCore {
  /** Visits the file and everything below it, depth first (see VirtualFileVisitor). */
  public static <E extends Exception> void visitChildrenRecursively(@NotNull VirtualFile root, @NotNull VirtualFileVisitor<?> visitor,
                                                                    @NotNull Class<E> eClass) throws E {
    if (!visitor.visitFile(root)) return;
    if (root.isDirectory()) {
      for (VirtualFile child : root.getChildren()) {
        visitChildrenRecursively(child, visitor, eClass);
      }
    }
    visitor.afterChildrenVisited(root);
  }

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

  /** The path of file below ancestor, separated by '/'; null when ancestor is not an ancestor. */
  @org.jetbrains.annotations.Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor) {
    return getRelativePath(file, ancestor, '/');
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

  @NotNull
  public static String pathToUrl(@NotNull String path) {
    return "file://" + path.replace('\\', '/');
  }

  /** The path of a file:// URL (other URLs: the part after "://"). */
  @NotNull
  public static String urlToPath(@org.jetbrains.annotations.Nullable String url) {
    return VfsUtil.urlToPath(url);
  }

  public static void visitChildrenRecursively(@NotNull VirtualFile root, @NotNull VirtualFileVisitor<?> visitor) {
    visitChildrenRecursively(root, visitor, RuntimeException.class);
  }

  /** Gives the processor the file and everything under it, depth first; false when the processor stopped. */
  public static boolean processFilesRecursively(@NotNull VirtualFile root, @NotNull com.intellij.util.Processor<VirtualFile> processor) {
    if (!processor.process(root)) return false;
    if (root.isDirectory()) {
      for (VirtualFile child : root.getChildren()) {
        if (!processFilesRecursively(child, processor)) return false;
      }
    }
    return true;
  }

  @NotNull
  public static VirtualFile[] toVirtualFileArray(@NotNull java.util.Collection<? extends VirtualFile> files) {
    return files.isEmpty() ? VirtualFile.EMPTY_ARRAY : files.toArray(new VirtualFile[0]);
  }
}
