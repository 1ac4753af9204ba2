/*
 * Works out the tree path that selects an element in the Web tool window; canSelect accepts the
 * element only when that path is non-empty, and selectIn passes the same path to WebView. Elements
 * outside any web facet get no path. A file under a web root yields its own path alone. Otherwise,
 * a servlet or filter class contributes its path, and a descriptor file of the module's web facets
 * adds the facet path followed by the file.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInContext;
import com.intellij.j2ee.web.WebRolesUtil;
import com.intellij.j2ee.web.filter.role.FilterClassRole;
import com.intellij.j2ee.web.servlet.role.ServletClassRole;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.web.FilterUrl;
import com.intellij.javaee.module.view.web.ServletUrl;
import com.intellij.javaee.module.view.web.WebRootFileUrl;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;

import java.util.ArrayList;
import java.util.List;

public class WebSelectInTarget extends FrameworkSelectInTarget {
  private static Object[] getPathToSelect(SelectInContext context) {
    final Object selector = context.getSelectorInFile();
    // Only PSI elements can be located; any other selector gives an empty path.
    if (!(selector instanceof PsiElement)) return ArrayUtil.EMPTY_OBJECT_ARRAY;

    PsiElement element = (PsiElement)selector;
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    if (webFacet == null) return ArrayUtil.EMPTY_OBJECT_ARRAY;


    List<Object> treePath = new ArrayList<Object>();
    final PsiFile psiFile = element.getContainingFile();
    final Project project = element.getProject();
    // Uses the containing file when there is one; a non-null path ends the search here.
    final Object[] path = WebRootFileUrl.getPath(psiFile == null ? element : psiFile);
    if (path != null) {
      ContainerUtil.addAll(treePath, path);
      return ArrayUtil.toObjectArray(treePath);
    }

    final PsiClass classSelected = SelectInTargetUtil.getClassSelected(element);
    if (classSelected != null) {
      final ServletClassRole servletClassRole = WebRolesUtil.getServletRole(classSelected);
      final Servlet servlet = servletClassRole == null ? null : servletClassRole.getServlet();
      final FilterClassRole filterClassRole = WebRolesUtil.getFilterRole(classSelected);
      final Filter filter = filterClassRole == null ? null : filterClassRole.getFilter();

      // A class that acts as both a servlet and a filter is shown under its servlet.
      if (servlet != null) {
        ContainerUtil.addAll(treePath, ServletUrl.getPath(servlet));
      } else if (filter != null) {
        ContainerUtil.addAll(treePath, FilterUrl.getPath(filter));
      }
    }

    // The XML file is the element itself or encloses it. It is added only if one of the module's
    // web facets lists it as a descriptor, and the labelled break stops at the first match across
    // all facets.
    XmlFile xmlFile = (element instanceof XmlFile ? (XmlFile)element : PsiTreeUtil.getParentOfType(element, XmlFile.class));
    if (xmlFile != null) {
      final Module module = JamCommonUtil.findModuleForPsiElement(xmlFile);
      if (module != null) {
        moduleLoop:
        for (final WebFacet facet : WebFacet.getInstances(module)) {
          final ConfigFileContainer container = facet.getDescriptorsContainer();
          for (final ConfigFile file : container.getConfigFiles()) {
            if (Comparing.equal(file.getVirtualFile(), xmlFile.getVirtualFile())) {
              addFoundDescriptor(project, treePath, facet, xmlFile);
              break moduleLoop;
            }
          }
        }
      }
    }

    return ArrayUtil.toObjectArray(treePath);
  }

  public boolean canSelect(SelectInContext context) {
    // Recomputes the full path on each call; an empty array means the element cannot be shown.
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(SelectInContext context, boolean requestFocus) {
    WebView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "Web";
  }

  public float getWeight() {
    return 0;
  }

  @Override
  public String getPresentableName() {
    return WebFacetType.getInstance().getPresentableName();
  }

  /**
   * Appends the facet's own path and then the file itself as the last node.
   */
  private static void addFoundDescriptor(final Project project, final List<Object> treePath, final WebFacet facet, final XmlFile xmlFile) {
    ContainerUtil.addAll(treePath, FacetUrl.getPath(facet));
    treePath.add(xmlFile);
  }

}
