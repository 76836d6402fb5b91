/*
 * Holds the three values that describe one download request: the resource address, the saved file
 * name and the saved directory.
 */
package com.renviza.util.http;

/**
 * 文件下载参数：资源地址、保存的文件名（带扩展名）和保存目录。
 */
public class HttpFileParams {
	public String url;// 资源地址
	public String fileName;// 文件名称
	public String savePath;// 保存目录

	public HttpFileParams() {
	}
}
