package com.intellij.persistence.model;

/**
 * A class whose instances are stored as part of the owning entity.
 */
public interface PersistentEmbeddable extends PersistentObject {
}
