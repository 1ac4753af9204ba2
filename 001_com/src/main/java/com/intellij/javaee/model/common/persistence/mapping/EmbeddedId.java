package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEmbeddedAttribute;

/**
 * An id made of the attributes of an embeddable.
 */
public interface EmbeddedId extends AttributeBase, PersistentEmbeddedAttribute {
}
