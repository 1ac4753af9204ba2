/*
 * Gives the generic model its own name for BasicSourceAware.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicSourceAware;

public interface GenericSourceAware extends BasicSourceAware {
}
