/*
 * A named element type with no members of its own.
 */
package com.intellij.database.model.basic;

public interface BasicScriptable extends BasicNamedElement {
}
