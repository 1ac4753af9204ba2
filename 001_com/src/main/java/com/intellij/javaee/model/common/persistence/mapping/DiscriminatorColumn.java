package com.intellij.javaee.model.common.persistence.mapping;

/**
 * The column that tells the entity type of a row.
 */
public interface DiscriminatorColumn extends ColumnBase {
}
