/*
 * Lets the "select in" action reveal the element under the editor caret in the persistence tool
 * window. getPathToSelect turns the selection into a tree path. For a class with persistence roles
 * it reuses JpaClassUrl. For an element inside an XML file it scans the project's persistence
 * facets for one that owns the file as a descriptor, or for a persistence unit whose mappings
 * include the file's DOM root. canSelect offers this target only when that path is non-empty, and
 * selectIn recomputes the path and passes it to JpaView.select.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.ide.SelectInContext;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.FrameworkSelectInTarget;
import com.intellij.javaee.module.view.SelectInTargetUtil;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;

public class JpaSelectInTarget extends FrameworkSelectInTarget {
  protected static final Logger LOG = Logger.getInstance(JpaSelectInTarget.class.getName());

  private static Object[] getPathToSelect(SelectInContext context) {
    Object selector = context.getSelectorInFile();
    // A selector that is not a PSI element, including null, gives an empty path, so canSelect
    // reports false.
    if (!(selector instanceof PsiElement)) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    PsiElement psi = (PsiElement)selector;
    PsiClass aClass = SelectInTargetUtil.getClassSelected(psi);
    List<Object> treePath = new ArrayList<>();
    final Project project = context.getProject();
    if (aClass != null) {
      // A selected class without persistence roles adds nothing and does not fall back to the XML
      // search, so it ends with an empty path.
      if (PersistenceCommonUtil.getPersistenceRoles(aClass).length > 0) {
        ContainerUtil.addAll(treePath, JpaClassUrl.getPath(aClass));
      }
    } else if (psi.getContainingFile() instanceof XmlFile) {
      XmlFile xmlFile = (XmlFile)psi.getContainingFile();
      final DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, DomElement.class);
      final DomElement root = fileElement == null ? null : fileElement.getRootElement();
      // The root is kept only when the file's DOM root is a persistence mappings element;
      // otherwise only the descriptor match below can add to the path.
      PersistenceMappings mappings = root instanceof PersistenceMappings ? (PersistenceMappings)root : null;

      List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacets(project);
      for (PersistenceFacet facet : facets) {
        // Descriptors are matched by identity of their PSI file, and the first facet that owns the
        // file as a descriptor ends the loop with the facet path followed by the file.
        final ConfigFile configFile = ContainerUtil.find(facet.getDescriptors(), descriptor -> (descriptor.getPsiFile() == xmlFile));
        if (configFile != null) {
          ContainerUtil.addAll(treePath, FacetUrl.getPath((Facet)facet));
          treePath.add(xmlFile);
          break;
        }
        if (mappings != null) {
          // A unit matches when the root appears in its default entity mappings or in its DOM
          // entity mappings; the first matching unit contributes the facet path, the unit, then
          // the file.
          PersistencePackage persistenceUnit =
            ContainerUtil.find(facet.getPersistenceUnits(), unit -> facet.getDefaultEntityMappings(unit).contains(mappings) ||
                                                               PersistenceCommonUtil.getDomEntityMappings(PersistenceMappings.class, unit, facet)
                                                                 .contains(mappings));

          if (persistenceUnit != null) {
            ContainerUtil.addAll(treePath, FacetUrl.getPath((Facet)facet));
            treePath.add(persistenceUnit);
            treePath.add(xmlFile);
          }
        }
      }
    }
    return ArrayUtil.toObjectArray(treePath);
  }

  @Override
  public boolean canSelect(SelectInContext context) {
    // The full path is computed on every call, and computed again in selectIn.
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(SelectInContext context, boolean requestFocus) {
    JpaView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return JpaToolWindowFactory.TOOL_WINDOW_ID;
  }

  public float getWeight() {
    // Fixed weight the platform uses to order this target among the other select-in targets.
    return 3f;
  }

  protected String getPresentableName() {
    return JpaFacetType.getInstance().getPresentableName();
  }
}
