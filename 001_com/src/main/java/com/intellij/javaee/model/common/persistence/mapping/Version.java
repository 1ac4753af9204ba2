package com.intellij.javaee.model.common.persistence.mapping;

/**
 * Version attribute.
 */
public interface Version extends ColumnAttributeBase {
}
