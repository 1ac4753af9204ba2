package com.intellij.persistence;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

/**
 * Data of action contexts: the selected facet and unit, and the facet, unit or model element new
 * elements would be added to.
 */
public interface PersistenceDataKeys {
  /**
   * The plain keys carry the selection. The _CONTEXT keys carry where new elements are added. The
   * strings are the ids data providers answer to.
   */
  DataKey<PersistenceFacet> PERSISTENCE_FACET = DataKey.create("PERSISTENCE_FACET");
  DataKey<PersistencePackage> PERSISTENCE_UNIT = DataKey.create("PERSISTENCE_UNIT");
  DataKey<PersistenceFacet> PERSISTENCE_FACET_CONTEXT = DataKey.create("PERSISTENCE_FACET_CONTEXT");
  DataKey<PersistencePackage> PERSISTENCE_UNIT_CONTEXT = DataKey.create("PERSISTENCE_UNIT_CONTEXT");
  DataKey<CommonModelElement> MODEL_ELEMENT_CONTEXT = DataKey.create("MODEL_ELEMENT_CONTEXT");
}
