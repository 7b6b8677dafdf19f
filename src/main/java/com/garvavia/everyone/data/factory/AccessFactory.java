/*
 * Sends blocking POST requests for the app's screens and hands each parsed reply to a listener
 * interface. Each constructor stores a Context and exactly one listener. Most request methods send
 * url, sessionId and auth through HttpUtils.postByHttpURLConnection, pass a non-empty reply to a
 * MapperJson parser, and call one listener method with the Context and the parsed value. A null or
 * empty reply still reaches the same callback, carrying null, a fresh empty bean or list, or a
 * status argument of 2, depending on the method. An instance can only serve the methods whose
 * listener it was built with.
 */
package com.garvavia.everyone.data.factory;

import android.content.Context;
import android.util.Log;

import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.BackingCourseBean;
import com.garvavia.everyone.data.bean.ChangePassResult;
import com.garvavia.everyone.data.bean.ClassRecord;
import com.garvavia.everyone.data.bean.FeedBackBean;
import com.garvavia.everyone.data.bean.Grades_SubjectsBean;
import com.garvavia.everyone.data.bean.LearnCollecti;
import com.garvavia.everyone.data.bean.LeaveMsgOfMyBean;
import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.bean.LuBoBean;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.NoticeBean;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.data.bean.StartLuBo;
import com.garvavia.everyone.data.bean.StatusBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.https.HttpUtils;
import com.garvavia.everyone.data.interfaces.Afflux_Answer_List;
import com.garvavia.everyone.data.interfaces.Afflux_Grades_Sbject;
import com.garvavia.everyone.data.interfaces.Afflux_StatuBean;
import com.garvavia.everyone.data.interfaces.AskOnline;
import com.garvavia.everyone.data.interfaces.ChangingPassWord;
import com.garvavia.everyone.data.interfaces.FeedBack;
import com.garvavia.everyone.data.interfaces.GetSingIn;
import com.garvavia.everyone.data.interfaces.Inject_Weike;
import com.garvavia.everyone.data.interfaces.Inject_subject_grade;
import com.garvavia.everyone.data.interfaces.Injection_DynamicBean;
import com.garvavia.everyone.data.interfaces.Injection_Dynamic_Item;
import com.garvavia.everyone.data.interfaces.LeaveMsgInterface;
import com.garvavia.everyone.data.interfaces.LuBoLine;
import com.garvavia.everyone.data.interfaces.NoticeAll;
import com.garvavia.everyone.data.interfaces.PhoneDate;
import com.garvavia.everyone.data.interfaces.TuiJianInface;
import com.garvavia.everyone.data.interfaces.Updateones;
import com.garvavia.everyone.data.util.MapperJson;
import com.garvavia.everyone.view.util.HandPictuerService;
import com.garvavia.everyone.weike.WeiKeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods only read the fields set by the constructor and keep no per-request state, so one
 * instance can be called again, for example for the next page. Each call blocks until the HTTP
 * helper returns, then runs the callback on the calling thread.
 */
public class AccessFactory {
	/**
	 * Listener fields. Each constructor assigns exactly one of these and no other code in the
	 * class writes them, so the rest stay null; calling a method whose listener is null throws
	 * NullPointerException.
	 */
	private Afflux_StatuBean afflux;
	private ChangingPassWord changepass;
	private FeedBack feedBack;
	private Injection_DynamicBean injection;
	private NoticeAll noticeall;
	private TuiJianInface tuijianjection;
	private Injection_Dynamic_Item iteminjection;
	private Afflux_Grades_Sbject grades_subject;
	private Afflux_Answer_List answer_List;
	private Inject_subject_grade subject_grade;
	private Inject_Weike weike;
	private AskOnline askOnline;
	private LuBoLine lubos;
	/**
	 * Passed back as the first argument of every callback and not used for anything else here.
	 */
	private Context context;
	private PhoneDate phonedate;
	private LeaveMsgInterface leavemsg;
	private GetSingIn getsign;
	private Updateones updateOne;

