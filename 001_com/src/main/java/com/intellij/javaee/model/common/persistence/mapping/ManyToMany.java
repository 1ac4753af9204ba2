/*
 * Many-to-many relationship: map key, order by, and a mappedBy inverse side.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface ManyToMany extends RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToOneBase {
}
