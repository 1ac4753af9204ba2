package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentSuperclass;

/**
 * A mapped superclass: its attributes are mapped in the entities that extend it.
 */
public interface MappedSuperclass extends EntityBase, PersistentSuperclass {
}
