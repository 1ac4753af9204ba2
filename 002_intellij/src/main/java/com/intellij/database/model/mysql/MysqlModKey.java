/*
 * Declares the writable view of a MySQL key constraint, joining the read-only key, the mutable
 * constraint and the basic mutable key contracts. Like an index, it hangs under its table, reads
 * its schema through that table and has no families or children. Import maps string properties
 * onto setters through PropertyConverter, covering name fields, comment, columns, the two deferral
 * flags, an underlying index name and the primary flag. A private helper turns a numeric index
 * into the matching null-contract exception.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModKey extends MysqlKey, MysqlModConstraint, BasicModKey {
  
  @Override
  @NotNull
  MysqlModTable getTable();
  
  @Override
  @NotNull
  default MysqlModTable getDbParent() {
    // The parent is the table from getTable. If that is null, reportNull(0) throws
    // IllegalStateException naming getDbParent.
    final MysqlModTable table = getTable();
    
    if (table == null) {
      reportNull(0);
    }
    
    return table;
  }
  
  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModKey> getParentFamily();
  
  @Override
  @NotNull
  default MysqlModSchema getSchema() {
    // The schema comes from the table, not from the key itself. A null schema is reported as index
    // 1.
    final MysqlModSchema schema = getTable().getSchema();
    
    if (schema == null) {
      reportNull(1);
    }
    
    return schema;
  }
  
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The key owns no families, so it returns the immutable empty list.
    final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    
    if (list == null) {
      reportNull(2);
    }
    
    return list;
  }
  
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // It has no child elements either, so tree traversal ends here.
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
    // The varargs overload forwards a fixed-size Arrays.asList view to the list setter. Passing no
    // names gives an empty list.
    setColNames(Arrays.asList(colNames));
  }
  
  @Override
  void setDeferrable(final boolean deferrable);
  
  @Override
  void setInitiallyDeferred(final boolean initiallyDeferred);
  
  /**
   * Takes a nullable name. importProperties feeds it from the UnderlyingIndexName key after
   * converting it with importString.
   */
  void setUnderlyingIndexName(@Nullable final String underlyingIndexName);
  
  @Override
  void setPrimary(final boolean primary);
  
  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    // A null map is rejected with IllegalArgumentException before any lookup.
    if (properties == null) {
      reportNull(4);
    }
    
    // Each key is fetched once. A null result, whether the key is missing or mapped to null,
    // leaves the matching property unchanged.
    final String nameRaw = properties.get("Name");
    final String nameSurrogateRaw = properties.get("NameSurrogate");
    final String nameScriptedRaw = properties.get("NameScripted");
    final String nameQuotedRaw = properties.get("NameQuoted");
    final String commentRaw = properties.get("Comment");
    final String colNamesRaw = properties.get("ColNames");
    final String deferrableRaw = properties.get("Deferrable");
    final String initiallyDeferredRaw = properties.get("InitiallyDeferred");
    final String underlyingIndexNameRaw = properties.get("UnderlyingIndexName");
    final String primaryRaw = properties.get("Primary");
    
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
    
    // Deferrable and InitiallyDeferred are read and applied separately; this method does not
    // relate one flag to the other.
    if (deferrableRaw != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrableRaw));
    }
    
    if (initiallyDeferredRaw != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredRaw));
    }
    
    if (underlyingIndexNameRaw != null) {
      setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexNameRaw));
    }
    
    // The primary flag is applied last, after the name, comment, columns, deferral and index name.
    // A map with only Primary touches nothing else.
    if (primaryRaw != null) {
      setPrimary(PropertyConverter.importBoolean(primaryRaw));
    }
  }
  
  /**
   * Index 4 is the properties argument, which gives IllegalArgumentException. Index 1 names
   * getSchema, 2 getFamilies, 3 getDbChildren, and anything else, such as 0, names getDbParent in
   * an IllegalStateException.
   */
  private static void reportNull(int methodIndex) {
    if (methodIndex == 4) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/mysql/MysqlModKey", "importProperties"));
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/mysql/MysqlModKey", methodIndex == 1 ? "getSchema" : (methodIndex == 2 ? "getFamilies" : (methodIndex == 3 ? "getDbChildren" : "getDbParent"))));
  }
}
