package android.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 描述:对url对应的网页内容进行处理<br>
 * 包括不同编码下对资源地址的获取，对url进行编码转换<br>
 * 例如：http://sample.例子.example/be%20anxixng=xx&bbb=x
 *
 */
public class UrlUtil {
	/**
	 * 给出绝对地址,获取绝对地址<br>
	 * 相对地址有四种:<br>
	 * 1：/index.html<br>
	 * 2：<br>
	 *   ./index.html<br>
	 *   ./aaa/b.html<br>
	 *   <br>
	 * 3：../../../index.html<br>
	 * 4：index.html<br>
	 * <br>
	 * 绝对地址:带http开头的网络地址<br>
	 * <br>
	 * @param baseurl 源网址的绝对地址URL不可以是相对地址或空
	 * @param str 原生url中的句柄(href),或者图片资源的scr,还可以是图片的绝对地址 
	 * @return 绝对的http开头的网址
	 */
	public static String getAbsoluteUrl(String baseurl,String str){
		String rb=null;
		
		if(str==null||baseurl==null){
			return str;
		}
		
		str = str.trim();
		//只有域名时补上根目录的/,如http://www.example变为http://www.example/
		if(baseurl.indexOf("/", 7)==-1){
			baseurl = baseurl+"/";
		}
		if(str.startsWith("http://")){
			
			//已经是绝对地址,直接作为目标地址
			rb=str;
		}else if(str.startsWith("/")){
			
			//替换根目录
			//如：http://www.example/aaa/xx/ddd.html + /index
			//得到 http://www.example/index
			int idx = baseurl.indexOf("/", 7);
			// The base was given a slash after the host above, so idx is never -1 here.
			rb = baseurl.substring(0, idx)+str;
		}
		else{
			
			//在原来页面上后面增加一截url
			//如：
			//./index.html
			//./img/index.html
			//img/index.html
			//../../../img/1.jpg
		    String pre = baseurl.substring(0,baseurl.lastIndexOf("/"));//0-lastIndexOf("/"),不包含lastIndexOf("/")
		    
			if(str.startsWith("./")){
				str = str.substring(2);
			}else{
				
				//0-..没有意义则直接舍弃
				if(str.startsWith("../")){
		        	pre = baseurl.substring(0,baseurl.lastIndexOf("/"));//0-lastIndexOf("/"),不包含lastIndexOf("/")
		        	while(str.startsWith("../")){
		        		
		        		//裁剪掉../
		        		str = str.substring(str.indexOf("/")+1);
		        		
		        		//域名之后还有路径时才向上裁剪一级
		        		int idx =  pre.indexOf("/",7);
		        		if(idx!=-1){
		        			pre = pre.substring(0,pre.lastIndexOf("/"));
		        		}
		        	}
		        }
			}
            
			
			if(pre.endsWith("/")){
				rb = pre+str;
			}else{
				rb = pre+"/"+str;
			}
			
	        
		}
		
		
		return rb;
	}
	
	/**
	 * 绝对http的网址
	 * @param url 100%的概率和是http的网址
	 * @return
	 */
	public static boolean isAbsoluteUrl(String url){
		return url!=null&&url.startsWith("http://");
	}
	
	/**
	 * 将url中的非单字节字符按指定编码进行编码,空格替换为%20
	 * @param url
	 */
	public static String encodeUrl(String url,String coding){
		
		StringBuilder rb = new StringBuilder();
		StringBuilder tempRb = new StringBuilder();//用于缓存要编码的字符串
		
		char[] chars = url.toCharArray();
		for(int i=0;i<chars.length;i++){
			
			char charTemp = chars[i];
			
			// Characters above 0xFF are buffered and encoded as one run in the given charset when
			// a lower character or the end arrives; with UTF-8, "a 中文b" becomes
			// "a%20%E4%B8%AD%E6%96%87b".
			if(charTemp > 0xFF){
				tempRb.append(charTemp);
			}else{
				if(tempRb.length()!=0){
					
					try {
						rb.append(URLEncoder.encode(tempRb.toString(), coding));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						
						//encode错误则返回原来的url
						return url;
					}
					tempRb.delete(0, tempRb.length());
				}
				
				// Characters up to 0xFF pass through unchanged, except the space.
				if(charTemp == ' '){
					rb.append("%20");
				}else{
					rb.append(charTemp);
				}
			}
		}
		
		//编码末尾缓存的字符
		if(tempRb.length()!=0){
			try {
				rb.append(URLEncoder.encode(tempRb.toString(), coding));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return url;
			}
		}
		return rb.toString();
	}
	
	/**
	 * 获取文件名(包含后面参数)<br>
	 * 1：中特殊符号过滤<br>
	 * 2：%%，不解码<br>
	 * 3：本方法不处理中文乱码<br>
	 * @param url
	 * @return
	 */
	public static String getFileNameWithParams(String url){
		String filename = url.substring(url.lastIndexOf("/")+1);
		return filename!=null?filename.replaceAll("\\?", "_")
		.replaceAll("=", "_").replaceAll("&", "_").replaceAll("/", "_").replaceAll("\\\\", "_"):filename;
	}
	
	
	/**
	 * 找到文件的真实名字，不包含？，和&
	 * @param url
	 * @return
	 */
	public static String getReallyFileName(String url) {
		String filename = url.substring(url.lastIndexOf("/")+1); //包含？
		if(filename != null) {
			int index = filename.indexOf("?");
			if(index > 0) {
				filename = filename.substring(0,index);
			}
			
			index = filename.indexOf("&");
			if(index > 0) {
				filename = filename.substring(0,index);
			}
		}
		return filename;
	}
}
