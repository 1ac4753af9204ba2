/*
 * Describes a SQL Server index as a positioned, named leaf that belongs to a table-like object,
 * with default methods for its kind, parent links and properties. The object from getLikeTable
 * acts as parent and major object and also leads to the schema, and an index has no child
 * families. Defaults give zero, null, empty or false, and exportProperties writes only values that
 * differ from those, under the names listed by getPropertyNames.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicArrangedIndex;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsIndex extends BasicMinorObject, BasicIndex, BasicArrangedIndex, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * The owning table-like object, the one parent link to implement; getDbParent, getMajorObject
   * and getSchema all depend on it.
   */
  @Nullable
  MsLikeTable getLikeTable();

  @Override
  @Nullable
  default MsLikeTable getDbParent() {
    return getLikeTable();
  }

  @Override
  @Nullable
  default MsLikeTable getMajorObject() {
    return getLikeTable();
  }

  @Override
  @Nullable
  default PositioningNamingFamily<? extends MsIndex> getParentFamily() {
    return null;
  }

  /**
   * Follows the table-like parent to its schema, returning null when there is no parent.
   */
  @Override
  @Nullable
  default MsSchema getSchema() {
    MsLikeTable likeTable = getLikeTable();
    return likeTable != null ? likeTable.getSchema() : null;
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

  /**
   * An index is a leaf, so its children are an empty iterable, matching the empty family lists
   * above.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    //noinspection unchecked
    return JBIterable.<BasicElement>empty();
  }

  //region getPropertyNames/exportProperties
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * A set of names, unlike the ordered ColNames list, and exported through exportSetOfString when
   * non-empty.
   */
  @Override
  @NotNull
  default Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  /**
   * Not declared in the basic interfaces; false by default and exported only when true.
   */
  default boolean isClustering() {
    return false;
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    // Any position other than 0 is written, for example 3 becomes a Position entry.
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));

    String name = getName();
    // The name is omitted when null or when it is the ModelConsts.NO_NAME instance itself,
    // compared by identity.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    List<String> colNames = getColNames();
    // Column lists and reverse column sets are skipped when empty, so an index with no columns
    // writes neither key.
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));

    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));

    boolean clustering = isClustering();
    if (clustering) consumer.accept("Clustering", PropertyConverter.export(clustering));

    boolean unique = isUnique();
    if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Keys in the same order exportProperties writes them; unlike the other objects there is no
    // ObjectId, and Position comes first.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "ReverseColNames",
                         "Clustering", "Unique");
  }
  //endregion
}
