/*
 * Adds the transaction management type that session and message-driven beans share and entity
 * beans lack.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.util.xml.GenericValue;

/**
 * A session or message-driven bean.
 */
public interface NonEntityBean extends EnterpriseBean {
  GenericValue<TransactionType> getTransactionManagementType();
}
