package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceQuery;

/**
 * A named SQL query.
 */
public interface NamedNativeQuery extends PersistenceQuery {
}
