/*
 * Walks CSS dialect settings end to end on the shared fixture project: a mapping set on a
 * directory is inherited by a file beneath it, the pusher reads and stores that dialect, and the
 * settings page holds edits until apply writes them to the mappings. The final setMappings call
 * empties all mappings, because the project is shared with other tests.
 */
package com.intellij.lang.css.settings;

import com.intellij.lang.css.CssDialect;
import com.intellij.lang.css.CssDialectMappings;
import com.intellij.lang.css.CssDialectPusher;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.CssFixture;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * CSS dialects: mappings per file and directory, the settings page over them, and the pusher that stores a file's
 * dialect with it.
 */
public class CssDialectsTest {
  @Test
  public void mappingsInheritFromDirectoriesAndThePusherStoresThem() throws Exception {
    Project project = CssFixture.project();
    File dir = Files.createTempDirectory("dialects").toFile();
    File sub = new File(dir, "sub");
    sub.mkdirs();
    File css = new File(sub, "a.css");
    Files.write(css.toPath(), "a { color: red }".getBytes());
    VirtualFile vDir = LocalFileSystem.getInstance().findFileByIoFile(dir);
    VirtualFile vCss = LocalFileSystem.getInstance().findFileByIoFile(css);
    assertNotNull(vCss);

    // An anonymous subclass gives a dialect distinct from CLASSIC.
    CssDialect custom = new CssDialect("CUSTOM", "Custom CSS") {
    };
    CssDialectMappings mappings = CssDialectMappings.getInstance(project);
    assertSame(mappings, CssDialectMappings.getInstance(project));
    mappings.setMapping(vDir, custom);
    assertSame(custom, mappings.getMapping(vCss));
    // The file's dialect comes from its ancestor directory; the file has no mapping of its own.
    assertNull(mappings.getImmediateMapping(vCss));

    CssDialectPusher pusher = new CssDialectPusher();
    assertTrue(pusher.acceptsFile(vCss));
    assertSame(CssDialect.CLASSIC, pusher.getDefaultValue());
    assertSame(custom, pusher.getImmediateValue(project, vDir));
    pusher.persistAttribute(project, vCss, custom);
    // Called twice, so repeating the same value must be accepted.
    pusher.persistAttribute(project, vCss, custom);

    CssDialectsConfigurable page = new CssDialectsConfigurable(project);
    assertEquals("CSS Dialects", page.getDisplayName());
    assertFalse(page.isModified());
    page.setMapping(vCss, CssDialect.CLASSIC);
    // The page only records the change; apply below writes it into the mappings.
    assertTrue(page.isModified());
    StringBuilder rendered = new StringBuilder();
    // Records each rendered fragment and tags grey italic ones with (default), so the expected
    // CSS(default) shows that the default dialect was drawn in that style.
    ColoredTextContainer container = (fragment, attributes) -> rendered.append(fragment).append(attributes == SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES ? "(default)" : "");
    page.renderDefaultValue(vCss, container);
    assertEquals("CSS(default)", rendered.toString());
    page.apply();
    assertSame(CssDialect.CLASSIC, mappings.getImmediateMapping(vCss));
    // The project comes from CssFixture and lives for the whole run, so mappings left here would
    // leak into other tests.
    mappings.setMappings(new java.util.HashMap<>());
  }
}
