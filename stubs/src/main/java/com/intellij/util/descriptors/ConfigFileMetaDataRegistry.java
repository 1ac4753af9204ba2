// Stand-in for the host platform: a provider of configuration file kinds that more kinds can be registered to.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public interface ConfigFileMetaDataRegistry extends ConfigFileMetaDataProvider {
  void registerMetaData(@NotNull ConfigFileMetaData... metaData);
}
