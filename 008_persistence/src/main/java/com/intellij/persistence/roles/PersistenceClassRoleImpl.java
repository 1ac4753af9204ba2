/*
 * Describes one role a class plays in a persistence facet and unit: entity, embeddable, mapped
 * superclass or entity listener. Each instance holds either a persistent object or a listener,
 * never both, and the title and icon come from whichever one is present.
 */
package com.intellij.persistence.roles;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class PersistenceClassRoleImpl implements PersistenceClassRole {
  private final PersistenceClassRoleEnum myType;
  private final PersistenceListener myEntityListener;
  private final PersistenceFacet myFacet;
  /**
   * Null when the role was built from a listener; `getTitle` and `getIcon` test this field to
   * choose their source.
   */
  private final @Nullable PersistentObject myObject;
  private final PersistencePackage myUnit;

  /**
   * Builds a role backed by a mapped object, so the listener field stays null.
   */
  public PersistenceClassRoleImpl(final PersistenceClassRoleEnum type, final PersistenceFacet facet, final PersistencePackage unit, final PersistentObject object) {
    myFacet = facet;
    myUnit = unit;
    myType = type;
    myObject = object;
    myEntityListener = null;
  }

  /**
   * Builds a listener-backed role, leaving the object null so callers can tell the two kinds apart
   * through `getPersistentObject`.
   */
  public PersistenceClassRoleImpl(final PersistenceClassRoleEnum type, final PersistenceFacet facet, final PersistencePackage unit, final PersistenceListener entityListener) {
    myFacet = facet;
    myUnit = unit;
    myType = type;
    myEntityListener = entityListener;
    myObject = null;
  }

  public PersistenceClassRoleEnum getType() {
    return myType;
  }

  /**
   * Asks `ElementPresentationManager` for the type name of the object, or of the listener when no
   * object is set.
   */
  public String getTitle() {
    return ElementPresentationManager.getTypeNameForObject(myObject == null ? myEntityListener : myObject);
  }

  public Icon getIcon() {
    return ElementPresentationManager.getIcon(myObject == null ? myEntityListener : myObject);
  }

  public PersistenceFacet getFacet() {
    return myFacet;
  }

  public PersistencePackage getPersistenceUnit() {
    return myUnit;
  }

  @Nullable
  public PersistentObject getPersistentObject() {
    return myObject;
  }

  @Nullable
  public PersistenceListener getEntityListener() {
    return myEntityListener;
  }
}
