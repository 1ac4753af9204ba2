package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModSourceAware;

/**
 * Model interface for the props of {@link DerbySourceAware}.
 */
public interface DerbyModSourceAware extends DerbySourceAware, BasicModSourceAware {
}
