// Stand-in for the host platform: virtual file helpers.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtil {
  /** The virtual file of a local file (refreshed first when asked). */
  @org.jetbrains.annotations.Nullable
  public static VirtualFile findFileByIoFile(@NotNull java.io.File file, boolean refreshIfNeeded) {
    return refreshIfNeeded ? LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file) : LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    file.setBinaryContent(text.getBytes(file.getCharset() == null ? StandardCharsets.UTF_8 : file.getCharset()));
  }

  @NotNull
  public static String loadText(@NotNull VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), file.getCharset() == null ? StandardCharsets.UTF_8 : file.getCharset());
  }

  /** The path of a file:// URL (other URLs: the part after "://"). */
  @NotNull
  public static String urlToPath(@org.jetbrains.annotations.Nullable String url) {
    if (url == null) return "";
    int i = url.indexOf("://");
    return i < 0 ? url : url.substring(i + 3);
  }

  @NotNull
  public static String pathToUrl(@NotNull String path) {
    return "file://" + path.replace('\\', '/');
  }

  /** Refreshes the files from disk (their children too when recursive). */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, @NotNull VirtualFile... files) {
    for (VirtualFile file : files) {
      // reloadChildren is ignored here; the platform also reloads the children of the files it
      // refreshes.
      if (file != null) file.refresh(async, recursive);
    }
  }

  /** Whether ancestor contains file (or, not strict, is it). */
  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) {
      if (f.equals(ancestor)) return true;
    }
    return false;
  }

  /** The URL a library root is kept as: "jar://path!/" for archives (.jar, .zip), "file://path" for directories and other files. */
  @NotNull
  public static String getUrlForLibraryRoot(@NotNull java.io.File libraryRoot) {
    String path = libraryRoot.getAbsolutePath().replace('\\', '/');
    String name = libraryRoot.getName().toLowerCase(java.util.Locale.ROOT);
    // Only .jar and .zip names count as archives here; the platform asks its file type registry
    // instead.
    if (libraryRoot.isFile() && (name.endsWith(".jar") || name.endsWith(".zip"))) return "jar://" + path + "!/";
    return "file://" + path;
  }

  /** Marks the files (and, when recursive, the cached files below them) as needing a re-read. */
  public static void markDirty(boolean recursive, boolean reloadChildren, @NotNull VirtualFile... files) {
    for (VirtualFile file : files) {
      if (file instanceof com.intellij.openapi.vfs.newvfs.NewVirtualFile) ((com.intellij.openapi.vfs.newvfs.NewVirtualFile)file).markDirty();
    }
  }

  /** The last name of a URL or path, or null when it has no '/'. */
  @org.jetbrains.annotations.Nullable
  public static String extractFileName(@org.jetbrains.annotations.Nullable String urlOrPath) {
    if (urlOrPath == null) return null;
    int index = urlOrPath.lastIndexOf('/');
    return index < 0 ? null : urlOrPath.substring(index + 1);
  }

  public static VirtualFile[] toVirtualFileArray(@org.jetbrains.annotations.NotNull java.util.Collection<? extends VirtualFile> files) {
    return VfsUtilCore.toVirtualFileArray(files);
  }

  public static java.io.File virtualToIoFile(@org.jetbrains.annotations.NotNull VirtualFile file) {
    return VfsUtilCore.virtualToIoFile(file);
  }
}
