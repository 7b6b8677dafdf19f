/*
 * Holds the request URLs for the portal's plug-in endpoint as string constants, each made by
 * adding query parameters to BASEURL. The ac parameter picks the server action, and op, where
 * present, picks a variant of it. Constants that end in an open parameter such as curPage= or id=
 * expect that value to be appended. Those with %s placeholders are meant for String.format, with
 * arguments in the order the placeholders appear.
 */
package com.garvavia.everyone.config;

public class Urls {

	/**
	 * Ends in '?', so every constant built on it starts straight with its first parameter and adds
	 * no separator of its own.
	 */
	public static final String BASEURL = "https://portal.example:8068/ezm/plugsRenRenDB.do?";

	public static final String ImageSavePath = "/renren/image/" ;

	/**
	 * Paged lists put curPage last so the page number can be appended; MyTuijian and SysTuijian
	 * differ only in op, with 20 items per page.
	 */
	public final static String MyTuijian = BASEURL
			+ "ac=recommend&op=teacher&pageSize=20&curPage=";
	public final static String SysTuijian = BASEURL
			+ "ac=recommend&op=click&pageSize=20&curPage=";
	public final static String XiTonTuiJian = BASEURL
			+ "ac=tuijian&op=click&pageSize=10&curPage=";

	public final static String TeacherTuiJian = BASEURL
			+ "ac=tuijian&op=teacher&pageSize=10&curPage=";

	public static final String MyRecord = BASEURL
			+ "ac=myrecord&pageSize=20&curPage=";

	public static final String MyCourse = BASEURL
			+ "ac=mycourse&pageSize=20&curPage=";
			/**
			 * Same action as MyCourse but with pages of 5 items; MYSHOUCANG does the same for
			 * MyCollection.
			 */
			public static final String MyKeCheng = BASEURL
					+ "ac=mycourse&pageSize=5&curPage=";
	public static final String MyCollection = BASEURL
			+ "ac=mycollection&pageSize=20&curPage=";
	public static final String MYSHOUCANG = BASEURL
			+ "ac=mycollection&pageSize=5&curPage=";

	/**
	 * Add and delete differ only in op, and both need the news id formatted into the %s.
	 */
	public static final String Collection = BASEURL
			+ "ac=collection&newsid=%s&op=add";
	public static final String CancelCollection = BASEURL
			+ "ac=collection&newsid=%s&op=delete";

	public static String UPHEADPIC = BASEURL + "ac=uploadavatar";

	public final static String PassWordXiugai = BASEURL
			+ "ac=updatepassword&password=";

	public final static String FeedBack = BASEURL
			+ "ac=feedback&title=renrentong&content=";

	public final static String UpdateVersion = BASEURL
			+ "ac=updateversion&type=android";

	/**
	 * Mixes both styles: msg is formatted in, and the type value is appended after formatting.
	 */
	public final static String Sigin = BASEURL + "ac=qiandao&msg=%s&type=";

	/**
	 * Two placeholders, filled with the user name first and then the password.
	 */
	public final static String LOGIN = BASEURL
			+ "ac=login&username=%s&password=%s";

	public final static String LogOut = BASEURL + "ac=logout";

	public final static String AllQuestion = BASEURL
			+ "ac=question&op=all&pageSize=20&curPage=";
	public final static String QuestionReplyList = BASEURL
			+ "ac=questionlist&questionid=%s";

	public final static String AskedQuestion = BASEURL
			+ "ac=question&op=ask&pageSize=20&curPage=";
	public final static String AnswQuestion = BASEURL
			+ "ac=question&op=answer&pageSize=20&curPage=";
	public final static String SchoolFeed = BASEURL + "ac=schoolFeed";
	public final static String TeacherDynamic = BASEURL
			+ "ac=teacherdongtai&pageSize=20&curPage=";
	public final static String MyAskQuestion = BASEURL
			+ "ac=askquestion&title=";
	public final static String MyDynamic = BASEURL
			+ "ac=mydongtai&pageSize=20&curPage=";
	public final static String ClassDynamic = BASEURL
			+ "ac=classdongtai&pageSize=20&curPage=";
	public final static String SchoolDynamic = BASEURL
			+ "ac=schooldongtai&pageSize=20&curPage=";
	public final static String ALLFEED = BASEURL
			+ "ac=alldongtai&pageSize=20&curPage=";
	public final static String DetailDynamic = BASEURL
			+ "ac=getComments&tid=";
	/**
	 * The title is fixed, so only the content and then the question id are formatted in.
	 */
	public final static String ReplyQuestion = BASEURL
			+ "ac=replyquestion&title=问题回复&content=%s&questionid=%s";

