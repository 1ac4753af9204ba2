package com.intellij.jpa.ql.model;

import com.intellij.openapi.util.Comparing;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * An entity, mapped superclass or embeddable: something whose attributes a path may go through.
 */
public abstract class QlEntity extends QlElement {
  public abstract List<QlAttribute> getAttributes();

  /**
   * The attribute of that name; attribute names are case-sensitive.
   */
  @Nullable
  public QlAttribute findAttribute(@Nullable String name) {
    // A null name finds nothing. The scan is linear, and the first match wins when two attributes
    // share a name.
    if (name == null) return null;
    for (QlAttribute attribute : getAttributes()) {
      if (Comparing.equal(name, attribute.getPersistenceElementName())) return attribute;
    }
    return null;
  }
}
