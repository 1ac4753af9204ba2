// Stand-in for the host platform: the language data keys.
package com.intellij.openapi.actionSystem;

import com.intellij.psi.PsiElement;

/**
 * Only four of the platform's language keys, under its names.
 */
public class LangDataKeys extends PlatformDataKeys {
  public static final DataKey<com.intellij.ide.IdeView> IDE_VIEW = DataKey.create("IDEView");
  public static final DataKey<com.intellij.openapi.module.Module> MODULE = DataKey.create("module");
  public static final DataKey<com.intellij.openapi.module.Module> MODULE_CONTEXT = DataKey.create("context.module");
  public static final DataKey<PsiElement[]> PSI_ELEMENT_ARRAY = DataKey.create("psi.Element.array");
}
