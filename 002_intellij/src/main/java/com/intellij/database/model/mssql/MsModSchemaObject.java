/*
 * Adds setters for the comment and for the created and modified timestamps to a SQL Server schema
 * object, on top of the identified and named modifiable element interfaces.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface MsModSchemaObject extends MsSchemaObject, BasicModIdentifiedElement, BasicModNamedElement {
    @Override
    void setComment(@Nullable String comment);

    void setCreatedTimestamp(@Nullable Date createdTimestamp);

    void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
