/*
 * Lets an implementation add extra tabs through the given tab manager for a running process.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.AdditionalTabComponentManager;
import com.intellij.execution.process.ProcessHandler;

public interface AdditionalTabsProvider {
  void createAdditionalTabs(AdditionalTabComponentManager manager, ProcessHandler processHandler);
}
