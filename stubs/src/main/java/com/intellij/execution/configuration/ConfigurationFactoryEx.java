// Stand-in for the host platform: ConfigurationFactoryEx, a configuration factory with creation hooks.
package com.intellij.execution.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import org.jetbrains.annotations.NotNull;

public abstract class ConfigurationFactoryEx extends ConfigurationFactory {
  protected ConfigurationFactoryEx(@NotNull ConfigurationType type) {
    super(type);
  }
}
