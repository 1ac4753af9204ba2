/*
 * Holds the single metadata constant for ejb-jar.xml in META-INF; the private constructor prevents
 * instances, and versions() supplies the allowed descriptor versions.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The EJB deployment descriptor, ejb-jar.xml, in META-INF; one version per EJB specification version.
 */
public class EjbRootDescriptor {
  /**
   * Built in a static initializer, so versions() runs once when the class loads.
   */
  public static final ConfigFileMetaData EJB_JAR_META_DATA =
    new ConfigFileMetaData("ejb-jar.xml", "ejb-jar.xml", "ejb-jar.xml", "META-INF", versions(), EjbDescriptorVersion.EJB_VERSION_3_1.getConfigFileVersion(),
                           true, true, true);

  private EjbRootDescriptor() {
  }

  private static ConfigFileVersion[] versions() {
    final EjbDescriptorVersion[] values = EjbDescriptorVersion.values();
    final ConfigFileVersion[] result = new ConfigFileVersion[values.length];
    // Slot i of the result holds the version of enum constant i, keeping declaration order, so a
    // new enum constant appears here with no other change.
    for (int i = 0; i < values.length; i++) result[i] = values[i].getConfigFileVersion();
    return result;
  }
}
