/*
 * Exercises the editor features directly on in-memory templates. It covers the typed-character
 * handler that closes a start tag, the brace pairs, folding regions, the structure view's top
 * level, and the formatter's indents for nested directives. Typing runs through a fixture editor
 * whose caret starts at the end of the document. The formatting test walks the block tree from the
 * file's root block, through the root tag, down to the #if block, and reads the indent of each
 * directive child.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.freemarker.editorActions.FreeMarkerPairedBraceMatcher;
import com.intellij.freemarker.editorActions.FreeMarkerTypedHandler;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.files.FtlFoldingBuilder;
import com.intellij.freemarker.psi.files.FtlStructureViewModel;
import com.intellij.freemarker.psi.formatter.FtlFormattingModelBuilder;
import com.intellij.formatting.Block;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlEditingTest {
  @Test
  public void typingTheEndOfAStartTagAddsTheEndTag() {
    FtlFile file = parse("<#list xs as x");
    Document document = file.getViewProvider().getDocument();
    Editor editor = FtlFixture.editor(document, document.getTextLength());
    // STOP means the handler handled ">" itself: it wrote the ">" and the matching "</#list>", so
    // the platform must not insert the character again.
    TypedHandlerDelegate.Result result = new FreeMarkerTypedHandler().beforeCharTyped('>', FtlFixture.PROJECT, editor, file, FtlFileType.INSTANCE);
    assertEquals(TypedHandlerDelegate.Result.STOP, result);
    assertEquals("<#list xs as x></#list>", document.getText());
    // The caret ends up right after the start tag, between the two tags, and not at the end of the
    // inserted text.
    assertEquals("<#list xs as x>".length(), editor.getCaretModel().getOffset());
  }

  @Test
  public void bracesFoldingAndStructure() {
    // The brace matcher declares five brace pairs.
    assertEquals(5, new FreeMarkerPairedBraceMatcher().getPairs().length);
    FtlFile file = parse("<#macro m>\n  <#if a>\n    x\n  </#if>\n</#macro>\n<@m/>");
    // Two regions come back, one for the macro body and one for the nested #if body.
    FoldingDescriptor[] regions = new FtlFoldingBuilder().buildFoldRegions(file.getNode(), file.getViewProvider().getDocument());
    assertEquals(2, regions.length);
    // The first region starts at offset 9, the ">" that closes "<#macro m", so the macro's name
    // stays visible when folded.
    assertEquals("<#macro m".length(), regions[0].getRange().getStartOffset());
    List<String> names = new ArrayList<>();
    // Only the top-level elements are counted. The #if nested in the macro does not appear here,
    // and the call @m comes second.
    for (TreeElement element : new FtlStructureViewModel(file).getRoot().getChildren()) {
      names.add(element.getPresentation().getPresentableText());
    }
    assertEquals(2, names.size());
    assertEquals("@m", names.get(1));
  }

  @Test
  public void directivesInsideDirectivesAreIndentedButBranchesAreNot() {
    FtlFile file = parse("<#if a>\n<#list xs as x>${x}</#list>\n<#else>\n</#if>");
    Block root = new FtlFormattingModelBuilder().createRootBlock(file, new CodeStyleSettings());
    // The file's root block holds the root tag, whose first sub-block is the #if directive.
    Block rootTag = root.getSubBlocks().get(0);
    Block ifBlock = rootTag.getSubBlocks().get(0);
    List<String> indents = new ArrayList<>();
    for (Block child : ifBlock.getSubBlocks()) {
      // Template text and interpolations among the children are skipped, so only directive blocks
      // are counted.
      if (((TemplateLanguageBlock)child).getNode().getElementType() instanceof FtlDirectiveType) {
        indents.add(String.valueOf(child.getIndent()));
      }
    }
    // The nested #list is indented (NORMAL), while the #else branch stays at the #if's level
    // (NONE).
    assertEquals("[NORMAL, NONE]", indents.toString());
  }
}
