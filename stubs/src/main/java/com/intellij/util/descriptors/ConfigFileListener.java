// Stand-in for the host platform: hears about configuration files added to, removed from or changed in a container.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public interface ConfigFileListener {
  void configFileAdded(@NotNull ConfigFile configFile);

  void configFileRemoved(@NotNull ConfigFile configFile);

  void configFileChanged(@NotNull ConfigFile configFile);
}
