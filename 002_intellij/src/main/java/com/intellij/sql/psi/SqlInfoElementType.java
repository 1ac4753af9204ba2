/*
 * Defines element types that carry an arbitrary value, such as a parser object, so that tree nodes
 * can hold extra information. getElementType interns one instance per value in a concurrent map,
 * and equality and hashing follow the value. The getValue overloads read that value back from a
 * PSI element, an AST node or an element type. Nodes of this type are composite elements with no
 * references and no navigation, and they take their language from their parent.
 */
package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;

import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInfoElementType<T> extends IElementType implements ICompositeElementType{
  /**
   * Entries are created on the first lookup of a key, so equal values passed to getElementType
   * yield the same instance.
   */
  private static final ConcurrentMap<Object, SqlInfoElementType<?>> ourInstances = ConcurrentFactoryMap.createMap(key -> new SqlInfoElementType<>(key));
  private final T myValue;

  @NotNull
  public static <T> SqlInfoElementType<T> getElementType(T value) {
    return (SqlInfoElementType<T>)ourInstances.get(value);
  }

  @Nullable
  public static <T> T getValue(PsiElement element, Class<? extends T> clazz) {
    return element == null ? null : getValue(element.getNode(), clazz);
  }

  @Nullable
  public static <T> T getValue(ASTNode node, Class<? extends T> clazz) {
    return getValue(node == null ? null : node.getElementType(), clazz);
  }

  @Nullable
  public static <T> T getValue(IElementType elementType, Class<? extends T> clazz) {
    // A null anywhere along the chain, a different element type, or a value that is not of clazz
    // yields null, so callers can probe with an expected type.
    return elementType instanceof SqlInfoElementType ? ObjectUtils.tryCast(((SqlInfoElementType)elementType).myValue, clazz) : null;
  }

  public SqlInfoElementType(T value) {
    // Passing false keeps these types out of the global element type registry, since a new
    // instance is made for each distinct value on demand.
    super("INFO", Language.ANY, false);
    myValue = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlInfoElementType that = (SqlInfoElementType)o;

    if (!myValue.equals(that.myValue)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myValue.hashCode();
  }

  @Override
  public String toString() {
    // Parser values are printed as a fixed label rather than through their own toString.
    Object value = myValue instanceof GeneratedParserUtilBase.Parser ? "parser-object" : myValue;
    return "INFO:[" + value + "]";
  }

  @NotNull
  @Override
  public ASTNode createCompositeNode() {
    return new MyElement(this);
  }

  private static class MyElement extends CompositePsiElement {
    MyElement(SqlInfoElementType value) {
      super(value);
    }
    @NotNull
    @Override
    public PsiReference[] getReferences() {
      return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public boolean canNavigateToSource() {
      return false;
    }

    @Override
    public boolean canNavigate() {
      return false;
    }

    @NotNull
    @Override
    public Language getLanguage() {
      // The type is declared with Language.ANY, so the actual language comes from the surrounding
      // tree.
      return getParent().getLanguage();
    }

    @Override
    public String toString() {
      return getElementType().toString();
    }
  }
}