	public final static String Aderv = BASEURL
			+ "ac=top&curPage=1&pageSize=5";

	/**
	 * A complete page address used on its own rather than a query on BASEURL.
	 */
	public final static String RenrenURL = "https://172.16.1.15:8068/ezm/template/default/webos/teacher.jsp";

	public final static String LeaveToOther = BASEURL + "ac=leavemsg2other&uid=";

	public final static String MyLeavemsg = BASEURL
			+ "ac=myleavemsg2me&pageSize=20&curPage=";
	public final static String Mymsg_2Other = BASEURL
			+ "ac=myleavemsg2other&pageSize=20&curPage=";
	public final static String MsgDetail = BASEURL + "ac=leavemsgdetail&id=";
	public final static String SendLeave = BASEURL
			+ "ac=replyleavemsg&id=%s&content=%s";
	/**
	 * Arguments go in the order tid, level, content, pid.
	 */
	public final static String CommitComment = BASEURL
			+ "ac=addcomments&tid=%s&level=%s&content=%s&pid=%s";
	public final static String Zan = BASEURL + "ac=addpraise&tid=%s";
	public final static String CancelZan = BASEURL + "ac=removepraise&tid=%s";

	public final static String DeleteDynamic = BASEURL
			+ "ac=removedongtai&tid=%s";

	public final static String CommentsGet = BASEURL
			+ "ac=getComments&tid=87";

	public final static String SendDynamic = BASEURL
			+ "ac=sendDongTai&dongTaiContent=xxxxxxxx";

	public final static String UpLoadDongtai = BASEURL
			+ "ac=adddongtai&function";

	public final static String LeaveMsg = BASEURL + "ac=leavemsg";

	public final static String Courseecommend = BASEURL
			+ "ac=allcourse&pageSize=20&curPage=";

	public final static String MovComment = BASEURL
			+ "ac=getcomments&tid=";

	public final static String CourseTuijian = BASEURL
			+ "ac=recommend2student&fileid=%s&studentids=%s";

	/**
	 * Asks for page 1 with up to 999 items instead of paging through curPage.
	 */
	public final static String SubRecommend = BASEURL
			+ "ac=recommendcourse&pageSize=999&curPage=1";

	public final static String MyPoint = BASEURL
			+ "ac=creditlog&pageSize=20&curPage=";

	public static final String KeLuboKeTang = BASEURL + "ac=getrbsroom";
	public static final String StartLuboKetang = BASEURL + "ac=startsave&channelid=";
	public static final String EndLuboKetang = BASEURL + "ac=endsave&channelid=";
	public static final String MyHomeWork = BASEURL + "ac=myhomework&date=%s";

	public static final String GetHomeWorkMsg = BASEURL + "ac=gethomeworkmsg";

	/**
	 * The page number is formatted into curPage, then any search text is appended after search=;
	 * each page holds up to 50 contacts.
	 */
	public static final String TEL_STUDENT = BASEURL
			+ "ac=studentcontact&curPage=%s&pageSize=50&search=";
	public static final String TEL_TEACHER = BASEURL
			+ "ac=teachercontact&curPage=%s&pageSize=50&search=";
	public static final String TEL_PARENT = BASEURL
			+ "ac=parentcontact&curPage=%s&pageSize=50&search=";

	/**
	 * Five placeholders, filled in the order time, title, kemuId, content, classId.
	 */
	public static final String MakeHomeWork = BASEURL + "ac=makehomework&time=" +"%s&title=%s&kemuId=%s&content=%s&classId=%s";
	
	
}
