/*
 * Describes a database trigger as a leaf element attached to a table. Kind, parent, major object
 * and schema all derive from getTable. It has no child families. Comment, turn and events default
 * to empty values that implementations may override. exportProperties writes each name flag, the
 * comment, the turn and the events to a consumer only when it differs from that empty default, in
 * the order getPropertyNames lists them.
 */
package com.intellij.database.model.generic;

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

public interface GenericTrigger extends BasicTrigger, GenericSourceAware, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Override
  @Nullable GenericTable getTable();

  @Override
  default @Nullable GenericTable getDbParent() {
    // Parent and major object are both the table, so a trigger whose table is null has no parent,
    // major object or schema either.
    return getTable();
  }

  @Override
  default @Nullable GenericTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default @NotNull NamingFamily<? extends GenericTrigger> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable GenericSchema getSchema() {
    GenericTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  @Override
  default @NotNull Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // A name that is null or is the NO_NAME constant writes no Name entry; the != test compares by
    // identity.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    TrigTurn turn = getTurn();
    if (turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
    Set<TrigEvent> events = getEvents();
    // Events are written as one set-valued entry through exportSetOfTrigEvent, and only when the
    // set is non-empty. With every default above, a trigger named t1 exports just Name.
    if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists every property exportProperties can write, in the same order, although a given export
    // may emit only a subset.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Turn", "Events");
  }
}
