package com.intellij.javaee.model.common.persistence.mapping;

/**
 * Basic attribute.
 */
public interface Basic extends ColumnAttributeBase {
}
