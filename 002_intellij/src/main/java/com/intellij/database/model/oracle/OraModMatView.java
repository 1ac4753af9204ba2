package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.model.properties.OraMatViewRefreshMode;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModMatView extends OraMatView, OraModMajorObject, OraModLikeTable, OraModStoredSchemaObject, OraModSourceAware {
  @Override
  @NotNull OraModSchema getSchema();

  @Override
  default @NotNull OraModSchema getDbParent() {
    // The parent is the schema itself, unlike the key and the log, whose parent is their table.
    return getSchema();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModMatView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModMatViewColumn> getColumns();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModMatViewTrigger> getTriggers();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are listed before triggers, the same order getDbChildren uses; the list from
    // Arrays.asList is fixed-size.
    return Arrays.asList(getColumns(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from an empty iterable typed to BasicModElement lets both families be appended even
    // though their element types differ. Iteration yields every column first, then every trigger.
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getTriggers())
    ;
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setRowTypeSchemaName(@Nullable String value);

  @Override
  void setRowTypeObjectName(@Nullable String value);

  @Override
  void setSystem(boolean value);

  @Override
  void setErrors(@NotNull List<SourceError> value);
  @Override
  default void setErrors(SourceError... value) {
    // The varargs errors are wrapped with Arrays.asList and passed to the list setter.
    this.setErrors(Arrays.asList(value));
  }

  @Override
  void setInvalid(boolean value);

  @Override
  void setObfuscated(boolean value);

  /**
   * Dependency ids are held in a Set, so a repeated id counts only once; the import fills it
   * through importSetOfLong.
   */
  @Override
  void setDependsOnIds(@NotNull Set<Long> value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  @Override
  void setTablespaceName(@Nullable String value);

  /**
   * The prebuilt, modifiable and two refresh setters are declared at this level, and the refresh
   * setters take non-null enum values.
   */
  void setPrebuilt(boolean value);

  void setModifiable(boolean value);

  void setRefreshMode(@NotNull OraMatViewRefreshMode value);

  void setRefreshMethod(@NotNull OraMatViewRefreshMethod value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Entries are applied in a fixed order: identity and naming, comment, row type and system
    // flag, source state, timestamps, tablespace, then the refresh settings. Absent or null
    // entries are skipped, so a partial map changes only the properties it names. For example,
    // {Invalid=true, Modifiable=false} calls only setInvalid and setModifiable. No Errors entry is
    // read here, so errors are never changed by this import.
    String value;
    if ((value = properties.get("ObjectId")) != null) setObjectId(PropertyConverter.importLong(value));
    if ((value = properties.get("Name")) != null) setName(PropertyConverter.importString(value));
    if ((value = properties.get("NameSurrogate")) != null) setNameSurrogate(PropertyConverter.importBoolean(value));
    if ((value = properties.get("NameScripted")) != null) setNameScripted(PropertyConverter.importBoolean(value));
    if ((value = properties.get("NameQuoted")) != null) setNameQuoted(PropertyConverter.importBoolean(value));
    if ((value = properties.get("Comment")) != null) setComment(PropertyConverter.importString(value));
    if ((value = properties.get("RowTypeSchemaName")) != null) setRowTypeSchemaName(PropertyConverter.importString(value));
    if ((value = properties.get("RowTypeObjectName")) != null) setRowTypeObjectName(PropertyConverter.importString(value));
    if ((value = properties.get("System")) != null) setSystem(PropertyConverter.importBoolean(value));
    if ((value = properties.get("Invalid")) != null) setInvalid(PropertyConverter.importBoolean(value));
    if ((value = properties.get("Obfuscated")) != null) setObfuscated(PropertyConverter.importBoolean(value));
    if ((value = properties.get("DependsOnIds")) != null) setDependsOnIds(PropertyConverter.importSetOfLong(value));
    if ((value = properties.get("CreatedTimestamp")) != null) setCreatedTimestamp(PropertyConverter.importDate(value));
    if ((value = properties.get("ModifiedTimestamp")) != null) setModifiedTimestamp(PropertyConverter.importDate(value));
    if ((value = properties.get("TablespaceName")) != null) setTablespaceName(PropertyConverter.importString(value));
    if ((value = properties.get("Prebuilt")) != null) setPrebuilt(PropertyConverter.importBoolean(value));
    if ((value = properties.get("Modifiable")) != null) setModifiable(PropertyConverter.importBoolean(value));
    // The refresh settings use their own enum converters, one for the mode and one for the method,
    // to match the setter types.
    if ((value = properties.get("RefreshMode")) != null) setRefreshMode(PropertyConverter.importOraMatViewRefreshMode(value));
    if ((value = properties.get("RefreshMethod")) != null) setRefreshMethod(PropertyConverter.importOraMatViewRefreshMethod(value));
  }
}
