/*
 * Represents a modifiable sequence that sits directly under a schema and is a leaf in the element
 * tree. It reports no child families and no children. importProperties converts whichever of six
 * known keys are present, including the sequence identity, and calls the matching setters, leaving
 * every value whose key is missing unchanged.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModSequence extends GenericSequence, BasicModNamedElement {
  @Override
  @NotNull GenericModSchema getSchema();

  @Override
  default @NotNull GenericModSchema getDbParent() { return getSchema(); }

  @Override
  @NotNull ModNamingFamily<? extends GenericModSequence> getParentFamily();

  /**
   * A sequence has no child families, so this list is always empty, and getDbChildren below is
   * always empty to match.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  /**
   * This setter accepts null, but importProperties calls it only when "Identity" is present and
   * mapped to a non-null string, so the import never clears an existing identity.
   */
  void setIdentity(@Nullable SequenceIdentity value);

  /**
   * The setters run in a fixed order: name, the three name flags, comment, then identity. For
   * example, a map holding only "Identity" sets the identity alone.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String identity = properties.get("Identity");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (identity != null) {
      setIdentity(PropertyConverter.importSequenceIdentity(identity));
    }
  }
}
