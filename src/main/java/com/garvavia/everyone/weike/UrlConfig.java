/*
 * Holds the request URLs, each made by adding an "ac" action to one shared base.
 */
package com.garvavia.everyone.weike;

/**
 * 微课请求地址配置
 */
public class UrlConfig {

	public static final String BASEURL = "https://weike.example:8068/ezm/plugsRenRenDB.do?";
	public static final String PRE_WEIKE = BASEURL+"ac=weike";
	/**
	 * The %s is filled by String.format with the page number, and the page size stays fixed at 10.
	 */
	public static final String GET_WEIKE = BASEURL+"ac=weikeList&curPage=%s&pageSize=10";
	//请求上传文件
	public static final String SEND_WEIKE_REQUESTUP = BASEURL+"ac=weikeSubmit&function=RequestUp&";
	
	//传递附件文件
	public static final String SEND_WEIKE_UPLOADFILE = BASEURL+"ac=weikeSubmit&function=UpLoadFile&";
	
	//文件上传结束
	public static final String SEND_WEIKE_UPFILE_OVER = BASEURL+"ac=weikeSubmit&function=UpFileOver&";
}
