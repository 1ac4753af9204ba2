// Stand-in for the host platform: the references of DOM values. A tag's text or an attribute's value whose DOM element has a
// resolving converter refers to what the converter resolves it to (a DOM element: its name value's tag or attribute), and
// completes with the converter's variants; a CustomReferenceConverter makes the value's references itself. Renaming or
// binding the reference writes the new value into the file's text on disk (the tree is then read anew), as the Java
// stand-in writes its files; a class is named by its qualified name, so a rename changes only the part after the last dot.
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
  public static TextRange valueRange(@NotNull PsiElement element) {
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

  /** Replaces a DOM value's text (an attribute value or a tag's text, see valueRange) in its file, as rewrite(..) does. */
  public static PsiElement rewriteValue(@NotNull PsiElement element, @NotNull String text) {
    return rewrite(element, valueRange(element), text);
  }

  /**
   * Replaces the range (in the element) of its file's text on disk; the file's tree is then read anew. The element keeps
   * its places, so several edits of one file go last one first.
   */
  public static PsiElement rewrite(@NotNull PsiElement element, @NotNull TextRange range, @NotNull String text) {
    com.intellij.openapi.vfs.VirtualFile file = element.getContainingFile().getVirtualFile();
    if (file == null) throw new com.intellij.util.IncorrectOperationException("not in a file on disk: " + element);
    TextRange inFile = range.shiftRight(element.getTextRange().getStartOffset());
    try {
      file.setBinaryContent(inFile.replace(new String(file.contentsToByteArray(), file.getCharset()), text).getBytes(file.getCharset()));
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    PsiManager manager = element.getManager();
    if (manager instanceof com.intellij.psi.impl.PsiManagerImpl) ((com.intellij.psi.impl.PsiManagerImpl)manager).dropPsiCache(file);
    return element;
  }

  private static final class GenericDomValueReference extends PsiReferenceBase<PsiElement> {
    private final ResolvingConverter<Object> myConverter;
    private final ConvertContext myContext;
    /** Whether the value named a class when it was resolved (a rename may have renamed the class before this value). */
    private boolean myNamedClass;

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
      if (target instanceof PsiClass) myNamedClass = true;
      return target instanceof PsiElement ? (PsiElement)target : null;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) {
      TextRange range = getRangeInElement();
      if (myNamedClass || resolve() instanceof PsiClass) range = new TextRange(range.getStartOffset() + getValue().lastIndexOf('.') + 1, range.getEndOffset());
      return rewrite(getElement(), range, newElementName);
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) {
      if (!(element instanceof PsiClass) || ((PsiClass)element).getQualifiedName() == null) return super.bindToElement(element);
      return rewrite(getElement(), getRangeInElement(), ((PsiClass)element).getQualifiedName());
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
