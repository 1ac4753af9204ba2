package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaCodeFragmentFactory;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCodeFragment;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A variable declared by a comment &lt;#-- @ftlvariable name="user.name" type="java.lang.String" --&gt;,
 * for the data model the template is rendered with. A dotted name declares sub-variables of a
 * hash; a type ending in ".static" stands for the class itself (its static members).
 */
public class FtlImplicitVariable extends FakePsiElement implements FtlHashVariable {
  @NonNls private static final String STATIC_SUFFIX = ".static";

  private final PsiComment myComment;
  private final String myName;
  private final FtlFile myScopeFile;
  /**
   * Insertion order keeps the sub-variables in the order they were declared.
   */
  private final Map<String, FtlImplicitVariable> mySubVariables = new LinkedHashMap<>();
  /**
   * Several declarations of one name each add a type text; getType combines them.
   */
  private final List<String> myTypeTexts = new ArrayList<>();

  public FtlImplicitVariable(@NotNull PsiComment comment, @NonNls @NotNull String name, @Nullable FtlFile scopeFile) {
    myComment = comment;
    myName = name;
    myScopeFile = scopeFile;
  }

  /** The sub-variable of this name, created when it is not declared yet. */
  @NotNull
  public FtlImplicitVariable addSubVariable(@NonNls @NotNull String name) {
    // A second declaration of the same name returns the existing object. Sub-variables share the
    // comment and the file scope of their parent.
    return mySubVariables.computeIfAbsent(name, n -> new FtlImplicitVariable(myComment, n, myScopeFile));
  }

  public void addType(@NonNls @NotNull String typeText) {
    myTypeTexts.add(typeText);
  }

  @Override
  public Collection<FtlImplicitVariable> getSubVariables() {
    return mySubVariables.values();
  }

  /** Whether the declaration names the given file (file="...") as the one it is for. */
  public boolean isForFile(@Nullable FtlFile file) {
    // Original files are compared, so a completion copy of a template counts as that template.
    return myScopeFile != null && file != null && myScopeFile.getOriginalFile().equals(file.getOriginalFile());
  }

  /** Whether the declaration holds for every template, i.e. names no file. */
  public boolean isGlobal() {
    return myScopeFile == null;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myComment;
  }

  @Override
  public PsiFile getContainingFile() {
    return myComment.getContainingFile();
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return myComment;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename a variable declared in a comment");
  }

  @Override
  public Icon getIcon(boolean open) {
    return PlatformIcons.VARIABLE_ICON;
  }

  @Nullable
  @Override
  public FtlType getType() {
    List<FtlType> types = new ArrayList<>();
    // Texts that fail to parse or name unknown classes are dropped. The other texts still count.
    for (String text : myTypeTexts) {
      try {
        FtlType type = getDeclaredType(text, myComment);
        if (type != null) types.add(type);
      }
      catch (PsiTypeCodeFragment.IncorrectTypeException ignored) {
        // the annotator reports it
      }
    }
    // A variable that also has sub-variables is a hash as well. Declared as String and with
    // "user.name", user gets both String and hash.
    if (!mySubVariables.isEmpty()) {
      types.add(new FtlHashType(this));
    }
    if (types.isEmpty()) return null;
    // One type is returned as is, several as a composite, none as null.
    return types.size() == 1 ? types.get(0) : new FtlCompositeType(types.toArray(new FtlType[0]));
  }

  /**
   * The type a declaration's type text stands for, or null when it names no known type.
   *
   * @throws PsiTypeCodeFragment.IncorrectTypeException when the text is not a Java type
   */
  @Nullable
  public static FtlType getDeclaredType(@NonNls @NotNull String typeText, @NotNull PsiElement context)
    throws PsiTypeCodeFragment.IncorrectTypeException {
    String text = typeText.trim();
    // "java.lang.Math.static" is parsed as "java.lang.Math" and marked static.
    boolean isStatic = text.endsWith(STATIC_SUFFIX);
    if (isStatic) {
      text = StringUtil.trimEnd(text, STATIC_SUFFIX);
    }
    PsiTypeCodeFragment fragment = JavaCodeFragmentFactory.getInstance(context.getProject()).createTypeCodeFragment(text, context, true);
    PsiType type = fragment.getType();
    // A class type that resolves to nothing gives null rather than a type.
    if (type instanceof PsiClassType && ((PsiClassType)type).resolve() == null) {
      return null;
    }
    return new FtlPsiType(type, isStatic);
  }

  @Override
  public String toString() {
    return "FtlImplicitVariable:" + myName;
  }
}
