/*
 * Editor action that generates EJB finder or selector methods through
 * GenerateEJBFinderOrSelectorMethodHandler. It is enabled only for a class that is not an enum,
 * belongs to an EJB facet, and has a role whose enterprise bean uses CMP 2.x.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateEJBFinderOrSelectorMethodHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class GenerateEJBFinderOrSelectorMethod extends BaseGenerateAction {
  public GenerateEJBFinderOrSelectorMethod() {
    super(new GenerateEJBFinderOrSelectorMethodHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.EJB_MODULE_SMALL);

  }

  /**
   * Unlike the other EJB actions, this check skips super.isValidForFile and accepts interfaces,
   * because the home and local home roles are interfaces.
   */
  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiClass targetClass = getTargetClass(editor, file);
    if (targetClass == null) return false;
    if (targetClass.isEnum()) return false;
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(targetClass);
    if (ejbFacet == null) return false;

    // One qualifying role is enough: the bean class, home or local home role, and its enterprise
    // bean must use CMP version 2.x.
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(targetClass)) {
      if  ((role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ||
            role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ||
            role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) &&
           EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) {
        return true;
      }
    }
    return false;
  }

}
