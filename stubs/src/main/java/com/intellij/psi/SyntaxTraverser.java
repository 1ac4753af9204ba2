// Stand-in for the host platform: iterates over the elements of a PSI tree (or AST), with the tree walker's
// expand/regard/filter rules and helpers to ask a node's type, text, range and relatives.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.Function;
import com.intellij.util.containers.FilteredTraverserBase;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SyntaxTraverser<T> extends FilteredTraverserBase<T, SyntaxTraverser<T>> implements UserDataHolder {
  @NotNull
  public final Api<T> api;
  private final UserDataHolderBase myUserData;

  protected SyntaxTraverser(@NotNull Api<T> api, @Nullable Meta<T> meta) {
    this(api, meta, new UserDataHolderBase());
  }

  private SyntaxTraverser(@NotNull Api<T> api, @Nullable Meta<T> meta, @NotNull UserDataHolderBase userData) {
    super(meta, api);
    this.api = api;
    myUserData = userData;
  }

  @NotNull
  @Override
  protected SyntaxTraverser<T> newInstance(@NotNull Meta<T> meta) {
    return new SyntaxTraverser<>(api, meta, myUserData);
  }

  @Override
  protected boolean expandsRoots() {
    return true;
  }

  // ---- factories

  @NotNull
  public static ApiEx<PsiElement> psiApi() {
    return PsiApi.INSTANCE;
  }

  /** Like {@link #psiApi()}, with children from the last to the first. */
  @NotNull
  public static ApiEx<PsiElement> psiApiReversed() {
    return PsiApi.REVERSED;
  }

  @NotNull
  public static ApiEx<ASTNode> astApi() {
    return AstApi.INSTANCE;
  }

  @NotNull
  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(psiApi(), null);
  }

  /** The root and all elements below it, each before its children. */
  @NotNull
  public static SyntaxTraverser<PsiElement> psiTraverser(@Nullable PsiElement root) {
    return psiTraverser().withRoot(root);
  }

  @NotNull
  public static SyntaxTraverser<PsiElement> revPsiTraverser() {
    return new SyntaxTraverser<>(psiApiReversed(), null);
  }

  @NotNull
  public static SyntaxTraverser<ASTNode> astTraverser() {
    return new SyntaxTraverser<>(astApi(), null);
  }

  @NotNull
  public static SyntaxTraverser<ASTNode> astTraverser(@Nullable ASTNode root) {
    return astTraverser().withRoot(root);
  }

  /** The light tree of a finished parse, over the builder's text; the root is the file node. */
  @NotNull
  public static SyntaxTraverser<com.intellij.lang.LighterASTNode> lightTraverser(@NotNull com.intellij.lang.PsiBuilder builder) {
    com.intellij.lang.LighterAST tree = builder.getLightTree();
    CharSequence text = builder.getOriginalText();
    Api<com.intellij.lang.LighterASTNode> api = new Api<com.intellij.lang.LighterASTNode>() {
      @Override
      public IElementType typeOf(@NotNull com.intellij.lang.LighterASTNode node) {
        return node.getTokenType();
      }

      @Override
      public TextRange rangeOf(@NotNull com.intellij.lang.LighterASTNode node) {
        return TextRange.create(node.getStartOffset(), node.getEndOffset());
      }

      @Override
      public CharSequence textOf(@NotNull com.intellij.lang.LighterASTNode node) {
        return text.subSequence(node.getStartOffset(), node.getEndOffset());
      }

      @Override
      public com.intellij.lang.LighterASTNode parent(@Nullable com.intellij.lang.LighterASTNode node) {
        return node == null ? null : tree.getParent(node);
      }

      @Override
      public JBIterable<? extends com.intellij.lang.LighterASTNode> children(@NotNull com.intellij.lang.LighterASTNode node) {
        return JBIterable.from(tree.getChildren(node));
      }
    };
    return new SyntaxTraverser<>(api, null).withRoot(tree.getRoot());
  }

  // ---- rules by element type

  @NotNull
  public SyntaxTraverser<T> expandTypes(@NotNull Condition<? super IElementType> condition) {
    return expand(Conditions.compose(api.TO_TYPE, condition));
  }

  @NotNull
  public SyntaxTraverser<T> filterTypes(@NotNull Condition<? super IElementType> condition) {
    return filter(Conditions.compose(api.TO_TYPE, condition));
  }

  @NotNull
  public SyntaxTraverser<T> forceIgnoreTypes(@NotNull Condition<? super IElementType> condition) {
    return forceIgnore(Conditions.compose(api.TO_TYPE, condition));
  }

  @NotNull
  public SyntaxTraverser<T> forceDisregardTypes(@NotNull Condition<? super IElementType> condition) {
    return forceDisregard(Conditions.compose(api.TO_TYPE, condition));
  }

  /** Only nodes whose range intersects the given one (and their subtrees) are visited. */
  @NotNull
  public SyntaxTraverser<T> onRange(@NotNull TextRange range) {
    return onRange(node -> api.rangeOf(node).intersects(range));
  }

  /** Starting from the last root, the last child (under this traverser's rules) down to a node without children. */
  @Nullable
  public T getRawDeepestLast() {
    T result = JBIterable.<T>from(getRoots()).last();
    while (result != null) {
      JBIterable<T> children = children(result);
      if (children.isEmpty()) return result;
      result = children.last();
    }
    return null;
  }

  // ---- user data

  @Nullable
  @Override
  public <U> U getUserData(@NotNull Key<U> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <U> void putUserData(@NotNull Key<U> key, @Nullable U value) {
    myUserData.putUserData(key, value);
  }

  // ---- node access

  /**
   * How to read the nodes of one kind of tree. It is also the function that gives a node's children.
   */
  public abstract static class Api<T> implements Function<T, Iterable<? extends T>> {
    @NotNull
    public final Function<T, IElementType> TO_TYPE = this::typeOf;
    @NotNull
    public final Function<T, CharSequence> TO_TEXT = this::textOf;
    @NotNull
    public final Function<T, TextRange> TO_RANGE = this::rangeOf;

    @NotNull
    public abstract IElementType typeOf(@NotNull T node);

    @NotNull
    public abstract TextRange rangeOf(@NotNull T node);

    @NotNull
    public abstract CharSequence textOf(@NotNull T node);

    @Nullable
    public abstract T parent(@Nullable T node);

    @NotNull
    public abstract JBIterable<? extends T> children(@NotNull T node);

    @Override
    public Iterable<? extends T> fun(T node) {
      return children(node);
    }

    /** The node and its ancestors, up to the root of the tree. */
    @NotNull
    public JBIterable<T> parents(@Nullable T node) {
      return JBIterable.generate(node, this::parent);
    }
  }

  /**
   * An {@link Api} for trees whose nodes know their siblings.
   */
  public abstract static class ApiEx<T> extends Api<T> {
    @Nullable
    public abstract T first(@NotNull T node);

    @Nullable
    public abstract T last(@NotNull T node);

    @Nullable
    public abstract T next(@NotNull T node);

    @Nullable
    public abstract T previous(@NotNull T node);

    @NotNull
    @Override
    public JBIterable<? extends T> children(@NotNull T node) {
      T first = first(node);
      return first == null ? JBIterable.empty() : JBIterable.generate(first, this::next);
    }

    /** The node and the siblings after it (before it, for a reversed api). */
    @NotNull
    public JBIterable<T> siblings(@Nullable T node) {
      return node == null ? JBIterable.empty() : JBIterable.generate(node, this::next);
    }
  }

  private static class PsiApi extends ApiEx<PsiElement> {
    static final PsiApi INSTANCE = new PsiApi(false);
    static final PsiApi REVERSED = new PsiApi(true);

    private final boolean myReversed;

    PsiApi(boolean reversed) {
      myReversed = reversed;
    }

    @NotNull
    @Override
    public IElementType typeOf(@NotNull PsiElement node) {
      ASTNode n = node.getNode();
      return n == null ? com.intellij.psi.TokenType.DUMMY_HOLDER : n.getElementType();
    }

    @NotNull
    @Override
    public TextRange rangeOf(@NotNull PsiElement node) {
      TextRange range = node.getTextRange();
      return range == null ? TextRange.EMPTY_RANGE : range;
    }

    @NotNull
    @Override
    public CharSequence textOf(@NotNull PsiElement node) {
      String text = node.getText();
      return text == null ? "" : text;
    }

    @Nullable
    @Override
    public PsiElement parent(@Nullable PsiElement node) {
      return node == null || node instanceof PsiFile ? null : node.getParent();
    }

    @Nullable
    @Override
    public PsiElement first(@NotNull PsiElement node) {
      return myReversed ? node.getLastChild() : node.getFirstChild();
    }

    @Nullable
    @Override
    public PsiElement last(@NotNull PsiElement node) {
      return myReversed ? node.getFirstChild() : node.getLastChild();
    }

    @Nullable
    @Override
    public PsiElement next(@NotNull PsiElement node) {
      return myReversed ? node.getPrevSibling() : node.getNextSibling();
    }

    @Nullable
    @Override
    public PsiElement previous(@NotNull PsiElement node) {
      return myReversed ? node.getNextSibling() : node.getPrevSibling();
    }
  }

  private static class AstApi extends ApiEx<ASTNode> {
    static final AstApi INSTANCE = new AstApi();

    @NotNull
    @Override
    public IElementType typeOf(@NotNull ASTNode node) {
      return node.getElementType();
    }

    @NotNull
    @Override
    public TextRange rangeOf(@NotNull ASTNode node) {
      return node.getTextRange();
    }

    @NotNull
    @Override
    public CharSequence textOf(@NotNull ASTNode node) {
      return node.getChars();
    }

    @Nullable
    @Override
    public ASTNode parent(@Nullable ASTNode node) {
      return node == null ? null : node.getTreeParent();
    }

    @Nullable
    @Override
    public ASTNode first(@NotNull ASTNode node) {
      return node.getFirstChildNode();
    }

    @Nullable
    @Override
    public ASTNode last(@NotNull ASTNode node) {
      return node.getLastChildNode();
    }

    @Nullable
    @Override
    public ASTNode next(@NotNull ASTNode node) {
      return node.getTreeNext();
    }

    @Nullable
    @Override
    public ASTNode previous(@NotNull ASTNode node) {
      return node.getTreePrev();
    }
  }
}
