/*
 * Models a trigger attached to a Sybase table-like object. getLikeTable is the one link an
 * implementer must supply, and both the database parent and the major object resolve to it.
 * Because SybaseView also extends SybaseLikeTable, that parent may be a view as well as a table.
 * Triggers are leaves with no families or children. Comment, turn and events default to absent,
 * and exportProperties writes only the attributes that differ from those defaults, using the keys
 * listed by getPropertyNames.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseTrigger extends BasicTrigger, BasicMinorObject, SybaseSourceAware, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull default ObjectKind getKind() { return ObjectKind.TRIGGER; }
  
  @Nullable SybaseLikeTable getLikeTable();
  
  @Override
  @Nullable default SybaseLikeTable getDbParent() { return getLikeTable(); }
  
  @Override
  @Nullable default SybaseLikeTable getMajorObject() { return getLikeTable(); }
  
  @Override
  @Nullable default NamingIdentifyingFamily<? extends SybaseTrigger> getParentFamily() { return null; }
  
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }
  
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }
  
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }
  
  @Override
  default @Nullable String getComment() { return null; }
  
  @Override
  default @Nullable TrigTurn getTurn() { return null; }
  
  /**
   * The default is an empty set, never null, so exportProperties can call isEmpty on the result
   * directly.
   */
  @Override
  default @NotNull Set<TrigEvent> getEvents() { return Collections.emptySet(); }

  /**
   * Each key is written at most once, only when it is set, and in the order of getPropertyNames.
   * Example: object id 42 with a real name and a turn but no events yields ObjectId, Name and
   * Turn, and no Events entry.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unknown id; every other value, including 0 and other negative ids,
    // is exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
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
    // The event set goes through a dedicated set converter rather than the single-value export
    // overloads used above.
    if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
  }
  
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Turn", "Events");
  }
}
