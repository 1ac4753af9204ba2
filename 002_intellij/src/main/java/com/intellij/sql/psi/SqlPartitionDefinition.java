package com.intellij.sql.psi;

/**
 * A table partition.
 */
public interface SqlPartitionDefinition extends SqlDefinition {
}
