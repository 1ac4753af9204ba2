/*
 * Defines the PSI file for a FreeMarker template and how names resolve at file level. Variables
 * declared in @ftlvariable comments are collected into a per-file cached map. The map is grouped
 * by the file named in the comment's file attribute, with null for comments that name no file.
 * processDeclarations feeds these variables to a scope processor, then global variables from
 * extension providers. It also asks every implicitly included file in the module for declarations,
 * passing itself under FOR_FILE so each of those files returns what is aimed at it. Implicit
 * inclusion is marked by a fixed header comment and found through the FTL file index.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.freemarker.FtlFileIndex;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFile extends PsiFileBase {

    /**
     * Set only when asking an implicitly included file for declarations; it names the file that
     * resolution is done for.
     */
    private static final Key<FtlFile> FOR_FILE = Key.create("FOR_FILE");
    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.psi.files.FtlFile");

    @NonNls
    public static final Pattern VAR_DECL_PATTERN = Pattern.compile(".#-- @ftlvariable name=\"(.*)\"[ \n\t]+type=\"([^\"]*)\"([ \n\t]+file=\"(.*)\")?([ \n\t]*)--.");

    /**
     * Maps target file, or null for comments without a file attribute, to top-level variables by
     * name; rebuilt after any PSI modification.
     */
    private final CachedValue<Map<FtlFile, Map<String, FtlImplicitVariable>>> myTopLevelVars =
            CachedValuesManager.getManager(getProject()).createCachedValue(
                    () -> CachedValueProvider.Result.create(
                            collectImplicitVariables(FtlFile.this), this, PsiModificationTracker.MODIFICATION_COUNT
                    ),
                    false
            );
    /**
     * Gathers variables from every registered FtlGlobalVariableProvider for this file, with the
     * same invalidation.
     */
    private final CachedValue<List<FtlVariable>> myGlobalVars =
            CachedValuesManager.getManager(getProject()).createCachedValue(
                    () -> {
                        final List<FtlVariable> result = new ArrayList<>();
                        for (FtlGlobalVariableProvider provider : Extensions.getExtensions(FtlGlobalVariableProvider.EP_NAME)) {
                            result.addAll(provider.getGlobalVariables(FtlFile.this));
                        }
                        return CachedValueProvider.Result.create(
                                result, FtlFile.this, PsiModificationTracker.MODIFICATION_COUNT
                        );
                    },
                    false
            );

    /**
     * When set, getContext returns this element instead of the default context.
     */
    private PsiElement myContext;

    public FtlFile(FileViewProvider viewProvider) {
        super(viewProvider, FtlLanguage.INSTANCE);
    }

    /**
     * Walks the scope's descendants. Each comment matching VAR_DECL_PATTERN adds a variable, split
     * into name segments, to the map for its target file.
     */
    public static Map<FtlFile, Map<String, FtlImplicitVariable>> collectImplicitVariables(PsiElement scope) {
        final Map<FtlFile, Map<String, FtlImplicitVariable>> result = new HashMap<>();
        scope.acceptChildren(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // Returning without calling super skips the whole signature directive subtree, so
                // comments inside it declare nothing here.
                if (element instanceof FtlSignatureDirective) {
                    return;
                }
                super.visitElement(element);
            }

            @Override
            public void visitComment(PsiComment comment) {
                final String text = comment.getText();
                Matcher matcher = VAR_DECL_PATTERN.matcher(text);
                if (matcher.matches()) {
                    final String[] varNames = FtlPsiUtil.splitVarNames(matcher.group(1), comment.getProject());
                    // A null split result makes the comment declare nothing.
                    if (varNames == null) {
                        return;
                    }

                    FtlFile scopeFile = getScopeFile(comment);
                    // A comment whose file attribute does not resolve to an FtlFile is dropped,
                    // not treated as untargeted; a comment with no file attribute goes under the
                    // null key.
                    if (scopeFile == null && text.contains("file=\"")) {
                        return;
                    }

                    Map<String, FtlImplicitVariable> map = ContainerUtil.getOrCreate(
                            result, scopeFile, THashMap::new
                    );

                    // Reuses an existing variable of the same first name, so a second comment such
                    // as name="user" type="B" calls addType on the variable from the first comment
                    // rather than making another.
                    FtlImplicitVariable var = ContainerUtil.getOrCreate(
                            map, varNames[0], () -> new FtlImplicitVariable(comment, varNames[0], scopeFile)
                    );
                    map.put(varNames[0], var);
                    // For segments ["a","b","c"], "b" is added under "a" and "c" under "b", and
                    // the type below goes on "c".
                    for (int i = 1; i < varNames.length; i++) {
                        var = var.addSubVariable(varNames[i]);
                    }
                    var.addType(matcher.group(2));
                }
            }
        });
        return result;
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return FtlFileType.INSTANCE;
    }

    public boolean isImplicitlyIncluded() {
        // Cached on this file and recomputed when the file changes.
        return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
                calcImplicitlyIncluded(), this
        ));
    }

    private boolean calcImplicitlyIncluded() {
        // Both accepted headers have the same length, so a single prefix of that length is
        // compared against each; a shorter file cannot match.
        int length = "[#ftl]\n[#-- @implicitly included --]\n".length();
        if (getTextLength() < length) {
            return false;
        }

        String prefix = getText().substring(0, length);
        return "[#ftl]\n[#-- @implicitly included --]\n".equals(prefix) ||
                "<#ftl>\n<#-- @implicitly included -->\n".equals(prefix);
    }

    @Nullable
    private static FtlFile getScopeFile(PsiComment comment) {
        // Returns the first file reference in the comment that resolves to an FtlFile.
        for (FileReference reference : FtlReferenceContributor.getFileReferences(comment)) {
            PsiFileSystemItem element = reference.resolve();
            if (element instanceof FtlFile) {
                return (FtlFile) element;
            }
        }

        return null;
    }

    @NonNls
    @Override
    public String toString() {
        return "FtlFile:" + getName();
    }

    @NotNull
    public FtlXmlRootTag getRootTag() {
        final FtlXmlRootTag tag = findChildByClass(FtlXmlRootTag.class);
        // The assertion logs an error when the file has no root tag, and the result is returned
        // either way.
        LOG.assertTrue(tag != null, "Shit happened");
        return tag;
    }

    public Collection<FtlImplicitVariable> getTopLevelFtlVariables(@Nullable FtlFile file) {
        // A null argument selects the untargeted variables; a file with no declarations gives an
        // empty collection.
        Map<String, FtlImplicitVariable> map = myTopLevelVars.getValue().get(file);
        return map == null ? Collections.emptyList() : map.values();
    }

    @Override
    public boolean processDeclarations(
            @NotNull PsiScopeProcessor processor,
            @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place
    ) {
        // When this file is re-entered during its own processing, the guard returns null instead
        // of running. Since null is not FALSE, that counts as "continue", and only an explicit
        // false from the processor stops resolution.
        return !Boolean.FALSE.equals(FtlFileReferenceDirective.FILE_RECURSION_GUARD.doPreventingRecursion(this, false,
                () -> processDeclarationsNoRecursion(processor, state, place)));
    }

    private boolean processDeclarationsNoRecursion(
            PsiScopeProcessor processor, ResolveState state, PsiElement place
    ) {
        FtlFile placeFile = state.get(FOR_FILE);
        if (placeFile != null) {
            // Maps a copy of the file back to its original, because the variables were keyed by
            // the file resolved from the comment.
            placeFile = (FtlFile) placeFile.getOriginalFile();
            for (FtlImplicitVariable ftlVariable : getTopLevelFtlVariables(placeFile)) {
                if (ftlVariable.isForFile(placeFile)) {
                    if (!processVariable(ftlVariable, processor, state, place)) return false;
                }
            }
            // This file's own directive declarations are offered to the file it is implicitly
            // included into.
            if (!getRootTag().processDirectiveDeclarations(processor, state, null, true)) {
                return false;
            }
        }

        for (FtlImplicitVariable ftlVariable : getTopLevelFtlVariables(null)) {
            if (!processVariable(ftlVariable, processor, state, place)) {
                return false;
            }
        }

        // Calls made on behalf of another file, and files that are themselves implicitly included,
        // stop here. Global variables and included files are added only once, from the file where
        // resolution began, and included files never pull in each other.
        if (placeFile != null || isImplicitlyIncluded()) {
            return true;
        }

        for (FtlVariable variable : myGlobalVars.getValue()) {
            if (!processVariable(variable, processor, state, place)) return false;
        }

        // Without a module there is no scope in which to search for implicitly included files.
        Module module = ModuleUtilCore.findModuleForPsiElement(this);
        if (module == null) {
            return true;
        }

        for (FtlFile psiFile : getImplicitlyIncludedFiles(module)) {
            // Passing this file as FOR_FILE lets each included file answer with the variables
            // aimed at this file and with its directive declarations.
            if (!psiFile.processDeclarations(processor, state.put(FOR_FILE, this), null, place)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unnamed variable contributes its type's members directly to the scope; with no type it
     * contributes nothing and processing goes on. A named variable is passed to the processor as
     * is.
     */
    private static boolean processVariable(
            FtlVariable ftlVariable, PsiScopeProcessor processor, ResolveState state, PsiElement place
    ) {
        if (StringUtil.isEmpty(ftlVariable.getName())) {
            FtlType type = ftlVariable.getType();
            return type == null || type.processDeclarations(processor, place, state);
        } else {
            return processor.execute(ftlVariable, state);
        }
    }

    @Override
    public PsiElement getContext() {
        return myContext == null ? super.getContext() : myContext;
    }

    public static Collection<FtlFile> getImplicitlyIncludedFiles(@NotNull Module module) {
        Project project = module.getProject();
        // Cached per module and refreshed on out-of-code-block modifications.
        return CachedValuesManager.getManager(project).getCachedValue(
                module, () -> CachedValueProvider.Result.create(
                        getImplicitlyIncludedFiles(project, GlobalSearchScope.moduleScope(module)), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT
                )
        );
    }

    public static Collection<FtlFile> getImplicitlyIncludedFiles(Project project, GlobalSearchScope filter) {
        // Looks up files the index marks as implicitly included within the scope; files whose PSI
        // is not an FtlFile are skipped.
        Collection<VirtualFile> files = FileBasedIndex.getInstance().getContainingFiles(
                FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.IMPLICITLY_INCLUDED, filter
        );

        final List<FtlFile> result = new ArrayList<>(files.size());
        for (VirtualFile virtualFile : files) {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
            if (psiFile instanceof FtlFile) {
                result.add((FtlFile) psiFile);
            }
        }

        return result;
    }

    @Nullable
    public FtlImplicitVariable findImplicitVariable(@NotNull PsiComment comment) {
        // Searches the variables of every target-file group, the untargeted one included.
        return findImplicitVariable(
                comment,
                ContainerUtil.concat(myTopLevelVars.getValue().values(), map -> map.values())
        );
    }

    @Nullable
    private static FtlImplicitVariable findImplicitVariable(
            PsiComment comment,
            Collection<FtlImplicitVariable> vars
    ) {
        // On a match it searches the sub-variables recursively first, so the deepest variable tied
        // to this comment wins over its parent.
        for (FtlImplicitVariable variable : vars) {
            if (variable.getNavigationElement() == comment) {
                FtlImplicitVariable child = findImplicitVariable(comment, variable.getSubVariables());
                if (child != null) return child;
                return variable;
            }
        }

        return null;
    }

    public FtlDirectiveStyle getDirectiveStyle() {
        // Guessed from the full text on each call, with no caching.
        return FtlLexer.guessDirectiveStyle(getText());
    }

    public void setContext(PsiElement context) {
        myContext = context;
    }
}
