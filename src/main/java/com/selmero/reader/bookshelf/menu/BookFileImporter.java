/*
 * Imports local books onto the shelf and splits their content into per-chapter files.
 * importLocalBook treats sources 1 and 2 as zip packages, reading book fields from BookInfo.json
 * and an optional cover.png. It treats source 3 as EPUB, whose id is the MD5 of its file path,
 * before Router.loadEpubBook takes over. loadChapters then copies each chapter entry of a zip to
 * its chapter path, or cuts an EPUB into one small EPUB per spine item, carrying only the
 * resources that chapter's HTML links to. Both paths write a JSON catalogue and report through
 * book.setOperateState: 5 after a zip import, 0 after chapters load, -1 or 6 on failure.
 */
package com.selmero.reader.bookshelf.menu;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.app.PathHelper;
import com.selmero.reader.bookshelf.model.LocalBookInfo;
import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.dao.bean.BookRes;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.CatalogueInfo;
import com.selmero.reader.model.bean.Chapter;
import com.selmero.reader.router.Router;
import com.selmero.reader.util.FileUtil;
import com.selmero.reader.util.Logger;
import com.selmero.reader.util.StringUtil;
import com.selmero.reader.util.Util;

import io.documentnode.epub4j.domain.Book;
import io.documentnode.epub4j.domain.GuideReference;
import io.documentnode.epub4j.domain.MediaTypes;
import io.documentnode.epub4j.domain.Resource;
import io.documentnode.epub4j.domain.Resources;
import io.documentnode.epub4j.domain.Spine;
import io.documentnode.epub4j.domain.SpineReference;
import io.documentnode.epub4j.domain.TOCReference;
import io.documentnode.epub4j.epub.EpubReader;
import io.documentnode.epub4j.epub.EpubWriter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * epub文件导入工具类
 */
public class BookFileImporter {
    /**
     * epub 分析线程池
     */
    private static ExecutorService analysisExecutor;


    /**
     * Cuts at the first '.', not the last: "ch1.part.xhtml" gives "ch1"; a name without '.' comes
     * back unchanged.
     */
    private static String stripExtension(String name) {
        if (name.contains(".")) {
            return name.substring(0, name.indexOf("."));
        }
        return name;
    }

    /**
     * Reused probe for chapterTree.indexOf in the title lookup; only its id is set before each
     * search, and matching goes through Chapter.equals.
     */
    private static final Chapter sharedChapter = new Chapter();

