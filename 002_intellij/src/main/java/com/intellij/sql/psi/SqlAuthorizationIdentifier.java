package com.intellij.sql.psi;

/**
 * A user or role name.
 */
public interface SqlAuthorizationIdentifier extends SqlCompositeElement {
}
