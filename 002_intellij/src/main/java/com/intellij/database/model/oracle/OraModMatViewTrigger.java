/*
 * Describes the editable form of a trigger that belongs to a materialized view. Its parent and
 * schema come from getMatView(), and it has no families or children. The varargs setters for
 * errors and column names turn their arrays into lists and pass them to the abstract list setters.
 * importProperties maps string keys to typed values through PropertyConverter and calls the
 * matching setter only for keys that are present.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraMatViewTrigger
 */
public interface OraModMatViewTrigger extends OraMatViewTrigger, OraModTrigger {
  @Override
  @NotNull OraModMatView getMatView();

  /**
   * Returns getMatView() with the return type narrowed to OraModMatView, so the parent of this
   * trigger is always its materialized view.
   */
  @Override
  default @NotNull OraModMatView getDbParent() {
    @NotNull OraModMatView matView = getMatView();
    return matView;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModMatViewTrigger> getParentFamily();

  /**
   * The schema is not stored here but read through the owning view on each call, so the trigger
   * follows the view's schema.
   */
  @Override
  default @NotNull OraModSchema getSchema() {
    @NotNull OraModSchema schema = getMatView().getSchema();
    return schema;
  }

  /**
   * Triggers hold no nested elements, so both the family list and the child iterable are empty.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * Wraps the array with Arrays.asList, which gives a fixed-size list backed by that array, and
   * hands it to the list overload; calling it with no arguments sets an empty list.
   */
  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setObfuscated(boolean obfuscated);

  @Override
  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Works the same way as the varargs setErrors: the array is wrapped with Arrays.asList and
   * passed to setColNames(List).
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * Each value is parsed according to its target type: ObjectId with importLong, DependsOnIds as a
   * set of longs, both timestamps with importDate, Events as a set of TrigEvent, Turn as a
   * TrigTurn, and ColNames as a list of strings. A key that is absent skips its setter, so the
   * property keeps its current value. For example, a map holding only "Turn" and "Events" changes
   * nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String invalid = properties.get("Invalid");
    String obfuscated = properties.get("Obfuscated");
    String dependsOnIds = properties.get("DependsOnIds");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String events = properties.get("Events");
    String turn = properties.get("Turn");
    String colNames = properties.get("ColNames");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
    if (obfuscated != null) setObfuscated(PropertyConverter.importBoolean(obfuscated));
    if (dependsOnIds != null) setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (events != null) setEvents(PropertyConverter.importSetOfTrigEvent(events));
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
  }
}
