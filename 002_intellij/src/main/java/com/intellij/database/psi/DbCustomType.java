/*
 * A user-defined type that is both a PSI wrapper and a model type.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasUserDefinedType;

public interface DbCustomType extends DbElement, DasUserDefinedType {
}
