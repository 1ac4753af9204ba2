// Stand-in for the host platform: turns types written in a parsed Java file into PSI types.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.type.*;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class JpTypes {
  private JpTypes() {
  }

  @NotNull
  public static PsiType fromNode(@NotNull JpFile file, @NotNull Type type, @Nullable PsiElement context) {
    if (type instanceof PrimitiveType) return primitive(((PrimitiveType)type).asString());
    if (type instanceof VoidType) return PsiType.VOID;
    if (type instanceof ArrayType) return new PsiArrayType(fromNode(file, ((ArrayType)type).getComponentType(), context));
    if (type instanceof WildcardType) {
      WildcardType w = (WildcardType)type;
      if (w.getExtendedType().isPresent()) return new PsiWildcardType(fromNode(file, w.getExtendedType().get(), context), true);
      if (w.getSuperType().isPresent()) return new PsiWildcardType(fromNode(file, w.getSuperType().get(), context), false);
      return new PsiWildcardType(null, true);
    }
    if (type instanceof ClassOrInterfaceType) {
      ClassOrInterfaceType c = (ClassOrInterfaceType)type;
      List<Type> arguments = c.getTypeArguments().orElse(null);
      PsiType[] parameters = PsiType.EMPTY_ARRAY;
      if (arguments != null) {
        parameters = new PsiType[arguments.size()];
        for (int i = 0; i < parameters.length; i++) parameters[i] = fromNode(file, arguments.get(i), context);
      }
      return new JpClassType(file, context, c.getNameWithScope(), parameters);
    }
    return new JpClassType(file, context, type.asString(), PsiType.EMPTY_ARRAY);
  }

  @NotNull
  public static PsiPrimitiveType primitive(@NotNull String name) {
    switch (name) {
      case "byte": return PsiType.BYTE;
      case "char": return PsiType.CHAR;
      case "double": return PsiType.DOUBLE;
      case "float": return PsiType.FLOAT;
      case "int": return PsiType.INT;
      case "long": return PsiType.LONG;
      case "short": return PsiType.SHORT;
      case "boolean": return PsiType.BOOLEAN;
      case "void": return PsiType.VOID;
      default: return PsiType.NULL;
    }
  }
}
