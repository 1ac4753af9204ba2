/*
 * Minimal database element for a schema child, which passes its parent and a possibly null model
 * delegate to the base class.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasSchemaChild;

import org.jetbrains.annotations.Nullable;

public class DbSchemaChildImpl extends DbElementImpl<DasSchemaChild, DbElement> implements DasSchemaChild {
  DbSchemaChildImpl(DbElement parent, @Nullable DasSchemaChild delegate) {
    super(parent, delegate);
  }
}
