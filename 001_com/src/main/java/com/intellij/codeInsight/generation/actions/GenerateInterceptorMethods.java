/*
 * Editor action that generates interceptor methods through GenerateInterceptorMethodsHandler. It
 * follows the EJB reference action's checks but has no bean-count test: the base checks must pass,
 * the class must be neither an interface nor an enum, and its EJB facet must be version 3.0 or
 * later.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateInterceptorMethodsHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class GenerateInterceptorMethods extends BaseGenerateAction {
  public GenerateInterceptorMethods() {
    super(new GenerateInterceptorMethodsHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.EJB_MODULE_SMALL);
  }

  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (!super.isValidForFile(project, editor, file)) return false;

    PsiClass targetClass = getTargetClass(editor, file);
    if (targetClass != null && !targetClass.isInterface() && !targetClass.isEnum()) {
      EjbFacet ejbFacet = EjbUtil.getEjbFacet(targetClass);
      if (ejbFacet != null) {
        final EjbDescriptorVersion version = EjbUtil.getVersion(ejbFacet);
        // compareTo is at most zero when 3.0 is not newer than the facet's version, so any 3.0 or
        // later descriptor passes.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(version) <= 0) {
          // The class qualifies as soon as any of its roles is the bean class or an interceptor.
          for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(targetClass)) {
            final EjbClassRoleEnum type = role.getType();
            if (type == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || type == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

}
