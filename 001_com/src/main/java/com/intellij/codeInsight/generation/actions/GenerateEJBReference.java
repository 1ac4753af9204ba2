/*
 * Editor action that generates an EJB reference through GenerateEJBReferenceHandler. It is offered
 * only when the base checks pass and the target class is neither an interface nor an enum. The
 * class must sit in an EJB facet with descriptor version 3.0 or later, and that facet's model must
 * declare a session or entity bean. Finally, the class itself must have the bean-class or
 * interceptor role.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateEJBReferenceHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class GenerateEJBReference extends BaseGenerateAction {
  public GenerateEJBReference() {
    super(new GenerateEJBReferenceHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.EJB_MODULE_SMALL);
  }

  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (!super.isValidForFile(project, editor, file)) return false;

    PsiClass targetClass = getTargetClass(editor, file);
    if (targetClass != null && !targetClass.isInterface() && !targetClass.isEnum()) {
      EjbFacet ejbFacet = EjbUtil.getEjbFacet(targetClass);
      if (ejbFacet != null) {
        final EjbDescriptorVersion version = EjbUtil.getVersion(ejbFacet);
        // compareTo is at most zero when 3.0 is not newer than the facet's version, so 3.0 and
        // every later version pass.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(version) <= 0) {
          final EnterpriseBeanSet enterpriseBeans = ejbFacet.getMergedRoot().getEnterpriseBeans();
          // Requires at least one session or entity bean in the facet's merged model; with
          // neither, the action stays disabled.
          if (enterpriseBeans.getSessions().size() != 0 || enterpriseBeans.getEntities().size() != 0) {
            // One bean-class or interceptor role among the class's roles is enough to enable the
            // action.
            for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(targetClass)) {
              EjbClassRoleEnum type = role.getType();
              if (type == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || type == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

}
