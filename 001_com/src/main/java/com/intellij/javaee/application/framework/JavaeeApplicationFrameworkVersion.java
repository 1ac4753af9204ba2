/*
 * Wraps one Java EE version constant as a selectable framework version. Its id, display name and
 * availability condition all come from that constant, and getDescriptorVersion maps it to the
 * deployment descriptor version to use. Two instances are equal when they wrap the same constant,
 * so lists from separate getAllVersions calls compare equal element by element.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.framework.JavaeeProfileBasedFrameworkAvailabilityCondition;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkVersion extends JavaeeFrameworkVersionBase {
  /**
   * The wrapped constant: every method reads it, and nothing changes it after construction.
   */
  private JavaeeVersion myVersion;

  public JavaeeApplicationFrameworkVersion(JavaeeVersion version) {
    myVersion = version;
  }

  public static List<JavaeeApplicationFrameworkVersion> getAllVersions() {
    final List<JavaeeApplicationFrameworkVersion> versions = new ArrayList<JavaeeApplicationFrameworkVersion>();
    // Adds one version per constant, in the enum's declaration order.
    for (JavaeeVersion version : JavaeeVersion.values()) {
      versions.add(new JavaeeApplicationFrameworkVersion(version));
    }
    return versions;
  }

  @NotNull
  public String getId() {
    return myVersion.getId();
  }

  @NotNull
  public String getPresentableName() {
    return myVersion.getPresentableName();
  }

  @NotNull
  public FrameworkAvailabilityCondition getAvailabilityCondition() {
    return new JavaeeProfileBasedFrameworkAvailabilityCondition(myVersion);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // Enum constants are singletons, so an identity comparison is enough, and hashCode below uses
    // the same constant to stay consistent with it.
    return myVersion == ((JavaeeApplicationFrameworkVersion)o).myVersion;
  }

  @Override
  public int hashCode() {
    return myVersion.hashCode();
  }

  @NotNull
  public ConfigFileVersion getDescriptorVersion() {
    switch (myVersion) {
      case J2EE_1_3:
        return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_1_3;
      case J2EE_1_4:
        return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_1_4;
      case JAVAEE_5:
        return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_5_0;
      case JAVAEE_6:
        return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_6_0;
      case JAVAEE_7:
        return DeploymentDescriptorsConstants.APPLICATION_XML_VERSION_6_0;
    }
    // Reached only for a constant with no case above, and names that constant in the message.
    throw new IllegalStateException(String.valueOf(myVersion));
  }
}
