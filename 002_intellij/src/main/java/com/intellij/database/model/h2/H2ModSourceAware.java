/*
 * Joins H2SourceAware and BasicModSourceAware into one modifiable type, adding no members.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModSourceAware;

public interface H2ModSourceAware extends H2SourceAware, BasicModSourceAware {
}
