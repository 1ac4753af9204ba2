package com.intellij.persistence.model;

/**
 * A mapped superclass: its mapping is inherited by entities but it is no entity itself.
 */
public interface PersistentSuperclass extends PersistentEntityBase {
}
