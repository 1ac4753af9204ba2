package com.intellij.sql.psi;

/**
 * A batch of statements (between GO separators...).
 */
public interface SqlBatchBlock extends SqlCompositeElement {
}
