package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.JavaeeVersion;
import com.intellij.util.descriptors.ConfigFileVersion;
import org.jetbrains.annotations.NotNull;

/**
 * The versions of the EJB specification (and of ejb-jar.xml), in ascending order.
 */
public enum EjbDescriptorVersion {
  /**
   * Keep ascending order; 1.1 and 2.0 both map to J2EE 1.3.
   */
  EJB_VERSION_1_1("1.1", JavaeeVersion.J2EE_1_3, "ejb-jar.1_1.xml"),
  EJB_VERSION_2_0("2.0", JavaeeVersion.J2EE_1_3, "ejb-jar.2_0.xml"),
  EJB_VERSION_2_1("2.1", JavaeeVersion.J2EE_1_4, "ejb-jar.2_1.xml"),
  EJB_VERSION_3_0("3.0", JavaeeVersion.JAVAEE_5, "ejb-jar.3_0.xml"),
  EJB_VERSION_3_1("3.1", JavaeeVersion.JAVAEE_6, "ejb-jar.3_1.xml");

  private final String myValue;
  private final JavaeeVersion myJavaeeVersion;
  private final ConfigFileVersion myConfigFileVersion;

  EjbDescriptorVersion(String value, JavaeeVersion javaeeVersion, String templateName) {
    myValue = value;
    myJavaeeVersion = javaeeVersion;
    // The version string is also the config file version's name, paired with its template name.
    myConfigFileVersion = new ConfigFileVersion(value, templateName);
  }

  /**
   * @deprecated the version string as written in ejb-jar.xml; compare the constants instead
   */
  @Deprecated
  @NotNull
  public String getValue() {
    return myValue;
  }

  @NotNull
  public JavaeeVersion getJavaeeVersion() {
    return myJavaeeVersion;
  }

  @NotNull
  public ConfigFileVersion getConfigFileVersion() {
    return myConfigFileVersion;
  }

  /**
   * The version written as the string, or null.
   */
  public static EjbDescriptorVersion fromString(String value) {
    if (value == null) return null;
    for (EjbDescriptorVersion version : values()) {
      // Surrounding whitespace is ignored, e.g. " 3.0 " gives EJB_VERSION_3_0; any unknown string
      // gives null.
      if (version.myValue.equals(value.trim())) return version;
    }
    return null;
  }
}
