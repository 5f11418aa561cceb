package android.framework.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class FileDownUtil {
    /**
     * Log tag used by getFromUrlPost.
     */
    private static final String tag = FileDownUtil.class.getSimpleName();

    /**
     * 获取网页内容
     */
    public static String getHttpContent(String url) {
        HttpClient client = new DefaultHttpClient();
        //设置超时时间
        client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        // Connecting and waiting for data are each capped at 6,000 ms; a timeout lands in the
        // catch and yields an empty string.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 6000);

        HttpGet getMethod = new HttpGet(url);
        String rspText = "";

        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bReader = null;

        try {

            // There is no status check, so an error page body is read and returned like a normal
            // one.
            HttpResponse response = client.execute(getMethod);
            HttpEntity entity = response.getEntity();
            // An empty response gives an empty string, the same as a failure.
            if (entity == null)
                return "";

            StringBuffer content = new StringBuffer("");

            in = entity.getContent();
            String charset = HTTP.UTF_8;
            reader = new InputStreamReader(in, charset);
            bReader = new BufferedReader(reader, 8 * 1024);
            String line;
            // readLine strips line endings, so the returned text has every line run together with
            // no separator.
            while ((line = bReader.readLine()) != null) {
                content.append(line);
            }
            rspText = content.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            rspText = "";
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and the entity stream
            // beneath it.
            if (null != bReader) {
                try {
                    bReader.close();
                    bReader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                    reader = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rspText;
    }

    /**
     * Post 获取网页内容
     */
    public static String getFromUrlPost(String uriAPI, Map<String, String> para) {
        Mylog.d(tag, "getFromUrlPost-------------");

        HttpClient client = new DefaultHttpClient();
        //设置超时时间
        client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 6000);

        HttpPost postMethod = new HttpPost(uriAPI);
        String rspText = "";

        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bReader = null;

        try {
            // A null map sends the POST with no body; otherwise every entry becomes a UTF-8
            // form-encoded field, so a map holding a=1 gives the body a=1.
            if (null != para) {
                List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                Iterator<String> iterator = para.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    formparams.add(new BasicNameValuePair(key, para.get(key)));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
                postMethod.setEntity(entity);
            }

            // Posts the form and reads the reply exactly as getHttpContent does.
            HttpResponse response = client.execute(postMethod);
            HttpEntity entity = response.getEntity();
            if (entity == null)
                return "";
            StringBuffer content = new StringBuffer("");
            in = entity.getContent();
            String charset = HTTP.UTF_8;
            reader = new InputStreamReader(in, charset);
            bReader = new BufferedReader(reader, 8 * 1024);
            String line;
            while ((line = bReader.readLine()) != null) {
                content.append(line);
            }
            rspText = content.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            rspText = "";
        } finally {
            if (null != bReader) {
                try {
                    bReader.close();
                    bReader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                    reader = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rspText;
    }

    public static String readContentByHttpUrl(String url, String referer) throws Exception {
        // This downloads the page twice: the charset found in the first download is used to decode
        // the second.
        String defaultCharset = detectEncodeByHtmlUrl(url);
        return readContentByHttpUrl(url, referer, defaultCharset);
    }

    /**
     * 读取网页内容
     */
    public static String readContentByHttpUrl(String url, String referer, String defaultCharset) throws Exception {

        if (null == url || "".equals(url) || !url.startsWith("http://")) {// 如果不是http开头的，不进行处理
            return null;
        }

        String encodeUrl = UrlUtil.encodeUrl(url, "UTF-8");

        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        HttpURLConnection connection = null;
        try {
            StringBuffer contentBuffer = new StringBuffer();
            URL urlObj = new URL(encodeUrl);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            setHeader(connection, referer);
            connection.connect();
            // A blank charset falls back to the platform default, which detectEncodeByHtmlUrl
            // relies on for its first read.
            if (StringUtil.isNotBlank(defaultCharset)) {
                inputStreamReader = new InputStreamReader(connection.getInputStream(),
                        defaultCharset);
            } else {
                inputStreamReader = new InputStreamReader(connection.getInputStream());
            }
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Blank lines are dropped and each kept line ends with a newline, so the result is
                // empty only when every line was blank.
                if (StringUtil.isNotBlank(line)) {
                    contentBuffer.append(line);
                    contentBuffer.append("\n");
                }
            }

            return contentBuffer.toString();
        } catch (Exception ex) {
            // Failures propagate unchanged; finally still closes the readers and disconnects.
            throw ex;
        } finally {

            FileCloseUtil.closeInputStreamReader(inputStreamReader);
            FileCloseUtil.closeBufferedReader(bufferedReader);
            closeHttpURLConnection(connection);
        }
    }

    /**
     * 从html内容中获取
     */
    public static String detectEncodeByHtmlContent(String content) throws Exception {

        // Captures the text after the first charset= up to a quote, a greater-than sign, a caret
        // or whitespace; for example, content='text/html; charset=GBK' gives GBK. A quote right
        // after the equals sign gives no match, which leaves UTF-8.
        Pattern p = Pattern.compile("charset=([^>^\"^'^\\s]+)[\"'\\s]?");
        Matcher m = p.matcher(content);
        String encode = "UTF-8";
        // Breaks after the first match, so the earliest charset declaration in the page wins.
        while (m.find()) {
            encode = m.group(1);
            break;
        }

        return encode;
    }

    /**
     * 从url目标服务器上读取字符编码
     */
    public static String detectEncodeByHtmlUrl(final String url) throws Exception {
        // The URL doubles as its own referer, and a null charset makes this first read use the
        // platform default.
        String contentAll = readContentByHttpUrl(url, url, null);
        // Blank content means the read gave no text, so the caller gets an exception instead of a
        // guessed charset.
        if (StringUtil.isBlank(contentAll)) {
            throw new Exception("读取网页失败，可能服务器已经关闭了.");
        }

        return detectEncodeByHtmlContent(contentAll);
    }

    /**
     * 根据url下载文件，保存到filePath中
     */
    public static boolean downFile(String url, String filePath, String referer) {

        if (null == url || "".equals(url) || !url.startsWith("http://")) {// 如果不是http开头的，不进行处理
            return false;
        }

        String encodeUrl = UrlUtil.encodeUrl(url, "UTF-8");

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(encodeUrl);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            setHeader(connection, referer);
            connection.connect();

            // Output Stream
            FilePathUtil.makeFatherDir(filePath);
            // Any existing file is deleted before data arrives, so a failed download leaves an
            // empty or partial file rather than the old one.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            bis = new BufferedInputStream(connection.getInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int i = -1;
            byte[] buffer = new byte[8 * 1024];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (i = bis.read(buffer, 0, buffer.length); i != -1; i = bis.read(buffer, 0, buffer.length)) {
                bos.write(buffer, 0, i);
            }
            // true is chosen here, but the buffered bytes reach the file only when finally closes
            // the output stream.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            FileCloseUtil.closeBufferedOutputStream(bos);
            FileCloseUtil.closeBufferedInputStream(bis);
            closeHttpURLConnection(connection);
        }
        // Reached after any exception, including connection, directory or write failures.
        return false;
    }

    /**
     * 设置header信息
     */
    private static void setHeader(URLConnection connection, String referer) {
        // Every HttpURLConnection request sends these fixed browser-style headers; Referer is
        // added only when it is non-blank.
        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (compatible; Baiduspider/2.0; +http://www.baidu.com/search/spider.html)");
        connection.setRequestProperty("Accept-Language", "en-us,en;q=0.7,zh-cn;q=0.3");
        connection.setRequestProperty("Accept-Encoding", "gb2312");
        connection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
        connection.setRequestProperty("Keep-Alive", "300");
        connection.setRequestProperty("Connection", "keep-alive");
        connection.setRequestProperty("Cache-Control", "max-age=0");
        if (!StringUtil.isBlank(referer)) {
            connection.setRequestProperty("Referer", referer);
        }
    }

    /**
     * 关闭页面链接
     */
    public static void closeHttpURLConnection(HttpURLConnection connection) {
        // Null-safe, so finally blocks can call it even when opening the connection failed.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
