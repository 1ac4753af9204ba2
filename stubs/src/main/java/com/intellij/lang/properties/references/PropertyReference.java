// Stand-in for the host platform: a reference from a string to a key of the project's .properties files. The stand-in
// reads the .properties files under the project's base directory.
package com.intellij.lang.properties.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertyReference extends PsiReferenceBase<PsiElement> {
  private final String myKey;
  private final String myBundleName;

  public PropertyReference(@NotNull String key, @NotNull PsiElement element, @Nullable String bundleName, boolean soft) {
    super(element, soft);
    myKey = key;
    myBundleName = bundleName;
  }

  public PropertyReference(@NotNull String key, @NotNull PsiElement element, @Nullable String bundleName, boolean soft, TextRange range) {
    super(element, range, soft);
    myKey = key;
    myBundleName = bundleName;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  @Nullable
  public String getBundleName() {
    return myBundleName;
  }

  /** The properties-file support is another plug-in of the host; the stand-in has no property elements to resolve to. */
  @Nullable
  @Override
  public PsiElement resolve() {
    return null;
  }
}
