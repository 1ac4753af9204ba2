// Stand-in for the host platform: the DOM element of an XML file; its root element is built over the root tag.
package com.intellij.util.xml.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.*;
import com.intellij.util.xml.reflect.DomGenericInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;

public class DomFileElementImpl<T extends DomElement> extends UserDataHolderBase implements DomFileElement<T> {
  private final DomManagerImpl myManager;
  private final XmlFile myFile;
  private final DomFileDescription<T> myDescription;
  private final DomInvocationHandler myRootHandler;

  DomFileElementImpl(@NotNull DomManagerImpl manager, @NotNull XmlFile file, @NotNull DomFileDescription<T> description) {
    myManager = manager;
    myFile = file;
    myDescription = description;
    XmlTag rootTag = file.getRootTag();
    myRootHandler = new DomInvocationHandler(this, null, description.getRootElementClass(), description.getRootElementClass(), null,
                                             rootTag, null, rootTag == null ? description.getRootTagName() : rootTag.getLocalName());
  }

  @NotNull
  DomManagerImpl getManagerImpl() {
    return myManager;
  }

  @NotNull
  DomInvocationHandler getRootHandler() {
    return myRootHandler;
  }

  @NotNull
  @Override
  public XmlFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public XmlFile getOriginalFile() {
    // Returns the same file. The platform returns the original file when this one is a copy, for
    // example during completion.
    return myFile;
  }

  @Nullable
  @Override
  public XmlTag getRootTag() {
    return myFile.getRootTag();
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public T getRootElement() {
    return (T)myRootHandler.getProxy();
  }

  @NotNull
  @Override
  public Class<T> getRootElementClass() {
    return myDescription.getRootElementClass();
  }

  @NotNull
  @Override
  public DomFileDescription<T> getFileDescription() {
    return myDescription;
  }

  @Nullable
  @Override
  public XmlTag getXmlTag() {
    return null;
  }

  @Nullable
  @Override
  public XmlElement getXmlElement() {
    return myFile;
  }

  @Override
  public DomElement getParent() {
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <P extends DomElement> P getParentOfType(Class<P> requiredClass, boolean strict) {
    return !strict && requiredClass.isInstance(this) ? (P)this : null;
  }

  @Nullable
  @Override
  public Module getModule() {
    return ModuleUtilCore.findModuleForPsiElement(myFile);
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public <R extends DomElement> DomFileElement<R> getRoot() {
    return (DomFileElement<R>)this;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public boolean exists() {
    return true;
  }

  @NotNull
  @Override
  public DomGenericInfo getGenericInfo() {
    return DomGenericInfoImpl.get(DomFileElement.class);
  }

  @NotNull
  @Override
  public String getXmlElementName() {
    return "";
  }

  @NotNull
  @Override
  public String getXmlElementNamespace() {
    return "";
  }

  @Override
  public void accept(DomElementVisitor visitor) {
    visitor.visitDomElement(this);
  }

  @Override
  public void acceptChildren(DomElementVisitor visitor) {
    getRootElement().accept(visitor);
  }

  @NotNull
  @Override
  public DomManager getManager() {
    return myManager;
  }

  @Nullable
  @Override
  public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
    return null;
  }

  @Override
  public void undefine() {
    // Always throws in this stub. The platform's file element deletes the root tag instead.
    throw new IncorrectOperationException("The DOM model is read-only here");
  }

  @Override
  public XmlTag ensureTagExists() {
    return getRootTag();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <E extends DomElement> E createStableCopy() {
    // Returns this element itself rather than a stable wrapper that the platform would re-resolve
    // after the file changes.
    return (E)this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <E extends DomElement> E createMockCopy(boolean physical) {
    return (E)this;
  }

  @Override
  public void copyFrom(DomElement other) {
    throw new IncorrectOperationException("The DOM model is read-only here");
  }

  @Nullable
  @Override
  public String getPresentationName() {
    return myFile.getName();
  }

  @Override
  public String toString() {
    return "DomFileElement(" + myFile.getName() + ")";
  }
}
