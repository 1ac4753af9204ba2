// Stand-in for the host platform: DomMetaData, declaration data of the DOM element of a tag, named by one of its values.
package com.intellij.util.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

public abstract class DomMetaData<T extends DomElement> implements PsiMetaData {
  private T myElement;

  public T getElement() {
    return myElement;
  }

  /** The value that names the element; null when it has none. */
  protected GenericDomValue getNameElement(T element) {
    // Null here, so getName gives null and setName does nothing unless a subclass overrides it;
    // the platform defaults to the element's name value.
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void init(PsiElement element) {
    myElement = (T)DomManager.getDomManager(element.getProject()).getDomElement((XmlTag)element);
  }

  @Override
  public PsiElement getDeclaration() {
    return myElement.getXmlTag();
  }

  @Override
  public String getName(PsiElement context) {
    return getName();
  }

  @Override
  public String getName() {
    GenericDomValue value = getNameElement(myElement);
    return value == null ? null : value.getStringValue();
  }

  public void setName(String name) throws IncorrectOperationException {
    GenericDomValue value = getNameElement(myElement);
    if (value != null) value.setStringValue(name);
  }

  @Override
  public Object[] getDependences() {
    return new Object[]{myElement.getXmlTag()};
  }
}
