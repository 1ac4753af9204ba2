/*
 * Marks H2 model elements that carry source text, adding nothing to the basic contract.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicSourceAware;

public interface H2SourceAware extends BasicSourceAware
{
}
