/*
 * Declares the writable view of a MySQL index as a node in the database model tree. Its parent is
 * the owning table, its schema is read through that table, and it has no child families or
 * children. Import copies a string map of serialized properties onto the setters, converting each
 * value with PropertyConverter and skipping keys that are absent or mapped to null. Broken null
 * contracts in the default methods go through one private helper, which picks the exception and
 * message from a numeric index.
 */
package com.intellij.database.model.mysql;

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

public interface MysqlModIndex extends MysqlIndex, BasicModNamedElement, BasicModIndex {
  
  @Override
  @NotNull
  MysqlModTable getTable();
  
  @Override
  @NotNull
  default MysqlModTable getDbParent() {
    // Delegates to getTable, so the tree parent and the table are the same object. A null table is
    // reported as index 0, which ends in an IllegalStateException naming getDbParent.
    final MysqlModTable table = getTable();
    
    if (table == null) {
      reportNull(0);
    }
    
    return table;
  }
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModIndex> getParentFamily();
  
  @Override
  @NotNull
  default MysqlModSchema getSchema() {
    // getTable is dereferenced before any check, so only a null schema returned by a non-null
    // table reaches reportNull(1).
    final MysqlModSchema schema = getTable().getSchema();
    
    if (schema == null) {
      reportNull(1);
    }
    
    return schema;
  }
  
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // An index owns no families. The shared immutable empty list is returned, so callers must not
    // add to it.
    final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    
    if (list == null) {
      reportNull(2);
    }
    
    return list;
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // No children either, so a walk down the tree stops at an index.
    final JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    
    if (iterable == null) {
      reportNull(3);
    }
    
    return iterable;
  }
  
  @Override
  void setComment(@Nullable final String comment);
  
  @Override
  void setColNames(@NotNull final List<String> colNames);
  
  @Override
  default void setColNames(final String... colNames) {
    // Wraps the array with Arrays.asList, a fixed-size view backed by the array, and forwards it
    // to the list overload. For example, setColNames("a", "b") passes the list [a, b].
    setColNames(Arrays.asList(colNames));
  }
  
  @Override
  void setReverseColNames(@NotNull final Set<String> reverseColNames);
  
  @Override
  void setUnique(final boolean unique);
  
  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    // A null map fails with IllegalArgumentException before any setter runs, so nothing is
    // half-imported.
    if (properties == null) {
      reportNull(4);
    }
    
    // Every key is read first. A missing key and a key mapped to null both give null and leave
    // that property as it was, so an empty map changes nothing.
    final String nameRaw = properties.get("Name");
    final String nameSurrogateRaw = properties.get("NameSurrogate");
    final String nameScriptedRaw = properties.get("NameScripted");
    final String nameQuotedRaw = properties.get("NameQuoted");
    final String commentRaw = properties.get("Comment");
    final String colNamesRaw = properties.get("ColNames");
    final String reverseColNamesRaw = properties.get("ReverseColNames");
    final String uniqueRaw = properties.get("Unique");
    
    // Setters run in a fixed order: name, its three flags, comment, the column lists, then
    // uniqueness. A map holding only Unique calls setUnique and nothing else.
    if (nameRaw != null) {
      setName(PropertyConverter.importString(nameRaw));
    }
    
    if (nameSurrogateRaw != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateRaw));
    }
    
    if (nameScriptedRaw != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScriptedRaw));
    }
    
    if (nameQuotedRaw != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedRaw));
    }
    
    if (commentRaw != null) {
      setComment(PropertyConverter.importString(commentRaw));
    }
    
    if (colNamesRaw != null) {
      setColNames(PropertyConverter.importListOfString(colNamesRaw));
    }
    
    if (reverseColNamesRaw != null) {
      setReverseColNames(PropertyConverter.importSetOfString(reverseColNamesRaw));
    }
    
    if (uniqueRaw != null) {
      setUnique(PropertyConverter.importBoolean(uniqueRaw));
    }
  }
  
  /**
   * Index 4 is the importProperties argument and raises IllegalArgumentException. Indexes 1, 2 and
   * 3 name getSchema, getFamilies and getDbChildren, and any other value, 0 included, names
   * getDbParent in an IllegalStateException.
   */
  private static void reportNull(int methodIndex) {
    if (methodIndex == 4) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/mysql/MysqlModIndex", "importProperties"));
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/mysql/MysqlModIndex", methodIndex == 1 ? "getSchema" : (methodIndex == 2 ? "getFamilies" : (methodIndex == 3 ? "getDbChildren" : "getDbParent"))));
  }
}
