package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Model component representing an arbitrary schema object.
 */
public interface OraModSchemaObject extends OraSchemaObject, BasicModIdentifiedElement, BasicModNamedElement {

  /**
   * See {@link OraSchemaObject#getComment()}.
   * @see #getComment()
   * @param comment see {@link #getComment()}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * See {@link OraSchemaObject#getCreatedTimestamp()}.
   * @see #getCreatedTimestamp()
   * @param createdTimestamp see {@link #getCreatedTimestamp()}
   */
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  /**
   * See {@link OraSchemaObject#getModifiedTimestamp()}.
   * @see #getModifiedTimestamp()
   * @param modifiedTimestamp see {@link #getModifiedTimestamp()}
   */
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
