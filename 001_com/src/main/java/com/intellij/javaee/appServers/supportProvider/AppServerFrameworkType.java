/*
 * Declares the "Application Server" framework type, with the id "app-server", placed in the Java
 * EE framework group. Its provider, an inner class, ties the type to the app-server support
 * configurable, which is built from the framework support model. The provider is offered only for
 * Java module types.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.supportProvider.appServers.AppServerSupportConfigurable;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;

import icons.J2EEIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkType extends FrameworkTypeEx {
  @NonNls public static final String PROVIDER_ID = "app-server";

  public AppServerFrameworkType() {
    super(PROVIDER_ID);
  }

  /**
   * Each call returns a new provider bound to this framework type instance.
   */
  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new AppServerSupportProvider();
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return "Application Server";
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  public Icon getIcon() {
    return J2EEIcons.AppServer;
  }

  /**
   * Inner (non-static) class, so getFrameworkType can return the enclosing type instance that
   * created it.
   */
  private class AppServerSupportProvider extends FrameworkSupportInModuleProvider {
    @Override
    @NotNull
    public FrameworkTypeEx getFrameworkType() {
      return AppServerFrameworkType.this;
    }

    @NotNull
    public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull final FrameworkSupportModel model) {
      return new AppServerSupportConfigurable(model);
    }

    /**
     * Returns false for every module and facets provider.
     */
    public boolean canAddSupport(@NotNull final Module module, @NotNull FacetsProvider facetsProvider) {
      return false;
    }

    /**
     * Only module types that are JavaModuleType instances see this framework in the add-support
     * dialog.
     */
    public boolean isEnabledForModuleType(@NotNull final ModuleType moduleType) {
      return moduleType instanceof JavaModuleType;
    }
  }
}
