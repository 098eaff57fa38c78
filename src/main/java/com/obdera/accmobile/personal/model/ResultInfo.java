package com.obdera.accmobile.personal.model;

public class ResultInfo {

	public String message;
	public String token;
	public String resultCode;
	public String data;
	public String tag;
	public String url;
	public String title;
	public String note;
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
}
