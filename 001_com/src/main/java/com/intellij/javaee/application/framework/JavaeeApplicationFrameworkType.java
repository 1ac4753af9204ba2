/*
 * Describes the Java EE application framework to the IDE: its id, display name and icon, its place
 * in the Java EE framework group, the provider that adds support, and a version list built from
 * every Java EE version constant.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.util.JavaeeIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFrameworkType extends FrameworkTypeEx {
  public static JavaeeApplicationFrameworkType getInstance() {
    // Looks up the instance registered under the framework-type extension point instead of
    // constructing one, so callers share that registered object.
    return EP_NAME.findExtension(JavaeeApplicationFrameworkType.class);
  }

  public JavaeeApplicationFrameworkType() {
    super("javaeeApplication");
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new JavaeeApplicationFrameworkSupportProvider();
  }

  @NotNull
  public String getPresentableName() {
    return "JavaEE Application";
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.APP_MODULE_SMALL;
  }

  public List<JavaeeApplicationFrameworkVersion> getVersions() {
    // Builds a new list on each call.
    return JavaeeApplicationFrameworkVersion.getAllVersions();
  }
}
