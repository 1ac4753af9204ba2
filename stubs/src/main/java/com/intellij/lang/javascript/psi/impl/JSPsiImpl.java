// Stand-in for the host platform: the element classes of the JavaScript PSI stand-in, over the nodes that
// JavaScriptParser builds (see JavascriptParserDefinition.createElement).
package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class JSPsiImpl extends ASTWrapperPsiElement implements JSElement {
  /** All child elements, tokens included (the tree of this language is not only composite nodes). */
  @Override
  public com.intellij.psi.PsiElement[] getChildren() {
    return com.intellij.psi.impl.source.tree.SharedImplUtil.getChildren(this);
  }

  public JSPsiImpl(@NotNull ASTNode node) {
    super(node);
  }

  <T> List<T> childrenOf(Class<T> type) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (type.isInstance(child)) result.add(type.cast(child));
    }
    return result;
  }

  <T> T firstChildOf(Class<T> type) {
    List<T> children = childrenOf(type);
    return children.isEmpty() ? null : children.get(0);
  }

  /** The text of the first identifier token after the given one (null: from the start); null when none. */
  String identifierAfter(String keyword) {
    boolean seen = keyword == null;
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (type == JSTokenTypes.IDENTIFIER || type == JSTokenTypes.STRING_LITERAL && seen) {
        if (seen) return type == JSTokenTypes.STRING_LITERAL ? Literal.unquote(child.getText()) : child.getText();
        if (keyword.equals(child.getText())) seen = true;
      }
    }
    return null;
  }

  public static class Statement extends JSPsiImpl implements JSStatement {
    public Statement(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static class ExpressionStatement extends Statement implements JSExpressionStatement {
    public ExpressionStatement(@NotNull ASTNode node) {
      super(node);
    }

    public JSExpression getExpression() {
      return firstChildOf(JSExpression.class);
    }
  }

  public static class Block extends Statement implements JSBlockStatement {
    public Block(@NotNull ASTNode node) {
      super(node);
    }

    public JSStatement[] getStatements() {
      return childrenOf(JSStatement.class).toArray(JSStatement.EMPTY);
    }
  }

  public static class Expression extends JSPsiImpl implements JSExpression {
    public Expression(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static class Call extends Expression implements JSCallExpression {
    public Call(@NotNull ASTNode node) {
      super(node);
    }

    public JSExpression getMethodExpression() {
      return firstChildOf(JSExpression.class);
    }

    public JSExpression[] getArguments() {
      ArgumentList list = firstChildOf(ArgumentList.class);
      return list == null ? JSExpression.EMPTY_ARRAY : list.childrenOf(JSExpression.class).toArray(JSExpression.EMPTY_ARRAY);
    }
  }

  public static class ArgumentList extends JSPsiImpl {
    public ArgumentList(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static class Reference extends Expression implements JSReferenceExpression {
    public Reference(@NotNull ASTNode node) {
      super(node);
    }

    public JSExpression getQualifier() {
      return firstChildOf(JSExpression.class);
    }

    public String getReferenceName() {
      ASTNode last = getNode().getLastChildNode();
      while (last != null && last.getElementType() != JSTokenTypes.IDENTIFIER) last = last.getTreePrev();
      return last == null ? null : last.getText();
    }
  }

  public static class Literal extends Expression implements JSLiteralExpression {
    public Literal(@NotNull ASTNode node) {
      super(node);
    }

    public boolean isQuotedLiteral() {
      return getNode().getFirstChildNode().getElementType() == JSTokenTypes.STRING_LITERAL;
    }

    public Object getValue() {
      String text = getText();
      if (isQuotedLiteral()) return unquote(text);
      try {
        // Double.valueOf reads only decimal forms, so 0x10, 0b1, 0o7 and 1_000, all valid
        // JavaScript numbers, give null here; every number that is read comes back as a Double.
        return Double.valueOf(text);
      }
      catch (NumberFormatException e) {
        return null;
      }
    }

    /** 'a\'b' gives a'b; \n, \t, \r and \\uXXXX are read, any other escaped character stands for itself. */
    static String unquote(String text) {
      if (text.length() < 2 || text.charAt(text.length() - 1) != text.charAt(0)) return null;
      StringBuilder sb = new StringBuilder();
      for (int i = 1; i < text.length() - 1; i++) {
        char c = text.charAt(i);
        if (c != '\\' || i + 1 >= text.length() - 1) {
          sb.append(c);
          continue;
        }
        // In JavaScript, \b, \f, \v, \0 and \xHH stand for special characters, but here they are
        // not read: each gives its letter as it stands, so '\x41' gives x41.
        char e = text.charAt(++i);
        switch (e) {
          case 'n': sb.append('\n'); break;
          case 't': sb.append('\t'); break;
          case 'r': sb.append('\r'); break;
          case 'u':
            if (i + 4 < text.length()) {
              sb.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
              i += 4;
            }
            break;
          default: sb.append(e);
        }
      }
      return sb.toString();
    }
  }

  public static class Function extends Expression implements JSFunctionExpression {
    public Function(@NotNull ASTNode node) {
      super(node);
    }

    public JSSourceElement[] getBody() {
      Block block = firstChildOf(Block.class);
      return block == null ? JSSourceElement.EMPTY_ARRAY : new JSSourceElement[]{block};
    }
  }

  public static class Parenthesized extends Expression implements JSParenthesizedExpression {
    public Parenthesized(@NotNull ASTNode node) {
      super(node);
    }

    public JSExpression getInnerExpression() {
      return firstChildOf(JSExpression.class);
    }
  }

  public static class ClassDecl extends JSPsiImpl implements TypeScriptClass {
    public ClassDecl(@NotNull ASTNode node) {
      super(node);
    }

    public String getName() {
      String name = identifierAfter("class");
      return "extends".equals(name) || "implements".equals(name) ? null : name;
    }

    public JSAttributeList getAttributeList() {
      return firstChildOf(JSAttributeList.class);
    }

    public JSElement[] getMembers() {
      List<JSElement> members = new ArrayList<>();
      for (PsiElement child : getChildren()) {
        if (child instanceof Method || child instanceof Field) members.add((JSElement)child);
      }
      return members.toArray(new JSElement[0]);
    }
  }

  public static class AttributeList extends JSPsiImpl implements JSAttributeList {
    public AttributeList(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static class Decorator extends JSPsiImpl implements ES6Decorator {
    public Decorator(@NotNull ASTNode node) {
      super(node);
    }

    public String getName() {
      return identifierAfter(null);
    }
  }

  /** A method of a class: its name is the first identifier after the attribute list. */
  public static class Method extends JSPsiImpl implements TypeScriptFunction {
    public Method(@NotNull ASTNode node) {
      super(node);
    }

    public String getName() {
      return identifierAfter(null);
    }
  }

  public static class Field extends JSPsiImpl {
    public Field(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static PsiElement create(@NotNull ASTNode node) {
    IElementType type = node.getElementType();
    if (type == JSElementTypes.EXPRESSION_STATEMENT) return new ExpressionStatement(node);
    if (type == JSElementTypes.BLOCK_STATEMENT) return new Block(node);
    if (type == JSElementTypes.STATEMENT) return new Statement(node);
    if (type == JSElementTypes.CLASS) return new ClassDecl(node);
    if (type == JSElementTypes.ATTRIBUTE_LIST) return new AttributeList(node);
    if (type == JSElementTypes.DECORATOR) return new Decorator(node);
    if (type == JSElementTypes.CLASS_METHOD) return new Method(node);
    if (type == JSElementTypes.CLASS_FIELD) return new Field(node);
    if (type == JSElementTypes.CALL_EXPRESSION) return new Call(node);
    if (type == JSElementTypes.ARGUMENT_LIST) return new ArgumentList(node);
    if (type == JSElementTypes.REFERENCE_EXPRESSION) return new Reference(node);
    if (type == JSElementTypes.LITERAL_EXPRESSION) return new Literal(node);
    if (type == JSElementTypes.FUNCTION_EXPRESSION) return new Function(node);
    if (type == JSElementTypes.PARENTHESIZED_EXPRESSION) return new Parenthesized(node);
    if (type == JSElementTypes.PARAMETER_LIST || type == JSElementTypes.PROPERTY) return new JSPsiImpl(node);
    return new Expression(node);
  }
}
