/*
 * Holds the ejb-relation children of ejb-jar.xml, either to read them in document order or to
 * append a new relation.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The container-managed relationships of ejb-jar.xml.
 */
public interface Relationships extends DescriptionOwner {
  @SubTagList("ejb-relation")
  List<EjbRelation> getEjbRelations();

  @SubTagList("ejb-relation")
  EjbRelation addEjbRelation();
}
