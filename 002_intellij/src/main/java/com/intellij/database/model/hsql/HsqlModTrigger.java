/*
 * Defines the editable trigger attached to an HSQL table; its parent and schema both come from
 * getTable. A trigger has no child families or children, so it is a leaf of the tree.
 * importProperties takes a map of string properties, converts each present entry with
 * PropertyConverter, and passes it to the setter for name, name flags, comment, turn or events.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModTrigger extends HsqlTrigger, BasicModTrigger, HsqlModSourceAware, BasicModNamedElement {
  @Override
  @NotNull HsqlModTable getTable();

  @Override
  default @NotNull HsqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends HsqlModTrigger> getParentFamily();

  @Override
  default @NotNull HsqlModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setTurn(@Nullable TrigTurn value);

  @Override
  void setEvents(@NotNull Set<TrigEvent> value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String turn = properties.get("Turn");
    final String events = properties.get("Events");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    // The whole event set is replaced by the converted value, not merged with the existing one.
    if (events != null) setEvents(PropertyConverter.importSetOfTrigEvent(events));
  }
}
