/*
 * Supplies CSS resolvers and maps URL-bearing elements to stylesheet files. getNewResolver and
 * resolve each create a fresh CssResolverImpl per call. resolveFiles takes an element's
 * references, or for a CssUri the references of its value element, and falls back to
 * getJspHackReferences when there are none. Only the final file-path reference, a dynamic
 * reference's last file reference, or a UrlReference contributes targets. addStylesheetFile then
 * replaces each non-stylesheet target with that file's CSS view when it has one.
 */
package com.intellij.psi.css.impl.util.references;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.paths.PsiDynaReference;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.resolve.UrlReference;
import com.intellij.psi.css.resolve.impl.CssResolverImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReference;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssResolveManagerImpl extends CssResolveManager {
  public CssResolveManagerImpl(final UltimateVerifier v) {
    // The verifier check runs once, when the manager is constructed.
    PluginVerifier.verifyUltimatePlugin(v);
  }

  @Override
  public CssResolver getNewResolver() {
    return new CssResolverImpl();
  }

  public CssDeclaration[] resolve(final XmlTag context, final XmlFile[] files, final CssStylesheet defaultResolveContext) {
    final CssResolverImpl resolver = new CssResolverImpl();
    // The default stylesheet is set only when one is given; otherwise the resolver keeps its own
    // default.
    if (defaultResolveContext != null) {
      resolver.setDefaultStylesheet(defaultResolveContext);
    }
    return resolver.resolve(context, files, null);
  }

  @Override
  @NotNull
  public PsiFile[] resolveFiles(@Nullable PsiElement element, @NotNull final PsiFile base) {
    if (element instanceof CssUri) {
      element = ((CssUri) element).getValueElement();
    }

    // A CssUri without a value element, or a null argument, yields no files.
    if (element == null) {
      return PsiFile.EMPTY_ARRAY;
    }

    final Collection<PsiFile> result = ContainerUtil.newArrayList();
    PsiReference[] references = element.getReferences();

    if (references.length == 0) {
      // The fallback is used only when the element itself has no references.
      references = getJspHackReferences(element);
    }

    for (final PsiReference reference : references) {
      if (reference instanceof FileReference) {
        // Only the last path segment resolves to the file: for "css/site.css", the reference for
        // "site.css" is used and the one for "css" is skipped.
        if (((FileReference) reference).isLast()) {
          for (final ResolveResult resolveResult : ((FileReference) reference).multiResolve(false)) {
            addStylesheetFile(result, resolveResult.getElement());
          }
        }
      } else if (reference instanceof PsiDynaReference) {
        // A dynamic reference may have no file part, in which case it adds nothing.
        final PsiFileReference fileReference = ((PsiDynaReference) reference).getLastFileReference();

        if (fileReference != null) {
          for (final ResolveResult resolveResult : fileReference.multiResolve(false)) {
            addStylesheetFile(result, resolveResult.getElement());
          }
        }
      } else if (reference instanceof UrlReference) {
        // Reference types other than these three are ignored.
        addStylesheetFile(result, reference.resolve());
      }
    }

    // The list is not deduplicated, so a file reached through two references appears twice.
    return !result.isEmpty() ? result.toArray(new PsiFile[result.size()]) : PsiFile.EMPTY_ARRAY;
  }

  private static void addStylesheetFile(@NotNull final Collection<PsiFile> result, @Nullable final PsiElement element) {
    if (element != null) {
      // Null targets and targets that are not files, such as directories, are dropped.
      if (element instanceof PsiFile) {
        if (!(element instanceof StylesheetFile)) {
          // For a file in another language, such as an HTML page, its CSS-language PSI from the
          // view provider is used if that is a StylesheetFile; otherwise the original file is
          // added unchanged.
          final PsiElement stylesheetFile = ((PsiFile) element).getViewProvider().getPsi(CSSLanguage.INSTANCE);

          if (stylesheetFile instanceof StylesheetFile) {
            result.add((PsiFile) stylesheetFile);
            return;
          }
        }

        result.add((PsiFile) element);
      }
    }
  }

  // Falls back to the references of a single-attribute URL custom tag that makes up the whole value.
  @NotNull
  private static PsiReference[] getJspHackReferences(@NotNull final PsiElement element) {
    {
      OuterLanguageElement outerElement = null;

      // Only the first outer-language child is considered.
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof OuterLanguageElement) {
          outerElement = (OuterLanguageElement) child;
          break;
        }
      }

      if (outerElement != null) {
        final String value = ElementManipulators.getValueText(element);

        // Applies only when the outer-language element's text is the entire value text.
        if (value.equals(outerElement.getText())) {
          // Finds the tag that starts at the outer-language element's offset.
          final PsiElement atOffset = element.getContainingFile().findElementAt(outerElement.getTextOffset());
          final XmlTag xmlTag = PsiTreeUtil.getParentOfType(atOffset, XmlTag.class);

          if (xmlTag != null) {
            final XmlAttribute[] attributes = xmlTag.getAttributes();

            // Requires exactly one attribute, a namespace other than the JSP page namespace, a url
            // or rewrite tag, and a tag that covers exactly the outer-language element's range.
            if ((attributes.length == 1) &&
                !"http://java.sun.com/JSP/Page".equals(xmlTag.getNamespace()) &&
                isUrlDecoratingCustomTag(xmlTag) &&
                xmlTag.getTextRange().equals(outerElement.getTextRange())) {
              final XmlAttributeValue valueElement = attributes[0].getValueElement();

              if (valueElement != null) {
                return valueElement.getReferences();
              }
            }
          }
        }
      }
    }

    return PsiReference.EMPTY_ARRAY;
  }

  private static boolean isUrlDecoratingCustomTag(@NotNull final XmlTag tag) {
    final String name = tag.getLocalName();

    if ("url".equals(name)) {
      // binarySearch needs JSTL_CORE_URIS to be sorted; a non-negative index means the namespace
      // is listed.
      return Arrays.binarySearch(XmlUtil.JSTL_CORE_URIS, tag.getNamespace()) >= 0;
    }

    if ("rewrite".equals(name)) {
      // rewrite counts only in this one namespace.
      return "http://struts.apache.org/tags-html".equals(tag.getNamespace());
    }

    return false;
  }
}
