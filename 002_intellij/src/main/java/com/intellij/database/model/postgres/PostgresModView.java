/*
 * Declares the modifiable form of a Postgres view in the database model. A view sits under a
 * schema like a table does but owns only three families: columns, rules and triggers. getFamilies
 * and getDbChildren list them in the same order. Setters cover the comment, the system and
 * validity flags, source errors and the check option, and importProperties applies those that
 * arrive as named string properties.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModView;
import com.intellij.database.model.properties.PostgresCheckOption;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModView extends PostgresView, PostgresModLikeStoredTable, PostgresBaseModView {
  @NotNull
  @Override
  default PostgresModSchema getDbParent() {
    @NotNull PostgresModSchema schema = getSchema();
    return schema;
  }

  @NotNull
  @Override
  PostgresModSchema getSchema();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends PostgresModViewColumn> getColumns();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModRule> getRules();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Three families, in the order columns, rules, triggers; this order has to stay the same as in
    // getDbChildren.
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(getColumns(), getRules(), getTriggers());
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Column elements come first, then rules, then triggers, each group in the order its family
    // yields them.
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.<BasicModElement>empty().append(getColumns()).append(getRules()).append(getTriggers());
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * Varargs overload that forwards a fixed-size list backed by the argument array: setErrors(e1,
   * e2) passes [e1, e2].
   */
  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  /**
   * The check option is declared only on the view type. It is read from the "CheckOption" key
   * through importPostgresCheckOption.
   */
  void setCheckOption(@NotNull PostgresCheckOption checkOption);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectIdString = properties.get("ObjectId");
    String nameString = properties.get("Name");
    String nameSurrogateString = properties.get("NameSurrogate");
    String nameScriptedString = properties.get("NameScripted");
    String nameQuotedString = properties.get("NameQuoted");
    String commentString = properties.get("Comment");
    String systemString = properties.get("System");
    String stateNumberString = properties.get("StateNumber");
    String invalidString = properties.get("Invalid");
    String checkOptionString = properties.get("CheckOption");

    if (objectIdString != null) {
      setObjectId(PropertyConverter.importLong(objectIdString));
    }
    if (nameString != null) {
      setName(PropertyConverter.importString(nameString));
    }
    if (nameSurrogateString != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateString));
    }
    if (nameScriptedString != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScriptedString));
    }
    if (nameQuotedString != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedString));
    }
    if (commentString != null) {
      setComment(PropertyConverter.importString(commentString));
    }
    if (systemString != null) {
      setSystem(PropertyConverter.importBoolean(systemString));
    }
    if (stateNumberString != null) {
      setStateNumber(PropertyConverter.importLong(stateNumberString));
    }
    if (invalidString != null) {
      setInvalid(PropertyConverter.importBoolean(invalidString));
    }
    if (checkOptionString != null) {
      setCheckOption(PropertyConverter.importPostgresCheckOption(checkOptionString));
    }
  }
}
