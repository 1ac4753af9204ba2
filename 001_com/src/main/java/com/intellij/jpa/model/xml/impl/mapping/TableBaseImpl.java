/*
 * Shared base for the orm.xml table elements: each of the four nested classes below joins it with
 * one table interface (table, secondary table, join table, collection table). The table name is
 * read from the element's name attribute, and because these tables exist only in XML, no Java
 * member stands behind them.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.TableBase;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.Nullable;

/**
 * A table of orm.xml; its name is the name attribute.
 */
public abstract class TableBaseImpl extends BaseImpl implements TableBase {
  @Override
  public GenericAttributeValue<String> getTableName() {
    return getName();
  }

  @Nullable
  @Override
  public PsiMember getPsiMember() {
    // Always null, so callers get no Java member for any of these tables.
    return null;
  }

  public abstract static class TableImpl extends TableBaseImpl implements com.intellij.javaee.model.xml.persistence.mapping.Table {
  }

  public abstract static class SecondaryTableImpl extends TableBaseImpl implements com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable {
  }

  public abstract static class JoinTableImpl extends TableBaseImpl implements com.intellij.javaee.model.xml.persistence.mapping.JoinTable {
  }

  public abstract static class CollectionTableImpl extends TableBaseImpl implements com.intellij.javaee.model.xml.persistence.mapping.CollectionTable {
  }
}
