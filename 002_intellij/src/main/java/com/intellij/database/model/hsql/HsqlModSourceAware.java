/*
 * Mutable source-aware HSQL element, joining the HSQL and basic mutable source contracts.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModSourceAware;

public interface HsqlModSourceAware extends HsqlSourceAware, BasicModSourceAware {
}
