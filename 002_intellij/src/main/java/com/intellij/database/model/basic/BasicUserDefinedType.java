package com.intellij.database.model.basic;

import com.intellij.database.model.DasUserDefinedType;

/**
 * A user-defined type of a schema.
 */
public interface BasicUserDefinedType extends BasicMajorObject, DasUserDefinedType {
}
