/*
 * Describes the modifiable form of an Oracle check constraint on a table. getDbParent and
 * getSchema both resolve through getTable. The constraint itself reports no families or children.
 * importProperties converts string properties from a map, among them the column list, the deferral
 * flags and the predicate, and applies them through the setters. reportNull turns a null argument
 * or result into an exception that names the failing method.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModCheck extends OraCheck, OraModConstraint, BasicModCheck {
  @NotNull
  @Override
  OraModTable getTable();

  @NotNull
  @Override
  default OraModTable getDbParent() {
    // The parent is the constrained table; a null table becomes an IllegalStateException naming
    // getDbParent.
    OraModTable table = getTable();
    if (table == null) reportNull(0);
    return table;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModCheck> getParentFamily();

  @NotNull
  @Override
  default OraModSchema getSchema() {
    // The schema is not held by the check but read from its table, so by default a check reports
    // the same schema as its table.
    OraModSchema schema = getTable().getSchema();
    if (schema == null) reportNull(1);
    return schema;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A check constraint owns no nested families, so this list and the child iterable below are
    // empty.
    List list = Collections.emptyList();
    if (list == null) reportNull(2);
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable iterable = JBIterable.empty();
    if (iterable == null) reportNull(3);
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String ... colNames) {
    // This varargs form wraps the array as a fixed-size list backed by it and forwards to the List
    // overload, so setColNames("A", "B") passes a two-element list.
    this.setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setPredicate(@Nullable String predicate);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map throws IllegalArgumentException before any property is read or set.
    if (properties == null) reportNull(4);
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String predicate = properties.get("Predicate");
    // ObjectId is parsed as a long, the two timestamps as dates and ColNames as a list of strings;
    // the other values become strings or booleans. Keys missing from the map leave their
    // properties unchanged.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (predicate != null) setPredicate(PropertyConverter.importString(predicate));
  }

  private static void reportNull(int n) {
    boolean isParameter = n == 4;
    String format = isParameter
                    ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    : "@NotNull method %s.%s must not return null";
    Object[] args = new Object[isParameter ? 3 : 2];
    args[0] = isParameter ? "properties" : "com/intellij/database/model/oracle/OraModCheck";
    switch (n) {
      case 1:
        args[1] = "getSchema";
        break;
      case 2:
        args[1] = "getFamilies";
        break;
      case 3:
        args[1] = "getDbChildren";
        break;
      case 4:
        // In the parameter case the second slot holds the interface path and the third holds
        // importProperties, matching the '%s' of %s.%s order.
        args[1] = "com/intellij/database/model/oracle/OraModCheck";
        break;
      default:
        args[1] = "getDbParent";
        break;
    }
    if (isParameter) args[2] = "importProperties";
    String message = String.format(format, args);
    throw isParameter ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
