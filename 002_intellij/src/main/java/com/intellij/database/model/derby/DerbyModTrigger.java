/*
 * Defines the editable form of a Derby trigger, a leaf element owned by a table, with its schema
 * read through that table. It owns no child families, so both child views are empty.
 * importProperties reads seven string keys, converts each present value with PropertyConverter,
 * and passes it to the name, naming flag, comment, turn and events setters, leaving absent keys
 * untouched.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model interface for the props of {@link DerbyTrigger}.
 */
public interface DerbyModTrigger extends DerbyTrigger, BasicModTrigger, DerbyModSourceAware, BasicModNamedElement {
  /**
   * @return containing {@link DerbyTable}. It can not be {@code null}.
   */
  @Override
  @NotNull
  DerbyModTable getTable();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getTable()}
 */
  @Override
  @NotNull
  default DerbyModTable getDbParent() {
    // The parent is the owning table rather than the schema; the schema is one step further up,
    // through getSchema.
    return getTable();
  }

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getTable()}
 */
  @Override
  @NotNull
  ModNamingFamily<? extends DerbyModTrigger> getParentFamily();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getTable()}
 */
  @Override
  @NotNull
  default DerbyModSchema getSchema() {
    // The schema is derived from the table on each call, so the trigger holds no separate schema
    // to keep in step.
    return getTable().getSchema();
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A trigger owns no families, so this list and getDbChildren below are both empty and a tree
    // walk ends here.
    return Collections.emptyList();
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Changes the string comment.
   * @param comment string to set, can be {@code null}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setTurn(@Nullable TrigTurn turn);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A key absent from the map gives null and skips its setter. For a map with only "Turn" and
    // "Events", setTurn runs before setEvents, and the name and comment keep their values.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String events = properties.get("Events");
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
    // setTurn accepts null, but it is called only when the "Turn" key is present in the map.
    if (turn != null) {
      this.setTurn(PropertyConverter.importTrigTurn(turn));
    }
    if (events != null) {
      // The whole "Events" value is one string, which importSetOfTrigEvent turns into a set for
      // setEvents, a setter that takes a non-null set.
      this.setEvents(PropertyConverter.importSetOfTrigEvent(events));
    }
  }
}
