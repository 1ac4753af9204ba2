/*
 * Makes a persistence facet a tree node labelled with its module name and its facet-type icon.
 * Children are built only when the project is initialized and not in dumb mode. They are the
 * facet's deployment descriptors that have a PSI file, followed by its persistence units, each
 * kept only if the tree parameters enable it. Through getData it exposes the facet, its module and
 * a virtual file standing for the facet to actions run on the node.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.facet.Facet;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class PersistenceFacetNodeDescriptor extends JamNodeDescriptor<PersistenceFacet> {


  public PersistenceFacetNodeDescriptor(final PersistenceFacet facet, NodeDescriptor parent, Object parameters) {
    super(facet.getModule().getProject(), parent, parameters, facet);
  }

  public int getWeight() {
    // Largest possible int weight, well above the 10 and 20 used by the listener and unit nodes.
    return Integer.MAX_VALUE;
  }

  protected String getNewNodeText() {
    if (getFacet().isDisposed()) return null;
    return getElement().getModule().getName();
  }

  /**
   * Views the element as a Facet to reach its disposal state and its facet type.
   */
  private Facet getFacet() {
    return (Facet)getElement();
  }

  public boolean isValid() {
    return !getFacet().isDisposed();
  }

  protected Icon getNewIcon() {
    return getFacet().getType().getIcon();
  }

  /**
   * The parameters object must be a JamTreeParameters or the cast fails, and a null facet or
   * hidden members yields an empty list. Example: with two descriptors, one of them lacking a PSI
   * file, plus one unit and everything enabled, the result is two nodes with the descriptor first.
   * With addConfigs false, only units are listed.
   */
  private static List<JamNodeDescriptor> getChildrenDescriptors(final PersistenceFacet facet, final NodeDescriptor nodeDescriptor, Object parameters, final boolean addConfigs) {
    final JamTreeParameters moduleParameters = (JamTreeParameters)parameters;
    if (facet == null || !moduleParameters.showMembers()) return Collections.emptyList();

    final List<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();

    if (addConfigs) {
      for (ConfigFile descriptor : facet.getDescriptors()) {
        if (descriptor.getPsiFile() == null) continue;
        JavaeeDeploymentDescriptorNodeDescriptor nodeDescr = new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, nodeDescriptor, moduleParameters);
        if (moduleParameters.isNodeEnabled(nodeDescr)) {
          result.add(nodeDescr);
        }
      }
    }

    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      final PersistenceUnitNodeDescriptor nodeDescr = new PersistenceUnitNodeDescriptor(unit, nodeDescriptor, moduleParameters);
      if(moduleParameters.isNodeEnabled(nodeDescr)) result.add(nodeDescr);
    }

    return result;
  }

  @Override
  public JamNodeDescriptor[] getChildren() {
    final Project project = getFacet().getModule().getProject();
    // Dumb mode means indexes are unavailable, so no children are built until indexing ends and
    // the project has finished initializing.
    if (DumbService.isDumb(project) || !project.isInitialized()) return EMPTY_ARRAY;
    return getChildrenDescriptors(getElement(), this, getParameters(), true).toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  public Object getData(final String dataId) {
    if (PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.is(dataId) ||
        PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) return getElement();
    if (LangDataKeys.MODULE_CONTEXT.is(dataId)) return getElement().getModule();

    if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return FacetAsVirtualFileImpl.fileByPath(getFacet());

    return super.getData(dataId);
  }

  @Override
  public boolean expandOnDoubleClick() {
    return false;
  }
}
