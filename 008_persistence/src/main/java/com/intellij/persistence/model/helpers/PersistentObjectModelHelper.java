package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.util.PropertyMemberType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PersistentObjectModelHelper {
  /**
   * Never null. Empty when the object maps no attributes.
   */
  @NotNull
  List<? extends PersistentAttribute> getAttributes();

  /**
   * Whether attributes are read from fields or from getters when nothing else says.
   */
  PropertyMemberType getDefaultAccessMode();

  /**
   * True when the access mode is declared, not guessed.
   */
  boolean isAccessModeFixed();
}
