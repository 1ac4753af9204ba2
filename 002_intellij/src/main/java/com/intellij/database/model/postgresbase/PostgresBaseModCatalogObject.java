/*
 * Mutable catalog object that adds a setter for the state number read by getStateNumber.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;

public interface PostgresBaseModCatalogObject extends PostgresBaseCatalogObject, BasicModElement, BasicModIdentifiedElement {

  void setStateNumber(long stateNumber);
}
