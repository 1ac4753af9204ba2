package com.intellij.persistence.model;

/**
 * A member explicitly excluded from persistence.
 */
public interface PersistentTransientAttribute extends PersistentAttribute {
}
