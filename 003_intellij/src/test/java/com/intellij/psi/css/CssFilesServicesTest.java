package com.intellij.psi.css;

import com.intellij.lang.css.CSSParserDefinition;
import com.intellij.lang.css.watcher.CssYUICompressorTaskConsumer;
import com.intellij.lang.css.watcher.CssoTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.maddyhome.idea.copyright.CopyrightProfile;

import org.junit.Test;

import static org.junit.Assert.*;

public class CssFilesServicesTest {
  /**
   * The same punctuation set is passed for both token-set parameters of isMinified.
   */
  private static final TokenSet PUNCTUATION = TokenSet.create(CssElementTypes.CSS_LBRACE, CssElementTypes.CSS_RBRACE,
                                                              CssElementTypes.CSS_SEMICOLON, CssElementTypes.CSS_COLON);

  private static String repeat(String text, int times) {
    StringBuilder result = new StringBuilder();
    // Each N becomes the copy's index, so the repeated rules differ: ".aN{" gives ".a0{", ".a1{"
    // and so on.
    for (int i = 0; i < times; i++) result.append(text.replace("N", String.valueOf(i)));
    return result.toString();
  }

  @Test
  public void minifiedTextHasNoOptionalWhitespace() {
    CSSParserDefinition definition = new CSSParserDefinition();
    // Ten copies of the rule written without optional spaces count as minified, while the same
    // rules spread over indented lines do not.
    assertTrue(MinifiedFilesUtil.isMinified(repeat(".aN{color:red;margin:0}", 10), definition, PUNCTUATION, PUNCTUATION));
    assertFalse(MinifiedFilesUtil.isMinified(repeat(".aN {\n  color: red;\n  margin: 0;\n}\n", 10), definition, PUNCTUATION, PUNCTUATION));
    // A single short rule gives isMinified too little text to decide, so it returns false.
    assertFalse("too little text to tell", MinifiedFilesUtil.isMinified(".a{b:c}", definition, PUNCTUATION, PUNCTUATION));
  }

  @Test
  public void compressorTemplates() {
    TaskOptions csso = new CssoTaskConsumer().getOptionsTemplate();
    // The csso template passes the input with -i, while the YUI template below passes it bare;
    // both write to the same output template.
    assertEquals("-i $FileName$ -o $FileNameWithoutExtension$.min.css", csso.getArguments());
    assertEquals("$FileNameWithoutExtension$.min.css", csso.getOutput());
    assertEquals("css", csso.getFileExtension());
    TaskOptions yui = new CssYUICompressorTaskConsumer().getOptionsTemplate();
    assertEquals("$FileName$ -o $FileNameWithoutExtension$.min.css", yui.getArguments());
    // isAvailable is false for a parsed stylesheet in this setup.
    assertFalse(new CssoTaskConsumer().isAvailable(CssFixture.parse("a{}")));
  }

  @Test
  public void copyrightNoticeIsInsertedOrReplaced() throws Exception {
    CopyrightProfile profile = new CopyrightProfile("p", "Copyright (c) ACME", "Copyright");
    StylesheetFile fresh = CssFixture.parse("a { color: red }");
    UpdateCssCopyrightsProvider.UpdateCssFileCopyright update = new UpdateCssCopyrightsProvider.UpdateCssFileCopyright(CssFixture.project(), null, null, profile);
    update.setFile(fresh);
    update.prepare();
    update.complete();
    String text = com.intellij.psi.PsiDocumentManager.getInstance(CssFixture.project()).getDocument(fresh).getText();
    // A file without a notice gets the profile's text as a block comment, followed by a newline,
    // before its first rule.
    assertEquals("/*\n * Copyright (c) ACME\n */\na { color: red }", text);

    StylesheetFile old = CssFixture.parse("/* Copyright 1999 */\na { color: red }");
    update = new UpdateCssCopyrightsProvider.UpdateCssFileCopyright(CssFixture.project(), null, null, profile);
    update.setFile(old);
    update.prepare();
    update.complete();
    text = com.intellij.psi.PsiDocumentManager.getInstance(CssFixture.project()).getDocument(old).getText();
    assertEquals("/*\n * Copyright (c) ACME\n */\na { color: red }", text);
  }

  @Test
  public void changesInsideDeclarationBlocksAreNotStructural() {
    CssPsiTreeChangeProcessor processor = new CssPsiTreeChangeProcessor(PsiManager.getInstance(CssFixture.project()));
    StylesheetFile file = CssFixture.parse("a { color: red }");
    CssDeclaration declaration = PsiTreeUtil.findChildOfType(file, CssDeclaration.class);
    CssSelector selector = PsiTreeUtil.findChildOfType(file, CssSelector.class);
    // A declaration lies inside a code block; a selector lies outside one.
    assertFalse(processor.isOutOfCodeBlock(declaration));
    assertTrue(processor.isOutOfCodeBlock(selector));

    // The tracker is static, so the check compares against the count read just before the event
    // rather than an absolute value.
    long before = CssPsiTreeChangeProcessor.CSS_MODIFICATION_TRACKER.getModificationCount();
    PsiTreeChangeEventImpl event = new PsiTreeChangeEventImpl(PsiManager.getInstance(CssFixture.project()));
    event.setFile(file);
    event.setParent(declaration);
    event.setChild(declaration.getValue());
    processor.treeChanged(event);
    // A change whose parent is a declaration still raises the CSS modification count by exactly
    // one.
    assertEquals(before + 1, CssPsiTreeChangeProcessor.CSS_MODIFICATION_TRACKER.getModificationCount());
  }
}