    /**
     * Guards ids that become directory or file names: true for null, false for "." and "..", and
     * false for anything holding '/' or '\', so "a/b" or "..\x" are refused.
     */
    private static boolean isSinglePathSegment(String name) {
        return name == null || (!".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0);
    }

    /**
     * A null entry (no "toc" guide reference found) never matches; otherwise ids compare ignoring
     * case.
     */
    private static boolean isSameId(GuideReference entry, String manifestId) {
        if (entry != null) {
            return entry.getResourceId().equalsIgnoreCase(manifestId);
        }
        return false;
    }


    /**
     * Splits spineItem.getHref() on '/' and collects each parent prefix with a trailing slash:
     * "OEBPS/Text/ch1.xhtml" gives {"OEBPS/", "OEBPS/Text/"}. A value without '/' yields itself,
     * e.g. {"ch1.xhtml"}.
     */
    private static Set<String> collectParentPaths(Resource spineItem) {
        String[] pathParts = spineItem.getHref().split("/");
        Set<String> result = new HashSet<>();
        if (pathParts.length > 1) {
            StringBuilder parentPathBuilder = new StringBuilder();
            for (int k = 0; k < pathParts.length; ++k) {
                // The last part is the file name itself and is left out, so only directory
                // prefixes are collected.
                if (k == pathParts.length - 1) {
                    break;
                }
                parentPathBuilder.append(pathParts[k]);
                if (k < pathParts.length - 1) {
                    parentPathBuilder.append('/');
                }
                result.add(parentPathBuilder.toString());
            }
        } else {
            result.add(pathParts[0]);
        }
        return result;
    }

    /**
     * Only acts when "../" appears, and then drops every ".." segment without removing the segment
     * before it: "../Images/a.png" gives "Images/a.png", "Text/../img.png" gives "Text/img.png".
     * Paths with "./" pass through unchanged.
     */
    private static String normalizePath(String href) {
        String cleanPath = href;
        if (href.contains("../")) {
            String[] names = href.split("/");
            List<String> activeParts = new ArrayList<>();
            for (String n : names) {
                if (n.equals("..")) {
                    continue;
                }
                activeParts.add(n);
            }
            StringBuilder sb = new StringBuilder();
            for (int m = 0; m < activeParts.size(); ++m) {
                sb.append(activeParts.get(m));
                if (m < activeParts.size() - 1) {
                    sb.append('/');
                }
            }
            cleanPath = sb.toString();
        }
        return cleanPath;
    }

    /**
     * Decodes the chapter as UTF-8 and gathers link hrefs, SVG xlink:href values and every src
     * attribute, each passed through normalizePath; empty results are skipped and duplicates
     * collapse in the set.
     */
    private static Set<String> extractResourceLinks(byte[] htmlBytes) {
        Set<String> linkedPaths = new HashSet<>();
        try {
            String htmlContent = new String(htmlBytes, "UTF-8");
            Document document = Jsoup.parse(htmlContent);
            /** 从 link 标签中提取路径*/
            for (Element tag : document.getElementsByTag("link")) {
                String path = tag.attr("href");
                path = normalizePath(path);
                if (!TextUtils.isEmpty(path)) {
                    linkedPaths.add(path);
                }
            }
            /** 处理带有 xlink:href 属性的 SVG 资源 */
            for (Element tag : document.select("[xlink:href]")) {
                String path = tag.attr("xlink:href");
                path = normalizePath(path);
                if (!TextUtils.isEmpty(path)) {
                    linkedPaths.add(path);
                }
            }
            /** 处理带有 src 属性的所有媒体资源 */
            for (Element tag : document.select("[src]")) {
                String path = tag.attr("src");
                path = normalizePath(path);
                if (!TextUtils.isEmpty(path)) {
                    linkedPaths.add(path);
                }
            }
        } catch (IOException ignored) {
        }
        return linkedPaths;
    }

    /**
     * Each path is tried as given, then with each parent prefix of htmlItem. The prefixes come
     * from a HashSet, so their order is unspecified and the first hit wins. Items with a null media
     * type are added; items whose media type is one of the three listed font types are not.
     */
    protected static void addLinkedItems(Set<String> paths, Resource htmlItem, Resources targetBook, Resources sourceBook) {
        // An empty link set adds nothing, so the chapter EPUB holds just its HTML resource.
        if (paths.size() > 0) {
            Set<String> relativePrefixes = collectParentPaths(htmlItem);
            for (String p : paths) {
                if (TextUtils.isEmpty(p)) {
                    continue;
                }
                // First try the link as written, which suits hrefs already relative to the EPUB
                // root.
                Resource resItem = sourceBook.getByHref(p);
                if (resItem == null && relativePrefixes != null && relativePrefixes.size() > 0) {
                    for (String prefix : relativePrefixes) {
                        resItem = sourceBook.getByHref(prefix + p);
                        if (resItem != null) {
                            break;
                        }
                    }
                }
                if (resItem != null) {
                    if (resItem.getMediaType() == null || (!resItem.getMediaType().equals(MediaTypes.TTF) && !resItem.getMediaType().equals(MediaTypes.OPENTYPE) && !resItem.getMediaType().equals(MediaTypes.WOFF))) {
                        targetBook.add(resItem);
                    }
                }
            }
        }
    }

    /**
     * Null or empty input, or a platform without MD5, gives "" instead of a hash; otherwise the
     * text's bytes in the default charset are hashed.
     */
    private static String md5(String text) {
        if (StringUtil.isEmptyNull(text)) {
            return "";
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        digest.update(text.getBytes());
        return toHex(digest.digest());
    }

    private static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; ++i) {
            // %02x on a byte prints its unsigned value in two lowercase digits (-1 gives "ff"), so
            // a 16-byte MD5 yields 32 characters.
            sb.append(String.format("%02x", buffer[i]));
        }
        return sb.toString();
    }

