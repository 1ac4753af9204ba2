/*
 * Modifiable H2 sequence model element that sits directly under a schema and has no child
 * families. Its name flags, comment and identity are filled from a string property map. An
 * implementation supplies getSchema and the setters. The defaults route parent lookup to the
 * schema, return no children, and turn map entries into setter calls.
 */
package com.intellij.database.model.h2;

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

public interface H2ModSequence extends H2Sequence, BasicModNamedElement {
  @Override
  @NotNull H2ModSchema getSchema();

  @NotNull
  @Override
  default H2ModSchema getDbParent() {
    // The database parent is always the schema returned by getSchema, so a sequence sits directly
    // under its schema in the tree.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModSequence> getParentFamily();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A sequence holds no nested objects, so both the family list and the child iterable are
    // empty.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  void setIdentity(@Nullable SequenceIdentity identity);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is read before any setter runs. An absent key (or a null value) yields null and
    // leaves its property unchanged. Keys not named here are ignored.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String identity = properties.get("Identity");
    // Each present value is converted by PropertyConverter to the setter's type. For example, a
    // map holding only Name and Identity calls setName and then setIdentity and nothing else.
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
