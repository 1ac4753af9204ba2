package com.intellij.javaee.model.common.persistence.mapping;

/**
 * Id attribute.
 */
public interface Id extends ColumnAttributeBase {
}
