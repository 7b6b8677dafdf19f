/*
 * Builds XML strings by plain concatenation for drafts, live requests and login, saves a draft to
 * disk, looks up a column name in an XML file on external storage, and formats dates and a compact
 * UUID. addCaoGao picks makeMessage or makeMessageDelPath by type, then names the file with
 * geiDate; both builders stamp the body with geiDateAll. All values are inserted as given, without
 * escaping.
 */
package com.garvavia.everyone.data.util;

import android.os.Environment;

import com.zenvabex.untils.Md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 公用的工具类
 * 
 */

public class CommonUtil {

	public static List<TaskInfo> copyTask = new ArrayList<TaskInfo>();


	/*根据栏目ID 获取栏目名称*/
	public static String getNameById(String id){
		System.out.println("开始  获取栏目名称");
		File	sdFile=Environment.getExternalStorageDirectory();
		// The file is read from a fixed path under the external storage root; when it is absent
		// the id is returned unchanged.
		String path = sdFile.getAbsolutePath()+"/jwzt/program/programList.xml";

		File f = new File(path);
		if(f.exists()){
			try {
				FileInputStream is = new FileInputStream(f);

				//创建XML解析器用于解析programList.xml
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Entity references are left unexpanded while parsing.
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(is);//将programList.xml文件加载到内存
				Element root = dom.getDocumentElement();
				NodeList channels = root.getChildNodes();
				for(int i=0;i<channels.getLength();i++){
					Node channelNode = channels.item(i);//获取第i个子节点
					if(channelNode.getNodeType()!=Node.ELEMENT_NODE){//判断是否为元素节点
						continue;//不是元素节点，则继续解析下一个节点

					}else if(!channelNode.getNodeName()
							.equals("Program")) {
						continue;//只解析名为Program的节点
					}
					NodeList programNodes = channelNode
							.getChildNodes();//获取Program节点的所有子节点
					// found is reset for each Program element, so a match never carries over to
					// the next one.
					boolean found = false;//是否已找到ID
					System.out.println("内层遍历次数："+programNodes.getLength());
					for (int j = 0; j < programNodes.getLength(); j++) {
						Node programNode = programNodes.item(j);
						if(programNode.getNodeType()!=Node.ELEMENT_NODE){//判断是否为元素节点
							continue;//不是元素节点，则继续解析下一个节点
						}else if(!programNode.getNodeName()
								.equals("Pid")) {
							// Before a match, elements other than Pid are skipped; after it, every
							// element falls through to the Pname check below.
							if(!found){
								continue;//找到ID之前只解析名为Pid的节点
							}
						}else{
							System.out.println(programNode.getChildNodes().item(0).getNodeValue()+"   "+id);
							//找到对应的栏目编号
							if(id.equals(programNode.getChildNodes().item(0).getNodeValue())){
								System.out.println("稿件 预览【ID 已找到】");
								found = true;
								// On a match the scan looks two nodes back; with whitespace text
								// nodes between elements that is the preceding element, so a Pname
								// written just before Pid is returned at once, otherwise the next
								// Pname after Pid is.
								programNode = programNodes.item(j-2);
							}
						}
						if(found&&programNode.getNodeType()==Node.ELEMENT_NODE&&programNode.getNodeName()
								.equals("Pname")){
							System.out.println("【】"+programNode.getNodeValue()+"    "+programNode.getChildNodes().item(0).getNodeValue());
							// id is reused to hold the name that is returned.
							id = programNode.getChildNodes().item(0).getNodeValue();
							return id;//根据栏目ID获取栏目名称
						}
					}
				}
			} catch (Exception e) {
				// Any I/O or parse error is printed and the method falls back to returning id.
				e.printStackTrace();
			}
		}
		// With no match, e.g. id "12" absent from every Pid, the caller gets "12" back.
		return id;

	}

	/* 去掉分隔符的uuid */
	public static String getUUID() {
		// A random UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23; the
		// substrings skip exactly those, leaving 32 hex digits.
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.substring(0, 8) + uuid.substring(9, 13)
				+ uuid.substring(14, 18) + uuid.substring(19, 23)
				+ uuid.substring(24);
		return uuid;
	}

	/**
	 * 	保存草稿xml，返回文件路径；出错时返回空串
	 */
	public static String addCaoGao(String type,String basePath,String id,String category,String title,String text,List<?> list){

		// Stays empty on an IOException, which is how callers see the failure.
		String lastpath = "";
		// Only IOException is caught here; a list item that is not a String makes the builder
		// throw ClassCastException out of this method.
		try {
			String str = null;
			if("copy".equals(type)){
				// id, title and text fill the builders' title, writer and content slots
				// respectively; category fills the node slot.
				str = makeMessageDelPath(id,category,title,text,list);//拼接字符串
			}else{
				str = makeMessage(id,category,title,text, list);//拼接字符串
			}
			File path = new File(basePath);
			path.mkdirs();

			// Only the day is used, so fileName is id-yyyy-MM-dd.xml and saving the same id twice
			// on one day writes the same file.
			String time = geiDate();
			String  fileName = "";
			if("copy".equals(type)){
				lastpath = id+"-"+time+"-copy.xml";
				fileName = id+"-"+time+"-copy.xml";
			}else{
				lastpath = id+"-"+time+".xml";
				fileName = id+"-"+time+".xml";
			}

			File file = new File(path, fileName);


			FileOutputStream os = new FileOutputStream(
					file);

			// Bytes come from the platform default charset.
			os.write(str.getBytes());
			os.close();
			// basePath and the file name are joined with no separator, so the returned string
			// names the written file only when basePath ends with '/'.
			lastpath =  basePath+lastpath;

			System.out.println("#######################  结束____添加草稿   ###################");
		} catch (IOException e) {
			System.out.println("==========添加草稿 发生异常==========");
			lastpath = "";
			e.printStackTrace();
		}



	return lastpath;
	}

