// Stand-in for the host platform: the launcher's `usages` and `rename` commands. As the host does, the element at the place is
// the target a reference there resolves to, else the named element there; usages are the references that resolve to the
// target (a method's base method when it has one, and the primary elements a registered find-usages handler adds); renaming
// runs the registered rename processor, renames every reference through handleElementRename and the elements through
// setName (a DOM element's tag through its name value), and prints the files' new text.
package com.intellij.idea;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Refactor {
  static final LanguageExtension<FindUsagesProvider> FIND_USAGES = new LanguageExtension<>("com.intellij.lang.findUsagesProvider");
  static final ExtensionPointName<FindUsagesHandlerFactory> HANDLER_FACTORIES = ExtensionPointName.create("com.intellij.findUsagesHandlerFactory");
  static final ExtensionPointName<RenamePsiElementProcessor> RENAME_PROCESSORS = ExtensionPointName.create("com.intellij.renamePsiElementProcessor");

  private Refactor() {
  }

  /** usages FILE LINE:COLUMN|OFFSET [LANGUAGE_ID] */
  static int usages(List<String> args, PrintStream out) throws Exception {
    if (args.size() < 2) {
      out.println("usage: usages FILE OFFSET|LINE:COLUMN [LANGUAGE_ID]");
      return 2;
    }
    PsiFile file = parse(args.get(0), args.size() > 2 ? args.get(2) : null, out);
    if (file == null) return 1;
    // as the host does, a place inside a fragment injected into a literal finds the usages of the fragment's element
    int offset = offset(file.getText(), args.get(1));
    Pair<PsiFile, Integer> injected = offset < 0 ? null : injectedAt(file, offset);
    PsiFile at = injected != null ? injected.first : file;
    PsiElement target = target(at, injected != null ? String.valueOf(injected.second) : args.get(1), out);
    if (target == null) return 1;
    // the host asks whether to find the usages of the method's base method instead; the answer is yes
    if (target instanceof com.intellij.psi.PsiMethod) {
      // When DeepestSuperMethodsSearch gives several base methods, only the first is taken here,
      // while the host can search the usages of all of them.
      for (com.intellij.psi.PsiMethod base : com.intellij.psi.search.searches.DeepestSuperMethodsSearch.search((com.intellij.psi.PsiMethod)target).findAll()) {
        out.println("base method: " + (base.getContainingClass() == null ? "" : base.getContainingClass().getName() + ".") + base.getName());
        target = base;
        break;
      }
    }
    // from a fragment, the provider of the element found there (e.g. a Java field a query names)
    FindUsagesProvider provider = FIND_USAGES.forLanguage(injected != null ? target.getLanguage() : file.getLanguage());
    PsiElement searched = target;
    // a registered handler factory that takes the element finds its usages whatever the language's provider says
    if (provider != null && !provider.canFindUsagesFor(target) && HANDLER_FACTORIES.getExtensionList().stream().noneMatch(f -> f.canFindUsages(searched))) {
      out.println("cannot find usages of " + target);
      return 1;
    }
    String what = provider == null ? "element" : provider.getType(target) + " '" + provider.getDescriptiveName(target) + "'";
    List<PsiReference> usages = new ArrayList<>();
    for (PsiElement element : primaryElements(target)) usages.addAll(ReferencesSearch.search(element).findAll());
    usages.sort((a, b) -> Integer.compare(a.getElement().getTextRange().getStartOffset() + a.getRangeInElement().getStartOffset(),
                                          b.getElement().getTextRange().getStartOffset() + b.getRangeInElement().getStartOffset()));
    out.println("usages of " + what + ": " + usages.size());
    for (PsiReference usage : usages) {
      PsiElement element = usage.getElement();
      PsiFile in = element.getContainingFile();
      int place = element.getTextRange().getStartOffset() + usage.getRangeInElement().getStartOffset();
      // a usage in an injected fragment is shown at its place in the host's file
      PsiLanguageInjectionHost host = in.getUserData(InjectedLanguageManager.INJECTION_HOST);
      int inHost = host == null ? -1 : hostOffset(host, in.getText(), place);
      if (inHost >= 0) {
        in = host.getContainingFile();
        place = inHost;
      }
      boolean same = in == file || in.getVirtualFile() != null && in.getVirtualFile().equals(file.getVirtualFile());
      out.println("  " + (same ? "" : in.getName() + " ") + position(in.getText(), place) + " "
                  + usage.getRangeInElement().substring(element.getText()));
    }
    return 0;
  }

  /** The fragment injected at the file's offset (the injected file the searches read) and the offset in it, else null. */
  @Nullable
  private static Pair<PsiFile, Integer> injectedAt(PsiFile file, int offset) {
    for (PsiElement e = file.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (!(e instanceof PsiLanguageInjectionHost)) continue;
      List<Pair<PsiElement, TextRange>> files = InjectedLanguageManager.getInstance(file.getProject()).getInjectedPsiFiles(e);
      for (Open.Injection injection : Open.injections((PsiLanguageInjectionHost)e)) {
        int inFragment = injection.fromHost(offset);
        if (inFragment < 0 || files == null) continue;
        String text = injection.text();
        for (Pair<PsiElement, TextRange> f : files) {
          if (f.first instanceof PsiFile && f.first.getText().equals(text)) return Pair.create((PsiFile)f.first, inFragment);
        }
      }
      break;
    }
    return null;
  }

  /** The host file's offset of an offset in the text injected into the host, else -1. */
  private static int hostOffset(PsiLanguageInjectionHost host, String text, int offset) {
    for (Open.Injection injection : Open.injections(host)) {
      if (injection.text().equals(text)) return injection.toHost(offset);
    }
    return -1;
  }

  /** rename FILE LINE:COLUMN|OFFSET NEW_NAME [LANGUAGE_ID] [--write] */
  static int rename(List<String> args, PrintStream out) throws Exception {
    List<String> rest = new ArrayList<>(args);
    boolean write = rest.remove("--write");
    if (rest.size() < 3) {
      out.println("usage: rename FILE OFFSET|LINE:COLUMN NEW_NAME [LANGUAGE_ID] [--write]");
      return 2;
    }
    PsiFile file = parse(rest.get(0), rest.size() > 3 ? rest.get(3) : null, out);
    if (file == null) return 1;
    // as in usages: a place inside a fragment injected into a literal renames the fragment's element
    int offset = offset(file.getText(), rest.get(1));
    Pair<PsiFile, Integer> injectedAt = offset < 0 ? null : injectedAt(file, offset);
    PsiElement target = target(injectedAt != null ? injectedAt.first : file, injectedAt != null ? String.valueOf(injectedAt.second) : rest.get(1), out);
    if (target == null) return 1;
    String newName = rest.get(2);
    // Only an empty name is turned away here, while the host's rename dialog also rejects a name
    // that the language's names validator does not accept as an identifier.
    if (newName.isEmpty()) {
      // the host's rename takes no empty name
      out.println("the new name is empty");
      return 1;
    }
    RenamePsiElementProcessor processor = null;
    for (RenamePsiElementProcessor p : RENAME_PROCESSORS.getExtensionList()) {
      if (p.canProcessElement(target)) {
        processor = p;
        break;
      }
    }
    // The editor argument is always null here, while the host passes the open editor, which some
    // processors use to pick the element to rename.
    if (processor != null) target = processor.substituteElementToRename(target, null);
    // an element with no name (e.g. a key declared with none) has nothing to rename
    if (!(target instanceof PsiNamedElement) || com.intellij.openapi.util.text.StringUtil.isEmpty(((PsiNamedElement)target).getName())) {
      out.println("cannot rename " + target);
      return 1;
    }
    // No conflicts are looked for before the edits, while the host's rename collects them (such as
    // a name already taken in the scope) and asks before it goes on.
    Map<PsiElement, String> renames = new LinkedHashMap<>();
    renames.put(target, newName);
    if (processor != null) processor.prepareRenaming(target, newName, renames);
    // all usages are found before anything changes
    Map<PsiElement, List<PsiReference>> usages = new LinkedHashMap<>();
    for (PsiElement element : renames.keySet()) usages.put(element, new ArrayList<>(ReferencesSearch.search(element).findAll()));
    // the edits (references, then the declarations through setName) go last one first within each file: the Java
    // stand-in rewrites its file's text at the places it had when read
    List<Object[]> edits = new ArrayList<>();
    for (Map.Entry<PsiElement, List<PsiReference>> e : usages.entrySet()) {
      for (PsiReference reference : e.getValue()) {
        if (reference.getElement() == e.getKey()) continue; // the declaration itself is renamed through setName
        edits.add(new Object[]{reference, renames.get(e.getKey())});
      }
    }
    int count = edits.size();
    for (Map.Entry<PsiElement, String> e : renames.entrySet()) {
      if (e.getKey() instanceof PsiNamedElement) edits.add(new Object[]{e.getKey(), e.getValue()});
    }
    // a fragment injected into a literal is renamed in its own tree first, then its text is put into the literal
    InjectedLanguageManager injected = InjectedLanguageManager.getInstance(file.getProject());
    Map<PsiLanguageInjectionHost, PsiFile> hosts = new LinkedHashMap<>();
    for (java.util.Iterator<Object[]> it = edits.iterator(); it.hasNext(); ) {
      Object[] edit = it.next();
      PsiElement element = edit[0] instanceof PsiReference ? ((PsiReference)edit[0]).getElement() : (PsiElement)edit[0];
      PsiLanguageInjectionHost host = injected.getInjectionHost(element);
      if (host == null) continue;
      hosts.put(host, element.getContainingFile());
      if (edit[0] instanceof PsiReference) ((PsiReference)edit[0]).handleElementRename((String)edit[1]);
      else ((PsiNamedElement)edit[0]).setName((String)edit[1]);
      it.remove();
    }
    for (Map.Entry<PsiLanguageInjectionHost, PsiFile> e : hosts.entrySet()) edits.add(new Object[]{e.getKey(), e.getValue()});
    // the files holding no renamed element first: their references may resolve through an element's old name (the host
    // renames every reference before the elements)
    Set<PsiFile> declaring = new LinkedHashSet<>();
    for (PsiElement element : renames.keySet()) declaring.add(hostFile(element));
    edits.sort(java.util.Comparator.comparing((Object[] e) -> declaring.contains(hostFile(e[0]))).thenComparing(e -> -hostOffset(e[0])));
    // the files the rename changes, with their text before it
    Map<VirtualFile, byte[]> before = new LinkedHashMap<>();
    if (file.getVirtualFile() != null) before.put(file.getVirtualFile(), file.getVirtualFile().contentsToByteArray());
    for (Object[] edit : edits) {
      PsiFile in = hostFile(edit[0]);
      if (in != null && in.getVirtualFile() != null && !before.containsKey(in.getVirtualFile())) {
        before.put(in.getVirtualFile(), in.getVirtualFile().contentsToByteArray());
      }
    }
    for (Object[] edit : edits) {
      if (edit[1] instanceof PsiFile) com.intellij.psi.ElementManipulators.handleContentChange((PsiElement)edit[0], ((PsiFile)edit[1]).getText());
      else if (edit[0] instanceof PsiReference) ((PsiReference)edit[0]).handleElementRename((String)edit[1]);
      else if (domName(edit[0]) != null) com.intellij.util.xml.impl.DomReferenceContributor.rewriteValue(domName(edit[0]), (String)edit[1]);
      else ((PsiNamedElement)edit[0]).setName((String)edit[1]);
    }
    out.println("renamed " + renames.size() + " element(s) and " + count + " reference(s) to " + newName);
    PsiManager manager = PsiManager.getInstance(file.getProject());
    for (Map.Entry<VirtualFile, byte[]> e : before.entrySet()) {
      PsiFile now = manager.findFile(e.getKey());
      String text = now == null || e.getKey().equals(file.getVirtualFile()) && !now.getLanguage().isKindOf(file.getLanguage())
                    ? file.getText() : now.getText();
      if (!e.getKey().equals(file.getVirtualFile())) {
        if (text.equals(new String(e.getValue(), e.getKey().getCharset()))) continue;
        out.println("--- " + e.getKey().getName());
      }
      out.print(text);
      if (!text.endsWith("\n")) out.println();
      // the Java stand-in has written its files: they are put back unless the rename is to be written
      if (write) Files.write(new File(e.getKey().getPath()).toPath(), text.getBytes(StandardCharsets.UTF_8));
      else if (!Arrays.equals(e.getKey().contentsToByteArray(), e.getValue())) {
        e.getKey().setBinaryContent(e.getValue());
        if (manager instanceof com.intellij.psi.impl.PsiManagerImpl) ((com.intellij.psi.impl.PsiManagerImpl)manager).dropPsiCache(e.getKey());
        com.intellij.psi.JavaPsiFacade facade = com.intellij.psi.JavaPsiFacade.getInstance(file.getProject());
        if (facade instanceof com.intellij.psi.impl.JavaPsiFacadeImpl) ((com.intellij.psi.impl.JavaPsiFacadeImpl)facade).dropCaches();
      }
    }
    if (file.getVirtualFile() == null) {
      String text = file.getText();
      out.print(text);
      if (!text.endsWith("\n")) out.println();
      if (write) Files.write(new File(rest.get(0)).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    return 0;
  }

  /** The file an edit is made in: an injected fragment's host file. */
  @Nullable
  private static PsiFile hostFile(Object edit) {
    PsiElement element = edit instanceof PsiReference ? ((PsiReference)edit).getElement() : (PsiElement)edit;
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element);
    return (host != null ? host : element).getContainingFile();
  }

  /** Where an edit is made in its file (an injected fragment's: its host's place). */
  private static int hostOffset(Object edit) {
    PsiElement element = edit instanceof PsiReference ? ((PsiReference)edit).getElement() : (PsiElement)edit;
    // a declaration is renamed at its name, which may come after literals of its own (e.g. a query in an annotation)
    if (element instanceof com.intellij.psi.PsiNameIdentifierOwner && ((com.intellij.psi.PsiNameIdentifierOwner)element).getNameIdentifier() != null) {
      element = ((com.intellij.psi.PsiNameIdentifierOwner)element).getNameIdentifier();
    }
    if (domName(edit) != null) element = domName(edit);
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element);
    int offset = element.getTextRange().getStartOffset() + (edit instanceof PsiReference ? ((PsiReference)edit).getRangeInElement().getStartOffset() : 0);
    return host != null ? host.getTextRange().getStartOffset() + offset : offset;
  }

  /**
   * The value naming the DOM element of an XML tag (its name value's attribute value or tag), else null: a model element
   * read from XML is identified by its tag, and renaming it renames its name value, as the host renames a DOM element.
   */
  @Nullable
  private static PsiElement domName(Object edit) {
    if (!(edit instanceof com.intellij.psi.xml.XmlTag)) return null;
    com.intellij.psi.xml.XmlTag tag = (com.intellij.psi.xml.XmlTag)edit;
    com.intellij.util.xml.DomElement dom = com.intellij.util.xml.DomManager.getDomManager(tag.getProject()).getDomElement(tag);
    Object name = dom == null ? null : dom.getGenericInfo().getNameDomElement(dom);
    PsiElement xml = name instanceof com.intellij.util.xml.DomElement ? ((com.intellij.util.xml.DomElement)name).getXmlElement() : null;
    return xml instanceof com.intellij.psi.xml.XmlAttribute ? ((com.intellij.psi.xml.XmlAttribute)xml).getValueElement() : xml;
  }

  /** The elements whose usages are searched: the registered find-usages handler's primary elements, else the target. */
  private static Set<PsiElement> primaryElements(PsiElement target) {
    Set<PsiElement> result = new LinkedHashSet<>();
    for (FindUsagesHandlerFactory factory : HANDLER_FACTORIES.getExtensionList()) {
      if (!factory.canFindUsages(target)) continue;
      FindUsagesHandler handler = factory.createFindUsagesHandler(target, false);
      if (handler != null) {
        result.addAll(Arrays.asList(handler.getPrimaryElements()));
        break;
      }
    }
    if (result.isEmpty()) result.add(target);
    return result;
  }

  /** The file in the named language (or its file type's), the project's own file when it is opened in its own language. */
  @Nullable
  static PsiFile parse(String path, @Nullable String languageId, PrintStream out) throws Exception {
    File file = new File(path).getAbsoluteFile();
    if (!file.isFile()) {
      out.println("no such file: " + file);
      return null;
    }
    Project project = Main.openProject(Main.projectDirOf(file));
    Language own = Open.languageOfFile(file.getName());
    Language language = languageId != null ? Open.findLanguage(languageId) : own;
    if (language == null) {
      out.println(languageId != null ? "unknown language: " + languageId : "no language file type registered for " + file.getName());
      return null;
    }
    VirtualFile vFile = Open.isProjectLanguage(project, file, language) ? LocalFileSystem.getInstance().findFileByPath(file.getPath()) : null;
    PsiFile psiFile = vFile == null ? null : PsiManager.getInstance(project).findFile(vFile);
    if (psiFile == null || !psiFile.getLanguage().isKindOf(language)) {
      String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      psiFile = PsiFileFactory.getInstance(project).createFileFromText(file.getName(), language, text);
    }
    if (psiFile == null) out.println("no parser definition registered for language " + language.getID());
    return psiFile;
  }

  /** The element a reference at the place resolves to, else the nearest named element there. */
  @Nullable
  static PsiElement target(PsiFile file, String place, PrintStream out) {
    String text = file.getText();
    int offset = offset(text, place);
    PsiElement leaf = offset < 0 || offset > text.length() ? null : file.findElementAt(offset);
    if (leaf == null && offset > 0) leaf = file.findElementAt(offset - 1);
    if (leaf == null) {
      out.println("nothing at " + place);
      return null;
    }
    FindUsagesProvider provider = FIND_USAGES.forLanguage(file.getLanguage());
    for (PsiElement e = leaf; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      int inElement = offset - e.getTextRange().getStartOffset();
      List<PsiReference> references = new ArrayList<>(Arrays.asList(e.getReferences()));
      if (e.getReference() != null) references.add(0, e.getReference());
      for (PsiReference reference : references) {
        TextRange range = reference.getRangeInElement();
        if (range.getStartOffset() <= inElement && inElement <= range.getEndOffset()) {
          PsiElement resolved = reference.resolve();
          if (resolved != null) return resolved;
        }
      }
      // the name value of a DOM element stands for the element (its tag)
      PsiElement name = e instanceof com.intellij.psi.xml.XmlAttribute ? domName(e.getParent()) : null;
      if (name != null && name.getTextRange().equals(((com.intellij.psi.xml.XmlAttribute)e).getValueElement().getTextRange())) return e.getParent();
      if (e instanceof PsiNamedElement && (provider == null || provider.canFindUsagesFor(e))) return e;
    }
    out.println("no named element or reference at " + place);
    return null;
  }

  static int offset(@NotNull String text, @NotNull String place) {
    int colon = place.indexOf(':');
    if (colon < 0) return Integer.parseInt(place);
    int line = Integer.parseInt(place.substring(0, colon));
    int offset = 0;
    for (int l = 1; l < line; l++) {
      offset = text.indexOf('\n', offset) + 1;
      if (offset == 0) return -1;
    }
    return offset + Integer.parseInt(place.substring(colon + 1)) - 1;
  }

  static String position(String text, int offset) {
    int line = 1;
    int lineStart = 0;
    for (int i = 0; i < offset && i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        line++;
        lineStart = i + 1;
      }
    }
    return line + ":" + (offset - lineStart + 1);
  }
}
