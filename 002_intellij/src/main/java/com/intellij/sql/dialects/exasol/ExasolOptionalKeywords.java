package com.intellij.sql.dialects.exasol;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * Exasol keywords that stay usable as names: all keyword tokens of the grammar (through ExasolTypes) that are not reserved.
 */
public interface ExasolOptionalKeywords extends ExasolTypes {
}
