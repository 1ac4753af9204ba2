/*
 * Models a database trigger as a leaf object owned by a table. Its parent, major object and schema
 * all come from getTable(), so a trigger without a table has no schema either. It declares no
 * child kinds, families or children. Its own properties are the name flags, comment, turn and
 * events. exportProperties passes to the consumer only the values that differ from the defaults,
 * using the keys that getPropertyNames lists in the same order.
 */
package com.intellij.database.model.derby;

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

public interface DerbyTrigger extends BasicTrigger, DerbySourceAware, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Override
  @Nullable DerbyTable getTable();

  @Override
  default @Nullable DerbyTable getDbParent() {return getTable();}

  @Override
  default @Nullable DerbyTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends DerbyTrigger> getParentFamily() {
    return null;
  }
  @Override
  default @Nullable DerbySchema getSchema() {
    // The schema is found through the owning table, so a trigger that has no table gets null here
    // instead of an exception.
    DerbyTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * Together with getFamilies and getDbChildren, this makes the trigger a leaf: walks over the
   * model tree find nothing below it.
   */
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  // own props
  default @Nullable String getComment() {
    // These defaults stand for an unset property, and exportProperties treats a null comment, a
    // null turn and an empty event set as absent.
    return null;
  }
  default @Nullable TrigTurn getTurn() {
    return null;
  }
  default @NotNull Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @SuppressWarnings("DuplicatedCode")
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    // Each boolean flag gets a key only when it is true, so false flags leave no entry.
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
    // All events go out as one value through the set converter, and only when at least one event
    // exists. For example, a trigger named T with a turn, no comment and no events gives only Name
    // and Turn.
    if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
  }

  /**
   * Lists every key exportProperties can emit, in the same order, even when a given trigger has no
   * value for some of them.
   */
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "Turn",
      "Events"
    );
  }
}
