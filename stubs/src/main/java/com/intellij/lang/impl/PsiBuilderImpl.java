// Stand-in for the host platform: the tree builder. Lexes the whole text first, skips whitespace and comments
// per the parser definition, records the parser's markers in order, and at the end binds marker edges to the
// whitespace around them and builds the tree (leaves for tokens, error marks for errors).
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project myProject;
  private final CharSequence myText;
  private final ASTNode myChameleon;
  private IElementType[] myLexTypes;
  private int[] myLexStarts;
  private int myLexemeCount;
  private int myCurrentLexeme;
  private final TokenSet myWhitespaces;
  private TokenSet myComments;
  private ITokenTypeRemapper myRemapper;
  private WhitespaceSkippedCallback myWhitespaceSkippedCallback;
  private boolean myDebugMode;
  private IElementType myCachedTokenType;
  private boolean mySkipping;
  private final List<ProductionMarker> myProduction = new ArrayList<>();
  private ASTNode myBuiltTree;

  public PsiBuilderImpl(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer,
                        @Nullable ASTNode chameleon, @NotNull CharSequence text) {
    this(project, parserDefinition.getWhitespaceTokens(), parserDefinition.getCommentTokens(), lexer, chameleon, text);
  }

  public PsiBuilderImpl(@Nullable Project project, @NotNull TokenSet whitespaces, @NotNull TokenSet comments, @NotNull Lexer lexer,
                        @Nullable ASTNode chameleon, @NotNull CharSequence text) {
    myProject = project;
    myText = text;
    myChameleon = chameleon;
    myWhitespaces = whitespaces;
    myComments = comments;
    myLexer = lexer;
    cacheLexemes(lexer);
  }

  private final Lexer myLexer;

  /** The lexer the text was lexed with. */
  @NotNull
  public Lexer getLexer() {
    return myLexer;
  }

  private void cacheLexemes(Lexer lexer) {
    int length = myText.length();
    List<IElementType> types = new ArrayList<>();
    List<Integer> starts = new ArrayList<>();
    lexer.start(myText, 0, length, 0);
    int offset = 0;
    int guard = 0;
    while (true) {
      IElementType type = lexer.getTokenType();
      if (type == null) break;
      int start = lexer.getTokenStart();
      int end = lexer.getTokenEnd();
      if (start > offset) {
        // a gap the lexer left: keep the text in the tree as a bad character
        types.add(TokenType.BAD_CHARACTER);
        starts.add(offset);
        offset = start;
      }
      if (end > offset) {
        types.add(type);
        starts.add(offset);
        offset = end;
        guard = 0;
      }
      else if (++guard > 100) {
        break;
      }
      lexer.advance();
    }
    if (offset < length) {
      types.add(TokenType.BAD_CHARACTER);
      starts.add(offset);
    }
    myLexemeCount = types.size();
    myLexTypes = types.toArray(IElementType.EMPTY_ARRAY);
    myLexStarts = new int[myLexemeCount + 1];
    for (int i = 0; i < myLexemeCount; i++) myLexStarts[i] = starts.get(i);
    myLexStarts[myLexemeCount] = length;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public CharSequence getOriginalText() {
    return myText;
  }

  public boolean whitespaceOrComment(IElementType token) {
    return myWhitespaces.contains(token) || myComments.contains(token);
  }

  private void skipWhitespace() {
    while (myCurrentLexeme < myLexemeCount && whitespaceOrComment(remapCurrentLexeme())) {
      if (myWhitespaceSkippedCallback != null) {
        mySkipping = true;
        try {
          myWhitespaceSkippedCallback.onSkip(myLexTypes[myCurrentLexeme], myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]);
        }
        finally {
          mySkipping = false;
        }
      }
      myCurrentLexeme++;
      myCachedTokenType = null;
    }
  }

  private IElementType remapCurrentLexeme() {
    IElementType type = myLexTypes[myCurrentLexeme];
    if (myRemapper != null) {
      IElementType mapped = myRemapper.filter(type, myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1], myText);
      if (mapped != null) myLexTypes[myCurrentLexeme] = type = mapped;
    }
    return type;
  }

  @Override
  public void advanceLexer() {
    if (eof()) return;
    myCurrentLexeme++;
    myCachedTokenType = null;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    if (mySkipping) return myCurrentLexeme < myLexemeCount ? myLexTypes[myCurrentLexeme] : null;
    if (myCachedTokenType == null) {
      skipWhitespace();
      if (myCurrentLexeme >= myLexemeCount) return null;
      myCachedTokenType = remapCurrentLexeme();
    }
    return myCachedTokenType;
  }

  @Override
  public void setTokenTypeRemapper(@Nullable ITokenTypeRemapper remapper) {
    myRemapper = remapper;
    myCachedTokenType = null;
  }

  @Override
  public void remapCurrentToken(IElementType type) {
    if (myCurrentLexeme < myLexemeCount) {
      myLexTypes[myCurrentLexeme] = type;
      myCachedTokenType = null;
    }
  }

  @Override
  public void setWhitespaceSkippedCallback(@Nullable WhitespaceSkippedCallback callback) {
    myWhitespaceSkippedCallback = callback;
  }

  @Nullable
  @Override
  public IElementType lookAhead(int steps) {
    if (eof()) return null;
    int cur = myCurrentLexeme;
    while (steps > 0) {
      cur++;
      while (cur < myLexemeCount && whitespaceOrComment(myLexTypes[cur])) cur++;
      steps--;
    }
    return cur < myLexemeCount ? myLexTypes[cur] : null;
  }

  @Nullable
  @Override
  public IElementType rawLookup(int steps) {
    int cur = myCurrentLexeme + steps;
    return cur < myLexemeCount && cur >= 0 ? myLexTypes[cur] : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int cur = myCurrentLexeme + steps;
    if (cur < 0) return -1;
    if (cur >= myLexemeCount) return myText.length();
    return myLexStarts[cur];
  }

  @Override
  public int rawTokenIndex() {
    return myCurrentLexeme;
  }

  /** Moves the raw position by the given number of tokens (whitespace included). */
  public void rawAdvanceLexer(int steps) {
    myCurrentLexeme = Math.max(0, Math.min(myLexemeCount, myCurrentLexeme + steps));
    myCachedTokenType = null;
  }

  @Nullable
  @Override
  public String getTokenText() {
    if (mySkipping) {
      return myCurrentLexeme < myLexemeCount ? myText.subSequence(myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]).toString() : null;
    }
    if (eof()) return null;
    return myText.subSequence(myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]).toString();
  }

  @Override
  public int getCurrentOffset() {
    if (myCurrentLexeme >= myLexemeCount) return myText.length();
    return myLexStarts[myCurrentLexeme];
  }

  @NotNull
  @Override
  public Marker mark() {
    if (!myProduction.isEmpty()) skipWhitespace();
    StartMarker marker = new StartMarker(myCurrentLexeme);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    ProductionMarker last = myProduction.isEmpty() ? null : myProduction.get(myProduction.size() - 1);
    if (last instanceof ErrorItem && last.myLexemeIndex == myCurrentLexeme) return;
    myProduction.add(new ErrorItem(messageText, myCurrentLexeme));
  }

  @Override
  public boolean eof() {
    if (mySkipping) return myCurrentLexeme >= myLexemeCount;
    skipWhitespace();
    return myCurrentLexeme >= myLexemeCount;
  }

  @Override
  public void setDebugMode(boolean dbgMode) {
    myDebugMode = dbgMode;
  }

  @Override
  public void enforceCommentTokens(@NotNull TokenSet tokens) {
    myComments = tokens;
  }

  @Nullable
  @Override
  public LighterASTNode getLatestDoneMarker() {
    for (int i = myProduction.size() - 1; i >= 0; i--) {
      ProductionMarker marker = myProduction.get(i);
      if (marker instanceof DoneMarker) return ((DoneMarker)marker).myStart;
    }
    return null;
  }

  @Nullable
  @Override
  public <T> T getUserDataUnprotected(@NotNull Key<T> key) {
    if (key == com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY && getUserData(key) == null && myChameleon != null) {
      // the file being parsed: the one that holds the chameleon
      com.intellij.psi.PsiElement psi = myChameleon.getPsi();
      return psi == null ? null : (T)psi.getContainingFile();
    }
    return getUserData(key);
  }

  @Override
  public <T> void putUserDataUnprotected(@NotNull Key<T> key, @Nullable T value) {
    putUserData(key, value);
  }

  private int indexOf(ProductionMarker marker) {
    for (int i = myProduction.size() - 1; i >= 0; i--) {
      if (myProduction.get(i) == marker) return i;
    }
    return -1;
  }

  // ---- markers

  public abstract class ProductionMarker implements LighterASTNode {
    protected int myLexemeIndex;
    protected int myFinalLexeme = -1;

    ProductionMarker(int lexemeIndex) {
      myLexemeIndex = lexemeIndex;
    }

    public int getLexemeIndex() {
      return myLexemeIndex;
    }

    /** The index of the token this marker starts at. */
    public int getStartIndex() {
      return myLexemeIndex;
    }

    /** The index of the token this marker ends before (its start for markers that end nowhere else). */
    public int getEndIndex() {
      return myLexemeIndex;
    }

    @Override
    public int getStartOffset() {
      return myLexStarts[Math.min(myLexemeIndex, myLexemeCount)];
    }

    @Override
    public int getEndOffset() {
      return getStartOffset();
    }

    public void remapTokenType(@NotNull IElementType type) {
      throw new UnsupportedOperationException("not a node marker");
    }
  }

  public class StartMarker extends ProductionMarker implements Marker {
    private IElementType myType;
    private DoneMarker myDoneMarker;
    private String myErrorMessage;
    private boolean myCollapse;
    private WhitespacesAndCommentsBinder myLeftBinder = WhitespacesBinders.DEFAULT_LEFT_BINDER;
    private WhitespacesAndCommentsBinder myRightBinder = WhitespacesBinders.DEFAULT_RIGHT_BINDER;

    StartMarker(int lexemeIndex) {
      super(lexemeIndex);
    }

    @Override
    public IElementType getTokenType() {
      return myType;
    }

    @Override
    public void remapTokenType(@NotNull IElementType type) {
      myType = type;
    }

    @Override
    public int getEndOffset() {
      return myDoneMarker == null ? getStartOffset() : myDoneMarker.getStartOffset();
    }

    @Override
    public int getEndIndex() {
      return myDoneMarker == null ? myLexemeIndex : myDoneMarker.myLexemeIndex;
    }

    public boolean isDone() {
      return myDoneMarker != null;
    }

    @Nullable
    public String getErrorMessage() {
      return myErrorMessage;
    }

    @NotNull
    @Override
    public Marker precede() {
      int index = indexOf(this);
      if (index < 0) throw new IllegalStateException("Marker must be in the production to precede it");
      StartMarker marker = new StartMarker(myLexemeIndex);
      myProduction.add(index, marker);
      return marker;
    }

    @Override
    public void drop() {
      int index = indexOf(this);
      if (index >= 0) myProduction.remove(index);
      if (myDoneMarker != null) {
        int doneIndex = indexOf(myDoneMarker);
        if (doneIndex >= 0) myProduction.remove(doneIndex);
        myDoneMarker = null;
      }
    }

    @Override
    public void rollbackTo() {
      int index = indexOf(this);
      if (index < 0) throw new IllegalStateException("Marker already rolled back or dropped");
      myCurrentLexeme = myLexemeIndex;
      myCachedTokenType = null;
      for (int i = myProduction.size() - 1; i >= index; i--) {
        ProductionMarker removed = myProduction.remove(i);
        if (removed instanceof StartMarker) ((StartMarker)removed).myDoneMarker = null;
      }
    }

    private void checkDone(@Nullable StartMarker before) {
      if (myDoneMarker != null) throw new IllegalStateException("Marker already done: " + myType);
      if (!myDebugMode) return;
      int index = indexOf(this);
      if (index < 0) throw new IllegalStateException("Marker has been rolled back or dropped");
      int end = before == null ? myProduction.size() : indexOf(before);
      for (int i = index + 1; i < end; i++) {
        ProductionMarker m = myProduction.get(i);
        if (m instanceof StartMarker && !((StartMarker)m).isDone()) {
          throw new IllegalStateException("Another not done marker added after this one: " + ((StartMarker)m).myType);
        }
      }
    }

    @Override
    public void done(@NotNull IElementType type) {
      checkDone(null);
      myType = type;
      myDoneMarker = new DoneMarker(this, myCurrentLexeme);
      myProduction.add(myDoneMarker);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      done(type);
      myCollapse = true;
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before) {
      StartMarker b = (StartMarker)before;
      checkDone(b);
      int index = indexOf(b);
      if (index < 0) throw new IllegalStateException("'before' marker is not in the production");
      myType = type;
      myDoneMarker = new DoneMarker(this, b.myLexemeIndex);
      myProduction.add(index, myDoneMarker);
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage) {
      doneBefore(type, before);
      StartMarker b = (StartMarker)before;
      int index = indexOf(b);
      myProduction.add(index, new ErrorItem(errorMessage, b.myLexemeIndex));
    }

    @Override
    public void error(@NotNull String message) {
      myErrorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void errorBefore(@NotNull String message, @NotNull Marker before) {
      myErrorMessage = message;
      doneBefore(TokenType.ERROR_ELEMENT, before);
    }

    @Override
    public void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right) {
      if (left != null) myLeftBinder = left;
      if (right != null) myRightBinder = right;
    }

    @Override
    public String toString() {
      return myType == null ? "<marker>" : myType.toString();
    }
  }

  public class DoneMarker extends ProductionMarker {
    final StartMarker myStart;

    DoneMarker(StartMarker start, int lexemeIndex) {
      super(lexemeIndex);
      myStart = start;
    }

    @Override
    public IElementType getTokenType() {
      return myStart.getTokenType();
    }

    @Override
    public void remapTokenType(@NotNull IElementType type) {
      myStart.remapTokenType(type);
    }
  }

  public class ErrorItem extends ProductionMarker {
    final String myMessage;

    ErrorItem(String message, int lexemeIndex) {
      super(lexemeIndex);
      myMessage = message;
    }

    @Override
    public IElementType getTokenType() {
      return TokenType.ERROR_ELEMENT;
    }
  }

  // ---- the tree

  @NotNull
  @Override
  public ASTNode getTreeBuilt() {
    if (myBuiltTree == null) myBuiltTree = buildTree();
    return myBuiltTree;
  }

  private ASTNode buildTree() {
    if (myProduction.isEmpty() || !(myProduction.get(0) instanceof StartMarker) || !((StartMarker)myProduction.get(0)).isDone()) {
      throw new IllegalStateException("Parser produced no root marker that is done");
    }
    StartMarker rootMarker = (StartMarker)myProduction.get(0);
    bindEdges(rootMarker);

    CompositeElement root = createComposite(rootMarker);
    List<CompositeElement> stack = new ArrayList<>();
    List<StartMarker> markers = new ArrayList<>();
    stack.add(root);
    markers.add(rootMarker);
    int cur = 0;
    for (int i = 1; i < myProduction.size(); i++) {
      ProductionMarker item = myProduction.get(i);
      if (item instanceof StartMarker) {
        StartMarker s = (StartMarker)item;
        // A marker that was never done is skipped, and its tokens land in the enclosing node; the
        // platform's builder reports an unbalanced tree instead.
        if (!s.isDone()) continue;
        int pos = Math.max(cur, s.myFinalLexeme);
        insertLeaves(stack.get(stack.size() - 1), cur, pos);
        cur = pos;
        if (s.myCollapse) {
          int end = Math.max(cur, s.myDoneMarker.myFinalLexeme);
          CharSequence text = myText.subSequence(myLexStarts[cur], myLexStarts[end]);
          TreeElement leaf = s.myType instanceof ILazyParseableElementType
                             ? ASTFactory.lazy((ILazyParseableElementType)s.myType, text)
                             : ASTFactory.leaf(s.myType, text);
          stack.get(stack.size() - 1).rawAddChildren(leaf);
          cur = end;
          while (i + 1 < myProduction.size() && myProduction.get(i + 1) != s.myDoneMarker) i++;
          i++;
          continue;
        }
        CompositeElement node = createComposite(s);
        stack.get(stack.size() - 1).rawAddChildren(node);
        stack.add(node);
        markers.add(s);
      }
      else if (item instanceof DoneMarker) {
        DoneMarker d = (DoneMarker)item;
        int depth = markers.lastIndexOf(d.myStart);
        if (depth <= 0) continue;
        int pos = Math.max(cur, d.myFinalLexeme);
        insertLeaves(stack.get(stack.size() - 1), cur, pos);
        cur = pos;
        while (stack.size() > depth) {
          stack.remove(stack.size() - 1);
          markers.remove(markers.size() - 1);
        }
      }
      else if (item instanceof ErrorItem) {
        ErrorItem e = (ErrorItem)item;
        int pos = Math.max(cur, e.myFinalLexeme);
        insertLeaves(stack.get(stack.size() - 1), cur, pos);
        cur = pos;
        stack.get(stack.size() - 1).rawAddChildren(new PsiErrorElementImpl(e.myMessage));
      }
    }
    // Tokens the parser never advanced over are quietly added to the root here; the platform's
    // builder reports them as not inserted into the tree.
    insertLeaves(root, cur, myLexemeCount);
    return root;
  }

  /** Moves each marker's edge within the whitespace and comments around it, as its binder says. */
  private void bindEdges(StartMarker rootMarker) {
    rootMarker.myFinalLexeme = 0;
    int prev = 0;
    for (int i = 1; i < myProduction.size(); i++) {
      ProductionMarker item = myProduction.get(i);
      WhitespacesAndCommentsBinder binder;
      if (item instanceof StartMarker) {
        if (!((StartMarker)item).isDone()) continue;
        binder = ((StartMarker)item).myLeftBinder;
      }
      else if (item instanceof DoneMarker) {
        if (((DoneMarker)item).myStart == rootMarker) {
          item.myFinalLexeme = myLexemeCount;
          continue;
        }
        binder = ((DoneMarker)item).myStart.myRightBinder;
      }
      else {
        binder = WhitespacesBinders.DEFAULT_RIGHT_BINDER;
      }
      int lexeme = Math.max(prev, Math.min(item.myLexemeIndex, myLexemeCount));
      int wsStart = lexeme;
      while (wsStart > prev && whitespaceOrComment(myLexTypes[wsStart - 1])) wsStart--;
      int wsEnd = lexeme;
      while (wsEnd < myLexemeCount && whitespaceOrComment(myLexTypes[wsEnd])) wsEnd++;
      int pos = lexeme;
      if (wsStart < wsEnd) {
        final int from = wsStart;
        List<IElementType> tokens = new ArrayList<>(Arrays.asList(myLexTypes).subList(wsStart, wsEnd));
        boolean atEdge = item instanceof StartMarker ? wsStart == 0 : wsEnd == myLexemeCount;
        int edge = binder.getEdgePosition(tokens, atEdge, index -> myText.subSequence(myLexStarts[from + index], myLexStarts[from + index + 1]));
        pos = wsStart + Math.max(0, Math.min(tokens.size(), edge));
      }
      item.myFinalLexeme = Math.max(prev, pos);
      prev = item.myFinalLexeme;
    }
  }

  private CompositeElement createComposite(StartMarker marker) {
    IElementType type = marker.myType;
    if (type == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(marker.myErrorMessage == null ? "" : marker.myErrorMessage);
    if (marker == myProduction.get(0) && type instanceof ILazyParseableElementType) {
      return ASTFactory.lazy((ILazyParseableElementType)type, null);
    }
    return ASTFactory.composite(type);
  }

  private void insertLeaves(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      IElementType type = myLexTypes[i];
      CharSequence text = myText.subSequence(myLexStarts[i], myLexStarts[i + 1]);
      TreeElement leaf;
      if (myWhitespaces.contains(type)) {
        leaf = type == TokenType.WHITE_SPACE ? new PsiWhiteSpaceImpl(text) : whitespaceOfType(type, text);
      }
      else if (myComments.contains(type)) {
        TreeElement made = ASTFactory.leaf(type, text);
        leaf = made instanceof com.intellij.psi.PsiComment ? made : new PsiCommentImpl(type, text);
      }
      else {
        leaf = ASTFactory.leaf(type, text);
      }
      parent.rawAddChildren(leaf);
    }
  }

  private static TreeElement whitespaceOfType(IElementType type, CharSequence text) {
    PsiWhiteSpaceImpl ws = new PsiWhiteSpaceImpl(text);
    ws.setElementType(type);
    return ws;
  }
}
