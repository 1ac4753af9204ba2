/*
 * Models a DB2 trigger as a named leaf element attached to a table. getTable supplies its parent,
 * its major object and, through the table, its schema. It has no child families, and its comment,
 * turn and events default to empty values. exportProperties turns the name flags, comment, turn
 * and event set into string properties, skipping defaults, under the keys returned by
 * getPropertyNames.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2Trigger extends BasicTrigger, Db2SourceAware, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Nullable
  Db2Table getTable();

  @Nullable
  @Override
  default Db2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default Db2Table getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends Db2Trigger> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2Table parent = getTable();
    return parent == null ? null : parent.getSchema();
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default TrigTurn getTurn() {
    return null;
  }

  @NotNull
  @Override
  default Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    TrigTurn turn = getTurn();
    if (turn != null) {
      consumer.accept("Turn", PropertyConverter.export(turn));
    }
    Set<TrigEvent> events = getEvents();
    // An empty event set is omitted. A non-empty set is written as one value through
    // exportSetOfTrigEvent rather than the single-value export overloads.
    if (!events.isEmpty()) {
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Turn", "Events");
  }
}
