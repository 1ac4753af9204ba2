/*
 * PSI wrapper for a table's foreign key. Plain properties such as the referenced table name,
 * schema, catalog and the update, delete and deferrability rules are forwarded to the
 * DasForeignKey delegate. Referenced columns and the referenced table are mapped through the
 * owning data source so callers receive its PSI-side objects.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;

public class DbForeignKeyImpl extends DbKIFKImpl<DasForeignKey> implements DbForeignKey {
  public DbForeignKeyImpl(DbTable parent, DasForeignKey info) {
    super(parent, info);
  }

  @Override
  protected MultiRef<? extends DasTypedObject> getDelegateColumnsRef() {
    // Supplies the key's own columns to the shared key and index base class.
    return getDelegate().getColumnsRef();
  }

  @Override
  public String getRefTableName() {
    return getDelegate().getRefTableName();
  }

  @Override
  public String getRefTableSchema() {
    return getDelegate().getRefTableSchema();
  }

  @Override
  public String getRefTableCatalog() {
    return getDelegate().getRefTableCatalog();
  }

  @Override
  public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
    // Referenced column refs are converted with the data source mapper instead of being returned
    // as raw model objects.
    return DasUtil.transform(getDelegate().getRefColumns(), getDataSource().mapper());
  }

  @Override
  public DbTable getRefTable() {
    // The referenced model table is looked up in the data source, and the cast assumes the found
    // element is a DbTable.
    return (DbTable)getDataSource().findElement(getDelegate().getRefTable());
  }

  @Override
  public DasForeignKey.RuleAction getUpdateRule() {
    return getDelegate().getUpdateRule();
  }

  @Override
  public DasForeignKey.Deferrability getDeferrability() {
    return getDelegate().getDeferrability();
  }

  @Override
  public DasForeignKey.RuleAction getDeleteRule() {
    return getDelegate().getDeleteRule();
  }
}
