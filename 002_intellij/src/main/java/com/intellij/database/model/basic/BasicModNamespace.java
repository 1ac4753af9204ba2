/*
 * Marker type joining a namespace with the modifiable element contract; it adds no members.
 */
package com.intellij.database.model.basic;

public interface BasicModNamespace extends BasicNamespace, BasicModElement {
}
