/*
 * Describes an SQLite trigger as a leaf in the database model. Its parent and its major object are
 * both the table-like object returned by getLikeTable, and it owns no families or children. The
 * trigger-specific getters default to null or empty values. exportProperties reads these getters
 * in a fixed order and passes only non-default values to the consumer, under the keys listed by
 * getPropertyNames.
 */
package com.intellij.database.model.sqlite;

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

public interface SqliteTrigger extends BasicTrigger, SqliteSourceAware, BasicNamedElement, BasicLeaf {
  /**
   * Both getDbParent and getMajorObject return this value, so a null here makes both null. Its
   * type is SqliteLikeTable, so the owner may be a view or a virtual table.
   */
  @Nullable SqliteLikeTable getLikeTable();

  @Override 
  default @Nullable SqliteLikeTable getDbParent() {
    return getLikeTable();
  }
  @Override 
  default @Nullable SqliteLikeTable getMajorObject() {
    return getLikeTable();
  }
  @Override 
  default @Nullable NamingFamily<? extends SqliteTrigger> getParentFamily() {
    return null;
  }

  @Override 
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }
  /**
   * The empty kinds, families and children keep the trigger a leaf. getFamilyKinds and getFamilies
   * must stay in step if either is overridden.
   */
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
  default @Nullable String getCondition() {
    return null;
  }
  @Override 
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * A property is emitted only when it differs from its default. A null name is skipped, and so is
   * a name that is the NO_NAME constant itself, compared by reference. False flags, a null
   * comment, turn or condition, and empty events or column names are skipped too. For example, a
   * trigger named t1 with a non-null turn and everything else default yields just Name, then Turn.
   */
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
    if (!events.isEmpty()) {
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
    String condition = getCondition();
    if (condition != null) {
      consumer.accept("Condition", PropertyConverter.export(condition));
    }
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
  }
  /**
   * The keys are in the order exportProperties emits them; keep both in step when adding a
   * property.
   */
  @Override 
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Turn", "Events", "Condition", "ColNames");
  }
}
