package com.intellij.javaee.model.common.persistence.mapping;

/**
 * A Secondary table of a mapping.
 */
public interface SecondaryTable extends TableBase {
}
