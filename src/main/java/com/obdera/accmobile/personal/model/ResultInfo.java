/*
 * Response holder whose fields are all public, so callers may read or write them directly instead
 * of using the partial set of accessors. It covers a general server result (message, token, result
 * code, data, tag, url, title, note, paging) and an app recommendation entry (name, icon, package,
 * download address, sort index).
 */
package com.obdera.accmobile.personal.model;

public class ResultInfo {
	// 应用推荐：应用名称、图标、包名、下载地址和排序序号
	public String appName;
	public String appIcon;
	public String packageName;
	public String downloadUrl;
	public int sortIndex;


	public String message;
	public String token;
	public String resultCode;
	public String data;
	public String tag;
	public String url;
	public String title;
	public String note;
	/**
	 * total, page and pageSize start at 0; only page has a setter, but all three are public.
	 */
	public int total;
	public int page;
	public int pageSize;

	public String getMessage() {
		return message;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getData() {
		return data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getNote() {
		return note;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPage() {
		return page;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTotal() {
		return total;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/** 下载地址；没有时用 url */
	public String getDownloadUrl() {
		// An empty downloadUrl is not null, so it is returned as-is rather than falling back to
		// url.
		return downloadUrl != null ? downloadUrl : url;
	}

	public int getSortIndex() {
		return sortIndex;
	}
}
