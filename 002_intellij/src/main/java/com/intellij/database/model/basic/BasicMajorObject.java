/*
 * Marker for major schema objects, adding no members to BasicSchemaObject.
 */
package com.intellij.database.model.basic;

public interface BasicMajorObject extends BasicSchemaObject {}
