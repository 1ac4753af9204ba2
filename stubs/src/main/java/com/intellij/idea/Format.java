// Stand-in for the host platform: the launcher's `format` command, a plain formatting engine over the blocks of the
// language's registered formatter (lang.formatter): every block that starts a line gets its parent's indent plus its own
// (unless the spacing before it is read-only), and blocks on one line get the spaces their parent's spacing asks for.
package com.intellij.idea;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder;
import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.Nullable;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Format {
  static final LanguageExtension<Object> FORMATTERS = new LanguageExtension<>("com.intellij.lang.formatter");

  private Format() {
  }

  /** format FILE [LANGUAGE_ID]: prints the formatted text. */
  static int format(List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) {
      out.println("usage: format FILE [LANGUAGE_ID]");
      return 2;
    }
    PsiFile file = Refactor.parse(args.get(0), args.size() > 1 ? args.get(1) : null, out);
    if (file == null) return 1;
    file = preFormat(file);
    Map<Integer, String[]> edits = layout(file);
    if (edits == null) {
      out.println("no formatter registered for language " + file.getLanguage().getID());
      return 1;
    }
    String text = file.getText();
    StringBuilder result = new StringBuilder();
    int done = 0;
    for (Map.Entry<Integer, String[]> e : edits.entrySet()) {
      if (e.getKey() < done) continue;
      result.append(text, done, e.getKey()).append(e.getValue()[1]);
      done = Integer.parseInt(e.getValue()[0]);
    }
    result.append(text.substring(done));
    out.print(result);
    if (result.length() == 0 || result.charAt(result.length() - 1) != '\n') out.println();
    return 0;
  }

  /**
   * The white space the language's registered formatter gives the file, white space start -> {end, new white space};
   * null when the language registered none.
   */
  @Nullable
  public static Map<Integer, String[]> layout(PsiFile file) {
    Object builder = FORMATTERS.forLanguage(file.getLanguage());
    if (!(builder instanceof TemplateLanguageFormattingModelBuilder) && !(builder instanceof com.intellij.formatting.FormattingModelBuilder)) return null;
    CodeStyleSettings settings = new CodeStyleSettings();
    Block root = builder instanceof TemplateLanguageFormattingModelBuilder
                 ? ((TemplateLanguageFormattingModelBuilder)builder).createRootBlock(file, settings)
                 : ((com.intellij.formatting.FormattingModelBuilder)builder).createModel(file, settings).getRootBlock();
    Map<Integer, String[]> edits = new TreeMap<>();
    layout(root, 0, file.getText(), settings.getIndentSize(file.getFileType()), settings.getContinuationIndentSize(file.getFileType()), edits);
    return edits;
  }

  /** The registered pre-format steps (e.g. keyword case) run over a copy of the file; the copy as they left it. */
  private static PsiFile preFormat(PsiFile file) {
    com.intellij.psi.PsiFileFactory factory = com.intellij.psi.PsiFileFactory.getInstance(file.getProject());
    PsiFile copy = factory.createFileFromText(file.getName(), file.getLanguage(), file.getText());
    com.intellij.openapi.editor.Document document = com.intellij.psi.PsiDocumentManager.getInstance(file.getProject()).getDocument(copy);
    if (document == null) return file;
    for (com.intellij.psi.impl.source.codeStyle.PreFormatProcessor processor : com.intellij.psi.impl.source.codeStyle.PreFormatProcessor.EP_NAME.getExtensionList()) {
      processor.process(copy.getNode(), copy.getTextRange());
    }
    return document.getText().equals(file.getText()) ? file : factory.createFileFromText(file.getName(), file.getLanguage(), document.getText());
  }

  private static void layout(Block block, int indent, String text, int indentSize, int continuationSize, Map<Integer, String[]> edits) {
    List<Block> children = block.getSubBlocks();
    for (int i = 0; i < children.size(); i++) {
      Block child = children.get(i);
      Block previous = i == 0 ? null : children.get(i - 1);
      // Only normal and continuation indents count. Every other kind, such as a fixed number of
      // spaces or an absolute indent, adds 0 here, where the host formatter applies it. Alignment
      // and wrapping of blocks are ignored too.
      int childIndent = indent + units(child.getIndent(), indentSize, continuationSize);
      int start = child.getTextRange().getStartOffset();
      int spaceStart = start;
      while (spaceStart > 0 && (text.charAt(spaceStart - 1) == ' ' || text.charAt(spaceStart - 1) == '\t')) spaceStart--;
      Spacing spacing = block.getSpacing(previous, child);
      boolean readOnly = spacing != null && spacing.isReadOnly();
      if (!readOnly && !edits.containsKey(spaceStart)) {
        // a line starts in the white space before the block, not with a line break the previous block's last leaf ends with
        if (spaceStart == 0 || text.charAt(spaceStart - 1) == '\n' && (previous == null || lastLeaf(previous).getTextRange().getEndOffset() < spaceStart)) {
          edits.put(spaceStart, new String[]{String.valueOf(start), spaces(childIndent)});
        }
        else if (spacing != null && spacing.getMinLineFeeds() > 0) {
          // a block that begins with a line break of its own (SQL*Plus's "\n/\n") has the line feed already
          edits.put(spaceStart, new String[]{String.valueOf(start), text.charAt(start) == '\n' ? "" : "\n" + spaces(childIndent)});
        }
        else if (spacing != null && previous != null && previous.getTextRange().getEndOffset() == spaceStart) {
          int count = Math.max(spacing.getMinSpaces(), Math.min(spacing.getMaxSpaces(), start - spaceStart));
          edits.put(spaceStart, new String[]{String.valueOf(start), spaces(count)});
        }
      }
      layout(child, childIndent, text, indentSize, continuationSize, edits);
    }
  }

  private static Block lastLeaf(Block block) {
    List<Block> children = block.getSubBlocks();
    return children.isEmpty() ? block : lastLeaf(children.get(children.size() - 1));
  }

  private static int units(@Nullable Indent indent, int indentSize, int continuationSize) {
    if (indent == Indent.getNormalIndent()) return indentSize;
    if (indent == Indent.getContinuationIndent()) return continuationSize;
    return 0;
  }

  private static String spaces(int count) {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < count; i++) s.append(' ');
    return s.toString();
  }
}
