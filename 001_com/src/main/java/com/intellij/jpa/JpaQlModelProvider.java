package com.intellij.jpa;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The entity model of a JPA query (EJB-QL has its own provider): the persistence units of the module that holds the
 * query file or the host it is injected into; Hibernate's when the query is HQL.
 */
public class JpaQlModelProvider implements QlModelProvider {

  @Nullable
  public QlModel getQlModel(@NotNull PsiElement element) {
    Language language = element.getLanguage();
    // Only JPQL and its dialects get this model; EJB-QL is excluded because it has its own
    // provider.
    if (!language.isKindOf(JpqlLanguage.JPQL) || language == JpqlLanguage.EJBQL) return null;
    // An injected query takes its module from the host's file rather than the injected fragment's.
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element);
    PsiFile file = (host != null ? host : element).getContainingFile();
    Module module = file == null ? null : ModuleUtil.findModuleForPsiElement(file);
    // Without a persistence facet in the module or its dependencies there are no entities to
    // resolve against.
    if (module == null || PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module).isEmpty()) return null;
    // The flag is true only for HQL, selecting Hibernate's model.
    return new DefaultQlModel(language == JpqlLanguage.HQL, file);
  }
}
