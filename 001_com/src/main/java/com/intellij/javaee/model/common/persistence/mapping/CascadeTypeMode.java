package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NamedEnum;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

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
    switch (this) {
      case ALL: return cascade.getCascadeAll();
      case PERSIST: return cascade.getCascadePersist();
      case MERGE: return cascade.getCascadeMerge();
      case REMOVE: return cascade.getCascadeRemove();
      case REFRESH: return cascade.getCascadeRefresh();
      default: return cascade.getCascadeDetach();
    }
  }
}