	/**
	 * Java picks the overload from the static type of the second argument, so an object
	 * implementing several of these interfaces needs a cast to select one, and a bare null literal
	 * does not compile. This one serves getLoginJson.
	 */
	public AccessFactory(Context context, Afflux_StatuBean afflux) {
		this.context = context;
		this.afflux = afflux;
	}
	/**
	 * Serves getWeikeList.
	 */
	public AccessFactory(Context context, Inject_Weike weike) {
		this.context = context;
		this.weike = weike;
	}
	/**
	 * Serves getsigndata.
	 */
	public AccessFactory(Context context, GetSingIn getsign) {
		this.context = context;
		this.getsign = getsign;
	}
	/**
	 * Serves the three getMyPhoneDate methods, which report through Family, Teacher and Student
	 * respectively.
	 */
	public AccessFactory(Context context, PhoneDate phonedate) {
		this.context = context;
		this.phonedate = phonedate;
	}
	
	/**
	 * Serves getMyLeaves.
	 */
	public AccessFactory(Context context, LeaveMsgInterface leavemsg) {
		this.context = context;
		this.leavemsg = leavemsg;
	}
	/**
	 * Serves the most methods of any listener. These are the question, reply, message-list and
	 * comment-list requests, plus commitLevMsg.
	 */
	public AccessFactory(Context context, AskOnline askOnline) {
		this.context = context;
		this.askOnline = askOnline;
	}
	/**
	 * Serves getGrade_subjects.
	 */
	public AccessFactory(Context context, Afflux_Grades_Sbject grades_subject) {
		this.context = context;
		this.grades_subject = grades_subject;
	}
	/**
	 * Serves getMsgLiu.
	 */
	public AccessFactory(Context context, Updateones updateOne) {
		this.context = context;
		this.updateOne = updateOne;
	}
	/**
	 * Serves getLubos, getToStartLubos and getEndStartLubos.
	 */
	public AccessFactory(Context context, LuBoLine lubo) {
		this.context = context;
		this.lubos = lubo;
	}
	
	/**
	 * Serves getWeikeSubjectAndGrade.
	 */
	public AccessFactory(Context context, Inject_subject_grade inject_subject_grade) {
		this.context = context;
		this.subject_grade = inject_subject_grade;
	}
	/**
	 * Serves getMovingJson and getCancel, which report through the same Injection method.
	 */
	public AccessFactory(Context context, Injection_DynamicBean injection) {
		this.context = context;
		this.injection = injection;

	}
	/**
	 * Serves getZanMoving, getCancelZanMoving and getDeleteMoving.
	 */
	public AccessFactory(Context context, Injection_Dynamic_Item iteminjection) {
		this.context = context;
		this.iteminjection = iteminjection;
	}

	/**
	 * Serves the recommendation, course, record and collection requests.
	 */
	public AccessFactory(Context context, TuiJianInface tuijianinjection) {
		this.context = context;
		this.tuijianjection = tuijianinjection;
	}

	/**
	 * Serves both getChangePassresult and getLogOut.
	 */
	public AccessFactory(Context context, ChangingPassWord changingpass) {
		this.context = context;
		this.changepass = changingpass;
	}
	/**
	 * Serves getFeedBack.
	 */
	public AccessFactory(Context context, FeedBack feedback) {
		this.context = context;
		this.feedBack = feedback;

	}
	
	/**
	 * Serves getNoticeall and gethomework.
	 */
	public AccessFactory(Context context, NoticeAll noticeall) {
		this.context = context;
		this.noticeall = noticeall;
	}

	/**
	 * Serves getAnswerList.
	 */
	public AccessFactory(Context context, Afflux_Answer_List answer_List) {
		this.context = context;
		this.answer_List = answer_List;
	}
	
