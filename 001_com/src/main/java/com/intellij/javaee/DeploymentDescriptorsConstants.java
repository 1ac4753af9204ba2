/*
 * Declares the versions of application.xml and web.xml, each a version string paired with its
 * template file, and the metadata that gives each descriptor its names, directory, allowed
 * versions (oldest first) and default version.
 */
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The standard deployment descriptors of web and enterprise application modules and their versions (each version's
 * template is fileTemplates/j2ee/TEMPLATE.ft).
 */
public interface DeploymentDescriptorsConstants {
  ConfigFileVersion APPLICATION_XML_VERSION_1_3 = new ConfigFileVersion("1.3", "application.1_3.xml");
  ConfigFileVersion APPLICATION_XML_VERSION_1_4 = new ConfigFileVersion("1.4", "application.1_4.xml");
  /**
   * From here the version strings are single numbers ("5", "6"), unlike "1.3" and "1.4".
   */
  ConfigFileVersion APPLICATION_XML_VERSION_5_0 = new ConfigFileVersion("5", "application.5.xml");
  ConfigFileVersion APPLICATION_XML_VERSION_6_0 = new ConfigFileVersion("6", "application.6.xml");

  /**
   * Sits under META-INF with version 6 as the default; of the three trailing flags, only the first
   * differs from web.xml's (false here, true there).
   */
  ConfigFileMetaData APPLICATION_XML_META_DATA =
    new ConfigFileMetaData("application.xml", "application.xml", "application.xml", "META-INF",
                           new ConfigFileVersion[]{APPLICATION_XML_VERSION_1_3, APPLICATION_XML_VERSION_1_4, APPLICATION_XML_VERSION_5_0,
                             APPLICATION_XML_VERSION_6_0}, APPLICATION_XML_VERSION_6_0, false, true, true);

  ConfigFileVersion WEB_XML_VERSION_2_3 = new ConfigFileVersion("2.3", "web.2_3.xml");
  ConfigFileVersion WEB_XML_VERSION_2_4 = new ConfigFileVersion("2.4", "web.2_4.xml");
  ConfigFileVersion WEB_XML_VERSION_2_5 = new ConfigFileVersion("2.5", "web.2_5.xml");
  ConfigFileVersion WEB_XML_VERSION_3_0 = new ConfigFileVersion("3.0", "web.3_0.xml");

  /**
   * The same shape for web.xml, under WEB-INF with 3.0 as the default.
   */
  ConfigFileMetaData WEB_XML_META_DATA =
    new ConfigFileMetaData("web.xml", "web.xml", "web.xml", "WEB-INF",
                           new ConfigFileVersion[]{WEB_XML_VERSION_2_3, WEB_XML_VERSION_2_4, WEB_XML_VERSION_2_5, WEB_XML_VERSION_3_0},
                           WEB_XML_VERSION_3_0, true, true, true);
}
