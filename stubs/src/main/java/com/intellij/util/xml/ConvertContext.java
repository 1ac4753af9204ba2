// Stand-in for the host platform: where a DOM value is converted (the value element, its file and module).
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Its concrete getters take the project from getFile(), and the PSI manager from that project.
 */
public abstract class ConvertContext {
  @NotNull
  public abstract DomElement getInvocationElement();

  @Nullable
  public abstract XmlTag getTag();

  @Nullable
  public abstract XmlElement getXmlElement();

  @NotNull
  public abstract XmlFile getFile();

  @Nullable
  public abstract Module getModule();

  @Nullable
  public abstract GlobalSearchScope getSearchScope();

  public PsiManager getPsiManager() {
    return PsiManager.getInstance(getProject());
  }

  public Project getProject() {
    return getFile().getProject();
  }
}
