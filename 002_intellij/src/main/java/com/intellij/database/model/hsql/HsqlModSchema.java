/*
 * Mutable HSQL schema owned by a database, grouping five child families: sequences, tables, views,
 * routines and data types. getFamilies and getDbChildren list those families in the same fixed
 * order, so code that walks either sees sequences first and data types last. importProperties
 * applies up to eight string-keyed values from a map through the schema's setters, converting each
 * with PropertyConverter and skipping any key that is missing.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModSchema extends HsqlSchema, BasicModSchema, BasicModNamedElement {
  /**
   * Owning database (mutable)
   */
  @Override
  @NotNull
  HsqlModDatabase getDatabase();

  @Override
  @NotNull
  default HsqlModDatabase getDbParent() {
    // Delegates to getDatabase(), narrowing the generic parent to the mutable database type.
    return getDatabase();
  }

  /**
   * Parent element family (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModSchema> getParentFamily();

  /**
   * Sequences (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModSequence> getSequences();

  /**
   * Tables (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModTable> getTables();

  /**
   * Views (mutable)
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends HsqlModView> getViews();

  /**
   * Routines (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModRoutine> getRoutines();

  /**
   * Data types (mutable)
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends HsqlModDefType> getDefTypes();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list: entries can be replaced but not added or removed, so
    // adding a family means editing this call and the chain in getDbChildren together.
    return Arrays.asList(getSequences(),
                         getTables(),
                         getViews(),
                         getRoutines(),
                         getDefTypes());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The typed empty() fixes the element type to BasicModElement so families of different element
    // types can be appended; each family getter runs when this method is called.
    return JBIterable.<BasicModElement>empty()
      .append(getSequences())
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getDefTypes());
  }

  /**
   * Comment (mutable)
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Introspection timestamp (mutable)
   */
  @Override
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  /*
   * properties
   */

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Values are read up front; a key mapped to null is treated the same as a missing key.
    final String __name = properties.get("Name");
    final String __nameSurrogate = properties.get("NameSurrogate");
    final String __nameScripted = properties.get("NameScripted");
    final String __nameQuoted = properties.get("NameQuoted");
    final String __comment = properties.get("Comment");
    final String __introspectionTimestamp = properties.get("IntrospectionTimestamp");
    final String __current = properties.get("Current");
    final String __visible = properties.get("Visible");

    if (__name != null) setName(PropertyConverter.importString(__name));
    if (__nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__nameSurrogate));
    if (__nameScripted != null) setNameScripted(PropertyConverter.importBoolean(__nameScripted));
    if (__nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__nameQuoted));
    if (__comment != null) setComment(PropertyConverter.importString(__comment));
    // The timestamp string goes through importDate; if the key is absent, the existing timestamp
    // is kept rather than cleared.
    if (__introspectionTimestamp != null) setIntrospectionTimestamp(PropertyConverter.importDate(__introspectionTimestamp));
    // Current and Visible are boolean flags converted by importBoolean and set independently of
    // each other.
    if (__current != null) setCurrent(PropertyConverter.importBoolean(__current));
    if (__visible != null) setVisible(PropertyConverter.importBoolean(__visible));
  }
}