    /**
     * The version is always "1.0".
     */
    private static Chapter createChapter(String bookId, String chapterId, String name, String path, String fragmentId) {
        Chapter chapter = new Chapter();
        chapter.setBookId(bookId);
        chapter.setVersion("1.0");
        chapter.setName(name);
        chapter.setHref(path);
        chapter.setId(chapterId);
        chapter.setFragmentId(fragmentId);
        return chapter;
    }

    /**
     * Created lazily on first call. With core size 0 and a SynchronousQueue, each task that finds
     * no idle thread starts a new one, up to 600. Past that the default policy rejects the task,
     * and threads idle for 30 seconds end.
     */
    public static ExecutorService getAnalysisExecutor() {
        if (analysisExecutor == null) {
            analysisExecutor = new ThreadPoolExecutor(0, 600,
                    30L, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
                Thread thread = new Thread(runnable);
                thread.setName("book_analysis");
                return thread;
            });
        }
        return analysisExecutor;
    }

    /**
     * Drops NCX items and any item whose href contains "toc" in any case, which also matches names
     * such as "protocol.xhtml".
     */
    private static boolean isContentItem(Resource spineItem) {
        return spineItem != null && !spineItem.getMediaType().getName().contains("application/x-dtbncx+xml")
                && !spineItem.getHref().toLowerCase().contains("toc");
    }

    public static void importLocalBook(ShelfBook book) {
        File file = new File(book.getFilePath());
        // A missing file only shows a toast; book fields and operate state are left as they were.
        if (!file.exists()) {
            PluginRely.showToast("文件不存在！");
            return;
        }
        String srcPath = book.getFilePath();
        // Sources other than 1, 2 and 3 fall through with nothing done.
        switch (book.getBookSource()) {
            case 1:
            case 2:
                try (ZipFile zipfile = new ZipFile(srcPath)) {
                    ZipEntry bookInfoEntry = zipfile.getEntry("BookInfo.json");
                    // BookInfo.json is read fully into memory in 1024-byte chunks.
                    InputStream inputStream = zipfile.getInputStream(bookInfoEntry);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    byteArrayOutputStream.close();
                    inputStream.close();
                    // The raw JSON is parked in chapterId so loadZipChapters can parse it without
                    // reopening the entry; that method clears it after use.
                    book.setChapterId(byteArrayOutputStream.toString());
                    LocalBookInfo localBookInfo = JSONObject.parseObject(byteArrayOutputStream.toByteArray(), LocalBookInfo.class);
                    // The id is checked before it names the book directory through
                    // PathHelper.getBookPath; a bad id ends in the IOException handler below with
                    // state -1.
                    if (!isSinglePathSegment(localBookInfo.getInfo().getId())) {
                        throw new IOException("invalid book id");
                    }
                    book.setBookId(localBookInfo.getInfo().getId());
                    book.setBookType(localBookInfo.getInfo().getBookType());
                    book.setBookAuthors(localBookInfo.getInfo().getAuthors());
                    book.setBookVersion(localBookInfo.getInfo().getVersion());
                    book.setBookName(localBookInfo.getInfo().getName());
                    book.setWordCount(localBookInfo.getInfo().getWordCount());
                    book.setIsGratis(localBookInfo.getInfo().isGratis());
                    book.setGratisChapter(localBookInfo.getInfo().getGratisChapter());
                    book.setId(localBookInfo.getInfo().getUserBookId());
                    ZipEntry coverPngEntry = zipfile.getEntry("cover.png");
                    // The cover is optional: a missing entry makes getInputStream fail, the broad
                    // catch logs it, and the import goes on without a cover URL.
                    try {
                        InputStream coverInputStream = zipfile.getInputStream(coverPngEntry);
                        String coverPath = PathHelper.getBookPath(book.getBookId()) + "/cover/cover.png";
                        File coverFile = new File(coverPath);
                        if (!coverFile.getParentFile().isDirectory()) {
                            coverFile.getParentFile().mkdirs();
                        }
                        try (FileOutputStream coverOutputStream = new FileOutputStream(coverFile)) {
                            while ((len = coverInputStream.read(buffer, 0, 1024)) != -1) {
                                coverOutputStream.write(buffer, 0, len);
                            }
                        }
                        coverInputStream.close();
                        book.setBookCoverUrl(coverPath);
                    } catch (Exception e) {
                        Logger.E("你好", "开始移植epub资源-封面不存在");
                    }
                    // 5 marks the package as imported; chapters are still to be loaded by
                    // loadChapters.
                    book.setOperateState((byte) 5);
                } catch (IOException e) {
                    book.setOperateState((byte) -1);
                    e.printStackTrace();
                    Logger.E("你好", "开始移植epub资源-" + book.getBookName() + "-异常=" + e.getMessage());
                }
                break;
            case 3://epub
                // The id depends only on the path string, so the same file imported from another
                // location gets a different id.
                String bookId = md5(srcPath);//计算id
                book.setBookId(bookId);
                book.setBookVersion("1.0");
                book.setIsGratis(true);
                Router.loadEpubBook(book, srcPath);
                break;
        }
    }

    public static void loadChapters(ShelfBook book) {
        // Source 3 is EPUB; every other value is handled as a zip package.
        if (3 == book.getBookSource()) {//epub
            loadEpubChapters(book);
        } else {
            loadZipChapters(book);
        }
    }

    /**
     * 加载图书正文
     */
    private static void loadEpubChapters(ShelfBook book) {
        Logger.E("你好", "开始epub_local加载章节-开始加载");
        File localChapterDir = null;
        try {
            Logger.E("你好", "开始epub_local加载章节-开始解析书籍");
            String bookBasePath = PathHelper.getBookPath(book.getBookId());
            File epubBookDir = new File(bookBasePath);//书籍解析路径
            if (!epubBookDir.isDirectory()) {
                epubBookDir.mkdirs();
            }
            Book originalEpubBook;
            try (FileInputStream epubInputStream = new FileInputStream(new File(book.getFilePath()))) {
                // The whole EPUB is parsed into memory once; every chapter file below is built
                // from this single Book.
                originalEpubBook = new EpubReader().readEpub(epubInputStream);
            }
            Resources allResources = originalEpubBook.getResources();
            EpubWriter writer = new EpubWriter();
            GuideReference navCatalogueItem = null;
            /** 在 Android N 及以上的设备上查找目录项，加载时跳过 */
            Logger.E("你好", "开始epub_local加载章节-开始判断目录");
            // Stream filtering needs API 24, so on older devices navCatalogueItem stays null and
            // the guide's toc page is only dropped if isContentItem rejects it.
            if (originalEpubBook.getGuide() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Optional<GuideReference> catalogItemOptional = originalEpubBook.getGuide().getReferences().stream()
                        .filter(reference -> reference.getType().equals("toc")).findFirst();
                if (catalogItemOptional.isPresent()) {
                    navCatalogueItem = catalogItemOptional.get();
                }
            }
            /** 加载脊柱表单 */
            List<SpineReference> spineReferences = originalEpubBook.getSpine().getSpineReferences();
            /** 加载图书章节-再次拆分本地图书文件 */
            String chapterBasePath = bookBasePath + "/chapter";
            localChapterDir = new File(chapterBasePath);
            if (!localChapterDir.isDirectory()) {
                localChapterDir.mkdirs();
            }
            Logger.E("你好", "开始epub_local加载章节-开始创建目录");
            List<Chapter> allChapters = new ArrayList<>();
            CatalogueInfo catalogueInfo = new CatalogueInfo();
            List<Chapter> chapterTree = new ArrayList<Chapter>();
            List<Chapter> catalogueTree = new ArrayList<Chapter>();
            catalogueInfo.setChapters(chapterTree);
            catalogueInfo.setToc(catalogueTree);
            // Only top-level TOC entries and their direct children become catalogue nodes; deeper
            // levels are not read. allChapters keeps both levels flat, in TOC order, for the title
            // lookup below.
            for (TOCReference navPoint : originalEpubBook.getTableOfContents().getTocReferences()) {
                Chapter chapter = createChapter(book.getBookId(), String.valueOf(System.currentTimeMillis()),
                        navPoint.getTitle(), navPoint.getCompleteHref(), navPoint.getFragmentId());
                allChapters.add(chapter);
                List<TOCReference> subNavPoint = navPoint.getChildren();
                if (subNavPoint != null && !subNavPoint.isEmpty()) {//存在子目录
                    List<Chapter> subChapterTrees = new ArrayList<>();
                    for (TOCReference subPoint : subNavPoint) {
                        Chapter subChapter = createChapter(book.getBookId(), String.valueOf(System.currentTimeMillis()),
                                subPoint.getTitle(), subPoint.getCompleteHref(), subPoint.getFragmentId());
                        subChapterTrees.add(subChapter);
                        allChapters.add(subChapter);
                    }
                    chapter.setChildren(subChapterTrees);
                }
                catalogueTree.add(chapter);
            }

            Logger.E("你好", "开始epub_local加载章节-开始章节打包");
            Chapter lastChapter = null;
            Chapter preChapter = null;
            // Each spine item that passes the filters becomes its own one-chapter EPUB plus a
            // Chapter record linked to its neighbours, in spine order.
            for (SpineReference reference : spineReferences) {
                String chapterId = reference.getResource().getId();
                if (isSameId(navCatalogueItem, chapterId)) {
                    continue;
                }
                Resource chapterResource = allResources.getById(chapterId);
                // 过滤有效的 HTML 章节
                if (!isContentItem(chapterResource)) {
                    continue;
                }
                // 构建独立的 EPUB 内存对象
                Resources chapterResources = new Resources();
                chapterResources.add(chapterResource);
                Book chapterEpubBook = new Book();
                Spine chapterSpine = new Spine();
                // 解析并过滤依赖资源链接
                Set<String> linkedPaths = extractResourceLinks(chapterResource.getData());
                // Only this chapter's own HTML is scanned; files referenced from inside linked
                // stylesheets are not followed.
                addLinkedItems(linkedPaths, chapterResource, chapterResources, allResources);
                chapterEpubBook.setResources(chapterResources);
                // 将当前章节放入 Spine 中
                chapterSpine.addSpineReference(new SpineReference(chapterResource));
                chapterEpubBook.setSpine(chapterSpine);
                // 拆分文件存储
                String chapterFileName = stripExtension(chapterId);
                File chapterEpubFile = new File(localChapterDir + "/" + chapterFileName + ".epub");
                try (FileOutputStream fos = new FileOutputStream(chapterEpubFile)) {
                    writer.write(chapterEpubBook, fos);
                }
                // 创建并封装 Chapter 章节对象
                Logger.E("你好", "开始epub_local加载章节-开始排序");
                Chapter chapter = new Chapter();
                chapter.setBookId(book.getBookId());
                chapter.setName(reference.getResource().getTitle());
                chapter.setHref(reference.getResource().getHref());
                chapter.setVersion("1.0");
                chapter.setId(chapterFileName);
                // 维护上一章与下一章的引用 Id
                if (preChapter != null) {
                    chapter.setPreId(preChapter.getId());
                }
                if (lastChapter != null) {
                    lastChapter.setNextId(chapter.getId());
                }
                if (preChapter != null) {
                    Logger.E("你好", "开始epub_local加载章节-上一章的id=" + preChapter.getId() + ",prevId=" + preChapter.getPreId() + ",nextId=" + preChapter.getNextId());
                }
                Logger.E("你好", "开始epub_local加载章节-开始设定章节名");

                // 匹配正确的标题，找不到时沿上一章查找
                int index = allChapters.indexOf(chapter);
                String chapterName;
                if (index == -1) {
                    Chapter inChapter = chapter;
                    while (index == -1) {
                        String preId = inChapter.getPreId();
                        if (TextUtils.isEmpty(preId)) {
                            break;
                        }
                        sharedChapter.setId(preId);
                        inChapter = chapterTree.get(chapterTree.indexOf(sharedChapter));
                        index = allChapters.indexOf(inChapter);
                    }
                    if (index == -1) {
                        chapterName = "章节";
                    } else {
                        chapterName = allChapters.get(index).getName();
                    }
                } else {
                    chapterName = allChapters.get(index).getName();
                }
                chapter.setName(chapterName);

                // chapterTree is the same list set as catalogueInfo's chapters, so adding here
                // fills the written catalogue.
                chapterTree.add(chapter);
                lastChapter = chapter;
                preChapter = chapter;
            }
            // 目录写入本地文件
            Logger.E("你好", "开始epub_local加载章节-开始把目录写本地");
            // The catalogue holds both the TOC tree and the spine-ordered chapter list.
            Util.writeString(PathHelper.getBookCataloguePath(book.getBookId()) + "/toc", JSON.toJSONString(catalogueInfo));
            book.setOperateState((byte) 0);
            Logger.E("你好", "开始epub_local加载章节-完成");
        } catch (IOException e) {
            Logger.E("你好", "开始epub_local加载章节-异常="+e.getMessage());
            // Only IOException is handled: state 6 is set and the chapter directory, with any
            // files already written, is deleted.
            book.setOperateState((byte) 6);
            if (localChapterDir != null) {//加载失败，删除那个文件夹
                FileUtil.deleteDirectory(localChapterDir);
            }
        }
    }

    private static void loadZipChapters(ShelfBook book) {
        try (ZipFile zipfile = new ZipFile(book.getFilePath())) {
            Logger.E("你好", "开始移植epub资源-开始解析封面资源=" + book.getBookName());
            LocalBookInfo localBookInfo;
            // Uses the JSON parked by importLocalBook when present, otherwise rereads
            // BookInfo.json; clearing chapterId means a later call reads the zip again.
            if (TextUtils.isEmpty(book.getChapterId())) {
                ZipEntry bookInfoEntry = zipfile.getEntry("BookInfo.json");
                InputStream inputStream = zipfile.getInputStream(bookInfoEntry);
                byte[] buffer = new byte[1024];
                int len = 0;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byteArrayOutputStream.close();
                inputStream.close();
                localBookInfo = JSONObject.parseObject(byteArrayOutputStream.toString(), LocalBookInfo.class);
            } else {
                localBookInfo = JSONObject.parseObject(book.getChapterId(), LocalBookInfo.class);
                book.setChapterId(null);
            }
            BookRes bookRes = new BookRes();
            bookRes.setBookId(book.getBookId());
            bookRes.setBookVersion(book.getBookVersion());
            bookRes.setBookType(book.getBookType());
            // The package's secret key is stored with the book resource record through
            // UserDataManager.
            bookRes.setEncrypt(localBookInfo.getSecretkey());
            UserDataManager.getInstance().insertRes(bookRes);
            Logger.E("你好", "开始移植epub资源-开始解析章节资源");
            List<Chapter> chapters = localBookInfo.getChapter();
            int len = 0;
            byte[] buffer = new byte[1024];
            for (Chapter chapter : chapters) {
                String chapterId = chapter.getId();
                String data = chapter.getPathStr();
                // Chapters without an entry path are skipped here but still listed in the
                // catalogue written below.
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                // Both ids become path parts in PathHelper.getChapterPath, so either failing the
                // check aborts the whole load with state 6.
                if (!isSinglePathSegment(book.getBookId()) || !isSinglePathSegment(chapterId)) {
                    throw new IOException("invalid chapter id");
                }
                // A name with no matching entry makes getEntry return null, and the resulting
                // exception is caught by the broad handler below.
                InputStream chapterInputStream = zipfile.getInputStream(zipfile.getEntry(data));
                String path = PathHelper.getChapterPath(book.getBookId(), chapterId, "epub");
                File chapterFile = new File(path);
                if (!chapterFile.getParentFile().isDirectory()) {
                    chapterFile.getParentFile().mkdirs();
                }
                try (FileOutputStream outputStream = new FileOutputStream(chapterFile)) {
                    while ((len = chapterInputStream.read(buffer, 0, 1024)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                }
                chapterInputStream.close();
            }
            Logger.E("你好", "开始移植epub资源-开始解析目录资源");
            String toc = PathHelper.getBookCatalogueFile(book.getBookId());
            CatalogueInfo catalogueInfo = new CatalogueInfo();
            // The catalogue is taken as-is from BookInfo.json rather than rebuilt.
            catalogueInfo.setToc(localBookInfo.getToc());
            catalogueInfo.setChapters(localBookInfo.getChapter());
            Util.writeString(toc, JSONObject.toJSONString(catalogueInfo));
            book.setOperateState((byte) 0);
            Logger.E("你好", "开始移植epub资源-完成");
        } catch (Exception e) {
            Logger.E("你好", "开始移植epub资源-" + book.getBookName() + "-失败="+e.getMessage());
            book.setOperateState((byte) 6);
        }
    }
}
