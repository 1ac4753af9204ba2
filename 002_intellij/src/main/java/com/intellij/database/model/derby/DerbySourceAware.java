/*
 * Marker joining Derby objects to the basic source-aware contract, adding nothing.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicSourceAware;

public interface DerbySourceAware extends BasicSourceAware {}
