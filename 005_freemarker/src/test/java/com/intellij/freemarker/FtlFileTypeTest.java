/*
 * Checks two things about how FreeMarker files are set up. First, the application component that
 * would register the file type is refused by the edition check. Second, the file view provider
 * picks the template language and the data language underneath it. Each provider is built over an
 * in-memory file, and the check reads the base language, the data language and the PSI for the
 * base language.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ultimate.UltimateVerifier;

import org.junit.Test;

import static org.junit.Assert.*;

public class FtlFileTypeTest {
  @Test
  public void theEditionCheckRefusesTheFileTypeFactory() {
    try {
      // Building the component with the verifier must throw, and the test fails if construction
      // gets past this line.
      new FreeMarkerApplicationComponent(new UltimateVerifier());
      fail("the edition check passed");
    }
    catch (IllegalStateException e) {
      assertTrue(e.getMessage().contains("Edition check refused"));
    }
  }

  @Test
  public void theViewIsTheTemplateLanguageOfItsTagStyleOverTheDataLanguage() {
    PsiManager manager = PsiManager.getInstance(FtlFixture.PROJECT);
    // Square-bracket tags make the square-syntax FTL language the base, with HTML as a data
    // language, and the PSI for that base language is an FtlFile.
    FtlFileViewProvider square = new FtlFileViewProvider(manager, new LightVirtualFile("a.ftl", FtlFileType.INSTANCE, "x [#if y]z[/#if]"), false);
    assertEquals(FtlLanguage.SQUARE_INSTANCE, square.getBaseLanguage());
    assertTrue(square.getLanguages().contains(HTMLLanguage.INSTANCE));
    assertTrue(square.getPsi(FtlLanguage.SQUARE_INSTANCE) instanceof FtlFile);

    // An .ftlx file with angle-bracket tags gets the angle-syntax language as its base and XML as
    // its template data language.
    FtlFileViewProvider xml = new FtlFileViewProvider(manager, new LightVirtualFile("a.ftlx", FtlFileType.INSTANCE, "<#if y>z</#if>"), false);
    assertEquals(FtlLanguage.INSTANCE, xml.getBaseLanguage());
    assertEquals(XMLLanguage.INSTANCE, xml.getTemplateDataLanguage());
    assertEquals("FTL", FtlFileType.INSTANCE.getName());
  }
}
