// Stand-in for the host platform: RunnerAndConfigurationSettings, a run configuration as the run manager keeps it.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;

/**
 * Pairs a run configuration with the factory that made it, and reads the type and name through
 * them.
 */
public class RunnerAndConfigurationSettings {
  private final RunConfiguration myConfiguration;
  private final ConfigurationFactory myFactory;

  public RunnerAndConfigurationSettings(RunConfiguration configuration, ConfigurationFactory factory) {
    myConfiguration = configuration;
    myFactory = factory;
  }

  public RunConfiguration getConfiguration() {
    return myConfiguration;
  }

  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  public ConfigurationType getType() {
    return myFactory.getType();
  }

  public String getName() {
    return myConfiguration.getName();
  }
}
