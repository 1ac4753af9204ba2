package com.intellij.javaee.model.common.persistence.mapping;

/**
 * A Join table of a mapping.
 */
public interface JoinTable extends TableBase {
}
