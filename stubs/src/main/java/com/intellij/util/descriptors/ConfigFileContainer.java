// Stand-in for the host platform: the configuration files of a facet, as files (from its ConfigFileInfoSet).
package com.intellij.util.descriptors;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigFileContainer extends Disposable {
  @Nullable
  ConfigFile getConfigFile(@NotNull ConfigFileMetaData metaData);

  @NotNull
  ConfigFile[] getConfigFiles();

  @NotNull
  ConfigFileInfoSet getConfiguration();

  @NotNull
  ConfigFileMetaDataProvider getMetaDataProvider();

  void addListener(@NotNull ConfigFileListener listener);

  void addListener(@NotNull ConfigFileListener listener, @NotNull Disposable parentDisposable);

  void removeListener(@NotNull ConfigFileListener listener);
}
