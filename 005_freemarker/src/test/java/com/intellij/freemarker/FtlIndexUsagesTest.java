/*
 * Checks the file index and the reference search on parsed templates. The index test feeds a
 * template to the FtlFileIndex indexer and reads which keys and data it produces. It also
 * round-trips that data through the index's value externalizer. The usages test searches the
 * references of a macro and renames a loop variable the way the rename flow does. prepareRenaming
 * collects the related variables, each reference is renamed to its variable's new name, and the
 * declaration is renamed last.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFindUsagesHandlerFactory;
import com.intellij.freemarker.psi.files.FtlFindUsagesProvider;
import com.intellij.freemarker.psi.files.FtlRenameProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.indexing.FileContent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.find;
import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlIndexUsagesTest {
  /**
   * Wraps the parsed file as index input and runs the indexer's map step. The bytes come from the
   * file text in the default charset, and the result maps each index key to its data.
   */
  private static Map<FtlFileIndex.FtlIndexKey, FtlIndexInfo> index(FtlFile file) {
    return new FtlFileIndex().getIndexer().map(new FileContent() {
      @NotNull
      @Override
      public VirtualFile getFile() {
        return file.getViewProvider().getVirtualFile();
      }

      @NotNull
      @Override
      public String getFileName() {
        return file.getName();
      }

      @NotNull
      @Override
      public byte[] getContent() {
        return file.getText().getBytes();
      }

      @NotNull
      @Override
      public CharSequence getContentAsText() {
        return file.getText();
      }

      @NotNull
      @Override
      public Project getProject() {
        return file.getProject();
      }

      @NotNull
      @Override
      public PsiFile getPsiFile() {
        return file;
      }
    });
  }

  @Test
  public void theIndexKeepsMacrosFunctionsAbsoluteIncludesAndRoots() throws Exception {
    Map<FtlFileIndex.FtlIndexKey, FtlIndexInfo> data =
      index(parse("<#-- @ftlroot \"../templates\" --><#include \"/lib/a.ftl\"><#include \"b.ftl\"><#macro m></#macro><#function f></#function>"));
    // The indexer sorts the file under a key for ordinary files and keeps the collected names
    // under the DATA key.
    assertTrue(data.containsKey(FtlFileIndex.FtlIndexKey.USUAL_FILE));
    FtlIndexInfo info = data.get(FtlFileIndex.FtlIndexKey.DATA);
    assertEquals(Set.of("m"), info.macros);
    assertEquals(Set.of("f"), info.functions);
    // Only the absolute include "/lib/a.ftl" is kept, while the relative "b.ftl" is left out.
    assertEquals("[/lib/a.ftl]", info.includes.toString());
    // Roots come from the @ftlroot comment, kept exactly as written.
    assertEquals(Set.of("../templates"), info.roots);
    // A template that starts with the implicit-include marker is filed under its own key.
    assertTrue(index(parse(FtlFileIndex.ANGLE_IMPLICIT_INCLUDE_MARKER + "x")).containsKey(FtlFileIndex.FtlIndexKey.IMPLICITLY_INCLUDED));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Saving and reading back through the externalizer must keep the macro and function names.
    // Only those two sets are compared.
    new FtlFileIndex().getValueExternalizer().save(new DataOutputStream(bytes), info);
    FtlIndexInfo read = new FtlFileIndex().getValueExternalizer().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertEquals(info.macros, read.macros);
    assertEquals(info.functions, read.functions);
  }

  @Test
  public void usagesOfAMacroAndRenamingALoopVariable() {
    FtlFile file = parse("<#macro m></#macro><@m/><#list xs as x>${x}${x_index}</#list>");
    // The macro is the first directive under the root tag.
    FtlSignatureDirective macro = (FtlSignatureDirective)file.getRootTag().getSubDirectives()[0];
    // The search finds one reference, the name m in the call "<@m/>".
    Collection<PsiReference> usages = ReferencesSearch.search(macro).findAll();
    assertEquals(1, usages.size());
    assertEquals("m", usages.iterator().next().getElement().getText());
    assertEquals("macro", new FtlFindUsagesProvider().getType(macro));

    // The loop variable is reached by resolving the use "x}" inside the list body.
    FtlLoopVariable x = (FtlLoopVariable)find(file, "x}", FtlReferenceExpression.class).getReference().resolve();
    assertEquals(3, new FtlFindUsagesHandlerFactory().createFindUsagesHandler(x, false).getPrimaryElements().length);
    Map<PsiElement, String> renames = new HashMap<>();
    // prepareRenaming fills the map with three variables, x included, each paired with its new
    // name.
    new FtlRenameProcessor().prepareRenaming(x, "item", renames);
    assertEquals(3, renames.size());
    for (PsiElement variable : renames.keySet()) {
      for (PsiReference reference : ReferencesSearch.search(variable).findAll()) {
        // Each reference expression is renamed to the name mapped for the variable it points to,
        // so x_index becomes item_index, as the final text shows.
        if (reference.getElement() instanceof FtlReferenceExpression) reference.handleElementRename(renames.get(variable));
      }
    }
    // The declaration is renamed last, after the references have been rewritten.
    x.setName("item");
    assertEquals("<#list xs as item>${item}${item_index}</#list>", file.getRootTag().getSubDirectives()[1].getText());
    // After these edits the second directive is still parsed as a #list directive.
    assertTrue(file.getRootTag().getSubDirectives()[1] instanceof FtlListDirective);
  }
}
