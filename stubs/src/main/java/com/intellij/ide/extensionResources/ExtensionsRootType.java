// Stand-in for the host platform: the per-plugin extension resource directories (scripts the user adds), under <config>/extensions/<plugin id>.
package com.intellij.ide.extensionResources;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtensionsRootType {
  private static final ExtensionsRootType INSTANCE = new ExtensionsRootType();

  @NotNull
  public static ExtensionsRootType getInstance() {
    return INSTANCE;
  }

  /** Accepts plain files (no directories), skipping hidden ones. */
  @NotNull
  public static Condition<VirtualFile> regularFileFilter() {
    return file -> !file.isDirectory() && !file.getName().startsWith(".");
  }

  /** The directory {@code path} of the plugin's extension root; created when asked, else null when absent. */
  @Nullable
  public VirtualFile findResourceDirectory(@NotNull PluginId pluginId, @NotNull String path, boolean createIfMissing) throws IOException {
    File dir = new File(new File(new File(PathManager.getConfigPath(), "extensions"), pluginId.getIdString()), path);
    if (!dir.isDirectory()) {
      if (!createIfMissing) return null;
      if (!dir.mkdirs() && !dir.isDirectory()) throw new IOException("Cannot create " + dir);
    }
    return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(dir);
  }
}
