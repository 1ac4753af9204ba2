package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entity beans of an EJB module's ejb-jar.xml for its ER diagram: the beans are the entities, their CMP and CMR
 * fields the attributes, and a CMR field points to the bean on the other side of its relationship. An edge drawn
 * between two beans makes a new relationship of them.
 */
public class EjbPersistenceDiagramSupport implements PersistenceDiagramSupport<EjbJar, EntityBean, JavaeeModelElement> {
  private final EjbFacet myFacet;

  public EjbPersistenceDiagramSupport(EjbFacet facet) {
    myFacet = facet;
  }

  public EjbFacet getFacet() {
    return myFacet;
  }

  public List<? extends EntityBean> getEntities(EjbJar ejbJar) {
    return ejbJar.getEnterpriseBeans().getEntities();
  }

  public List<? extends JavaeeModelElement> getAttributes(EntityBean entity) {
    // CMP fields are listed first, then CMR fields.
    List<JavaeeModelElement> attributes = new ArrayList<JavaeeModelElement>(entity.getCmpFields());
    attributes.addAll(entity.getCmrFields());
    return attributes;
  }

  public List<? extends EntityBean> getTargets(JavaeeModelElement attribute) {
    // A CMP field, or a CMR field with no opposite entity, has no target, so the result is an
    // empty list.
    EntityBean target = attribute instanceof CmrField ? ((CmrField)attribute).getOppositeEntity() : null;
    return target == null ? Collections.<EntityBean>emptyList() : Collections.singletonList(target);
  }

  public void processCreateEdge(PersistenceDiagram<EjbJar, EntityBean, JavaeeModelElement> diagram, EntityBean startNode, EntityBean endNode) {
    EjbJar ejbJar = myFacet.getXmlRoot();
    // Without an ejb-jar.xml root no dialog is shown and no relationship is made.
    if (ejbJar == null) return;
    // Role names are the two beans' names joined by '-', for example "Order-Customer". The same
    // string also becomes the relationship name.
    String rolesNames = ElementPresentationManager.getElementName(startNode) + "-" + ElementPresentationManager.getElementName(endNode);
    new EditEjbRelationshipDialog(ejbJar, rolesNames, rolesNames).show();
  }
}
