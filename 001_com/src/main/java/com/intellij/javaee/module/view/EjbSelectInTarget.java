/*
 * Select-in target for the EJB tool window that turns the current selection into a tree path and
 * hands it to EjbView.select. getPathToSelect takes three routes. A framework virtual file of an
 * EJB facet yields project and facet, plus the bean when one is found. A PSI element in an EJB
 * class yields the EjbClassUrl path, plus the method when it has an EJB method role. An XML file
 * that is one of an EJB facet's descriptors yields the facet path plus the file. canSelect and
 * selectIn each recompute the path, and an empty path means nothing can be selected.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.Facet;
import com.intellij.ide.SelectInContext;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.EjbClassUrl;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class EjbSelectInTarget extends FrameworkSelectInTarget {

  protected static Object[] getPathToSelect(final SelectInContext context) {
    Object selector = context.getSelectorInFile();

    VirtualFile virtualFile = context.getVirtualFile();
    if (virtualFile instanceof FrameworkElementAsVirtualFileImpl) {
      Facet facet = ((FrameworkElementAsVirtualFileImpl)virtualFile).findFacet();

      if (facet instanceof EjbFacet) {
        // Only an EjbAsVirtualFile can name a bean; other framework files of an EJB facet stop at
        // the facet node.
        EnterpriseBean ejb = virtualFile instanceof EjbAsVirtualFile ? ((EjbAsVirtualFile) virtualFile).findElement(context.getProject()) : null;
        return ejb == null ? new Object[] {context.getProject(), facet} : new Object[] {context.getProject(), facet, ejb};
      }
    }
       
    // Reached for ordinary files and for framework files of other facets; a selector that is not a
    // PSI element gives an empty path.
    if (!(selector instanceof PsiElement)) return ArrayUtil.EMPTY_OBJECT_ARRAY;

    PsiElement element = (PsiElement)selector;

    PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    PsiClass aClass = null;
    if (method != null) {
      aClass = method.getContainingClass();
      EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(aClass);
      // The method is kept only when the first EJB role of its class gives it a method role;
      // otherwise the class is found from the element instead.
      if (classRoles.length == 0 || classRoles[0].getMethodRole(method) == null) method = null;
    }

    if (method == null) {
      aClass = SelectInTargetUtil.getClassSelected(element);
    }
    
    List<Object> treePath = new ArrayList<Object>();
    
    if (method != null) {
      Object[] path = EjbClassUrl.getPath(aClass);
      // A null path from EjbClassUrl leaves treePath empty, and the method is then not added
      // either.
      if (path != null) {
        ContainerUtil.addAll(treePath, path);
        treePath.add(method);
      }
    }
    else if (aClass != null){
      if (OldEjbRolesUtil.getEjbRoles(aClass).length > 0) {
        Object[] path = EjbClassUrl.getPath(aClass);
        if (path != null) {
          ContainerUtil.addAll(treePath, path);
        }
      }
    }
    else {
      // With no class found, the element itself or its enclosing XML file is checked against the
      // descriptors of the module's EJB facets.
      XmlFile xmlFile = element instanceof XmlFile ? (XmlFile) element : PsiTreeUtil.getParentOfType(element, XmlFile.class);
      if (xmlFile != null) {
        final Module module = JamCommonUtil.findModuleForPsiElement(xmlFile);
        if (module != null) {
          // The labelled break stops at the first facet with a descriptor whose virtual file
          // matches, so a file listed by several facets selects only the first.
          loop:
          for (EjbFacet facet : EjbFacet.getInstances(module)) {
            for (ConfigFile descriptor : facet.getDescriptorsContainer().getConfigFiles()) {
              if (Comparing.equal(descriptor.getVirtualFile(), xmlFile.getVirtualFile())) {
                ContainerUtil.addAll(treePath, FacetUrl.getPath(facet));
                treePath.add(xmlFile);
                break loop;
              }
            }
          }
        }
      }
    }

    return ArrayUtil.toObjectArray(treePath);
  }

  public boolean canSelect(final SelectInContext context) {
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    EjbView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "EJB";
  }

  public float getWeight() {
    return 1;
  }

  public String getPresentableName() {
    return EjbFacetType.getInstance().getPresentableName();
  }
}
