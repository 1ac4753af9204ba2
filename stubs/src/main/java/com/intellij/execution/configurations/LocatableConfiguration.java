// Stand-in for the host platform: LocatableConfiguration, a run configuration with a suggested name.
package com.intellij.execution.configurations;

public interface LocatableConfiguration extends RunConfiguration {
  boolean isGeneratedName();

  String suggestedName();
}
