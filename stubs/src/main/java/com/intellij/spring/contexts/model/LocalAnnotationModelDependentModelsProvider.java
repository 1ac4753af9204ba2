// Stand-in for the host's Spring plug-in: adds models a configuration class depends on (imports the user did not write).
package com.intellij.spring.contexts.model;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.util.PairProcessor;

public abstract class LocalAnnotationModelDependentModelsProvider {
  public static final ExtensionPointName<LocalAnnotationModelDependentModelsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.spring.localAnnotationModelDependentModelsProvider");

  public abstract boolean processCustomDependentLocalModels(LocalAnnotationModel localAnnotationModel,
                                                            PairProcessor<LocalModel, LocalModelDependency> processor);
}
