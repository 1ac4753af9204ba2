// Stand-in for the host platform: a PsiBuilder that hands every call to another builder.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderAdapter implements PsiBuilder {
  protected final PsiBuilder myDelegate;

  public PsiBuilderAdapter(@NotNull PsiBuilder delegate) {
    myDelegate = delegate;
  }

  @NotNull
  public PsiBuilder getDelegate() {
    return myDelegate;
  }

  @Override public Project getProject() { return myDelegate.getProject(); }
  @NotNull @Override public CharSequence getOriginalText() { return myDelegate.getOriginalText(); }
  @Override public void advanceLexer() { myDelegate.advanceLexer(); }
  @Nullable @Override public IElementType getTokenType() { return myDelegate.getTokenType(); }
  @Override public void setTokenTypeRemapper(@Nullable ITokenTypeRemapper remapper) { myDelegate.setTokenTypeRemapper(remapper); }
  @Override public void remapCurrentToken(IElementType type) { myDelegate.remapCurrentToken(type); }
  @Override public void setWhitespaceSkippedCallback(@Nullable WhitespaceSkippedCallback callback) { myDelegate.setWhitespaceSkippedCallback(callback); }
  @Nullable @Override public IElementType lookAhead(int steps) { return myDelegate.lookAhead(steps); }
  @Nullable @Override public IElementType rawLookup(int steps) { return myDelegate.rawLookup(steps); }
  @Override public int rawTokenTypeStart(int steps) { return myDelegate.rawTokenTypeStart(steps); }
  @Override public int rawTokenIndex() { return myDelegate.rawTokenIndex(); }
  @Nullable @Override public String getTokenText() { return myDelegate.getTokenText(); }
  @Override public int getCurrentOffset() { return myDelegate.getCurrentOffset(); }
  @NotNull @Override public Marker mark() { return myDelegate.mark(); }
  @Override public void error(@NotNull String messageText) { myDelegate.error(messageText); }
  @Override public boolean eof() { return myDelegate.eof(); }
  @NotNull @Override public ASTNode getTreeBuilt() { return myDelegate.getTreeBuilt(); }
  @Override public void setDebugMode(boolean dbgMode) { myDelegate.setDebugMode(dbgMode); }
  @Override public void enforceCommentTokens(@NotNull TokenSet tokens) { myDelegate.enforceCommentTokens(tokens); }
  @Nullable @Override public LighterASTNode getLatestDoneMarker() { return myDelegate.getLatestDoneMarker(); }
  @Nullable @Override public <T> T getUserDataUnprotected(@NotNull Key<T> key) { return myDelegate.getUserDataUnprotected(key); }
  @Override public <T> void putUserDataUnprotected(@NotNull Key<T> key, @Nullable T value) { myDelegate.putUserDataUnprotected(key, value); }
  @Nullable @Override public <T> T getUserData(@NotNull Key<T> key) { return myDelegate.getUserData(key); }
  @Override public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) { myDelegate.putUserData(key, value); }
}
