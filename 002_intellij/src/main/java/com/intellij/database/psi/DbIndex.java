/*
 * An index that is both a table-child PSI element and a model index.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasIndex;

public interface DbIndex extends DbTableChild, DasIndex {
}
