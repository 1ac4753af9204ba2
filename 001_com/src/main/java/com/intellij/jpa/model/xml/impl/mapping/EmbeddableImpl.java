/*
 * Presents an orm.xml embeddable as one flat list of its attribute elements, gathered from its
 * attributes element.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;

import java.util.ArrayList;
import java.util.List;

/**
 * An embeddable of orm.xml: basic and transient attributes and, since JPA 2, relationships,
 * element collections and nested embeddeds.
 */
public abstract class EmbeddableImpl extends PersistentObjectImpl implements Embeddable {
  @Override
  public List<AttributeBase> getAllAttributes() {
    Attributes attributes = getAttributes();
    List<AttributeBase> result = new ArrayList<>();
    // Lists are appended in a fixed order, basics first and transients last; no id, embedded-id or
    // version elements are read.
    result.addAll(attributes.getBasics());
    result.addAll(attributes.getEmbeddeds());
    result.addAll(attributes.getManyToOnes());
    result.addAll(attributes.getOneToManies());
    result.addAll(attributes.getOneToOnes());
    result.addAll(attributes.getManyToManies());
    result.addAll(attributes.getElementCollections());
    result.addAll(attributes.getTransients());
    return result;
  }
}
