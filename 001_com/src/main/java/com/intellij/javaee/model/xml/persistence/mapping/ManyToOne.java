package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * A many-to-one relationship.
 */
public interface ManyToOne extends RelationAttributeBase.AnyToOneBase, com.intellij.javaee.model.common.persistence.mapping.ManyToOne {
}
