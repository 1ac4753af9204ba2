package com.intellij.freemarker.psi.variables;

/**
 * A variable put into the data model by the application rather than declared in a template; it is
 * visible through imports like a global.
 */
public interface FtlDataModelVariable extends FtlVariable {
}
