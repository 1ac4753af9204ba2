/*
 * Describes a trigger on an HSQL table in the database model through default methods that return
 * neutral values, leaving only getTable abstract here. Parent, major object and schema all come
 * from that table, and a trigger has no families or children. exportProperties writes the name
 * flags, comment, turn and events to a consumer, omitting any still at its neutral value, in the
 * order getPropertyNames lists.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlTrigger extends BasicTrigger, HsqlSourceAware, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * Returns null when the trigger has no table, and the three upward navigation methods then
   * return null as well.
   */
  @Nullable
  @Override
  HsqlTable getTable();

  @Nullable
  @Override
  default HsqlTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default HsqlTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default @NotNull NamingFamily<? extends HsqlTrigger> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default HsqlSchema getSchema() {
    // Holding the table in a local keeps the null check and the schema lookup on the same object.
    final HsqlTable table = getTable();
    return table != null ? table.getSchema() : null;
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

  /**
   * For a named trigger with a turn set and two events, the consumer receives Name, Turn and
   * Events; both events travel as one value through exportSetOfTrigEvent, not as one pair per
   * event.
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
    // Calls isEmpty directly, relying on the @NotNull contract of getEvents; the default returns
    // an empty set, not null.
    if (!events.isEmpty()) {
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Kept in the same order as the pairs emitted by exportProperties.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Turn", "Events");
  }
}
