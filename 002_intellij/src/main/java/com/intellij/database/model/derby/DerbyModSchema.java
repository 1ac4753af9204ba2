/*
 * Describes a modifiable Derby schema under the root that owns six families: sequences, tables,
 * views, routines, synonyms and def types. getFamilies and getDbChildren list these families in
 * the same order, and getDbChildren flattens them into a single iteration over elements. Besides
 * its name, the schema carries a comment, an introspection timestamp, and current and visible
 * flags, all of which importProperties can set from a string map.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModSchema extends DerbySchema, BasicModSchema, BasicModNamedElement {
  @Override
  @NotNull DerbyModRoot getRoot();

  // The parent comes from getRoot, so a schema sits directly under the root.
  @Override
  default @NotNull DerbyModRoot getDbParent() {
    return getRoot();
  }

  @Override
  @NotNull ModNamingFamily<? extends DerbyModSchema> getParentFamily();

  // Sequences, synonyms and def types use identifying families, while tables, views and routines
  // use plain naming families.
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends DerbyModSequence> getSequences();

  @Override
  @NotNull ModNamingFamily<? extends DerbyModTable> getTables();

  @Override
  @NotNull ModNamingFamily<? extends DerbyModView> getViews();

  @Override
  @NotNull ModNamingFamily<? extends DerbyModRoutine> getRoutines();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends DerbyModSynonym> getSynonyms();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends DerbyModDefType> getDefTypes();

  // The order here is sequences, tables, views, routines, synonyms, def types. Keep it aligned
  // with getDbChildren when adding or removing a family.
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getSequences(), getTables(), getViews(), getRoutines(), getSynonyms(), getDefTypes());
  }

  // Starts from an empty iterable typed as BasicModElement so that families of different element
  // types can be appended. Children come out family by family, for example every sequence before
  // the first table.
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getSequences())
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getSynonyms())
      .append(getDefTypes());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setIntrospectionTimestamp(@Nullable Date value);

  @Override
  void setCurrent(boolean value);

  @Override
  void setVisible(boolean value);

  // Only keys present in the map are applied, in the fixed order below. A map holding just Visible
  // and Current sets current before visible.
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    String current = properties.get("Current");
    String visible = properties.get("Visible");

    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    // The timestamp string is converted through importDate; setIntrospectionTimestamp also accepts
    // null.
    if (introspectionTimestamp != null) {
      this.setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    }
    if (current != null) {
      this.setCurrent(PropertyConverter.importBoolean(current));
    }
    if (visible != null) {
      this.setVisible(PropertyConverter.importBoolean(visible));
    }
  }
}
