package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicSourceAware;

/** Provides the basic interface for all Sybase source aware objects.
  */
public interface SybaseSourceAware extends BasicSourceAware {
}
