package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * A many-to-many relationship.
 */
public interface ManyToMany extends RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToOneBase,
                                    com.intellij.javaee.model.common.persistence.mapping.ManyToMany {
}
