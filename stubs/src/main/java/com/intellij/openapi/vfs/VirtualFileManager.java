// Stand-in for the host platform: finds files by URL ("file://path"; "jar://path!/" finds the archive itself) and takes URLs
// apart.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();

  @NotNull
  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  @Nullable
  public VirtualFile findFileByUrl(@NotNull String url) {
    String protocol = extractProtocol(url);
    String path = extractPath(url);
    if ("jar".equals(protocol)) {
      int separator = path.indexOf("!/");
      if (separator >= 0) path = path.substring(0, separator);
    }
    else if (protocol != null && !"file".equals(protocol)) {
      // Any protocol other than file or jar gives null here; the platform looks the file up in
      // that protocol's file system.
      return null;
    }
    return LocalFileSystem.getInstance().findFileByPath(path);
  }

  /** The topic of file changes; its listeners hear about changes in bulk. */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    com.intellij.util.messages.Topic.create("NewVirtualFileSystem changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  /** The file system of the protocol: the local and jar ones, or one registered as a virtualFileSystem extension. */
  @Nullable
  public VirtualFileSystem getFileSystem(@Nullable String protocol) {
    if ("file".equals(protocol)) return LocalFileSystem.getInstance();
    if ("jar".equals(protocol)) return JarFileSystem.getInstance();
    if (protocol == null) return null;
    for (Object o : com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.virtualFileSystem").getExtensions()) {
      if (o instanceof VirtualFileSystem && protocol.equals(((VirtualFileSystem)o).getProtocol())) return (VirtualFileSystem)o;
    }
    return null;
  }

  /** Refreshes the files; nothing is cached here, so there is nothing to do. */
  public void refreshWithoutFileWatcher(boolean asynchronous) {
  }

  @Nullable
  public VirtualFile refreshAndFindFileByUrl(@NotNull String url) {
    return findFileByUrl(url);
  }

  /** "file" for "file:///a/b", null without "://". */
  @Nullable
  public static String extractProtocol(@NotNull String url) {
    int index = url.indexOf("://");
    return index < 0 ? null : url.substring(0, index);
  }

  @NotNull
  public static String extractPath(@NotNull String url) {
    int index = url.indexOf("://");
    return index < 0 ? url : url.substring(index + 3);
  }

  @NotNull
  public static String constructUrl(@NotNull String protocol, @NotNull String path) {
    return protocol + "://" + path;
  }
}
