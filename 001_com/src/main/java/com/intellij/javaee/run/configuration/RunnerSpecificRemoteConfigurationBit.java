/*
 * Holds the runner-specific settings of a remote Java EE configuration. Construction is passed to
 * RunnerSpecificConfigurationBit, and reading and writing XML to DefaultJDOMExternalizer.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

/**
 * Per-runner settings of a remote Java EE configuration: none of its own beyond the runner's.
 */
public class RunnerSpecificRemoteConfigurationBit extends RunnerSpecificConfigurationBit {
  public RunnerSpecificRemoteConfigurationBit(final ConfigurationInfoProvider provider) {
    super(provider);
  }

  /**
   * DefaultJDOMExternalizer reads and writes this object's public fields by reflection. This class
   * declares none, so what is stored comes only from inherited fields.
   */
  public void readExternal(final Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
