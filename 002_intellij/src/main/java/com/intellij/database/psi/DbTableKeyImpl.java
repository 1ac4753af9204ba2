/*
 * Table key element whose primary flag and columns reference come from the model key;
 * getDelegateColumnsRef hands that reference to the DbKIFKImpl base.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;

public class DbTableKeyImpl extends DbKIFKImpl<DasTableKey> implements DbTableKey {
  public DbTableKeyImpl(DbTable tableElement, DasTableKey key) {
    super(tableElement, key);
  }

  @Override
  protected MultiRef<? extends DasTypedObject> getDelegateColumnsRef() {
    return getDelegate().getColumnsRef();
  }


  @Override
  public boolean isPrimary() {
    return getDelegate().isPrimary();
  }
}
