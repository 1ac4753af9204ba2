/*
 * Combines the generic and basic modifiable source-aware types, adding no members.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModSourceAware;

public interface GenericModSourceAware extends GenericSourceAware, BasicModSourceAware {
}
