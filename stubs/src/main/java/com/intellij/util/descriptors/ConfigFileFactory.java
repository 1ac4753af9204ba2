// Stand-in for the host platform: makes the configuration-file structures of facets and creates configuration files from
// their versions' templates.
package com.intellij.util.descriptors;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.impl.ConfigFileFactoryImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConfigFileFactory {
  private static final ConfigFileFactory ourInstance = new ConfigFileFactoryImpl();

  public static ConfigFileFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public abstract ConfigFileMetaDataProvider createMetaDataProvider(@NotNull ConfigFileMetaData... metaData);

  @NotNull
  public abstract ConfigFileMetaDataRegistry createMetaDataRegistry();

  @NotNull
  public abstract ConfigFileInfoSet createConfigFileInfoSet(@NotNull ConfigFileMetaDataProvider provider);

  @NotNull
  public abstract ConfigFileContainer createConfigFileContainer(@NotNull Project project, @NotNull ConfigFileMetaDataProvider provider,
                                                                @NotNull ConfigFileInfoSet configuration);

  /**
   * Creates the file at the URL from the version's template (resource fileTemplates/j2ee/TEMPLATE.ft), unless it exists and
   * forceNew is false; returns the file, or null when it can't be made.
   */
  @Nullable
  public abstract VirtualFile createFile(@Nullable Project project, @NotNull String url, @NotNull ConfigFileVersion version, boolean forceNew);
}
