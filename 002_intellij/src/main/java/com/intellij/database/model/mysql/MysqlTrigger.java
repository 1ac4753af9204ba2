/*
 * Describes a MySQL trigger as a childless model node whose parent, major object and schema all
 * come from getTable, which returns a MysqlLikeTable. Timing, events and the precedes and follows
 * trigger names default to null or empty. exportProperties writes a name and exported string only
 * for values that differ from those defaults, in the order getPropertyNames gives.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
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

/**
 * MySQL trigger attached to a table or a view; it has no children, and its schema is the table's
 * or view's schema.
 */
public interface MysqlTrigger extends BasicTrigger, BasicSchemaObject, MysqlSourceAware, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Override
  @Nullable
  MysqlLikeTable getTable();

  @Override
  default @Nullable MysqlLikeTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable MysqlLikeTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends MysqlTrigger> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable MysqlSchema getSchema() {
    MysqlLikeTable table = getTable();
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

  default @Nullable String getPrecedesTriggerName() {
    // Exported as PrecedesTriggerName only when an implementation returns a non-null name;
    // FollowsTriggerName below works the same way.
    return null;
  }

  default @Nullable String getFollowsTriggerName() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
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
    // Events use the set-specific converter instead of the single-value export used for the other
    // properties.
    if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    String precedesTriggerName = getPrecedesTriggerName();
    if (precedesTriggerName != null) consumer.accept("PrecedesTriggerName", PropertyConverter.export(precedesTriggerName));
    String followsTriggerName = getFollowsTriggerName();
    if (followsTriggerName != null) consumer.accept("FollowsTriggerName", PropertyConverter.export(followsTriggerName));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Turn", "Events",
                         "PrecedesTriggerName", "FollowsTriggerName");
  }
}
