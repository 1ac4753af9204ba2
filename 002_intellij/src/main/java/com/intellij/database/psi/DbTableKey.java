/*
 * A table key seen both as a table child element and a model key.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;

public interface DbTableKey extends DbTableChild, DasTableKey {
}
