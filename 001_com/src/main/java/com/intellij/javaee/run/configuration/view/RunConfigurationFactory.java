/*
 * Creates CommonStrategy objects by cloning the given template on each call to create, so callers
 * get a clone and never the template itself.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.util.Factory;

public class RunConfigurationFactory implements Factory<CommonStrategy> {

  private final CommonStrategy myTemplate;

  public RunConfigurationFactory(final CommonStrategy template) {
    myTemplate = template;
  }

  public CommonStrategy create() {
    return myTemplate.clone();
  }
}
