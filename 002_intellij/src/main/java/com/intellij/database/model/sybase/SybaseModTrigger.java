/*
 * Describes a mutable trigger in a Sybase database model, attached to a table-like owner. The
 * owner returned by getLikeTable also serves as the database parent. The trigger exposes no child
 * families or child elements, so tree walks stop here. importProperties is the way in from a flat
 * string map: it fills identity, naming, comment, firing turn and event set through the abstract
 * setters that implementing classes supply.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModTrigger
  extends SybaseTrigger,
          BasicModTrigger,
  SybaseModSourceAware,
  BasicModIdentifiedElement, BasicModNamedElement {
  /**
   * The parent is the same object as getLikeTable, so the two getters cannot disagree, and the
   * return type rules out a schema as a direct parent.
   */
  @Override
  @NotNull
  default SybaseModLikeTable getDbParent() {
    @NotNull SybaseModLikeTable result = getLikeTable();
    return result;
  }

  @Override
  @NotNull
  SybaseModLikeTable getLikeTable();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends SybaseModTrigger> getParentFamily();

  /**
   * Empty list: a trigger owns no families, which matches getDbChildren returning an empty
   * iterable.
   */
  @Override
  @SuppressWarnings("unchecked")
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  /**
   * Reads all eight keys first, then calls a setter only for keys whose value is non-null, so a
   * partial map updates just those fields and leaves the rest as they were. For example, a map
   * holding only Name and Events calls setName and setEvents and nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String events = properties.get("Events");
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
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
    // Turn and Events go through trigger-specific converters, which turn the strings into a
    // TrigTurn and a set of TrigEvent values before the setters see them.
    if (turn != null) {
      setTurn(PropertyConverter.importTrigTurn(turn));
    }
    if (events != null) {
      setEvents(PropertyConverter.importSetOfTrigEvent(events));
    }
  }
}