	/**
	 * 获得系统时间
	 */
	public static String geiDateAll(){
		Date date = new Date();
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = myFormatter.format(date);
		return dateStr;
	}
	/**
	 * Day-only stamp that addCaoGao uses in draft file names; geiDateAll adds the time for the
	 * message body.
	 */
	public static String geiDate(){
		Date date = new Date();
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = myFormatter.format(date);
		return dateStr;
	}

	/**
	 * Each list item must be a String or null; null items are skipped, and an item is kept only if
	 * it ends, case-sensitively, in an image or video extension, so "a.JPG" or "a.txt" is dropped.
	 * Both pics and videos elements are always emitted, empty when nothing matches.
	 */
	public static String makeMessage(String title, String category, String writer, String text,
									  List<?> list) {
		String njBean;
		njBean = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Mobile>"
				+ "<head><action>1</action><mode>1</mode></head>"
				+ "<body><datetime><![CDATA["+geiDateAll()+"]]></datetime>"
				+ "<title><![CDATA["+title+"]]></title>"
				+ "<node><![CDATA["+category+"]]></node>"
				+ "<content><![CDATA["+text+"]]></content>"
				+ "<username><![CDATA["+writer+"]]></username>";
		//处理 图片 或   视频
		String pics = "<pics>";
		String videos = "<videos>";
		for (int i = 0; i < list.size(); i++) {
			String string = (String) list.get(i);
			/*判断是 图片还是视频*/
			if(string!=null){
				if(string.endsWith(".png")||string.endsWith(".jpg")||string.endsWith(".bmp")){
					pics+="<path>"+string+"</path>";
				}
				if(string.endsWith(".3gp")||string.endsWith(".mp4")||string.endsWith(".wmv")){
					videos+="<path>"+string+"</path>";
				}
			}


		}
		pics+="</pics>";
		videos+="</videos>";


		njBean += pics;
		njBean += videos;

		njBean += "</body>" + "</Mobile>";

		return njBean;
	}
	


	public static String makeMessageDelPath(String title, String category, String writer, String text,
									  List list) {
		String njBean;
		njBean = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Mobile>"
				+ "<head><action>1</action><mode>1</mode></head>"
				+ "<body><datetime><![CDATA["+geiDateAll()+"]]></datetime>"
				+ "<title><![CDATA["+title+"]]></title>"
				+ "<node><![CDATA["+category+"]]></node>"
				+ "<content><![CDATA["+text+"]]></content>"
				+ "<username><![CDATA["+writer+"]]></username>";
		//处理 图片 或   视频，只保留文件名
		String pics = "<pics>";
		String videos = "<videos>";
		for (int i = 0; i < list.size(); i++) {
			String string = (String) list.get(i);
			/*判断是 图片还是视频*/
			if(string!=null){
				if(string.endsWith(".png")||string.endsWith(".jpg")||string.endsWith(".bmp")){
					// lastIndexOf gives -1 when there is no '/', so adding 1 keeps the whole
					// string.
					pics+="<path>"+string.substring(
							string.lastIndexOf("/")+1)+"</path>";
				}
				if(string.endsWith(".3gp")||string.endsWith(".mp4")||string.endsWith(".wmv")){
					videos+="<file><path>"+string.substring(
							string.lastIndexOf("/")+1)+"</path>"+"</file>";
				}
			}


		}
		pics+="</pics>";
		videos+="</videos>";

		njBean += pics;
		njBean += videos;

		njBean += "</body>" + "</Mobile>";

		return njBean;
	}

	/**
	 * Level is inserted outside CDATA and Address always carries the literal text null.
	 */
	public static String makeRealBackMsg(String title, String classBoyId, String category,
								   String id) {
		String njBean;
		njBean = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<LiveingRequest>"

				+ "<Title><![CDATA["+title+"]]></Title>"
				+ "<Address><![CDATA[null]]></Address>"
				+ "<Author><![CDATA["+classBoyId+"]]></Author>"
				+ "<Level>"+category+"</Level>"
				+ "<Text><![CDATA["+id+"]]></Text>";

		njBean += "</LiveingRequest>";

		return njBean;
	}
	
	/* 登陆 */
	public static String makeLoginMsg(String userName, String Password) {
		// Only the result of Md5.getMD5ofStr on the password is embedded; the user name goes in
		// raw, outside CDATA.
		Md5 MD5 = new Md5();

		String njBean;
		njBean = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"

				+ "<Login>"
				+ "<UserName>" + userName + "</UserName>"
				+ "<PassWord>"
				+ MD5.getMD5ofStr(Password)
				+ "</PassWord>"
				+ "<Address>" + "null" + "</Address>"
				+ "</Login>"

		;

		return njBean;
	}
	
	
	
}
