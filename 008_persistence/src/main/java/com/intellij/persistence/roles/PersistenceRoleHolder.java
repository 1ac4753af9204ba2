package com.intellij.persistence.roles;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Project service that knows the persistence roles of classes across all persistence facets.
 */
public abstract class PersistenceRoleHolder {
  public static PersistenceRoleHolder getInstance(@NotNull Project project) {
    // Returns the single instance of this service registered for the project.
    return ServiceManager.getService(project, PersistenceRoleHolder.class);
  }

  /**
   * Roles of the class from the merged (annotation and XML) mappings; false when the processor
   * stopped.
   */
  public abstract boolean processAllRoles(@NotNull PsiClass psiClass, @NotNull Processor<PersistenceClassRole> processor);

  /**
   * Roles of the class from mapping files only.
   */
  public abstract boolean processXmlRoles(@NotNull PsiClass aClass, @NotNull Processor<PersistenceClassRole> processor);

  /**
   * Every role of every class.
   */
  public abstract boolean processAllRoles(@NotNull Processor<PersistenceClassRole> processor);

  public abstract boolean processMergedQueries(PersistenceFacet facet, @NotNull Processor<PersistenceQuery> processor);
}
