/*
 * Many-to-one relationship: optional flag and join columns, with no mappedBy.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface ManyToOne extends RelationAttributeBase.AnyToOneBase {
}
