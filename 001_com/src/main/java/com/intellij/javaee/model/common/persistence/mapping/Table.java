package com.intellij.javaee.model.common.persistence.mapping;

/**
 * The primary table of an entity.
 */
public interface Table extends TableBase {
}
