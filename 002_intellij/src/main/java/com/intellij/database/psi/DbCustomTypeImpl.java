/*
 * Wraps a DasUserDefinedType delegate as a database element under the given parent, adding no
 * members of its own.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasUserDefinedType;

public class DbCustomTypeImpl extends DbElementImpl<DasUserDefinedType, DbElement> implements DbCustomType {
  public DbCustomTypeImpl(DbElement parent, DasUserDefinedType delegate) {
    super(parent, delegate);
  }
}
