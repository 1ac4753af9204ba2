/*
 * Base for catalog objects that carry a state number, which is 0 unless an implementation
 * overrides it.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;

public interface PostgresBaseCatalogObject extends BasicElement, BasicIdentifiedElement {

  default long getStateNumber() {
    return 0;
  }
}
