/*
 * Static helpers for file paths and a few file-system tasks: recursive deletion, directory
 * creation, existence checks in app-private storage and assets, directory-first sorting,
 * relative-path and base-path resolution, and picking a free file name. The class keeps no fields,
 * so every method works only on its arguments and the file system. getRelativePathFileName uses
 * isSameOrParentPath for whole-segment prefix tests and getWebPathFileName to cut off the shared
 * prefix. getNewApkFileNamePath resolves each candidate name through getAbPathFileNameByWebPath
 * before asking FileUtil.exits whether it is taken.
 */
package android.framework.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 和文件路径相关的一些算法,不涉及读写文件(没好的名字,将这些功能都放一起)
 */
public class FilePathUtil {

    /**
     * 删除目录下面所有的文件夹或者文件
     *
     * @param dirname
     */
    public static void delDirChildDirOrFile(String dirname) {

        // Only the children are removed and the directory itself stays; a missing path or a plain
        // file makes the call do nothing.
        File dirFile = new File(dirname);

        //检查此路径名的文件是否存在
        if (dirFile.exists()) {

            //若果不是文件,进入这个目录循环并删除指定目录
            if (dirFile.isDirectory()) {

                //列出所有的下的目录
                File subDirFiles[] = dirFile.listFiles();

                if (subDirFiles != null && subDirFiles.length != 0) {

                    for (int i = 0; i < subDirFiles.length; i++) {

                        // Each child, file or directory, goes through the recursive delete, so
                        // nested trees are emptied depth-first.
                        delDirOrFile(subDirFiles[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 删除文件夹或者文件
     *
     * @param filenameAb
     */
    public static void delDirOrFile(String filenameAb) {

        File file = new File(filenameAb);

        //检查此路径名的文件是否存在
        if (file.exists()) {

            //是文件则删除
            if (file.isFile()) {

                // The boolean result of delete is ignored, so a file that cannot be removed is
                // left behind without any report.
                file.delete();
            } else {

                //若果不是文件,进入这个目录循环并删除
                File subFiles[] = file.listFiles();

                // listFiles returns null when the directory cannot be listed; then no child is
                // visited and the final delete cannot remove a non-empty directory.
                if (subFiles != null && subFiles.length != 0) {

                    for (int i = 0; i < subFiles.length; i++) {

                        // Children must go first because File.delete removes a directory only once
                        // it is empty; the delete after this loop depends on that order.
                        delDirOrFile(subFiles[i].getAbsolutePath());
                    }
                }

                //删除空目录
                file.delete();
            }
        }
    }

    /**
     * 对文件数组进行排序,目录在前,文件在后,同类按名称忽略大小写排序
     *
     * @param files
     */
    public static File[] fileSort(File[] files) {

        // Arrays.asList is backed by the given array, so sorting the list also reorders the
        // caller's array in place; the returned array is a separate copy in the same order.
        List<File> fileList = Arrays.asList(files);

        Collections.sort(fileList, new Comparator<File>() {

            public int compare(File o1, File o2) {
                // Directories sort before files; entries that are neither, such as missing paths,
                // fall through to the name comparison.
                if (o1.isDirectory() && o2.isFile()) return -1;
                if (o1.isFile() && o2.isDirectory()) return 1;
                // Entries of the same kind compare by lower-cased name, so "a.txt" comes before
                // "B.txt" even though a plain comparison would put 'B' first.
                return o1.getName().toLowerCase().compareTo(
                        o2.getName().toLowerCase());
            }
        });

        return fileList.toArray(new File[files.length]);
    }

    /**
     * 计算fullPathAb相对于basePathAb的相对路径,不以/开头
     *
     * @param basePathAb 基础路径
     * @param fullPathAb 完整路径
     * @return 相对路径,参数为null时返回null
     */
    public static String getRelativePathFileName(String basePathAb, String fullPathAb) {
        // Either argument null gives null before any string work.
        if (basePathAb == null || fullPathAb == null) {
            return null;
        }

        String rb = null;
        // Inside base: "/a/b" and "/a/b/c.txt" give "c.txt". Whole segments are compared, so "/a"
        // does not hold "/ab/c.txt".
        if (isSameOrParentPath(basePathAb, fullPathAb)) {
            rb = fullPathAb.substring(basePathAb.length());

            // A base without a trailing slash leaves "/c.txt" behind; dropping the slash makes
            // "/a/b" and "/a/b/" both give "c.txt", and equal paths give "".
            if (rb.startsWith("/")) {
                rb = rb.substring(1);
            }
        } else {
            // Outside base: "/a/b/c" and "/a/d/e.txt" share "/a", leave "b/c" from base, and give
            // "../../d/e.txt". That is one "../" per remaining base segment.
            String rightBasePathAb = "";
            String t = "";
            // Splitting an absolute path yields an empty first segment, so "/a/b/c" gives "", "a",
            // "b", "c" and the loop builds the prefixes "", "/a", "/a/b" and "/a/b/c".
            String basePathArr[] = basePathAb.split("/");

            //找出两个路径共同的最长前缀
            for (int i = 0; i < basePathArr.length; i++) {
                if (i == 0) {
                    t = basePathArr[i];
                } else {
                    t = t + "/" + basePathArr[i];
                }

                // The empty first prefix is skipped; later matches overwrite earlier ones, so
                // rightBasePathAb ends as the longest whole-segment parent of fullPathAb, or stays
                // "" when there is none.
                if (t.length() > 0 && isSameOrParentPath(t, fullPathAb)) {
                    rightBasePathAb = t;
                }
            }

            // rightBasePathAb is a prefix of both paths, so getWebPathFileName returns the
            // remainder with a leading slash here rather than null; the slash is stripped before
            // splitting.
            String relativeBasePath = getWebPathFileName(rightBasePathAb, basePathAb);
            if (relativeBasePath.startsWith("/")) {
                relativeBasePath = relativeBasePath.substring(1);
            }

            String relativeArr[] = relativeBasePath.split("/");
            String upPath = "";
            // One "../" is prepended per remaining base segment, climbing from basePathAb up to
            // the shared prefix.
            for (int i = 0; i < relativeArr.length; i++) {
                upPath = "../" + upPath;
            }

            // The part of fullPathAb below the shared prefix, with its leading slash removed, is
            // what follows the climbs.
            String relativeFullPathAb = getWebPathFileName(rightBasePathAb, fullPathAb);

            if (relativeFullPathAb.startsWith("/")) {
                relativeFullPathAb = relativeFullPathAb.substring(1);
            }

            if (upPath.length() > 0) {
                relativeFullPathAb = upPath + relativeFullPathAb;
            }

            rb = relativeFullPathAb;
        }

        return rb;
    }

    //basePath是fullPath本身或其上级目录,按整段比较
    private static boolean isSameOrParentPath(String basePath, String fullPath) {
        // "/a" covers "/a" and "/a/c" but not "/ab/c"; a base ending in "/", such as "/a/", covers
        // any path that starts with it.
        return fullPath.startsWith(basePath) && (basePath.endsWith("/")
                || fullPath.length() == basePath.length() || fullPath.charAt(basePath.length()) == '/');
    }

    /**
     * 截断后的网页路径 例如 "/image/a.png"
     * 或者 null
     * 后面的/aaa.png有可能为空
     *
     * @param prefixPath
     * @param fullWebPath
     * @return
     */
    public static String getWebPathFileName(String prefixPath, String fullWebPath) {

        // A null full path gives null; prefixPath must not be null, since startsWith is called
        // with it.
        if (fullWebPath == null) {
            return null;
        }

        String rb = null;

        // A path outside the prefix returns null; inside it the result always starts with "/":
        // prefix "/img" gives "/a.png" for "/img/a.png" and "/" for "/img", and prefix "/img/"
        // also gives "/a.png" once the slash is put back.
        if (fullWebPath.startsWith(prefixPath)) {
            rb = fullWebPath.substring(prefixPath.length());

            if (!rb.startsWith("/")) {
                rb = "/" + rb;
            }
        }

        return rb;
    }


    //获取不带后缀的文件名,只去最后一个.
    public static String getFileNameNoExt(String fileName) {
        String rb = null;
        if (fileName != null && fileName.length() != 0) {
            rb = getFileNameWithExt(fileName);
            // Only the last dot is cut, so "dir/a.tar.gz" gives "a.tar"; a name with no dot comes
            // back whole.
            int dotIndex = rb.lastIndexOf(".");
            if (dotIndex != -1) {
                rb = rb.substring(0, dotIndex);
            }
        }
        return rb;
    }

    //获取不带后缀的文件名,只取第一个.
    public static String getFileNameAbNoExt(String fileName) {
        String rb = null;
        if (fileName != null && fileName.length() != 0) {
            rb = getFileNameWithExt(fileName);
            // Cuts at the first dot, so "dir/a.tar.gz" gives "a" and ".profile" gives "".
            int dotIndex = rb.indexOf(".");
            if (dotIndex != -1) {
                rb = rb.substring(0, dotIndex);
            }
        }
        return rb;
    }

    public static String getFileNameWithExt(String fileName) {
        String rb = null;
        if (fileName != null && fileName.length() != 0) {
            rb = fileName;
            // Splits on the platform's File.separator: "/x/y/a.png" gives "a.png", a path ending
            // in the separator gives "", and null or empty input gives null.
            int archiveIndex = fileName.lastIndexOf(File.separator);
            if (archiveIndex != -1) {
                rb = fileName.substring(archiveIndex + 1);
            }
        }
        return rb;
    }

    //获取父目录路径
    public static String getFatherDir(String pathFileName) {
        String rb = null;
        if (pathFileName != null && pathFileName.length() != 0) {
            rb = pathFileName;
            // Cuts before the last "/": "/a/b/c.txt" gives "/a/b", "/a" gives "", and a string
            // with no "/" comes back unchanged.
            int archiveIndex = rb.lastIndexOf("/");
            if (archiveIndex != -1) {
                rb = rb.substring(0, archiveIndex);
            }
        }

        return rb;
    }

    /**
     * Creates every missing directory above pathFile but not pathFile itself, so a file can then
     * be written there; the mkdirs result is not checked.
     */
    public static void makeFatherDir(String pathFile) {
        File dir = new File(pathFile);
        File fatherDir = dir.getParentFile();
        if (fatherDir != null && !fatherDir.exists()) {
            fatherDir.mkdirs();
        }
    }

    public static void makeDir(String pathFileName) {
        File dir = new File(pathFileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * true文件存在
     *
     * @param context
     * @return
     */
    public static boolean isExistsContextFile(Context context, String fileName) {

        boolean rb = false;

        try {
            // openFileInput looks in the app's private files directory; a name it cannot open
            // throws, lands in the catch and leaves the result false.
            FileInputStream fis = context.openFileInput(fileName);

            if (fis != null) {
                fis.close();
                rb = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rb;
    }

    /**
     * true文件存在
     *
     * @param manager
     * @return
     */
    public static boolean isExistsAssetsFile(AssetManager manager, String fileName) {

        boolean rb = false;

        try {
            // A successful open means the asset exists; any exception, including a missing asset,
            // yields false after the stack trace is printed.
            InputStream is = manager.open(fileName);

            if (is != null) {
                is.close();
                rb = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rb;
    }

    /**
     * Returns the resolved path if FileUtil.exits reports it free; otherwise it tries "-1", "-2",
     * and so on before the extension, e.g. "app.apk" then "app-1.apk" then "app-2.apk", with no
     * upper bound on attempts.
     */
    public static String getNewApkFileNamePath(String base, String webPathFileName) {
        String rb = getAbPathFileNameByWebPath(base, webPathFileName);
        if (!FileUtil.exits(rb)) {
            return rb;
        }

        int dotIndex = webPathFileName.lastIndexOf(".");
        // dotIndex > 0 means a leading dot is not taken as an extension, so ".cfg" becomes
        // ".cfg-1".
        if (dotIndex > 0) {
            //有点
            String preFileName = webPathFileName.substring(0, dotIndex);
            String endFileName = webPathFileName.substring(dotIndex);

            int count = 1;
            boolean isOk = false;
            while (!isOk) {
                String newAbPathFileName = getAbPathFileNameByWebPath(base, preFileName + "-" + count + endFileName);
                if (!FileUtil.exits(newAbPathFileName)) {
                    rb = newAbPathFileName;
                    isOk = true;
                }

                count++;
            }
        } else {
            //没有点
            int count = 1;
            boolean isOk = false;
            while (!isOk) {
                String newAbPathFileName = getAbPathFileNameByWebPath(base, webPathFileName + "-" + count);
                if (!FileUtil.exits(newAbPathFileName)) {
                    rb = newAbPathFileName;
                    isOk = true;
                }

                count++;
            }
        }

        return rb;
    }

    /**
     * A null name gives base itself; a name that already starts with base is only trimmed.
     */
    public static String getAbPathFileNameByWebPath(String base, String webPathFileName) {
        if (webPathFileName == null) {
            return base;
        }

        String rb = webPathFileName.trim();

        if (rb.startsWith(base)) {
            //已经是完整路径
        } else {
            if (rb.startsWith("/")) {
                //方式一:/index.html
                if (base.endsWith("/")) {
                    // A rooted name gets exactly one slash between the parts: base "/sd/www/" with
                    // "/index.html" gives "/sd/www/index.html".
                    rb = base + rb.substring(1);
                } else {
                    rb = base + rb;
                }
            } else if (rb.startsWith("./")) {
                //方式二:./index.html
                if (base.endsWith("/")) {
                    rb = base + rb.substring(2);
                } else {
                    // Dropping only the "." keeps the slash of "./", so base "/sd/www" with
                    // "./a.html" gives "/sd/www/a.html".
                    rb = base + rb.substring(1);
                }
            } else if (rb.startsWith("../")) {
                //方式三:../../../index.html
                if (base.endsWith("/")) {
                    // The trailing slash goes first so that each lastIndexOf("/") cut drops one
                    // whole directory.
                    base = base.substring(0, base.length() - 1);
                }

                // Each "../" removes one from the name and one directory from base: base
                // "/sd/app/www/" with "../../x.html" goes to "/sd/app", then "/sd", giving
                // "/sd/x.html"; once base has no "/" left, further "../" are dropped without
                // climbing.
                while (rb.startsWith("../")) {
                    rb = rb.substring(rb.indexOf("/") + 1);

                    if (base.indexOf("/") != -1) {
                        base = base.substring(0, base.lastIndexOf("/"));
                    }
                }

                if (base.endsWith("/")) {
                    rb = base + rb;
                } else {
                    rb = base + "/" + rb;
                }
            } else {
                //方式四:index.html
                if (base.endsWith("/")) {
                    rb = base + rb;
                } else {
                    rb = base + "/" + rb;
                }
            }
        }

        return rb;
    }
}
