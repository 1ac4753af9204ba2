/*
 * One-to-one relationship: optional flag, join columns and a mappedBy inverse side.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface OneToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToOneBase {
}
