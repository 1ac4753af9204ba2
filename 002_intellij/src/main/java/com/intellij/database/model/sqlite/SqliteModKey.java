/*
 * Describes a modifiable SQLite key: a constraint with an on-conflict algorithm that can be marked
 * primary and tied to an underlying index name. As with the other table children here, parent and
 * schema are derived from getTable, families and children are empty, and importProperties fills
 * setters from a string map. reportNullError turns an index code into a method name and an
 * exception type, then throws.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Key (SQLite)
 */
public interface SqliteModKey extends SqliteModConstraint2, SqliteKey, BasicModKey {

  @NotNull
  @Override
  SqliteModTable getTable();

  /**
   * The parent is the owning table; a null table raises an IllegalStateException with code 0.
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
  ModNamingFamily<? extends SqliteModKey> getParentFamily();

  @Override
  @NotNull
  default SqliteModSchema getSchema() {
    // The schema is taken from the table, so a null getTable fails before the null check is
    // reached; a null schema maps to code 1.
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
   * Keys own no families, and the empty list is immutable, so callers cannot add to it.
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
  /**
   * The value is nullable, so a key may carry no on-conflict algorithm.
   */
  void setOnConflict(@Nullable SqliteOnConflictAlgorithm value);
  void setPrimary(boolean value);
  void setUnderlyingIndexName(@Nullable String value);

  /**
   * Only present keys are applied, in declaration order from Name through UnderlyingIndexName.
   * OnConflict is parsed by importSqliteOnConflictAlgorithm and Primary by importBoolean. For
   * example, a map with just Primary and ColNames sets the primary flag and replaces the column
   * list, leaving comment, conflict algorithm and index name as they were. A null map raises
   * IllegalArgumentException before any lookup.
   */
  default void importProperties(@NotNull Map<String, String> p) {
    if (p == null) {
      reportNullError(4);
    }
    String Name = p.get("Name");
    String NameSurrogate = p.get("NameSurrogate");
    String NameScripted = p.get("NameScripted");
    String NameQuoted = p.get("NameQuoted");
    String Comment = p.get("Comment");
    String ColNames = p.get("ColNames");
    String OnConflict = p.get("OnConflict");
    String Primary = p.get("Primary");
    String UnderlyingIndexName = p.get("UnderlyingIndexName");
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
    if (OnConflict != null) {
      setOnConflict(PropertyConverter.importSqliteOnConflictAlgorithm(OnConflict));
    }
    if (Primary != null) {
      setPrimary(PropertyConverter.importBoolean(Primary));
    }
    if (UnderlyingIndexName != null) {
      setUnderlyingIndexName(PropertyConverter.importString(UnderlyingIndexName));
    }
  }

  /**
   * Code 4 blames the properties argument with an IllegalArgumentException; other codes blame a
   * null return with an IllegalStateException.
   */
  private static void reportNullError(int i) {
    String cname = "com/intellij/database/model/sqlite/SqliteModKey";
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
