/*
 * A code generation action whose work is done by GenerateEntityListenerMethodsHandler and whose
 * icon is the JPA one. It is offered only in files the base action accepts, with the caret inside
 * a named, concrete class type. That class's module must also have at least one persistence facet,
 * counting facets reached through dependencies.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.generation.actions.BaseGenerateAction;
import com.intellij.jpa.generation.GenerateEntityListenerMethodsHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class GenerateEntityListenerMethods extends BaseGenerateAction {

  public GenerateEntityListenerMethods() {
    super(new GenerateEntityListenerMethodsHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.JPA_ICON);
  }

  protected boolean isValidForFile(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // The base check runs first, so the class and module lookups happen only for files that
    // already qualify.
    if (!super.isValidForFile(project, editor, file)) return false;
    final PsiClass psiClass = getTargetClass(editor, file);
    // Anonymous classes, interfaces and enums are excluded, as is a caret with no enclosing class.
    if (psiClass == null || psiClass instanceof PsiAnonymousClass || psiClass.isInterface() || psiClass.isEnum()) {
      return false;
    }
    final Module module = ModuleUtil.findModuleForPsiElement(file);
    // A file outside any module is rejected, since no facet can be looked up for it.
    return module != null && !PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module).isEmpty();
  }

}
