// Stand-in for the host platform: the kinds of configuration files a facet type has.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigFileMetaDataProvider {
  @NotNull
  ConfigFileMetaData[] getMetaData();

  @Nullable
  default ConfigFileMetaData findMetaData(@NotNull String id) {
    for (ConfigFileMetaData metaData : getMetaData()) {
      if (metaData.getId().equals(id)) return metaData;
    }
    return null;
  }
}
