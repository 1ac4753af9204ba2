// Stand-in for the host platform: ProjectConverter, the processors that convert each kind of project file.
package com.intellij.conversion;

import org.jetbrains.annotations.Nullable;

public abstract class ProjectConverter {
  @Nullable
  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return null;
  }

  @Nullable
  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return null;
  }

  /** Runs once every file has been pre-processed, before any is processed. */
  public void preProcessingFinished() throws CannotConvertException {
  }

  /** Runs once every file has been processed. */
  public void postProcessingFinished() throws CannotConvertException {
  }
}
