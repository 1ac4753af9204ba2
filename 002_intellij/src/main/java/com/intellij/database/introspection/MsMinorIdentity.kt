/*
 * Identifies a minor object by its parent object's id and its position.
 */
package com.intellij.database.introspection

internal data class MsMinorIdentity(val majorId: Int, val position: Short)
