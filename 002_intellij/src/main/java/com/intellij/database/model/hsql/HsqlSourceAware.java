package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicSourceAware;

/**
 * HSQL source aware element with some source definition
 */
public interface HsqlSourceAware extends BasicSourceAware {

}
