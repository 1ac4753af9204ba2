// Stand-in for the host platform: the conversion context of a DOM value element.
package com.intellij.util.xml.impl;

import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConvertContextImpl extends ConvertContext {
  private final DomInvocationHandler myHandler;

  public ConvertContextImpl(@NotNull DomInvocationHandler handler) {
    myHandler = handler;
  }

  @NotNull
  @Override
  public DomElement getInvocationElement() {
    return (DomElement)myHandler.getProxy();
  }

  @Nullable
  @Override
  public XmlTag getTag() {
    return myHandler.getXmlTag();
  }

  @Nullable
  @Override
  public XmlElement getXmlElement() {
    return myHandler.getXmlElement();
  }

  @NotNull
  @Override
  public XmlFile getFile() {
    return myHandler.getFileElement().getFile();
  }

  @Nullable
  @Override
  public Module getModule() {
    return getInvocationElement().getModule();
  }

  @Nullable
  @Override
  public GlobalSearchScope getSearchScope() {
    // Always the whole project here; the platform's scope follows the element's module.
    return GlobalSearchScope.allScope(getProject());
  }
}
