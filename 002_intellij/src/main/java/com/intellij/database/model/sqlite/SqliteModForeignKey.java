/*
 * Describes a modifiable SQLite foreign key attached to a table. Default methods derive the parent
 * and schema from getTable, report no child families or children, and fill the key from a string
 * property map through PropertyConverter. Any guarded return value or argument that turns out null
 * is routed to reportNullError, which throws with a message naming the method selected by an index
 * code.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Foreign key (SQLite)
 */
public interface SqliteModForeignKey extends SqliteModConstraint, SqliteForeignKey, BasicModForeignKey {

  @NotNull
  @Override
  SqliteModTable getTable();

  /**
   * The parent of a foreign key is its owning table; a null from getTable ends in an
   * IllegalStateException naming getDbParent (code 0) instead of being returned.
   */
  @Override
  @NotNull
  default SqliteModTable getDbParent() {
    SqliteModTable p = getTable();
    if (p == null) {
      SqliteModTable tmp = p;
      if (tmp == null) {
        reportNullError(0);
      }
    }
    return p;
  }
  @Override
  @NotNull
  ModNamingFamily<? extends SqliteModForeignKey> getParentFamily();

  @Override
  @NotNull
  default SqliteModSchema getSchema() {
    // The schema is read through the table, so getTable must return non-null here; a null schema
    // is reported with code 1.
    SqliteModSchema p = getTable().getSchema();
    if (p == null) {
      SqliteModSchema tmp = p;
      if (tmp == null) {
        reportNullError(1);
      }
    }
    return p;
  }

  /**
   * A foreign key owns no nested families, so the shared immutable empty list is returned.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> tmp = Collections.emptyList();
    if (tmp == null) {
      reportNullError(2);
    }
    return tmp;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // There are no child elements either; an empty JBIterable is returned rather than null, so
    // iterating it yields nothing.
    JBIterable i = JBIterable.empty();
      if (i == null) {
        reportNullError(3);
      }
    return i;
  }

  void setComment(@Nullable String value);
  void setColNames(@NotNull List<String> value);
  default void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }

  void setRefSchemaName(@Nullable String value);
  void setRefTableName(@Nullable String value);
  void setRefKeyName(@Nullable String value);
  void setRefColNames(@NotNull List<String> value);
  default void setRefColNames(String... value) {
    setRefColNames(Arrays.asList(value));
  }
  void setOnDelete(@NotNull CascadeRule value);
  void setOnUpdate(@NotNull CascadeRule value);
  void setDeferrable(boolean value);
  void setInitiallyDeferred(boolean value);

  /**
   * Applies only the keys present in the map: a missing key leaves that property unchanged, and
   * each present value is converted by PropertyConverter to the setter's type. For example, a map
   * holding just OnDelete and Deferrable calls setOnDelete with importCascadeRule's result and
   * setDeferrable with importBoolean's result, and touches nothing else. A null map throws
   * IllegalArgumentException before any lookup.
   */
  default void importProperties(@NotNull Map<String, String> p) {
    if (p == null) {
      reportNullError(4);
    }
    // All values are read up front and then applied in a fixed order, naming properties first.
    String Name = p.get("Name");
    String NameSurrogate = p.get("NameSurrogate");
    String NameScripted = p.get("NameScripted");
    String NameQuoted = p.get("NameQuoted");
    String Comment = p.get("Comment");
    String ColNames = p.get("ColNames");
    String RefSchemaName = p.get("RefSchemaName");
    String RefTableName = p.get("RefTableName");
    String RefKeyName = p.get("RefKeyName");
    String RefColNames = p.get("RefColNames");
    String OnDelete = p.get("OnDelete");
    String OnUpdate = p.get("OnUpdate");
    String Deferrable = p.get("Deferrable");
    String InitiallyDeferred = p.get("InitiallyDeferred");
    if (Name != null) {
      setName(PropertyConverter.importString(Name));
    }
    if (NameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(NameSurrogate));
    }
    if (NameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(NameScripted));
    }
    if (NameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(NameQuoted));
    }
    if (Comment != null) {
      setComment(PropertyConverter.importString(Comment));
    }
    if (ColNames != null) {
      setColNames(PropertyConverter.importListOfString(ColNames));
    }
    if (RefSchemaName != null) {
      setRefSchemaName(PropertyConverter.importString(RefSchemaName));
    }
    if (RefTableName != null) {
      setRefTableName(PropertyConverter.importString(RefTableName));
    }
    if (RefKeyName != null) {
      setRefKeyName(PropertyConverter.importString(RefKeyName));
    }
    if (RefColNames != null) {
      setRefColNames(PropertyConverter.importListOfString(RefColNames));
    }
    if (OnDelete != null) {
      setOnDelete(PropertyConverter.importCascadeRule(OnDelete));
    }
    if (OnUpdate != null) {
      setOnUpdate(PropertyConverter.importCascadeRule(OnUpdate));
    }
    if (Deferrable != null) {
      setDeferrable(PropertyConverter.importBoolean(Deferrable));
    }
    if (InitiallyDeferred != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(InitiallyDeferred));
    }
  }

  /**
   * Maps an index code to the failing method (0 getDbParent, 1 getSchema, 2 getFamilies, 3
   * getDbChildren, 4 importProperties). Code 4 yields an IllegalArgumentException about the
   * parameter named properties; every other code, including any value outside 0 to 4, keeps the
   * getDbParent name and yields an IllegalStateException about a null return. It always throws.
   */
  private static void reportNullError(int i) {
    String cname = "com/intellij/database/model/sqlite/SqliteModForeignKey";
    String mname = "getDbParent";
    switch (i) {
      case 1: mname = "getSchema"; break;
      case 2: mname = "getFamilies"; break;
      case 3: mname = "getDbChildren"; break;
      case 4: mname = "importProperties"; break;
    }
    String fmt = "@NotNull method %s.%s must not return null";
    RuntimeException ex;
    switch (i) {
      case 4:
        fmt = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        ex = new IllegalArgumentException(String.format(fmt, "properties", cname, mname));
        break;
      default:
        ex = new IllegalStateException(String.format(fmt, cname, mname));
    }
    throw ex;
  }

}
