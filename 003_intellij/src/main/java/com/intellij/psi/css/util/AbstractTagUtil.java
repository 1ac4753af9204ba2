package com.intellij.psi.css.util;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the structural tags of an HTML-like document: head, body and style tags. Names compare without case. A
 * "generic" head or body is the html root's child of that name, or, in a fragment, the first tag of that name
 * anywhere in the document.
 */
public final class AbstractTagUtil {
  private AbstractTagUtil() {
  }

  @Nullable
  public static XmlTag findGenericHeadTag(@NotNull XmlDocument document) {
    return findGenericTag(document, "head");
  }

  @Nullable
  public static XmlTag findGenericBodyTag(@NotNull XmlDocument document) {
    return findGenericTag(document, "body");
  }

  /** The first style tag of the document (in the head first), or null. */
  @Nullable
  public static XmlTag findStyleTag(@NotNull XmlDocument document) {
    final Collection<XmlTag> tags = findStyleTags(document);
    return tags.isEmpty() ? null : tags.iterator().next();
  }

  /** All style tags of the document in document order. */
  @NotNull
  public static Collection<XmlTag> findStyleTags(@NotNull XmlDocument document) {
    final List<XmlTag> result = new ArrayList<>();
    final XmlTag root = document.getRootTag();
    // The search begins at the root's children, so a root that is itself a style tag is never
    // returned. Each tag is added before its descendants, which gives document order.
    if (root != null) collect(root, "style", result, false);
    return result;
  }

  /**
   * Adds an empty style tag to the head (created under the html root when missing) and returns it; null when the
   * document has no root tag or tags cannot be created here.
   */
  @Nullable
  public static XmlTag addCssStyleTag(@NotNull XmlDocument document, boolean typeAttribute) {
    final XmlTag root = document.getRootTag();
    if (root == null) return null;
    // An UnsupportedOperationException from creating or adding tags becomes null, the same result
    // as a missing root.
    try {
      return addStyleTag(document, root, typeAttribute);
    }
    catch (UnsupportedOperationException e) {
      return null;
    }
  }

  private static XmlTag addStyleTag(@NotNull XmlDocument document, @NotNull XmlTag root, boolean typeAttribute) {
    XmlTag head = findGenericHeadTag(document);
    if (head == null) {
      // A new head takes the root's namespace and is inserted as the root's first child, whatever
      // the root's name is.
      head = root.createChildTag("head", root.getNamespace(), "", false);
      if (head == null) return null;
      // Keep the tag that addSubTag returns: that one is in the tree.
      head = root.addSubTag(head, true);
    }
    XmlTag style = head.createChildTag("style", head.getNamespace(), "\n", false);
    if (style == null) return null;
    if (typeAttribute) style.setAttribute("type", "text/css");
    // Returns the result of add, which is the tag placed in the document.
    return (XmlTag)head.add(style);
  }

  @Nullable
  private static XmlTag findGenericTag(@NotNull XmlDocument document, @NotNull String name) {
    final XmlTag root = document.getRootTag();
    if (root == null) return null;
    // A root with the wanted name counts itself, for example a fragment whose root is body.
    if (name.equalsIgnoreCase(root.getLocalName())) return root;
    // Under an html root, only its direct children are tried here; if none match, the search below
    // takes the first match at any depth.
    if ("html".equalsIgnoreCase(root.getLocalName())) {
      for (XmlTag sub : root.getSubTags()) {
        if (name.equalsIgnoreCase(sub.getLocalName())) return sub;
      }
    }
    final List<XmlTag> found = new ArrayList<>();
    // Depth first, so a match nested in an earlier subtree wins over a later sibling.
    collect(root, name, found, true);
    return found.isEmpty() ? null : found.get(0);
  }

  private static void collect(@NotNull XmlTag tag, @NotNull String name, @NotNull List<XmlTag> result, boolean firstOnly) {
    for (XmlTag sub : tag.getSubTags()) {
      // With firstOnly, this check comes before each child, so one match ends every loop up the
      // stack, including the loops in the matching tag's own subtree.
      if (firstOnly && !result.isEmpty()) return;
      if (name.equalsIgnoreCase(sub.getLocalName())) result.add(sub);
      collect(sub, name, result, firstOnly);
    }
  }
}
