package com.intellij.database.model.derby;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model interface for the props of {@link DerbySequence}.
 */
public interface DerbyModSequence extends DerbySequence, BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * @return containing {@link DerbySchema}. It can not be {@code null}.
   */
  @Override
  @NotNull
  DerbyModSchema getSchema();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getSchema()}
 */
  @Override
  @NotNull
  default DerbyModSchema getDbParent() {
    // The schema is the only parent, so the DB parent is the same object as getSchema() and can
    // never be null.
    return getSchema();
  }

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getSchema()}
 */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends DerbyModSequence> getParentFamily();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A sequence has no child families, so the list is always empty.
    return Collections.emptyList();
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // With no families there are no DB children either, so this stays consistent with
    // getFamilies().
    return JBIterable.empty();
  }

  /**
   * Changes the string comment.
   * @param comment string to set, can be {@code null}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Changes the {@link SequenceIdentity}.
   * @param identity object to set, can be {@code null}
   */
  void setIdentity(@Nullable SequenceIdentity identity);

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is optional: a missing key leaves that property unchanged rather than resetting
    // it, so a partial map updates only what it names.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String identity = properties.get("Identity");
    // The object id is applied first, before the name fields, in the same fixed order used by the
    // other Derby model types.
    if (objectId != null) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    // A present Identity value is parsed into a SequenceIdentity; only an absent key skips the
    // setter.
    if (identity != null) {
      this.setIdentity(PropertyConverter.importSequenceIdentity(identity));
    }
  }
}
