package com.intellij.persistence.roles;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * One role of a class: what it is (entity, listener...) in which unit of which facet.
 */
public interface PersistenceClassRole {
  /**
   * A shared zero-length array, used for role-less results and as the toArray template, so no new
   * empty arrays are allocated.
   */
  PersistenceClassRole[] EMPTY_ARRAY = new PersistenceClassRole[0];

  /**
   * The kind decides which of getPersistentObject and getEntityListener returns a non-null value.
   */
  PersistenceClassRoleEnum getType();

  String getTitle();

  Icon getIcon();

  PersistenceFacet getFacet();

  PersistencePackage getPersistenceUnit();

  /**
   * The mapped object for entity, superclass and embeddable roles; null for listener roles.
   */
  @Nullable
  PersistentObject getPersistentObject();

  /**
   * The listener for listener roles; null otherwise.
   */
  @Nullable
  PersistenceListener getEntityListener();
}
