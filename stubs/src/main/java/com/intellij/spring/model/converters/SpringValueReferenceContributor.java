// Stand-in for the host's Spring plug-in: the attribute values of Spring beans files whose DOM value gets a converter from
// the registered value converter providers (spring.valueConvertersProvider) refer to what a resolving converter resolves
// them to, complete with its variants, and take the new name when what they refer to is renamed; a
// CustomReferenceConverter makes their references itself.
package com.intellij.spring.model.converters;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.*;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.*;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;
import com.intellij.util.xml.impl.ConvertContextImpl;
import com.intellij.util.xml.impl.DomInvocationHandler;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SpringValueReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlAttributeValue.class), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        if (!(element.getParent() instanceof XmlAttribute)) return PsiReference.EMPTY_ARRAY;
        GenericAttributeValue<?> value = DomManager.getDomManager(element.getProject()).getDomElement((XmlAttribute)element.getParent());
        DomInvocationHandler handler = DomInvocationHandler.getHandler(value);
        if (handler == null) return PsiReference.EMPTY_ARRAY;
        GenericDomValueConvertersRegistry registry = new GenericDomValueConvertersRegistry();
        for (Object provider : ExtensionInstances.get("com.intellij.spring.valueConvertersProvider")) {
          registry.registerConverter((GenericDomValueConvertersRegistry.Provider)provider);
        }
        Converter<?> converter = registry.getConverter(value, null);
        if (converter instanceof CustomReferenceConverter) {
          return ((CustomReferenceConverter<Object>)converter).createReferences((GenericDomValue<Object>)value, element, new ConvertContextImpl(handler));
        }
        if (!(converter instanceof ResolvingConverter)) return PsiReference.EMPTY_ARRAY;
        return new PsiReference[]{new ConverterReference((XmlAttributeValue)element, (ResolvingConverter<Object>)converter,
                                                         new ConvertContextImpl(handler))};
      }
    });
  }

  private static final class ConverterReference extends PsiReferenceBase<XmlAttributeValue> {
    private final ResolvingConverter<Object> myConverter;
    private final ConvertContext myContext;

    ConverterReference(@NotNull XmlAttributeValue element, @NotNull ResolvingConverter<Object> converter, @NotNull ConvertContext context) {
      super(element, com.intellij.openapi.util.TextRange.from(1, Math.max(0, element.getTextLength() - 2)));
      myConverter = converter;
      myContext = context;
    }

    @Override
    public PsiElement resolve() {
      Object target = myConverter.fromString(myElement.getValue(), myContext);
      return target instanceof DomElement ? ((DomElement)target).getXmlElement() : target instanceof PsiElement ? (PsiElement)target : null;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) {
      return com.intellij.util.xml.impl.DomReferenceContributor.rewriteValue(myElement, newElementName);
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      List<String> names = new ArrayList<>();
      for (Object variant : myConverter.getVariants(myContext)) {
        String name = myConverter.toString(variant, myContext);
        if (name != null) names.add(name);
      }
      return names.toArray();
    }
  }
}
