package com.intellij.javaee.model.common.persistence.mapping;

/**
 * A Collection table of a mapping.
 */
public interface CollectionTable extends TableBase {
}
