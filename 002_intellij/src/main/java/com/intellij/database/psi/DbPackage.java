package com.intellij.database.psi;

import com.intellij.database.model.DasSchemaChild;

/** A package of routines (Oracle packages and the like). */
public interface DbPackage extends DbElement, DasSchemaChild {
}
