// Stand-in for the host platform: the tree builder a parser drives: tokens in, markers out, a tree at the end.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder extends UserDataHolder {
  Project getProject();

  @NotNull
  CharSequence getOriginalText();

  void advanceLexer();

  @Nullable
  IElementType getTokenType();

  void setTokenTypeRemapper(@Nullable ITokenTypeRemapper remapper);

  void remapCurrentToken(IElementType type);

  void setWhitespaceSkippedCallback(@Nullable WhitespaceSkippedCallback callback);

  @Nullable
  IElementType lookAhead(int steps);

  @Nullable
  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  @Nullable
  String getTokenText();

  int getCurrentOffset();

  @NotNull
  Marker mark();

  void error(@NotNull String messageText);

  boolean eof();

  @NotNull
  ASTNode getTreeBuilt();

  /** The tree the parse produced, as a light tree (the stand-in builds the tree and views it light). */
  @org.jetbrains.annotations.NotNull
  default LighterAST getLightTree() {
    return LighterAST.over(getTreeBuilt());
  }

  void setDebugMode(boolean dbgMode);

  void enforceCommentTokens(@NotNull TokenSet tokens);

  @Nullable
  LighterASTNode getLatestDoneMarker();

  @Nullable
  <T> T getUserDataUnprotected(@NotNull Key<T> key);

  <T> void putUserDataUnprotected(@NotNull Key<T> key, @Nullable T value);

  interface Marker {
    @NotNull
    Marker precede();

    void drop();

    void rollbackTo();

    void done(@NotNull IElementType type);

    void collapse(@NotNull IElementType type);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage);

    void error(@NotNull String message);

    void errorBefore(@NotNull String message, @NotNull Marker before);

    void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right);
  }
}
