/*
 * A routine seen both as a database PSI element and a model routine.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasRoutine;

public interface DbRoutine extends DbElement, DasRoutine {
}
