/*
 * Supplies the entity-specific model helper for an orm.xml entity. createHelper yields an inner
 * MyEntityHelper, which reads table, secondary tables and inheritance strategy from the enclosing
 * entity element.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An entity of orm.xml: its table, secondary tables and inheritance strategy.
 */
public abstract class EntityImpl extends EntityBaseImpl implements Entity {
  @NotNull
  @Override
  public PersistentEntityModelHelper getObjectModelHelper() {
    // The cast holds because createHelper returns a MyEntityHelper, which implements
    // PersistentEntityModelHelper.
    return (PersistentEntityModelHelper)super.getObjectModelHelper();
  }

  @Override
  protected PersistentObjectModelHelper createHelper() {
    return new MyEntityHelper();
  }

  public class MyEntityHelper extends MyHelper implements PersistentEntityModelHelper {
    @Override
    public TableInfoProvider getTable() {
      return EntityImpl.this.getTable();
    }

    @Override
    public List<? extends TableInfoProvider> getSecondaryTables() {
      return EntityImpl.this.getSecondaryTables();
    }

    @Override
    public PersistenceInheritanceType getInheritanceType(PersistentEntity child) {
      // The strategy is read from this entity's own inheritance element; the child argument is not
      // consulted.
      InheritanceType strategy = getInheritance().getStrategy().getValue();
      return JpaUtil.getPersistenceInheritanceType(strategy);
    }
  }
}
