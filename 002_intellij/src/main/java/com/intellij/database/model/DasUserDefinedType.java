package com.intellij.database.model;

/**
 * A user-defined data type (object, collection, alias or table type); its attributes are its children.
 */
public interface DasUserDefinedType extends DasSchemaChild {
}
