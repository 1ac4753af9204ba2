/*
 * Mutable model of an Oracle schema that sits under the root and owns ten families of schema
 * objects, from sequences to synonyms. getFamilies and getDbChildren list those families in one
 * fixed order, so the family list and the child iteration agree. importProperties fills the
 * schema's identity, naming, comment, timestamp, comment-hash and flag properties from a string
 * map. It converts each value through PropertyConverter and calls a setter only for keys that are
 * present.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A <code>Schema</code> in Oracle.
 * <p>
 * Typically, the main purpose of abstraction is to contain other database elements (in contrast to such
 * <code>OraModElement</code>s as <code>column</code>s and <code>constraint</code>s).
 */
public interface OraModSchema extends OraSchema, BasicModSchema, BasicModIdentifiedElement, BasicModNamedElement {

  @Override
  @NotNull
  OraModRoot getRoot();

  /**
   * The tree parent is the root itself, the same object getRoot returns, with no container in
   * between.
   */
  @Override
  @NotNull
  default OraModRoot getDbParent() {
    return getRoot();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModSchema> getParentFamily();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModSequence> getSequences();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModCluster> getClusters();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModTable> getTables();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModView> getViews();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModMatView> getMatViews();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModPackage> getPackages();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModObjectType> getObjectTypes();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModCollectionType> getCollectionTypes();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModSingleRoutine> getRoutines();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModSynonym> getSynonyms();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list. The family order here is the same as in
    // getDbChildren, so both must be changed together when a family is added.
    return Arrays.asList(getSequences(), getClusters(), getTables(), getViews(), getMatViews(), getPackages(),
                         getObjectTypes(), getCollectionTypes(), getRoutines(), getSynonyms());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from a typed empty iterable lets families of different element types be appended
    // into one JBIterable of BasicModElement. Children come family by family, for example every
    // sequence before any cluster and every routine before any synonym.
    return JBIterable.<BasicModElement>empty().
      append(getSequences()).append(getClusters()).append(getTables()).append(getViews()).
      append(getMatViews()).append(getPackages()).append(getObjectTypes()).append(getCollectionTypes()).
      append(getRoutines()).append(getSynonyms());
  }

  /**
   * Sets the schema comment.
   * @param comment see {@link #getComment()}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Sets the time of the last introspection.
   * @param introspectionTimestamp see {@link #getIntrospectionTimestamp()}
   */
  @Override
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);

  /**
   * @see #getCreatedTimestamp()
   * @param createdTimestamp see {@link #getCreatedTimestamp()}
   */
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  /**
   * @see #getModifiedTimestamp()
   * @param modifiedTimestamp see {@link #getModifiedTimestamp()}
   */
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  /**
   * @param commentsHash see {@link #getCommentsHash()}
   */
  void setCommentsHash(long commentsHash);

  @Override
  void setCurrent(boolean current);

  /**
   * @see OraModSchema#isVisible()
   * @param visible see {@link #isVisible()}
   */
  @Override
  void setVisible(boolean visible);

  /**
   * All twelve keys are read up front. Each setter then runs only if its key was present, so a
   * missing key keeps the current value rather than clearing it. Strings go through importString,
   * flags through importBoolean, ObjectId and CommentsHash through importLong, and the three
   * timestamps through importDate. For example, a map with only Name and Visible leads to setName
   * and setVisible and leaves the comment, timestamps and hash as they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String objectId = properties.get("ObjectId");
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    final String createdTimestamp = properties.get("CreatedTimestamp");
    final String modifiedTimestamp = properties.get("ModifiedTimestamp");
    final String commentsHash = properties.get("CommentsHash");
    final String current = properties.get("Current");
    final String visible = properties.get("Visible");
    // The object id is applied before the name and the other properties, in the same order the
    // keys were read.
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (introspectionTimestamp != null) {
      setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    }
    if (createdTimestamp != null) {
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }
    if (modifiedTimestamp != null) {
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
    // CommentsHash uses the same long conversion as ObjectId; the setter takes a primitive long.
    if (commentsHash != null) {
      setCommentsHash(PropertyConverter.importLong(commentsHash));
    }
    // Current and Visible are independent flags, each set only when its own key is present.
    if (current != null) {
      setCurrent(PropertyConverter.importBoolean(current));
    }
    if (visible != null) {
      setVisible(PropertyConverter.importBoolean(visible));
    }
  }
}
