/*
 * Represents a SQL code fragment: an in-memory PSI file whose text is parsed with a caller-chosen
 * root element type. Each constructor builds a view provider over a LightVirtualFile and binds it
 * to this instance with forceCachedPsi. It then calls init with a FragmentElementType, so
 * reparsing runs the dialect's parser with that root type. Context, physical flag and a forced
 * resolve scope are overrides kept on each instance. Clone copies the tree onto a fresh
 * non-physical view provider, and ErrorFilter hides parse errors in blank fragments.
 */
package com.intellij.sql.psi.fragments;

import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.file.impl.FileManager;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCodeFragmentImpl extends SqlFileImpl implements SqlCodeFragment {
  /**
   * Set by setContext; getContext uses it only while it is still valid and otherwise falls back to
   * the superclass context.
   */
  private PsiElement myContext;
  /**
   * Boxed so that null can mean "ask the superclass"; constructors store the given flag and clone
   * forces false.
   */
  private Boolean myPhysical;
  /**
   * Set only on clones; while null, getViewProvider returns the provider the superclass holds.
   */
  private FileViewProvider myViewProvider;
  /**
   * Stored by forceResolveScope and returned unchanged by getForcedResolveScope; stays null until
   * set.
   */
  private GlobalSearchScope myScope = null;
  private final SqlLanguageDialect myDialect;
  private final IElementType myElementType;

  @Override
  public IElementType getElementType() {
    return myElementType;
  }

  /**
   * Root element type for fragments: parsing uses the wrapped element type as the tree root
   * instead of this file element type.
   */
  public static class FragmentElementType extends IFileElementType {
    private final IElementType myElementType;

    public FragmentElementType(@NotNull SqlLanguageDialect dialect,@NotNull IElementType elementType) {
      super("SQL_CODE_FRAGMENT", dialect, false);
      myElementType = elementType;
    }

    public IElementType getElementType() {
      return myElementType;
    }

    @Nullable
    @Override
    public ASTNode parseContents(ASTNode chameleon) {
      // The wrapper element only satisfies the doParseContents signature; the override below never
      // reads psi.
      PsiElement psi = new SqlCompositeElementImpl(chameleon);
      return doParseContents(chameleon, psi);
    }

    @Override
    protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
      PsiBuilderFactory factory = PsiBuilderFactory.getInstance();
      // The chameleon must be a TreeElement to reach its manager, otherwise the cast throws
      // ClassCastException.
      Project project = ((TreeElement) chameleon).getManager().getProject();
      PsiBuilder builder = factory.createBuilder(project, chameleon);
      // The parser comes from the language passed to the superclass, which is the dialect given to
      // the constructor.
      ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
      PsiParser parser = parserDefinition.createParser(project);
      return parser.parse(myElementType, builder);
    }
  }

  /**
   * Makes a new fragment with the same project, dialect, element type, name and physical flag but
   * new text; context and forced scope are not carried over.
   */
  public SqlCodeFragmentImpl(SqlCodeFragmentImpl file, String text) {
    this(file.getProject(), file.getSqlLanguage(), file.getElementType(), file.getName(), text, file.isPhysical());
  }

  public SqlCodeFragmentImpl(@NotNull FileViewProvider viewProvider, @NotNull SqlLanguageDialect dialect,
                             @NotNull IElementType elementType, Boolean isPhysical) {
    super(viewProvider);
    myElementType = elementType;
    myDialect = dialect;
    myPhysical = isPhysical;

    ((SingleRootFileViewProvider)getViewProvider()).forceCachedPsi(this);
    FragmentElementType type = new FragmentElementType(myDialect, elementType);
    // The same FragmentElementType serves as both the file and the content element type.
    init(type, type);
  }

  public SqlCodeFragmentImpl(@NotNull Project project,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull IElementType elementType,
                             @NotNull @NonNls String fileName,
                             @NotNull CharSequence text,
                             boolean isPhysical) {
    // The LightVirtualFile holds the text in memory under fileName with the dialect as its
    // language; isPhysical goes both to the provider and to the stored flag.
    this(PsiManagerEx.getInstanceEx(project).getFileManager().createFileViewProvider(
      new LightVirtualFile(fileName, dialect, text),
      isPhysical), dialect, elementType, isPhysical);

  }

  @Override
  public PsiElement getContext() {
    return myContext != null && myContext.isValid() ? myContext : super.getContext();
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    if (myViewProvider != null) return myViewProvider;
    return super.getViewProvider();
  }

  @Override
  protected SqlCodeFragmentImpl clone() {
    // Copies the tree, then gives the copy its own non-physical provider built from the current
    // name, language and text, and links it back through myOriginalFile.
    final SqlCodeFragmentImpl clone = (SqlCodeFragmentImpl)cloneImpl((FileElement)calcTreeElement().clone());
    clone.myPhysical = false;
    clone.myOriginalFile = this;

    FileManager fileManager = ((PsiManagerEx)getManager()).getFileManager();
    SingleRootFileViewProvider cloneViewProvider = (SingleRootFileViewProvider)fileManager.createFileViewProvider(
      new LightVirtualFile(getName(), getLanguage(), getText()), false);
    clone.myViewProvider = cloneViewProvider;
    // The same order as in the constructor: cache the PSI on the provider first, then init with
    // this fragment's content element type.
    cloneViewProvider.forceCachedPsi(clone);
    clone.init(getContentElementType(), getContentElementType());
    return clone;
  }

  @Override
  public boolean isPhysical() {
    return myPhysical == null? super.isPhysical() : myPhysical.booleanValue();
  }

  @Override
  public void setContext(@Nullable PsiElement context) {
    myContext = context;
  }



  public void forceResolveScope(GlobalSearchScope scope) {
    myScope = scope;
  }

  public GlobalSearchScope getForcedResolveScope() {
    return myScope;
  }

  /**
   * Error elements outside SQL code fragments are always highlighted; inside a fragment they are
   * shown only when its text is not empty or whitespace.
   */
  public static class ErrorFilter extends HighlightErrorFilter {
    @Override
    public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
      PsiFile file = element.getContainingFile();
      if (!(file instanceof SqlCodeFragment)) {
        return true;
      }
      return !StringUtil.isEmptyOrSpaces(file.getText());
    }
  }


}
