// Stand-in for the host platform: a node whose children are parsed from its text when first asked for.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LazyParseableElement extends CompositeElement {
  private CharSequence myText;

  public LazyParseableElement(@NotNull IElementType type, @Nullable CharSequence buffer) {
    super(type);
    myText = buffer == null ? null : buffer.toString();
  }

  public boolean isParsed() {
    return myText == null;
  }

  @Override
  protected void ensureParsed() {
    CharSequence text = myText;
    if (text == null) return;
    synchronized (this) {
      if (myText == null) return;
      IElementType type = getElementType();
      if (!(type instanceof ILazyParseableElementType)) {
        myText = null;
        rawAddChildren(new LeafPsiElement(type, text));
        return;
      }
      ASTNode parsed = ((ILazyParseableElementType)type).parseContents(this);
      myText = null;
      if (parsed != null) {
        TreeElement first = (TreeElement)parsed;
        if (first.myParent != null) {
          // detach the chain from the builder's root
          CompositeElement holder = first.myParent;
          holder.myFirstChild = null;
          holder.myLastChild = null;
          first.myPrev = null;
        }
        rawAddChildren(first);
      }
    }
  }

  @NotNull
  @Override
  public String getText() {
    CharSequence text = myText;
    return text != null ? text.toString() : super.getText();
  }

  @NotNull
  @Override
  public CharSequence getChars() {
    CharSequence text = myText;
    return text != null ? text : super.getText();
  }

  @Override
  public int getTextLength() {
    CharSequence text = myText;
    return text != null ? text.length() : super.getTextLength();
  }

  @NotNull
  @Override
  public Object clone() {
    LazyParseableElement clone = (LazyParseableElement)super.clone();
    clone.myText = null;
    return clone;
  }
}
