package com.intellij.database.psi;

/** A package of routines (Oracle packages and the like). */
public interface DbPackage extends DbElement {
}
