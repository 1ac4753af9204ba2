/*
 * Shared base for the children that sit under a table element, such as indexes and foreign keys;
 * it maps delegate column references into elements and gives each child a weight by its kind.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;

class DbKIFKImpl<T extends DasTableChild> extends DbElementImpl<T, DbTable> implements DasTableChild {
  DbKIFKImpl(DbTable parent, T delegate) {
    super(parent, delegate);
  }

  public String getTableName() {
    return myDelegate.getTable().getName();
  }

  @Override
  @NotNull
  public DbTable getTable() {
    return myParent;
  }

  public boolean isUnique() {
    return true;
  }

  /**
   * Subclasses must override getDelegateColumnsRef, or this call throws with the delegate class
   * name.
   */
  public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
    return DasUtil.transform(getDelegateColumnsRef(), getDataSource().mapper());
  }

  protected MultiRef<? extends DasTypedObject> getDelegateColumnsRef() {
    throw new UnsupportedOperationException(myDelegate.getClass().getName());
  }

  @Override
  public int getWeight() {
    // An identity check against the table's primary key gives 10050, a foreign key gives 10060,
    // and anything else gives 10070.
    if (DasUtil.getPrimaryKey(getTable()) == this) return 10050;
    if (this instanceof DbForeignKey) return 10060;
    return 10070;
  }
}
