/*
 * Joins the major-object, table-like and source-aware roles for views and adds no members.
 */
package com.intellij.database.model.basic;

public interface BasicView extends BasicMajorObject, BasicLikeTable, BasicSourceAware {
}
