/*
 * Wraps one EjbDescriptorVersion enum constant as a selectable framework version. Its id, display
 * name, Java EE availability condition and config file version all come from that constant.
 * Equality and hashing delegate to the constant, so two wrappers of the same descriptor version
 * are interchangeable in sets and maps.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.framework.JavaeeProfileBasedFrameworkAvailabilityCondition;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbFrameworkVersion extends JavaeeFrameworkVersionBase {
  private final EjbDescriptorVersion myDescriptorVersion;

  public EjbFrameworkVersion(@NotNull EjbDescriptorVersion descriptorVersion) {
    myDescriptorVersion = descriptorVersion;
  }

  public static List<EjbFrameworkVersion> getVersions() {
    List<EjbFrameworkVersion> versions = new ArrayList<EjbFrameworkVersion>();
    // A new list is built on each call, with one version for each enum constant in declaration
    // order.
    for (EjbDescriptorVersion version : EjbDescriptorVersion.values()) {
      versions.add(new EjbFrameworkVersion(version));
    }
    return versions;
  }

  @Override
  @NotNull
  public String getId() {
    // The id and presentable name are the same descriptor value string.
    return myDescriptorVersion.getValue();
  }

  @NotNull
  public String getPresentableName() {
    return myDescriptorVersion.getValue();
  }

  @NotNull
  public FrameworkAvailabilityCondition getAvailabilityCondition() {
    return new JavaeeProfileBasedFrameworkAvailabilityCondition(myDescriptorVersion.getJavaeeVersion());
  }

  public boolean isEjbJarDescriptorOptional() {
    // Enum compareTo follows declaration order, so every constant declared at or after
    // EJB_VERSION_3_0 treats ejb-jar.xml as optional.
    return myDescriptorVersion.compareTo(EjbDescriptorVersion.EJB_VERSION_3_0) >= 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EjbFrameworkVersion that = (EjbFrameworkVersion)o;

    // Comparing by reference is exact here because enum constants are singletons.
    if (myDescriptorVersion != that.myDescriptorVersion) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myDescriptorVersion.hashCode();
  }

  @Override
  @NotNull
  public ConfigFileVersion getDescriptorVersion() {
    return myDescriptorVersion.getConfigFileVersion();
  }
}
