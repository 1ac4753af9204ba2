// Stand-in for the host platform: helpers over configuration files.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public final class ConfigFileUtil {
  private ConfigFileUtil() {
  }

  @org.jetbrains.annotations.Nullable
  public static ConfigFileVersion getVersionByName(@NotNull ConfigFileMetaData metaData, @org.jetbrains.annotations.Nullable String name) {
    for (ConfigFileVersion version : metaData.getVersions()) {
      if (version.getName().equals(name)) return version;
    }
    return null;
  }

  /** The default location of the file kind under the root directory's URL: root/directory/fileName. */
  @NotNull
  public static String getDefaultUrl(@NotNull String rootUrl, @NotNull ConfigFileMetaData metaData) {
    String dir = metaData.getDirectoryPath();
    return rootUrl + (dir.isEmpty() ? "" : "/" + dir) + "/" + metaData.getFileName();
  }
}
