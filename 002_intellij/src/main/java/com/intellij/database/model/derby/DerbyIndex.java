/*
 * Describes a Derby index as a leaf model element that hangs off a table, with schema, parent and
 * major object all derived from getTable(). Column list, reverse-column set, comment and
 * uniqueness default to empty, null or false. exportProperties emits only the values that differ
 * from those defaults, in the same order that getPropertyNames lists them.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;
import static com.intellij.database.model.properties.PropertyConverter.exportSetOfString;

public interface DerbyIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * Abstract and nullable; a null table makes getDbParent, getMajorObject and getSchema all return
   * null.
   */
  @Override
  @Nullable
  DerbyTable getTable();

  @Nullable
  @Override
  default DerbyTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default DerbyTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends DerbyIndex> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default DerbySchema getSchema() {
    // The schema comes from the table, not the index itself; without a table it is null.
    DerbyTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * Defaults to an empty set, which exportProperties treats as absent.
   */
  @Override
  @NotNull
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    return false;
  }


  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Skipped when null or when it is the same object as NO_NAME (a reference check, not equals).
    if (name != null && name != NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    List<String> colNames = getColNames();
    // Empty collections are left out, so with all defaults only the name entries can be emitted.
    if (!colNames.isEmpty()) consumer.accept("ColNames", exportListOfString(colNames));
    Set<String> reverseColNames = getReverseColNames();
    // The reverse columns are held in a Set, so they go through exportSetOfString instead of the
    // list exporter.
    if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", exportSetOfString(reverseColNames));
    boolean unique = isUnique();
    // Example: a unique index on columns A and B emits ColNames and Unique, but no ReverseColNames
    // while that set stays empty.
    if (unique) consumer.accept("Unique", export(unique));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Keep in step with exportProperties: eight names in the same order, including ones a
    // particular index may never emit.
    return Arrays.asList(
      "Name","NameSurrogate","NameScripted","NameQuoted","Comment","ColNames","ReverseColNames","Unique"
    );
  }
}
