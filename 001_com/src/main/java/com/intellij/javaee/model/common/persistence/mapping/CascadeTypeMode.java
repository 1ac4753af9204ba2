/*
 * Names the cascade operations as constants, each carrying its annotation constant name and its
 * orm.xml flag element, and maps between a mode and the flags of a cascade element.
 * getCascadeTypeModeValue goes from one mode to its flag in an XML cascade element.
 * addCascadeTypes goes the other way, gathering the modes whose flags are on. Beyond its two
 * strings, the enum keeps no state.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NamedEnum;

import java.util.EnumSet;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The javax.persistence.CascadeType constants, with the orm.xml element of each.
 */
public enum CascadeTypeMode implements NamedEnum {
  ALL("ALL", "cascade-all"),
  PERSIST("PERSIST", "cascade-persist"),
  MERGE("MERGE", "cascade-merge"),
  REMOVE("REMOVE", "cascade-remove"),
  REFRESH("REFRESH", "cascade-refresh"),
  DETACH("DETACH", "cascade-detach");

  private final String myValue;
  private final String myElementName;

  CascadeTypeMode(@NonNls String value, @NonNls String elementName) {
    myValue = value;
    myElementName = elementName;
  }

  /**
   * Both getValue, required by NamedEnum, and getDisplayName return the constant name as written,
   * for example "PERSIST".
   */
  @Override
  public String getValue() {
    return myValue;
  }

  @NotNull
  public String getDisplayName() {
    return myValue;
  }

  @NotNull
  public String getElementName() {
    return myElementName;
  }

  /**
   * The orm.xml flag element of this mode in a cascade element.
   */
  @NotNull
  public GenericDomValue<Boolean> getCascadeTypeModeValue(@NotNull com.intellij.javaee.model.xml.persistence.mapping.CascadeType cascade) {
    // Takes the XML cascade type from the xml mapping package, not the common CascadeType that
    // addCascadeTypes reads.
    switch (this) {
      case ALL: return cascade.getCascadeAll();
      case PERSIST: return cascade.getCascadePersist();
      case MERGE: return cascade.getCascadeMerge();
      case REMOVE: return cascade.getCascadeRemove();
      case REFRESH: return cascade.getCascadeRefresh();
      // The default branch serves DETACH, the last constant; a constant added without its own case
      // would also get the detach flag.
      default: return cascade.getCascadeDetach();
    }
  }

  /**
   * Adds the modes the cascade element turns on (ALL counts as itself) to the set, and gives the
   * set.
   */
  @NotNull
  public static EnumSet<CascadeTypeMode> addCascadeTypes(@Nullable CascadeType cascade, @NotNull EnumSet<CascadeTypeMode> result) {
    // A null cascade leaves the set untouched. Because the set is changed in place and returned,
    // callers can fold several cascade elements into one set.
    if (cascade == null) return result;
    // For example, with cascade-all and cascade-merge both true the set gains {ALL, MERGE}, and
    // ALL is not expanded into PERSIST, REMOVE and the rest.
    if (Boolean.TRUE.equals(cascade.getCascadeAll().getValue())) result.add(ALL);
    if (Boolean.TRUE.equals(cascade.getCascadePersist().getValue())) result.add(PERSIST);
    if (Boolean.TRUE.equals(cascade.getCascadeMerge().getValue())) result.add(MERGE);
    if (Boolean.TRUE.equals(cascade.getCascadeRemove().getValue())) result.add(REMOVE);
    if (Boolean.TRUE.equals(cascade.getCascadeRefresh().getValue())) result.add(REFRESH);
    if (Boolean.TRUE.equals(cascade.getCascadeDetach().getValue())) result.add(DETACH);
    return result;
  }
}
