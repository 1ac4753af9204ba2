// Stand-in for the host platform: a configuration file listener that reacts to every event alike.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public class ConfigFileAdapter implements ConfigFileListener {
  protected void configChanged(@NotNull ConfigFile configFile) {
  }

  @Override
  public void configFileAdded(@NotNull ConfigFile configFile) {
    configChanged(configFile);
  }

  @Override
  public void configFileRemoved(@NotNull ConfigFile configFile) {
    configChanged(configFile);
  }

  @Override
  public void configFileChanged(@NotNull ConfigFile configFile) {
    configChanged(configFile);
  }
}
