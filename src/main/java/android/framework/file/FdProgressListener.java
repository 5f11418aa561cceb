package android.framework.file;

/**
 * 下载进度监听
 */
public interface FdProgressListener {

	/**
	 * 下载进度,最后一次downSize等于totalSize
	 *
	 * @param fdService 下载对象
	 * @param adId 下载标识(FdService的fileName)
	 * @param fdsId 下载编号
	 * @param downSize 已下载字节数
	 * @param totalSize 总字节数
	 * @param fileName 本地文件路径
	 */
	public void postProgress(FdService fdService, String adId, int fdsId, int downSize, int totalSize, String fileName);

	/**
	 * 下载出错
	 */
	public void postError(FdService fdService, String adId);
}
