// Stand-in for the host platform: a Java file parsed with JavaParser; resolves the type names written in it (imports, same
// package, java.lang, nested classes, type parameters).
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.Range;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.lang.FileASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * getNode always gives null in this stub, while the platform's Java file gives its file syntax
 * tree node; isValid always gives true here, while the platform's gives false once the file is
 * deleted or reparsed; setName always throws here, while the platform's renames the file.
 */
public class JpFile extends JpElement implements PsiJavaFile {
  private final FileViewProvider myViewProvider;
  private final CharSequence myText;
  private final int[] myLineStarts;
  private final CompilationUnit myUnit;
  private final List<JpClass> myClasses = new ArrayList<>();
  private final String myPackageName;
  private final List<String> mySingleImports = new ArrayList<>();
  private final List<String> myOnDemandImports = new ArrayList<>();
  private final List<String> myStaticSingleImports = new ArrayList<>();
  private final List<String> myStaticOnDemandImports = new ArrayList<>();
  private final int myEditsRead;

  public JpFile(@NotNull FileViewProvider viewProvider) {
    super(null, null, null);
    myViewProvider = viewProvider;
    myEditsRead = editCount(viewProvider.getVirtualFile());
    myText = viewProvider.getContents();
    myLineStarts = lineStarts(myText);
    ParserConfiguration configuration = new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17)
      .setAttributeComments(true);
    ParseResult<CompilationUnit> result = new JavaParser(configuration).parse(myText.toString());
    myUnit = result.getResult().orElse(new CompilationUnit());
    myPackageName = myUnit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
    for (ImportDeclaration imp : myUnit.getImports()) {
      String name = imp.getNameAsString();
      if (imp.isStatic()) (imp.isAsterisk() ? myStaticOnDemandImports : myStaticSingleImports).add(name);
      else (imp.isAsterisk() ? myOnDemandImports : mySingleImports).add(name);
    }
    for (TypeDeclaration<?> type : myUnit.getTypes()) myClasses.add(new JpClass(this, this, type));
  }

  private static int[] lineStarts(CharSequence text) {
    List<Integer> starts = new ArrayList<>();
    starts.add(0);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r' && (i + 1 >= text.length() || text.charAt(i + 1) != '\n')) starts.add(i + 1);
    }
    int[] result = new int[starts.size()];
    for (int i = 0; i < result.length; i++) result[i] = starts.get(i);
    return result;
  }

  /** How many edits written into the file on disk (see JpElement.now) its text was read after. */
  int getEditsRead() {
    return myEditsRead;
  }

  @NotNull
  public CharSequence getFileText() {
    return myText;
  }

  int offsetOf(@NotNull Position position) {
    int line = Math.max(1, Math.min(position.line, myLineStarts.length));
    return Math.min(myText.length(), myLineStarts[line - 1] + Math.max(0, position.column - 1));
  }

  /** The text range of a parsed node (JavaParser ranges are line/column, end inclusive). */
  @NotNull
  public TextRange rangeOf(@NotNull Node node) {
    Range range = node.getRange().orElse(null);
    if (range == null) return new TextRange(0, 0);
    int start = offsetOf(range.begin);
    int end = Math.min(myText.length(), offsetOf(range.end) + 1);
    return new TextRange(start, Math.max(start, end));
  }

  @NotNull
  public CompilationUnit getCompilationUnit() {
    return myUnit;
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.addAll(myClasses);
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, myText.length());
  }

  @Override
  public String getText() {
    return myText.toString();
  }

  @NotNull
  @Override
  public PsiClass[] getClasses() {
    return myClasses.toArray(PsiClass.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public String getPackageName() {
    return myPackageName;
  }

  @NotNull
  @Override
  public String[] getImportedNames() {
    List<String> result = new ArrayList<>(mySingleImports);
    result.addAll(myOnDemandImports);
    return result.toArray(new String[0]);
  }

  @NotNull
  List<String> getStaticSingleImports() {
    return myStaticSingleImports;
  }

  @NotNull
  List<String> getStaticOnDemandImports() {
    return myStaticOnDemandImports;
  }

  // ---- names

  /**
   * The class a type name written in this file refers to, seen from the context element: type parameters and nested classes
   * of the enclosing declarations, the file's classes, single imports, the same package, imports on demand, java.lang, and
   * finally the name as fully qualified.
   */
  @Nullable
  public PsiClass resolveClassName(@NotNull String written, @Nullable PsiElement context) {
    String name = written.replaceAll("\\s", "");
    int lt = name.indexOf('<');
    if (lt >= 0) name = name.substring(0, lt);
    String[] parts = name.split("\\.");
    PsiClass first = resolveFirst(parts[0], context);
    int i = 1;
    if (first == null) {
      // a qualified name: the longest prefix that is a class
      JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
      GlobalSearchScope scope = GlobalSearchScope.allScope(getProject());
      for (int n = parts.length; n >= 2 && first == null; n--) {
        first = facade.findClass(String.join(".", java.util.Arrays.copyOfRange(parts, 0, n)), scope);
        i = n;
      }
      if (first == null) return null;
    }
    PsiClass current = first;
    for (; i < parts.length && current != null; i++) current = current.findInnerClassByName(parts[i], true);
    return current;
  }

  private static final ThreadLocal<java.util.Set<PsiClass>> ourInheritedLookups = ThreadLocal.withInitial(java.util.HashSet::new);

  @Nullable
  private PsiClass resolveFirst(@NotNull String simple, @Nullable PsiElement context) {
    for (PsiElement e = context; e != null && e != this; e = e.getParent()) {
      if (e instanceof PsiTypeParameterListOwner) {
        for (PsiTypeParameter p : ((PsiTypeParameterListOwner)e).getTypeParameters()) if (simple.equals(p.getName())) return p;
      }
      if (e instanceof PsiClass && !(e instanceof PsiTypeParameter)) {
        PsiClass c = (PsiClass)e;
        if (simple.equals(c.getName())) return c;
        PsiClass inner = c.findInnerClassByName(simple, false);
        if (inner != null) return inner;
        // inherited nested classes; the supers' own names are resolved meanwhile, so each class is asked once at a time
        if (ourInheritedLookups.get().add(c)) {
          try {
            inner = c.findInnerClassByName(simple, true);
          }
          finally {
            ourInheritedLookups.get().remove(c);
          }
          if (inner != null) return inner;
        }
      }
    }
    for (JpClass c : myClasses) if (simple.equals(c.getName())) return c;
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
    GlobalSearchScope scope = GlobalSearchScope.allScope(getProject());
    for (String imp : mySingleImports) {
      if (imp.equals(simple) || imp.endsWith("." + simple)) {
        PsiClass c = facade.findClass(imp, scope);
        if (c != null) return c;
      }
    }
    PsiClass c = facade.findClass(myPackageName.isEmpty() ? simple : myPackageName + "." + simple, scope);
    if (c != null) return c;
    for (String imp : myOnDemandImports) {
      c = facade.findClass(imp + "." + simple, scope);
      if (c != null) return c;
    }
    return facade.findClass("java.lang." + simple, scope);
  }

  /** The fully qualified name of a written type name as far as the imports tell it, even when the class is not found. */
  @NotNull
  public String qualifyClassName(@NotNull String written, @Nullable PsiElement context) {
    PsiClass resolved = resolveClassName(written, context);
    if (resolved instanceof PsiTypeParameter) return resolved.getName();
    if (resolved != null && resolved.getQualifiedName() != null) return resolved.getQualifiedName();
    String name = written.replaceAll("\\s", "");
    int lt = name.indexOf('<');
    if (lt >= 0) name = name.substring(0, lt);
    String first = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    String rest = name.substring(first.length());
    for (String imp : mySingleImports) if (imp.endsWith("." + first)) return imp + rest;
    return name;
  }

  // ---- PsiFile

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    VirtualFile parent = file == null ? null : file.getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Override
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @NotNull
  @Override
  public Project getProject() {
    return getManager().getProject();
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public long getModificationStamp() {
    return myViewProvider.getModificationStamp();
  }

  private PsiFile myOriginalFile;

  /** A copy of a file (e.g. for completion) knows the file it copies. */
  @NotNull
  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile == null ? this : myOriginalFile;
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile.getOriginalFile();
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return JavaFileType.INSTANCE;
  }

  @NotNull
  @Override
  public PsiFile[] getPsiRoots() {
    return new PsiFile[]{this};
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public FileASTNode getNode() {
    return null;
  }

  @NotNull
  @Override
  public String getName() {
    return getVirtualFile().getName();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("Renaming files is not supported here");
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public boolean isPhysical() {
    return myViewProvider.isPhysical();
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitJavaFile(this);
    else visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return "PsiJavaFile:" + getName();
  }
}