	/** 获取签到接口
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getsigndata(String url, String sessionId, String auth) {
		// Stays null unless the reply is non-empty, so a failed request reaches the listener as
		// null.
		UpdateOne upone = null;

		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		// equals is called on the literal, so a null result gives false there without throwing,
		// and the null check then sends it to the else branch. Null and "" both count as failure;
		// any other text, even whitespace, goes to the parser.
		if (!"".equals(result) && result != null) {//签到成功

			upone = MapperJson.getMyaskquestion(result);
			getsign.getSignjieguo(context, upone);
			
		}else{//签到失败
			// The listener is called on failure too, with upone still null, so the receiver must
			// treat null as a failed sign-in.
			getsign.getSignjieguo(context, upone);

		}
	
	}
	/**
	 * The three-argument overload parses the reply into a single UpdateOne and reports through
	 * askOnline.Ask_Online_ToSe. The five-argument overload further down returns a paged list
	 * instead.
	 */
	public void getMyQuestions(String url, String sessionId, String auth) {
		UpdateOne updateons=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			updateons = MapperJson.getMyaskquestion(result);
			askOnline.Ask_Online_ToSe(context, updateons);
			
		}else{
			askOnline.Ask_Online_ToSe(context, updateons);

		}
	
	}
	
	public void getMsgLiu(String url, String sessionId, String auth) {
		// The println calls here and below only echo url and result to standard output and do not
		// affect the flow.
		UpdateOne updateons=null;System.out.println("url"+url);
		System.out.println("url"+url);
		System.out.println("url"+url);
		System.out.println("url"+url);
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		if (!"".equals(result) && result != null) {
			updateons = MapperJson.getMyaskquestion(result);
			// Same parse as getsigndata, but the result goes to updateOne.uodatejieguo, so this
			// needs the Updateones constructor.
			updateOne.uodatejieguo(context, updateons);

		}else{
			updateOne.uodatejieguo(context, updateons);

		}
	
	}
	
	
	/**家长备注 联系人信息
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void commitLevMsg(String url, String sessionId, String auth) {
		UpdateOne updateons=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		System.out.println("msg"+result);
		if (!"".equals(result) && result != null) {
			updateons = MapperJson.getMyaskquestion(result);

			// Reports through askOnline, not leavemsg, so this needs the AskOnline constructor.
			askOnline.Ask_Online_ToSe(context, updateons);

		}else{
			askOnline.Ask_Online_ToSe(context, updateons);

		}
	
	}
	
	
	/** 我的备注名 返回参数
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param loadcode
	 * @param pagenumber
	 */
	public void getMyLeaves(String url, String sessionId, String auth,int loadcode,int pagenumber) {
		List<LeaveMsgOfMyBean> listofmsg = null;
		
		// The page number is concatenated straight onto url, so url must already end where the
		// number belongs. With pagenumber 3, a url ending in "page=" becomes "...page=3".
		String result = HttpUtils.postByHttpURLConnection(url+pagenumber, sessionId, auth);
		System.out.println("result"+result);
		if (!"".equals(result) && result != null) {

			listofmsg = MapperJson.LevaeOfMy(result);
			System.out.println("size"+listofmsg.size());

			// loadcode and pagenumber are only passed back unchanged, so the listener can tell
			// which load and which page the list belongs to.
			leavemsg.leavemsg(context, listofmsg,loadcode,pagenumber);

		}else{
			leavemsg.leavemsg(context, listofmsg,loadcode,pagenumber);

		}
	
	}
	
	/** 本人家长bean
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getMyPhoneDateParents(String url, String sessionId, String auth,int code) {
		List<PhoneDateBean> phoneofparents=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			phoneofparents = MapperJson.MyPhoneParents(result);
			// The second callback argument is always null here; the parsed list goes third and
			// code is passed back unchanged. On failure the list is null.
			phonedate.Family(context, null, phoneofparents,code);

		}else{
			phonedate.Family(context, null, phoneofparents,code);

		}
	
	}
	
	/** 本人老师bean
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getMyPhoneDateTeachers(String url, String sessionId, String auth,int code) {
		List<PhoneDateBean> phoneofteachers=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			phoneofteachers = MapperJson.MyPhoneTeacher(result);
			System.out.println("size"+phoneofteachers.size());
			// Same flow as the parents request, but parsed with MyPhoneTeacher and reported
			// through Teacher.
			phonedate.Teacher(context, null, phoneofteachers,code);

		}else{
			phonedate.Teacher(context, null, phoneofteachers,code);

		}
	
	}
	
	
	/** 本人学生联系人信息
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 */
	public void getMyPhoneDateStudents(String url, String sessionId, String auth,int code) {
		List<PhoneDateBean> phoneofstudents=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		Log.d("xuesheng", "" + result);
		if (!"".equals(result) && result != null) {

			phoneofstudents = MapperJson.MyPhoneStudents(result);
			System.out.println("size"+phoneofstudents.size());
			// Same flow again, parsed with MyPhoneStudents and reported through Student.
			phonedate.Student(context, null, phoneofstudents,code);

		}else{
			phonedate.Student(context, null, phoneofstudents,code);

		}
	
	}
	
	
	/** 留言列表
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 */
	public void getLeaMsgList(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		// Paged like getMyLeaves: page_num is appended to url and passed back as well.
		String result = HttpUtils.postByHttpURLConnection(url+page_num, sessionId, auth);
		
		

		if (!"".equals(result) && result != null) {

			askquestion = MapperJson.LeaMsgList(result);
			// getAllQuestions, LeaMsgDetail, AllReplyQuestion and MovCommentList report through
			// this same Ask_Online_All. The listener can only tell them apart by code, so callers
			// must pass distinct codes.
			askOnline.Ask_Online_All(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_All(context, null, askquestion, page_num,code);

		}
	
	}
	
	
	/** 获取所有的提问
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 */
	public void getAllQuestions(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		String result = HttpUtils.postByHttpURLConnection(url+page_num, sessionId, auth);
		
		System.out.println("获取的json"+result);

		if (!"".equals(result) && result != null) {

			// Same callback as getLeaMsgList, but the list is built by AllPersionToAsk.
			askquestion = MapperJson.AllPersionToAsk(result);
			askOnline.Ask_Online_All(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_All(context, null, askquestion, page_num,code);

		}
	
	}
	
	/** 留言详情列表
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 * @param page_num
	 */
	public void LeaMsgDetail(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		// Unlike the paged list calls, url is sent as given; page_num is only echoed to the
		// listener.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		
		

		if (!"".equals(result) && result != null) {

			askquestion = MapperJson.LeaMsgReplyList(result);
			askOnline.Ask_Online_All(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_All(context, null, askquestion, page_num,code);

		}
	
	}
	

	/** 我得到所有的解答
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void AllReplyQuestion(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		

		if (!"".equals(result) && result != null) {

			// Not paged in the URL either; parsed with QuestionReplyList and sent to the shared
			// Ask_Online_All.
			askquestion = MapperJson.QuestionReplyList(result);
			askOnline.Ask_Online_All(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_All(context, null, askquestion, page_num,code);

		}
	
	}
	
	
	/** 动态评论列表
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 * @param page_num
	 */
	public void MovCommentList(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		
		Log.d("pinglun", "" + result);

		if (!"".equals(result) && result != null) {

			// Parsed with MovCommentList; the Log.d line above writes the raw reply under the
			// "pinglun" tag.
			askquestion = MapperJson.MovCommentList(result);
			askOnline.Ask_Online_All(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_All(context, null, askquestion, page_num,code);

		}
	
	}
	
	/** 回复问题
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void ReplyQuestion(String url, String sessionId, String auth) {
		UpdateOne updateons=null;
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		

		if (!"".equals(result) && result != null) {

			// Same single-UpdateOne flow as the three-argument getMyQuestions.
			updateons = MapperJson.getMyaskquestion(result);

			askOnline.Ask_Online_ToSe(context, updateons);

		}else{
			askOnline.Ask_Online_ToSe(context, updateons);

		}
	
	}
	
	/** 获取我的提问
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getMyQuestions(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		// This overload appends page_num to url and reports a list through Ask_Online_MyTi rather
		// than Ask_Online_All.
		String result = HttpUtils.postByHttpURLConnection(url+page_num, sessionId, auth);
		

		if (!"".equals(result) && result != null) {

			askquestion = MapperJson.MyAskToAsk(result);
			askOnline.Ask_Online_MyTi(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_MyTi(context, null, askquestion, page_num,code);

		}
	
	}
	
	/** 获取我的回复
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 * @param page_num
	 */
	public void getAnswerQuestions(String url, String sessionId, String auth,int code,int page_num) {
		List<AskaQuestionBean> askquestion=null;
		String result = HttpUtils.postByHttpURLConnection(url+page_num, sessionId, auth);
		

		if (!"".equals(result) && result != null) {

			askquestion = MapperJson.MyAnswer(result);
			// Reports through Ask_Online_MyHuiGuo. As elsewhere, page_num is both appended to url
			// and echoed.
			askOnline.Ask_Online_MyHuiGuo(context, null, askquestion,page_num, code);

		}else{
			askOnline.Ask_Online_MyHuiGuo(context, null, askquestion, page_num,code);

		}
	
	}

	/** 查找通知信息列表接口
	 * @param url
	 * @param sessionId
	 * @param auth
	 * @param code
	 * @param page_num
	 */
	public void getNoticeall(String url, String sessionId, String auth,int code,int page_num) {
		List<NoticeBean> notices = null;
		String result = HttpUtils.postByHttpURLConnection(url+page_num, sessionId, auth);

		if (!"".equals(result) && result != null) {

			notices = MapperJson.NoticeAs(result);
			// nitices takes the list, then code, then page_num; on failure the list is null.
			noticeall.nitices(context, notices, code,page_num);

		}else{
			
			noticeall.nitices(context, notices,code, page_num);

		}
	
	}
	
	/**
	 * 老师查看直播状况
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getLubos(String url, String sessionId, String auth,int code,int page_num) {
		
		// url is not paged; code and page_num are only passed back through lubos.lubos.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		List<LuBoBean> lubost=null;
		

		if (!"".equals(result) && result != null) {

			lubost = MapperJson.getlubos(result);
			lubos.lubos(context, lubost,code,page_num);

		}else{
			lubos.lubos(context, lubost, code, page_num);

		}
	
	}
	
	/**
	 * 发表说说，上传含有文字说说图片接口
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void sendtalsayone(String url, String sessionId, String auth) {
		
		// The reply is discarded and no listener is called, so the caller gets no sign of success
		// or failure. The bare println only writes an empty line.
		HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println();
		
	
	}

	
	/**
	 * 发表说说，上传含有文字说说图片接口
	 * @param url
	 * @param image
	 * @param sessionId
	 * @param auth
	 */
	public void sendtalsaytwo(String url, String image,String sessionId, String auth) {
		
		// Uploads image to url through HandPictuerService.UpHandPic; sessionId and auth are not
		// passed on, and no listener is called.
		HandPictuerService.UpHandPic(image, url);
				System.out.println();
		
	
	}
	
	/**
	 * 发表说说，上传含有文字说说图片接口
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void sendtalsaythree(String url, String sessionId, String auth) {
		
		// Same fire-and-forget post as sendtalsayone.
		HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println();
		
	
	}
	/**
	 * 请求更新
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getupdates(String url, String sessionId, String auth) {
		
		// Posts and ignores the reply, with no listener call.
		HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println();
		
	
	}
	
	
	/**
	 * 从老师中得到的额要开始的直播数据
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getToStartLubos(String url, String sessionId, String auth,int code,int page_num) {
		
		// Parses one StartLuBo with getstartlubo and reports through tostartlubos; null on
		// failure.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		StartLuBo lubost=null;
		

		if (!"".equals(result) && result != null) {

			lubost = MapperJson.getstartlubo(result);
			lubos.tostartlubos(context, lubost,code,page_num);

		}else{
			lubos.tostartlubos(context, lubost, code, page_num);

		}
	
	}
	
	/**
	 * 从学生中得到的额要结束的视屏
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getEndStartLubos(String url, String sessionId, String auth,int code,int page_num) {
		
		// Same parser as getToStartLubos, but reports through endstartlubos.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println("result"+result);
		System.out.println("result"+result);
		System.out.println("result"+result);
		System.out.println("result"+result);
		System.out.println("result"+result);
		System.out.println("result"+result);
		System.out.println("result"+result);
		StartLuBo lubost=null;
		

		if (!"".equals(result) && result != null) {

			lubost = MapperJson.getstartlubo(result);
			lubos.endstartlubos(context, lubost,code,page_num);

		}else{
			lubos.endstartlubos(context, lubost, code, page_num);

		}
	
	}
	
	

	/** 修改密码接口
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getChangePassresult(String url, String sessionId, String auth) {
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		
		// Created up front, so a failed request reaches the listener as an empty ChangePassResult
		// rather than null. This differs from the UpdateOne methods above.
		ChangePassResult passResult =new ChangePassResult();

		if (!"".equals(result) && result != null) {

			passResult=MapperJson.ChangPassword(result);

			changepass.changingpassword(context, passResult);

		}else{
			changepass.changingpassword(context, passResult);

		}
	
	}

	/** 请求登陆
	 * @param url
	 * @param sessionId
	 * @param auth
	 */
	public void getLoginJson(String url, int pageNumber, String sessionId,
			String auth) {
		// A default StatusBean is passed on failure. The fourth callback argument separates the
		// cases: 1 after parsing, 2 for a null or empty reply.
		StatusBean bean = new StatusBean();
		// pageNumber is not added to url here; it is only echoed to Afflux.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		System.out.println("login"+url);

		if (!"".equals(result) && result != null) {

			bean = MapperJson.mapperAskJson(result);

			afflux.Afflux(context, bean, pageNumber,1);

		}else{
			afflux.Afflux(context, bean, pageNumber,2);

		}
	
	}

	

	public void getFeedBack(String url, String sessionId, String auth) {
		// Like the password request, failure delivers a freshly constructed FeedBackBean rather
		// than null.
		FeedBackBean bean = new FeedBackBean();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			bean = MapperJson.FeedBacks(result);

			feedBack.feedback(context, bean);

		}else{
			feedBack.feedback(context, bean);

		}
	}


	public void getMovingJson(String url, int code, String sessionId, String auth,int pagenum) {
		// Starts as an empty list, so on failure Injection receives an empty list, not null.
		List<MovingBean> list = new ArrayList<MovingBean>();
		// pagenum is appended to url and also echoed to the listener.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("result: "+result);
		
		
		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperMovingJson(result);

			injection.Injection(context,null, list, code,pagenum);

		}else{
			injection.Injection(context, null,list, code,pagenum);

		}
	}
	
	

	public void getZanMoving(String url, int code, String sessionId, String auth) {
		// Failure passes an empty list. On success the list comes from mapperZanMoving and goes to
		// ZanInjection, whose second argument is always null.
		List<UpdateOne> list = new ArrayList<UpdateOne>();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperZanMoving(result);

			iteminjection.ZanInjection(context, null,list, code);

		}else{
			iteminjection.ZanInjection(context, null,list,code);

		}
	}


	public void getCancelZanMoving(String url, int code, String sessionId, String auth) {
		// Mirrors getZanMoving but parses with mapperCancelZanMoving and reports through
		// CancelZanInjection.
		List<UpdateOne> list = new ArrayList<UpdateOne>();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperCancelZanMoving(result);

			iteminjection.CancelZanInjection(context,  null,list, code);
			

		}else{
			iteminjection.CancelZanInjection(context, null,list,code);

		}
	
	}


	public void getDeleteMoving(String url, int code, String sessionId, String auth) {
		// A default LogoutBean is reported on failure. On success mapperDeleteMoving fills it and
		// DeleteInjection receives it with code.
		LogoutBean logoutBean=new LogoutBean();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
	
		if (!"".equals(result) && result != null) {

				logoutBean = MapperJson.mapperDeleteMoving(result);
			
			iteminjection.DeleteInjection(context, logoutBean, code);
		}else{
			iteminjection.DeleteInjection(context, logoutBean, code);
		}
		
	}

	
	public void getLogOut(String url, int code, String sessionId, String auth) {
		// Reuses the ChangingPassWord listener; Logout's third argument is always null.
		LogoutBean logoutBean=new LogoutBean();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		
		if (!"".equals(result) && result != null) {

			logoutBean = MapperJson.mapperLogout(result);

			changepass.Logout(context, logoutBean,null, code);

		}else{
			changepass.Logout(context, logoutBean,null, code);

		}
	
	}


	/**
	 * Reports through the same Injection call as getMovingJson, but url is not paged. The listener
	 * must use code to tell a cancel reply from a page of items.
	 */
	public void getCancel(String url, int code, String sessionId, String auth,int pagenum) {
		List<MovingBean> list = new ArrayList<MovingBean>();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperCancel(result);

			injection.Injection(context, null,list, code,pagenum);

		}else{
			injection.Injection(context, null,list, code,pagenum);

		}
	}

	
	public void getTuiJian(String url, int code, String sessionId,
			String auth,int pagenum) {
		// Paged recommendation list. Several later methods also report through TuiJiantionLaoShi,
		// each with its own parser.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("resultsssss: "+result);

		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperTuiJianJson(result);

			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}

	}

	
	
	
	public void getSystemTuiJian(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		// Same shape as getTuiJian, but parsed with mapperSysTuiJianJson and reported through
		// TuiJiantionXiTong.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);

		Log.i("tag", "result >>> " + result);
		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperSysTuiJianJson(result);

			tuijianjection.TuiJiantionXiTong(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionXiTong(context, null, list, code,pagenum);

		}

	}
	
	public void getTearchTuiJian(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<BackingCourseBean> list = new ArrayList<BackingCourseBean>();
		// url is not paged. The course list is parsed with mapperKeChengTuiJian2Json and reported
		// through TuiJiantionKeCheng.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		Log.i("tag", "result >>> " + result);
		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperKeChengTuiJian2Json(result);

			tuijianjection.TuiJiantionKeCheng(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionKeCheng(context, null, list, code,pagenum);

		}

	}
	
	public void getTearchTuiJianYibei(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<BackingCourseBean> list = new ArrayList<BackingCourseBean>();
		// Same callback as getTearchTuiJian but with mapperKeChengTuiJianJson; again url is not
		// paged.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		
		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperKeChengTuiJianJson(result);

			tuijianjection.TuiJiantionKeCheng(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionKeCheng(context, null, list, code,pagenum);

		}

	}
	
	
	public void getMyPoint(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<BackingCourseBean> list = new ArrayList<BackingCourseBean>();
		// Also reports through TuiJiantionKeCheng, but here pagenum is appended to url.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);

		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperMyPointJson(result);

			tuijianjection.TuiJiantionKeCheng(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionKeCheng(context, null, list, code,pagenum);

		}

	}


	public void getGrade_subjects(String url, int code, String sessionId,
			String auth,int pagenum) {
		// A default bean is passed when the reply is empty; pagenum is never used.
		Grades_SubjectsBean subjectsBean = new Grades_SubjectsBean();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		// code picks the parser: 1 uses mapperGrade_subjectJson and 2 uses mapperSubhomeworkJson.
		// For any other code the request is still sent but no callback runs. For example, code 2
		// with an empty reply calls Afflux(context, emptyBean, 2, 2).
		if (code==1) {
			if (!"".equals(result) && result != null) {

				subjectsBean = MapperJson.mapperGrade_subjectJson(result);
				

				grades_subject.Afflux(context, subjectsBean, code,1);

			}else{
				grades_subject.Afflux(context, subjectsBean, code,2);

			}
		}
		else if (code==2) {
			if (!"".equals(result) && result != null) {

				subjectsBean = MapperJson.mapperSubhomeworkJson(result);

				grades_subject.Afflux(context, subjectsBean, code,1);

			}else{
				grades_subject.Afflux(context, subjectsBean, code,2);

			}
		}
	

	}


	public void gethomework(String url, int code, String sessionId,
			String auth,int pagenum) {
		// Only code 1 is handled. Any other code sends the request and reports nothing, and
		// pagenum is unused.
		List<NoticeBean> list = new ArrayList<NoticeBean>();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);

		if (code==1) {
			if (!"".equals(result) && result != null) {

				list = MapperJson.mapperhomeworkJson(result);

				// Here nitices' last argument is a status, 1 on success and 2 on failure, not a
				// page number as in getNoticeall. The listener must read it according to code.
				noticeall.nitices(context, list, code,1);

			}else{
				noticeall.nitices(context, list, code,2);

			}
		}
	}




	public void getLearTuiJianRecord(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<ClassRecord> list = new ArrayList<ClassRecord>();
		// Paged learning-record list, reported through LearnRecord; an empty list is passed on
		// failure.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);

		Log.i("tag", "xue xi ji lu :>> " + result);
		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperRecordJson(result);

			tuijianjection.LearnRecord(context, null, list, code,pagenum);

		}else{
			tuijianjection.LearnRecord(context, null, list, code,pagenum);

		}

	}
	
	
	

	public void getLearTuiJian(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		// This and the next four methods share TuiJiantionLaoShi and differ only in their
		// MapperJson parser. The listener can only tell their lists apart by code.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("resultsssss: "+result);

		if (!"".equals(result) && result != null) {

			list = MapperJson.mapperParentTuiJianJson(result);

			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}

	}
	
	public void getYiBeiCourse(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("resultsssss: "+result);

		if (!"".equals(result) && result != null) {

			// Parsed with mapperyibeicourseJson.
			list = MapperJson.mapperyibeicourseJson(result);

			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}

	}
	
	
	public void getStudentTuiJian(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("resultsssss: "+result);

		if (!"".equals(result) && result != null) {

			// Parsed with mapperStudentTuiJianJson.
			list = MapperJson.mapperStudentTuiJianJson(result);

			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}

	}


	public void getStudentMycourse(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("resultsssss: "+result);

		if (!"".equals(result) && result != null) {

			// Parsed with mapperStudentMycourseJson.
			list = MapperJson.mapperStudentMycourseJson(result);

			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}

	}
	
	public void getStudentMyCollection(String url, int code, String sessionId,
			String auth,int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		System.out.println("resultsssss: "+result);

		if (!"".equals(result) && result != null) {

			// Parsed with mapperStudentMycollectionJson.
			list = MapperJson.mapperStudentMycollectionJson(result);

			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}else{
			tuijianjection.TuiJiantionLaoShi(context, null, list, code,pagenum);

		}

	}


	public void getMyKeCheng(String url, int code, String sessionId,
			String auth, int pagenum) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		// Paged; the list is reported through MyKeCheng, empty on failure.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		Log.i("tag", "result : " + result);

		if(!"".equals(result) && result != null) {
			list = MapperJson.MyKeChengJson(result);
			tuijianjection.MyKeCheng(context, null, list, code, pagenum);
		} else {
			tuijianjection.MyKeCheng(context, null, list, code, pagenum);
		}
	}


	public void getLearnCollect(String url, int code, String sessionId,
			String auth, int pagenum) {		
		List<LearnCollecti> list = new ArrayList<LearnCollecti>();
		// Paged; the LearnCollecti list is reported through LearnCollect, empty on failure.
		String result = HttpUtils.postByHttpURLConnection(url+pagenum, sessionId, auth);
		Log.i("tag", "resultwww:" + result);
		if(!"".equals(result) && result != null){
			list = MapperJson.LearnCollect(result);
			tuijianjection.LearnCollect(context, null, list, code, pagenum);
		}else{
			tuijianjection.LearnCollect(context, null, list, code, pagenum);
		}
		
	}
	
	
	
	
	public void getWeikeSubjectAndGrade(String url, int code, String sessionId,
			String auth, int pagenum) {
		
		Grades_SubjectsBean subjectsBean = new Grades_SubjectsBean();
		// code is unused and url is not paged. The log line prints only a label, not the reply.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		Log.d("result", "result:");
		if (!"".equals(result) && result != null) {
			
			subjectsBean = MapperJson.mapperWeiKeSujectAndGrade(result);

			// pagenum goes third and the status fourth: 1 after parsing, 2 with the default bean
			// on failure.
			subject_grade.inject_subject_grade(context,subjectsBean, pagenum,1);
		} else {
			subject_grade.inject_subject_grade(context, subjectsBean, pagenum,2);
		}
	}
	
	
	public void getWeikeList(String url, int code, String sessionId,
			String auth, int pagenum) {
		
		List<WeiKeBean> list = new ArrayList<WeiKeBean>();
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		Log.d("result", "" + result);
		
		if (!"".equals(result) && result!=null) {
			
			list = MapperJson.mapperWeike(result);
			// Inject takes the list, then pagenum, then code. This is the reverse of the
			// code-then-page order used by the recommendation callbacks.
			weike.Inject(context, null, list, pagenum, code);
			
		} else {
			
			weike.Inject(context, null, list, pagenum, code);
		}
		
	}
	
	
	public void getAnswerList(String url, int code, String sessionId,
			String auth) {
		
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		// code is unused. The list is reported with status 1 after parsing, or empty with status 2
		// when the reply is null or empty.
		String result = HttpUtils.postByHttpURLConnection(url, sessionId, auth);
		Log.d("result", "" + result);
		if (!"".equals(result) && result != null) {
			list = MapperJson.mapperAnswerList(result);
			answer_List.AffluxList(context, list, 1);
		} else{
			
			answer_List.AffluxList(context, list, 2);
		}
		
	}
	
	
}
