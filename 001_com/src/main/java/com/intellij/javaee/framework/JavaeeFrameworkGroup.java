package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.FrameworkVersion;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * The "Java EE" group of the framework-support wizard, under which the EJB and Java EE application frameworks are listed.
 */
public class JavaeeFrameworkGroup extends FrameworkGroup<FrameworkVersion> {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final JavaeeFrameworkGroup INSTANCE = new JavaeeFrameworkGroup();

  private JavaeeFrameworkGroup() {
    // The chosen Java EE version is looked up under this id (see the availability condition).
    super("javaee");
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Java EE";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return JavaeeIcons.APP_MODULE_SMALL;
  }
}
