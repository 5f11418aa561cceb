/*
 * One row of tb_ad_install as a plain object with getters and setters. id is an Integer so that
 * null can mean not yet saved, and TbAdInstallDao.save fills it. The int flags use 1 for yes.
 */
package b.m.b.m.d.e;

/**
 * 积分墙应用的安装记录,表tb_ad_install的一行
 */
public class TbAdInstall {

	// 主键
	private Integer id;
	// 应用名称
	private String name;
	// 包名
	private String packageName;
	// 1为已安装
	private int haveInstalled;
	// 安装时间
	private String installTime;
	// 1为安装后自动打开
	private int needAutoOpen;
	// 最后打开时间
	private String lastOpenTime;
	// 打开次数
	private int openTimes;

	/**
	 * Null until TbAdInstallDao.save assigns one.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getHaveInstalled() {
		return haveInstalled;
	}

	public void setHaveInstalled(int haveInstalled) {
		this.haveInstalled = haveInstalled;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public int getNeedAutoOpen() {
		return needAutoOpen;
	}

	public void setNeedAutoOpen(int needAutoOpen) {
		this.needAutoOpen = needAutoOpen;
	}

	public String getLastOpenTime() {
		return lastOpenTime;
	}

	public void setLastOpenTime(String lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public int getOpenTimes() {
		return openTimes;
	}

	public void setOpenTimes(int openTimes) {
		this.openTimes = openTimes;
	}
}
