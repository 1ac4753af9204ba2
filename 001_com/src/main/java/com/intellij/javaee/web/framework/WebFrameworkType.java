/*
 * Registers the web application framework under the Java EE framework group. It has the "web" id,
 * a presentable name and the web module icon, and it supplies a provider that adds web support to
 * a module.
 */
package com.intellij.javaee.web.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * The web application framework, shown under the Java EE group.
 */
public class WebFrameworkType extends FrameworkTypeEx {
  public static WebFrameworkType getInstance() {
    // Returns the registered extension of this class, looked up among the EP_NAME extensions.
    return EP_NAME.findExtension(WebFrameworkType.class);
  }

  public WebFrameworkType() {
    super("web");
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new WebFrameworkSupportProvider();
  }

  @NotNull
  public String getPresentableName() {
    return "Web Application";
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.WEB_MODULE_SMALL;
  }
}
