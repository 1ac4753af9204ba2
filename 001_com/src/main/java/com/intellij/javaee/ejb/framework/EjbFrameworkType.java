/*
 * Describes EJB as a library-based framework type, grouped under Java EE. The registered instance
 * is looked up through the extension point. It creates the support provider, and its versions come
 * from EjbFrameworkVersion, one for each EJB descriptor version.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.util.JavaeeIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFrameworkType extends LibraryBasedFrameworkType {
  public static EjbFrameworkType getInstance() {
    // The constructor is package-private, so callers get the extension-point registered instance
    // here; a lookup without a registered instance yields whatever findExtension returns.
    return EP_NAME.findExtension(EjbFrameworkType.class);
  }

  EjbFrameworkType() {
    // The id "ejb" is the same one the detector passes to its superclass.
    super("ejb", EjbLibraryType.class);
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new EjbFrameworkSupportProvider();
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return "EJB";
  }

  public List<EjbFrameworkVersion> getVersions() {
    return EjbFrameworkVersion.getVersions();
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }
}
