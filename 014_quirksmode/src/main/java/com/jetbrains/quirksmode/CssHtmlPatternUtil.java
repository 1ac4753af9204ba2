/*
 * Computes, for each XML tag, the CSS declarations that apply to it and, for each declaration, the
 * tags it applies to, storing both in a SharedProcessingContext under the two keys. buildCaches
 * walks the tree from a root element, computing each element's styles and then recording the
 * element against each of those declarations. A child copies only inherited declarations already
 * cached for its parent, so parents must be cached first; each element is cached before
 * super.visitElement is called. getStyle, getStyles and getAppliedTags only read these caches and
 * return null where nothing was stored.
 */
package com.jetbrains.quirksmode;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.SharedProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssHtmlPatternUtil {
  public static final Key<CssDeclaration[]> COMPUTED_STYLES_KEY = new Key<CssDeclaration[]>("COMPUTED_STYLES_KEY");
  public static final Key<List<XmlTag>> APPLIED_TAGS_KEY = new Key<List<XmlTag>>("APPLIED_TAGS_KEY");

  private CssHtmlPatternUtil() {
  }

  @Nullable
  public static String getStyle(@NotNull final PsiElement element, @NotNull @NonNls String propertyName, @NotNull SharedProcessingContext context) {
    CssDeclaration[] declarations = getStyles(element, context);

    if (declarations == null) return null;
    for (CssDeclaration decl : declarations) {
      if (propertyName.equals(CssDescriptorsUtil.getCanonicalPropertyName(decl))) {
        return CssPsiUtil.getTokenText(decl.getValue());
      }
    }
    return null;
  }

  @Nullable
  public static CssDeclaration[] getStyles(@NotNull final PsiElement element, @NotNull SharedProcessingContext context) {
    return context.get(COMPUTED_STYLES_KEY, element);
  }

  @Nullable
  public static XmlTag[] getAppliedTags(@NotNull final CssDeclaration declaration, @NotNull SharedProcessingContext context) {
    List<XmlTag> list = context.get(APPLIED_TAGS_KEY, declaration);
    return list == null ? null : list.toArray(new XmlTag[list.size()]);
  }

  public static void buildCaches(@NotNull final PsiElement element, @NotNull final SharedProcessingContext context) {
    new PsiRecursiveVisitor2(){
      @Override
      public void visitElement(final PsiElement style) {
        // Style resolution reads PSI, so it runs inside a read action.
        new ReadAction() {
          protected void run(@NotNull final Result result) throws Throwable {
            cacheStyles(style, context);
          }
        }.execute();

        // cacheStyles stores nothing for non-tag elements, so this is null for them and only tags
        // reach the XmlTag cast below.
        CssDeclaration[] declarations = context.get(COMPUTED_STYLES_KEY, style);
        if (declarations != null) {
          for (CssDeclaration decl : declarations) {
            List<XmlTag> appliedTags = context.get(APPLIED_TAGS_KEY, decl);
            // Lists are created on first use per declaration; inherited declarations are the same
            // objects as the parent's, so one list collects every tag that shares that
            // declaration.
            if (appliedTags == null) {
              appliedTags = new ArrayList<XmlTag>();
              context.put(APPLIED_TAGS_KEY, decl, appliedTags);
            }

            appliedTags.add((XmlTag)style);
          }
        }
        super.visitElement(style);
      }
    }.accept(element);
  }

  public static void cacheStyles(@Nullable final PsiElement xmlTag, @NotNull SharedProcessingContext context) {
    // Returns early once an entry exists, even an empty array, so each tag is resolved at most
    // once per context.
    CssDeclaration[] computedStyles = context.get(COMPUTED_STYLES_KEY, xmlTag);

    if (computedStyles != null) return;
    if (!(xmlTag instanceof XmlTag)) return;

    ArrayList<CssDeclaration> decls = new ArrayList<CssDeclaration>();
    CssDeclaration[] styles = CssResolveManager.getInstance().resolve((XmlTag)xmlTag);
    
    // A tag with no resolved declarations of its own still inherits from its parent.
    if (styles != null && styles.length != 0) {
      ContainerUtil.addAll(decls, styles);
    }
    {
      PsiElement parent = xmlTag.getParent();

      if (parent != null) {
        // If the parent has no cached entry, for instance because it is not a tag, the child
        // inherits nothing.
        CssDeclaration[] parentDecls = context.get(COMPUTED_STYLES_KEY, parent);

        if (parentDecls != null) {
          // A parent declaration is copied only when it has at least one descriptor and every
          // descriptor is inherited; a single non-inherited descriptor keeps it out.
          for (CssDeclaration parentDecl : parentDecls) {
            boolean inherited = true;
            final Collection<? extends CssPropertyDescriptor> descriptors = parentDecl.getDescriptors();

            for (CssPropertyDescriptor descriptor : descriptors) {
              if (!descriptor.isInherited()) {
                inherited = false;
                break;
              }
            }

            // TODO - if not standard then compare shorthand elements and take only so that not overriden
            if (!descriptors.isEmpty() && inherited) {
              decls.add(parentDecl);
            }
          }
        }
      }
    }
    // An array is stored even when empty, which makes later calls for this tag return early.
    context.put(COMPUTED_STYLES_KEY, xmlTag, decls.toArray(new CssDeclaration[decls.size()]));
  }
}
