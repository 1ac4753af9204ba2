package com.intellij.database.extractors;

import com.intellij.database.DatabasePluginId;
import com.intellij.ide.extensionResources.ExtensionsRootType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user's data extractor scripts: the regular files of the plugin's "data/extractors"
 * extension directory; each one is an export format named by its file name.
 */
public class ExtractorScripts {
  private static final String SCRIPT_DIR = "data/extractors";

  private ExtractorScripts() {
  }

  /** The scripts in the directory; empty when it does not exist or cannot be read. */
  @NotNull
  public static List<VirtualFile> getScriptFiles() {
    try {
      // Listing never creates the directory. Only getScriptsDirectory does.
      VirtualFile directory = getScriptsDirectoryImpl(false);
      VirtualFile[] files = directory == null ? VirtualFile.EMPTY_ARRAY : directory.getChildren();
      // Only what the filter accepts counts as a format, so subdirectories are not offered.
      return ContainerUtil.filter(files, ExtensionsRootType.regularFileFilter());
    }
    catch (IOException e) {
      // A directory that cannot be read gives an empty list rather than an error.
      return ContainerUtil.emptyList();
    }
  }

  /** The script with the file name, null when there is none (e.g. deleted since the list was shown). */
  @Nullable
  public static VirtualFile findScript(@NotNull String fileName) {
    // The directory is read again on every call, and names must match exactly, case included.
    return ContainerUtil.find(getScriptFiles(), file -> fileName.equals(file.getName()));
  }

  /** The directory, created when absent; null when it cannot be. */
  @Nullable
  public static VirtualFile getScriptsDirectory() {
    try {
      return getScriptsDirectoryImpl(true);
    }
    catch (IOException e) {
      // Callers must handle null here. Nothing is reported.
      return null;
    }
  }

  @Nullable
  private static VirtualFile getScriptsDirectoryImpl(boolean create) throws IOException {
    return ExtensionsRootType.getInstance().findResourceDirectory(DatabasePluginId.get(), SCRIPT_DIR, create);
  }
}
