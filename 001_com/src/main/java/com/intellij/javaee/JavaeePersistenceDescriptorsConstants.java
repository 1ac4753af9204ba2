package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import org.jetbrains.annotations.NonNls;

/**
 * The JPA deployment descriptors: META-INF/persistence.xml (one per module, required) and
 * META-INF/orm.xml (optional), each with the versions it may be created in and the file template
 * of each version.
 */
public interface JavaeePersistenceDescriptorsConstants {
  @NonNls String PERSISTENCE_XML = "persistence.xml";
  @NonNls String ORM_XML = "orm.xml";

  /**
   * Each version pairs its version string with the template file for new descriptors.
   */
  ConfigFileVersion PERSISTENCE_1_0 = new ConfigFileVersion("1.0", "persistence_1_0.xml");
  ConfigFileVersion PERSISTENCE_2_0 = new ConfigFileVersion("2.0", "persistence_2_0.xml");
  ConfigFileVersion PERSISTENCE_2_1 = new ConfigFileVersion("2.1", "persistence_2_1.xml");

  /**
   * New persistence.xml files default to 2.0, not to the newest version listed.
   */
  ConfigFileMetaData PERSISTENCE_XML_META_DATA =
    new ConfigFileMetaData("Persistence descriptor", PERSISTENCE_XML, "META-INF",
                           new ConfigFileVersion[]{PERSISTENCE_1_0, PERSISTENCE_2_0, PERSISTENCE_2_1}, PERSISTENCE_2_0, false, true, true);

  ConfigFileVersion ORM_1_0 = new ConfigFileVersion("1.0", "orm_1_0.xml");
  ConfigFileVersion ORM_2_0 = new ConfigFileVersion("2.0", "orm_2_0.xml");
  ConfigFileVersion ORM_2_1 = new ConfigFileVersion("2.1", "orm_2_1.xml");

  /**
   * New orm.xml files default to 2.0, not to the newest version listed.
   */
  ConfigFileMetaData ORM_XML_META_DATA =
    new ConfigFileMetaData("ORM mapping descriptor", ORM_XML, "META-INF",
                           new ConfigFileVersion[]{ORM_1_0, ORM_2_0, ORM_2_1}, ORM_2_0, true, false, false);
}
