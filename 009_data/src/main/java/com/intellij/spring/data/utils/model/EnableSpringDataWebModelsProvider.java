/*
 * Adds the Spring Data web configuration class as an imported local model when a local annotation
 * model's config has the EnableSpringDataWebSupport name. Every early exit returns true, which
 * adds no dependency and lets processing continue. Otherwise the processor's own result is
 * returned.
 */
package com.intellij.spring.data.utils.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalAnnotationModelDependentModelsProvider;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.spring.contexts.model.graph.LocalModelDependencyType;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.PairProcessor;

public class EnableSpringDataWebModelsProvider extends LocalAnnotationModelDependentModelsProvider {

  private static final String ENABLE_SPRING_DATA_WEB_ANNO = "org.springframework.data.web.config.EnableSpringDataWebSupport";
  private static final String SPRING_DATA_WEB_CONFIGURATION = "org.springframework.data.web.config.SpringDataWebConfiguration";

  @Override
  public boolean processCustomDependentLocalModels(LocalAnnotationModel localAnnotationModel,
                                                   PairProcessor<LocalModel, LocalModelDependency> processor) {
    Module module = localAnnotationModel.getModule();
    if (module == null) {
      return true;
    }

    // Compares the config class's qualified name, so only a model rooted at that annotation class
    // itself qualifies.
    if (!ENABLE_SPRING_DATA_WEB_ANNO.equals(localAnnotationModel.getConfig().getQualifiedName())) {
      return true;
    }

    // Looked up among the module's libraries. If the class is absent, nothing is added.
    PsiClass dataWebConfigurationClass = SpringCommonUtils.findLibraryClass(module, SPRING_DATA_WEB_CONFIGURATION);
    if (dataWebConfigurationClass == null) {
      return true;
    }

    Project project = module.getProject();
    LocalAnnotationModel model = SpringManager.getInstance(project).getLocalSpringModel(dataWebConfigurationClass, module);
    // The configuration class is reported as an IMPORT dependency.
    return processor.process(model, LocalModelDependency.create(LocalModelDependencyType.IMPORT, dataWebConfigurationClass));
  }
}
