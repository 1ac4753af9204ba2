// Stand-in for the host platform: a framework the "add framework support" wizard offers (registered as <framework.type>), in
// an optional group, under an optional underlying framework.
package com.intellij.framework;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FrameworkTypeEx extends FrameworkType {
  public static final String FRAMEWORK_TYPE_EP = "com.intellij.framework.type";
  public static final com.intellij.openapi.extensions.ExtensionPointName<FrameworkTypeEx> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create(FRAMEWORK_TYPE_EP);

  protected FrameworkTypeEx(@NotNull String id) {
    super(id);
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return null;
  }

  /** The id of the framework this one needs first, or null. */
  @Nullable
  public String getUnderlyingFrameworkTypeId() {
    return null;
  }

  /** What the wizard uses to add the framework to a module (null: the stand-in's library types add none). */
  @Nullable
  public com.intellij.framework.addSupport.FrameworkSupportInModuleProvider createProvider() {
    // Abstract and non-null on the platform; null here unless overridden.
    return null;
  }
}
