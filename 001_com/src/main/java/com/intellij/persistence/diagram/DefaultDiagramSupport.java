package com.intellij.persistence.diagram;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Reads the model of a persistence facet for its ER diagrams (the objects of a unit, their attributes and the objects
 * relationship and embedded attributes point to) and answers the diagram's edits; a framework refines it.
 */
public class DefaultDiagramSupport implements PersistenceDiagramSupport<PersistencePackage, PersistentObject, PersistentAttribute> {
  private final PersistenceFacet myFacet;

  public DefaultDiagramSupport(PersistenceFacet facet) {
    myFacet = facet;
  }

  public PersistenceFacet getFacet() {
    return myFacet;
  }

  public PersistenceModelBrowser getModelBrowser() {
    // A new browser is made on every call.
    return PersistenceCommonUtil.createFacetAndUnitModelBrowser(myFacet, null, null);
  }

  /** The persistent objects of the unit's merged mappings. */
  public List<PersistentObject> getEntities(PersistencePackage unit) {
    PersistenceMappings mappings = myFacet.getEntityMappings(unit);
    // A unit without mappings has no objects.
    if (mappings == null) return Collections.emptyList();
    // Copied into a new list so callers may change it.
    return new ArrayList<>(PersistenceCommonUtil.queryPersistentObjects(mappings).findAll());
  }

  public List<PersistentAttribute> getAttributes(PersistentObject entity) {
    // The attributes are found through the facet's model browser.
    return new ArrayList<>(getModelBrowser().queryAttributes(entity).findAll());
  }

  /** The objects a relationship or embedded attribute points to; none for other attributes. */
  public List<PersistentObject> getTargets(PersistentAttribute attribute) {
    // Relationship attributes are checked before embedded ones; every other attribute has no
    // targets.
    if (attribute instanceof PersistentRelationshipAttribute) {
      return new ArrayList<>(getModelBrowser().queryTargetPersistentObjects((PersistentRelationshipAttribute)attribute).findAll());
    }
    if (attribute instanceof PersistentEmbeddedAttribute) {
      return new ArrayList<>(getModelBrowser().queryTargetPersistentObjects((PersistentEmbeddedAttribute)attribute).findAll());
    }
    return Collections.emptyList();
  }

  public Icon getAttributeIcon(PersistentAttribute attribute, boolean identifierAttribute) {
    // identifierAttribute is not used, so identifier attributes get the same icon as the rest.
    return ElementPresentationManager.getIcon(attribute);
  }

  /** Puts the diagram's data for the key; true when it had some. */
  protected boolean getData(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram, DataKey key, DataSink sink) {
    // Only the facet key is answered here; any other key gives false and puts nothing.
    if (PersistenceDataKeys.PERSISTENCE_FACET.equals(key)) {
      sink.put(PersistenceDataKeys.PERSISTENCE_FACET, myFacet);
      return true;
    }
    return false;
  }

  /** The user drew an edge from one object to another; nothing is made by default. */
  public void processCreateEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram, PersistentObject startNode, PersistentObject endNode) {
  }

  /** The user asked to edit the selected edge; true when it was handled. */
  public boolean processEditEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram) {
    // Edge edits are not handled by default.
    return false;
  }
}
