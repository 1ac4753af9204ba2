// Stand-in for the host platform: a module's production output (its compiled classes) in a layout.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.module.Module;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;

public class ProductionModuleOutputPackagingElement extends PackagingElement<String> {
  private final Module myModule;

  public ProductionModuleOutputPackagingElement(Module module) {
    super(PlainElementType.MODULE_OUTPUT);
    myModule = module;
  }

  public Module getModule() {
    return myModule;
  }

  @NotNull
  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return "'" + getState() + "' compile output";
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof ProductionModuleOutputPackagingElement && ((ProductionModuleOutputPackagingElement)element).myModule == myModule;
  }

  @Override
  public String getState() {
    return myModule == null ? null : myModule.getName();
  }

  /**
   * The saved module name is ignored in this stub, so the element keeps the module it was built
   * with, unlike the platform, which keeps the name and finds the module from it later.
   */
  @Override
  public void loadState(String state) {
  }

  @Override
  public String toString() {
    return "module:" + getState();
  }
}
