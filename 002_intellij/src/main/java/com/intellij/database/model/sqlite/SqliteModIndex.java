/*
 * Describes a modifiable SQLite table index. Parent and schema come from the owning table, the
 * index exposes no child families or children, and importProperties copies string-encoded
 * properties such as column names, reverse column names, collations, uniqueness and condition into
 * its setters. Null results or a null property map go through reportNullError, which selects a
 * message by index code and throws.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Table index (SQLite)
 */
public interface SqliteModIndex extends BasicModIndex, BasicModNamedElement, SqliteIndex {

  @NotNull
  @Override
  SqliteModTable getTable();

  /**
   * Returns the owning table as the parent; a null table is turned into an IllegalStateException
   * with code 0.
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
  ModNamingFamily<? extends SqliteModIndex> getParentFamily();

  @Override
  @NotNull
  default SqliteModSchema getSchema() {
    // Dereferences getTable directly, so that table must exist; only a null schema reaches code 1.
    SqliteModSchema p = getTable().getSchema();
    if (p == null) {
      SqliteModSchema tmp = p;
      if (tmp == null) {
        reportNullError(1);
      }
    }
    return p;
  }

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
   * Reverse column names are held as a Set, so duplicates collapse, and unlike colNames no varargs
   * overload is offered.
   */
  void setReverseColNames(@NotNull Set<String> value);
  void setColumnCollations(@NotNull List<String> value);
  /**
   * The varargs form forwards a fixed-size Arrays.asList view to the list setter.
   */
  default void setColumnCollations(String... value) {
    setColumnCollations(Arrays.asList(value));
  }
  void setUnique(boolean value);
  void setCondition(@Nullable String value);

  /**
   * Each key is looked up once, and an absent key skips its setter so the existing value stays.
   * ReverseColNames goes through importSetOfString, ColNames and ColumnCollations through
   * importListOfString, and Unique through importBoolean. A map containing only Unique and
   * Condition therefore changes just those two properties.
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
    String ReverseColNames = p.get("ReverseColNames");
    String ColumnCollations = p.get("ColumnCollations");
    String Unique = p.get("Unique");
    String Condition = p.get("Condition");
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
    if (ReverseColNames != null) {
      setReverseColNames(PropertyConverter.importSetOfString(ReverseColNames));
    }
    if (ColumnCollations != null) {
      setColumnCollations(PropertyConverter.importListOfString(ColumnCollations));
    }
    if (Unique != null) {
      setUnique(PropertyConverter.importBoolean(Unique));
    }
    if (Condition != null) {
      setCondition(PropertyConverter.importString(Condition));
    }
  }

  /**
   * Code 4 reports the properties argument as an IllegalArgumentException; codes 0 to 3 and any
   * other value report a null return of the mapped method as an IllegalStateException.
   */
  private static void reportNullError(int i) {
    String cname = "com/intellij/database/model/sqlite/SqliteModIndex";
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
