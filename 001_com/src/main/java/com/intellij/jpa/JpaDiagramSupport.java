/*
 * Adapts the generic persistence diagram to JPA by supplying a help id, an id icon for identifier
 * attributes, and editors for edited or drawn edges. Drawing an edge to an entity opens a
 * relationship dialog. Drawing one to an embeddable asks for a new attribute name and creates an
 * embedded attribute. Both are allowed from any start node once the facet's JPA version is at
 * least 2.0, and otherwise only from entity-base start nodes.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.diagram.DefaultDiagramSupport;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Set;

import javax.swing.Icon;

public class JpaDiagramSupport extends DefaultDiagramSupport {

  public JpaDiagramSupport(PersistenceFacet persistenceFacet) {
    super(persistenceFacet);
  }

  @Override
  protected boolean getData(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram, DataKey key, final DataSink sink) {
    // The base class answers first; only keys it leaves unhandled reach the help id check.
    // Returning true tells the caller the key was served.
    if (super.getData(diagram, key, sink)) return true;
    if (PlatformDataKeys.HELP_ID.equals(key)) {
      sink.put(PlatformDataKeys.HELP_ID, "reference.persistencediagram");
      return true;
    }
    return false;
  }

  @Override
  public Icon getAttributeIcon(PersistentAttribute persistentAttribute, boolean identifierAttribute) {
    // Identifier attributes always get the ID type icon whatever their own type; other attributes
    // use the default icon.
    if (identifierAttribute) return JpaAttributeType.ID.getIcon();
    return super.getAttributeIcon(persistentAttribute, identifierAttribute);
  }

  /**
   * Returns false without showing anything unless three things hold. The selected attribute must
   * be a relation, its target must resolve to at least one persistent object, and the dialog must
   * agree to show.
   */
  public boolean processEditEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> persistenceDiagram) {
    PersistentAttribute attribute = persistenceDiagram.getSelectedAttribute();
    if (attribute instanceof RelationAttributeBase && getModelBrowser().queryTargetPersistentObjects((RelationAttributeBase)attribute).findFirst() != null) {
      RelationshipEditorDialog dialog = new RelationshipEditorDialog(persistenceDiagram.getProject(), (RelationAttributeBase)attribute);
      if (dialog.isOkToShow()) {
        dialog.show();
        return true;
      }
    }
    return false;
  }

  @Override
  public void processCreateEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> persistenceDiagram,
                                PersistentObject startNode,
                                PersistentObject endNode) {
    PersistenceFacet facet = getFacet();
    // Facets that are not JpaFacet count as below 2.0, so they allow edges only from
    // PersistentEntityBase start nodes.
    boolean jpa20OrHigher = facet instanceof JpaFacet && JpaUtil.getJpaVersion((JpaFacet)facet).compareTo(JpaVersion.JPA_2_0) >= 0;
    // Entity targets get the relationship dialog and embeddable targets get an embedded attribute.
    // Any other end node, or a disallowed start node, leaves the model unchanged.
    if (endNode instanceof PersistentEntity) {
      if (startNode instanceof PersistentEntityBase || jpa20OrHigher) {
        final RelationshipEditorDialog dialog = new RelationshipEditorDialog(persistenceDiagram.getProject(), startNode, endNode);
        dialog.show();
      }
    } else if (endNode instanceof PersistentEmbeddable && (startNode instanceof PersistentEntityBase || jpa20OrHigher)) {
      createEmbeddedAttribute(startNode, (PersistentEmbeddable)endNode);
    }
  }

  private static void createEmbeddedAttribute(PersistentObject entity, PersistentEmbeddable embeddable) {
    Project project = entity.getPsiManager().getProject();
    final PsiNameHelper nameHelper = PsiNameHelper.getInstance(project);
    // Current attribute names, with nulls skipped, so the validator can reject a name already in
    // use.
    final Set<String> existingNames = new THashSet<>(ContainerUtil.mapNotNull(entity.getObjectModelHelper().getAttributes(), (NullableFunction<PersistentAttribute, String>)attribute -> attribute.getName().getValue()));
    String name = Messages.showInputDialog(project,
                                           JpaMessages.message("dialog.embedded.attribute.label"),
                                           JpaMessages.message("dialog.embedded.title.create"),
                                           Messages.getQuestionIcon(),
                                           "",
                                           new InputValidator() {

                                             @Override
                                             public boolean checkInput(String inputString) {
                                               // Input must be a valid attribute name for the name
                                               // helper and not already used. For example, with an
                                               // attribute "address" present, typing "address" is
                                               // rejected.
                                               return JpaUtil.isAttributeName(nameHelper, inputString) && !existingNames.contains(inputString);
                                             }

                                             @Override
                                             public boolean canClose(String inputString) {
                                               // Closing applies the same check, so the dialog
                                               // cannot be confirmed with an invalid or duplicate
                                               // name.
                                               return checkInput(inputString);
                                             }
                                           });
    // A null name means the dialog was cancelled, and nothing is created.
    if (name != null) {
      RelationshipEditorDialog.createEmbeddableAttribute(entity, name, embeddable);
    }
  }
}
