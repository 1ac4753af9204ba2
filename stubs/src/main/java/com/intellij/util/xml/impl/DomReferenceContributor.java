// Stand-in for the host platform: the references of DOM values. A tag's text or an attribute's value whose DOM element has a
// resolving converter refers to what the converter resolves it to (a DOM element: its name value's tag or attribute), and
// completes with the converter's variants; a CustomReferenceConverter makes the value's references itself.
package com.intellij.util.xml.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.*;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.*;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class DomReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    PsiReferenceProvider provider = new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        DomManager manager = DomManager.getDomManager(element.getProject());
        DomElement value = element instanceof XmlTag ? manager.getDomElement((XmlTag)element)
                         : element.getParent() instanceof XmlAttribute ? manager.getDomElement((XmlAttribute)element.getParent()) : null;
        DomInvocationHandler handler = DomInvocationHandler.getHandler(value);
        if (!(value instanceof GenericDomValue) || handler == null || handler.getXmlElement() == null) return PsiReference.EMPTY_ARRAY;
        Converter<?> converter = handler.getConverter();
        ConvertContext convertContext = new ConvertContextImpl(handler);
        if (converter instanceof CustomReferenceConverter) {
          return ((CustomReferenceConverter<Object>)converter).createReferences((GenericDomValue<Object>)value, element, convertContext);
        }
        if (!(converter instanceof ResolvingConverter)) return PsiReference.EMPTY_ARRAY;
        return new PsiReference[]{new GenericDomValueReference(element, valueRange(element), (ResolvingConverter<Object>)converter, convertContext)};
      }
    };
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlTag.class), provider);
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlAttributeValue.class), provider);
  }

  /** The value's range in the element: an attribute's within the quotes, a tag's text without the blanks around it. */
  @NotNull
  private static TextRange valueRange(@NotNull PsiElement element) {
    int start = element.getTextRange().getStartOffset();
    if (element instanceof XmlAttributeValue) return ((XmlAttributeValue)element).getValueTextRange().shiftRight(-start);
    TextRange range = ((XmlTag)element).getValue().getTextRange().shiftRight(-start);
    String text = range.substring(element.getText());
    int from = 0;
    int to = text.length();
    while (from < to && Character.isWhitespace(text.charAt(from))) from++;
    while (to > from && Character.isWhitespace(text.charAt(to - 1))) to--;
    return new TextRange(range.getStartOffset() + from, range.getStartOffset() + to);
  }

  private static final class GenericDomValueReference extends PsiReferenceBase<PsiElement> {
    private final ResolvingConverter<Object> myConverter;
    private final ConvertContext myContext;

    GenericDomValueReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull ResolvingConverter<Object> converter,
                             @NotNull ConvertContext context) {
      super(element, range);
      myConverter = converter;
      myContext = context;
    }

    @Override
    public PsiElement resolve() {
      Object target = myConverter.fromString(getValue(), myContext);
      if (target instanceof DomElement) {
        DomElement element = (DomElement)target;
        GenericValue<?> name = element.getGenericInfo().getNameDomElement(element);
        return name instanceof DomElement && ((DomElement)name).getXmlElement() != null ? ((DomElement)name).getXmlElement() : element.getXmlElement();
      }
      return target instanceof PsiElement ? (PsiElement)target : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      List<Object> result = new ArrayList<>();
      for (Object variant : myConverter.getVariants(myContext)) {
        LookupElement lookup = myConverter.createLookupElement(variant);
        String name = lookup != null ? null : myConverter.toString(variant, myContext);
        if (lookup != null) result.add(lookup);
        else if (name != null) result.add(name);
      }
      return result.toArray();
    }
  }
}
