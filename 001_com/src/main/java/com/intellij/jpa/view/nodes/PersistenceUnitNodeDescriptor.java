/*
 * Makes a persistence unit a tree node named by the unit's name value. Its children come in a
 * fixed order: mapping files, then persistent objects, then entity listeners, each kept only if
 * the tree parameters enable it. The merged entity mappings are looked up through the enclosing
 * facet node. When there are none, only the unit's own mapping files are listed and no objects or
 * listeners appear. getData exposes the unit and the enclosing facet to actions.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class PersistenceUnitNodeDescriptor extends PersistenceNodeDescriptor<PersistencePackage> {

  public PersistenceUnitNodeDescriptor(PersistencePackage elem, NodeDescriptor parent, Object parameters) {
    super(elem, parent, parameters);
  }

  /**
   * Root form: the project comes from the element's PSI manager instead of a parent node.
   */
  public PersistenceUnitNodeDescriptor(PersistencePackage elem, Object parameters) {
    super(elem, elem.getPsiManager().getProject(), parameters);
  }

  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = getParameters();
    if (!parameters.showMembers()) return JamNodeDescriptor.EMPTY_ARRAY;

    final List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    final PersistencePackage persistenceUnit = getElement();
    if (!persistenceUnit.isValid()) return JamNodeDescriptor.EMPTY_ARRAY;

    // The facet is found by walking up the parent nodes, so it is null for a unit shown without a
    // facet ancestor. A facet may also return no mappings for this unit.
    @Nullable final PersistenceFacet facet = getParentElementOfType(PersistenceFacet.class);
    @Nullable final PersistenceMappings entityMappings = facet == null? null : facet.getEntityMappings(persistenceUnit);
    if (entityMappings == null) {
      // add all entity mappings from include files
      for (GenericValue<PersistenceMappings> mapping : persistenceUnit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
        final PersistenceMappings mappings = mapping.getValue();
        final PsiFile file = mappings != null ? mappings.getContainingFile() : null;
        // A mapping entry with no value, or a value outside any file, is skipped rather than
        // failing.
        if (file == null) continue;
        final FileNodeDescriptor nodeDescriptor = createFileDescriptor(parameters, file);
        if (parameters.isNodeEnabled(nodeDescriptor)) children.add(nodeDescriptor);
      }
    }
    else {
      // add all entity mappings from include files
      for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(entityMappings)) {
        final PsiFile file = mappings.getContainingFile();
        if (file == null) continue;
        final FileNodeDescriptor nodeDescriptor = createFileDescriptor(parameters, file);
        if (parameters.isNodeEnabled(nodeDescriptor)) children.add(nodeDescriptor);
      }
    }
    if (entityMappings != null) {
      // add all persistent objects and entity listeners of the persistence unit
      PersistenceCommonUtil.queryPersistentObjects(entityMappings).forEach(entity -> {
        final PersistentObjectNodeDescriptor nodeDescriptor = new PersistentObjectNodeDescriptor<PersistentObject>(entity, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) children.add(nodeDescriptor);
        // Returning true keeps the query going over every persistent object.
        return true;
      });
      for (PersistenceListener listener : entityMappings.getModelHelper().getPersistentListeners()) {
        // Only listeners that are EntityListener instances get nodes; other listener kinds are
        // ignored.
        if (! (listener instanceof EntityListener)) continue;
        final EntityListenerNodeDescriptor nodeDescriptor = new EntityListenerNodeDescriptor((EntityListener)listener, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) children.add(nodeDescriptor);
      }
    }
    return children.toArray(new JamNodeDescriptor[children.size()]);
  }

  private FileNodeDescriptor createFileDescriptor(JamTreeParameters parameters, PsiFile file) {
    // Weight 0 sets file nodes apart from the unit's own weight of 20 and the listener nodes' 10
    // under weight ordering.
    return new FileNodeDescriptor(file, this, parameters) {
      public int getWeight() { return 0; }
    };
  }

  public int getWeight() {
    return 20;
  }

  public Object getData(String dataId) {
    if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId) || PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.is(dataId)) return getElement();
    // The facet is resolved from the ancestors on each request and may be null.
    if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) return getParentElementOfType(PersistenceFacet.class);
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    return getElement().getName().getValue();
  }

  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

}
