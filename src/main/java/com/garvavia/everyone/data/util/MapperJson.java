/*
 * Turns JSON response strings from the server into the app's bean objects through static methods,
 * one per response shape, that share no state and can be called in any order. Each method builds
 * its result with org.json. Optional keys are read through opt* calls, which fall back to 0, false
 * or an empty string. Required keys are read through get* calls, which throw JSONException. Most
 * methods catch that exception, print the stack trace and return what was built before the
 * failure, which can be an empty list or a bean with default fields; the grade-and-subject parser
 * returns null instead. Paged responses copy their page counters from the outer object onto each
 * item or onto one wrapper bean.
 */
package com.garvavia.everyone.data.util;

import android.util.Log;

import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.AttachmentBean;
import com.garvavia.everyone.data.bean.BackingCourseBean;
import com.garvavia.everyone.data.bean.ChangePassResult;
import com.garvavia.everyone.data.bean.ClassHour;
import com.garvavia.everyone.data.bean.ClassRecord;
import com.garvavia.everyone.data.bean.ClassRecordCourse;
import com.garvavia.everyone.data.bean.CourseBean;
import com.garvavia.everyone.data.bean.FeedBackBean;
import com.garvavia.everyone.data.bean.GradesBean;
import com.garvavia.everyone.data.bean.Grades_SubjectsBean;
import com.garvavia.everyone.data.bean.LearnCollecti;
import com.garvavia.everyone.data.bean.LearnCourse;
import com.garvavia.everyone.data.bean.LeaveMsgOfMyBean;
import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.bean.LuBoBean;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.NoticeBean;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.data.bean.StartLuBo;
import com.garvavia.everyone.data.bean.StatusBean;
import com.garvavia.everyone.data.bean.SubjectsBean;
import com.garvavia.everyone.data.bean.SysCourseBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.weike.WeiKeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapperJson {

	/**
	 * 登录
	 */
	public static StatusBean mapperAskJson(String jsonStr) {
		// The bean is created before parsing, so text that is not a JSON object still returns a
		// StatusBean, left with its default fields.
		StatusBean bean = new StatusBean();
		try {
			// Every key below is read with opt*, so a missing key gives 0 for numbers and an empty
			// string for text and never reaches the catch; the catch runs only when the text does
			// not parse as a JSON object.
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setStatusValue(jsonObject.optInt("status"));
			bean.setMessage(jsonObject.optString("msg"));
			bean.setUid(jsonObject.optInt("uid"));
			bean.setUsertype(jsonObject.optInt("usertype"));
			bean.setUsercode(jsonObject.optInt("usercode"));
			bean.setAuth(jsonObject.optString("auth"));
			bean.setUsername(jsonObject.optString("name"));
			bean.setSessionid(jsonObject.optString("sessionId"));
			bean.setSchoolname(jsonObject.optString("schoolname"));
			bean.setImgpath(jsonObject.optString("picturepath"));
			bean.setBalance(jsonObject.optString("balance"));
			bean.setCredit(jsonObject.optString("credit"));
			bean.setRank(jsonObject.optString("rank"));
			bean.setClassname(jsonObject.optString("classname"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 动态主页面
	 */
	public static List<MovingBean> mapperMovingJson(String jsonStr) {
		// Items are appended one at a time, so if parsing fails part way the caller gets the items
		// finished before the failing one.
		List<MovingBean> list = new ArrayList<MovingBean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// The page counters are read once from the outer object and copied onto every item
			// further down; an empty result therefore carries no paging data.
			int currPage = jsonObject.optInt("curPage");
			int totalPage = jsonObject.optInt("totalPageNum");
			// list is required: if it is missing, getJSONArray throws and the method returns an
			// empty list.
			JSONArray arrays = jsonObject.getJSONArray("list");
			for (int i = 0; i < arrays.length(); i++) {
				MovingBean bean = new MovingBean();
				// An element that is not an object makes this cast throw ClassCastException, which
				// the JSONException catch does not handle.
				JSONObject jsonOb = (JSONObject) arrays.opt(i);
				bean.setPraise(jsonOb.optBoolean("isPraise"));
				bean.setContent(jsonOb.optString("content"));
				bean.setUserid(jsonOb.optInt("uid"));
				bean.setTid(jsonOb.optInt("id"));
				bean.setUsername(jsonOb.optString("username"));
				bean.setDatetime(jsonOb.optString("datetime"));
				bean.setAvatar(jsonOb.optString("avatar"));
				bean.setParisenum(jsonOb.optString("pariseNum"));
				bean.setCommentNum(jsonOb.optString("commentNum"));
				String type = jsonOb.optString("type").trim();
				if (!"".equals(type) || type != null || type != "") {
					List<AttachmentBean> fileList = new ArrayList<AttachmentBean>();
					// filelist is read with getJSONArray, so an item without it ends the whole
					// parse and drops that item and every later one.
					JSONArray array = jsonOb.getJSONArray("filelist");
					for (int j = 0; j < array.length(); j++) {
						AttachmentBean fileBean = new AttachmentBean();
						JSONObject json = (JSONObject) array.opt(j);
						fileBean.setTitle(json.optString("title"));
						fileBean.setPicid(json.optInt("picid"));
						fileBean.setFormat(json.optString("format"));
						fileBean.setTid(json.optInt("tid"));
						// largepath is preferred; when it is missing or empty the attachment falls
						// back to picturepath, so an entry with only picturepath a.jpg ends up
						// with a.jpg as its large path.
						if (json.optString("largepath") == null
								|| "".equals(json.optString("largepath"))) {
							fileBean.setLargepath(json
									.optString("picturepath"));
						} else {
							fileBean.setLargepath(json.optString("largepath"));
						}
						fileList.add(fileBean);
					}
					bean.setList(fileList);
				}
				bean.setCurrpage(currPage);
				bean.setTotalPage(totalPage);
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 点赞接口
	 */
	public static List<UpdateOne> mapperZanMoving(String jsonStr) {
		// The list holds at most one bean: it is added only after result is read, so a missing
		// result key returns an empty list.
		List<UpdateOne> list = new ArrayList<UpdateOne>();
		UpdateOne bean = new UpdateOne();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String result = jsonObject.getString("result");
			bean.setResult(result);
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 取消点赞
	 */
	public static List<UpdateOne> mapperCancelZanMoving(String jsonStr) {
		// Parses the same shape as the like response; an empty list means the result key was
		// absent or the text was not JSON.
		List<UpdateOne> list = new ArrayList<UpdateOne>();
		UpdateOne bean = new UpdateOne();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String result = jsonObject.getString("result");
			bean.setResult(result);
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除动态
	 */
	public static LogoutBean mapperDeleteMoving(String jsonStr) {
		// Both keys are read with getString before either setter runs, so if msg is missing the
		// bean keeps its default status as well.
		LogoutBean logoutBean = new LogoutBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			String msg = jsonObject.getString("msg");
			logoutBean.setStatus(status);
			logoutBean.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return logoutBean;
	}

	/**
	 * 登出
	 */
	public static LogoutBean mapperLogout(String jsonStr) {
		// Same shape as the delete response: status and msg are both required, and if either is
		// missing both fields stay unset.
		LogoutBean logoutBean = new LogoutBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			String msg = jsonObject.getString("msg");
			logoutBean.setStatus(status);
			logoutBean.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return logoutBean;
	}

	/**
	 * Stores the response's status value in the bean's type field and returns that bean as the
	 * only element; a missing status returns an empty list.
	 */
	public static List<MovingBean> mapperCancel(String jsonStr) {
		List<MovingBean> list = new ArrayList<MovingBean>();
		MovingBean bean = new MovingBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String result = jsonObject.getString("status");
			bean.setType(result);
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 推荐课程
	public static List<RecommendBean> mapperTuiJianJson(String jsonStr) {
		// The bean is added only after the optional course list is parsed, so a failure there
		// leaves the returned list empty even though the paging fields had already been read.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Paging fields use optInt, so absent counters become 0.
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setPageSize(jsonObject.optInt("pageSize"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			// The courses array is read only when there is at least one page; with totalPageNum 0
			// or missing, setCourses is never called and courses is not required.
			if (jsonObject.optInt("totalPageNum") > 0) {
				// Once totalPageNum is positive, courses becomes required, and a missing array
				// empties the result.
				JSONArray arrays = jsonObject.getJSONArray("courses");
				List<CourseBean> cbs = new ArrayList<CourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					CourseBean cb = new CourseBean();
					cb.setId(jsonOb.optInt("id"));
					// The text fields are trimmed, so leading and trailing whitespace from the
					// server is dropped before it is stored.
					cb.setNewspic(jsonOb.optString("news_pic").trim());
					cb.setFileid(jsonOb.optInt("fileid"));
					cb.setPrice(jsonOb.optString("price").trim());
					cb.setFilename(jsonOb.optString("filename").trim());
					cb.setTeacherid(jsonOb.optInt("teacherid"));
					cb.setDateline(jsonOb.optString("dateline").trim());
					cb.setNewsid(jsonOb.optInt("newsid"));
					cb.setTeachername(jsonOb.optString("teachername").trim());
					cb.setStudentid(jsonOb.optInt("studentid"));
					cbs.add(cb);
				}
				bean.setCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 系统推荐课程
	 */
	public static List<RecommendBean> mapperSysTuiJianJson(String jsonStr) {
		// Uses the same paging and the same page-count gate as the plain recommendation parser,
		// but each course becomes a SysCourseBean stored through setSysCourses.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setPageSize(jsonObject.optInt("pageSize"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			if (jsonObject.optInt("totalPageNum") > 0) {
				JSONArray arrays = jsonObject.getJSONArray("courses");
				List<SysCourseBean> cbs = new ArrayList<SysCourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					SysCourseBean scb = new SysCourseBean();
					scb.setTotal(jsonOb.optInt("total"));
					scb.setPic(jsonOb.optString("news_pic").trim());
					scb.setTitle(jsonOb.optString("title").trim());
					// price and speaker are stored untrimmed, unlike news_pic and title.
					scb.setPrice(jsonOb.optString("price"));
					scb.setSpeaker(jsonOb.optString("speaker"));
					scb.setVideoid(jsonOb.optInt("videoid"));
					scb.setNewsid(jsonOb.optInt("newsid"));
					scb.setTotalduration(jsonOb.optInt("totalduration"));
					cbs.add(scb);
				}
				bean.setSysCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 课程推荐
	public static List<BackingCourseBean> mapperKeChengTuiJianJson(
			String jsonStr) {
		// Catches Exception rather than only JSONException, so a ClassCastException from a
		// non-object element also ends the parse and keeps the courses finished so far.
		List<BackingCourseBean> list = new ArrayList<BackingCourseBean>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				BackingCourseBean bcb = new BackingCourseBean();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				bcb.setNewspic(jsonObj.optString("news_pic"));
				bcb.setNewsid(jsonObj.optInt("news_id"));
				bcb.setGradename(jsonObj.optString("GRADE_NAME"));
				bcb.setCoursename(jsonObj.optString("COURSE_NAME"));
				bcb.setTerm(jsonObj.optString("term"));
				bcb.setTermname(jsonObj.optString("termname"));
				bcb.setNewsCreateDate(jsonObj.optString("news_create_date"));

				List<ClassHour> classHourList = new ArrayList<ClassHour>();
				// classhourlist is required for every course; a course without it stops the loop
				// and is not added.
				JSONArray jsonArr = jsonObj.getJSONArray("classhourlist");
				for (int index = 0; index < jsonArr.length(); index++) {
					ClassHour ch = new ClassHour();
					JSONObject jObj = (JSONObject) jsonArr.opt(index);
					ch.setRealid(jObj.optInt("real_id"));
					ch.setMountid(jObj.optInt("mount_id"));
					ch.setFilestate(jObj.optInt("file_state"));
					ch.setFilename(jObj.optString("file_name"));
					ch.setCpid(jObj.optInt("cp_id"));
					ch.setPreviewMountId(jObj.optInt("preview_mount_id"));
					ch.setIfSegment(jObj.optInt("if_segment"));
					ch.setIsChecked(jObj.optInt("is_checked"));
					ch.setFileId(jObj.optInt("file_id"));
					ch.setOriginPath(jObj.optString("origin_path"));
					ch.setUploadState(jObj.optInt("upload_state"));
					ch.setRemotePath(jObj.optString("remote_path"));
					ch.setRecordTime(jObj.optString("record_time"));
					// file_size is the one required key per class hour: getLong throws when it is
					// missing or not numeric, which discards the current course and every later
					// one.
					ch.setFileSize(jObj.getLong("file_size"));
					ch.setFilepath(jObj.optString("file_path"));
					ch.setParentFileId(jObj.optInt("parent_file_id"));
					ch.setVodFormat(jObj.optString("vod_format"));
					ch.setImage(jObj.optString("image"));
					ch.setIsFlv(jObj.optString("is_flv"));
					ch.setP2pId(jObj.optInt("p2p_id"));
					ch.setFileDesc(jObj.optString("file_desc"));
					ch.setFileType(jObj.optInt("file_type"));
					ch.setBandWidth(jObj.optInt("band_width"));
					ch.setDuration(jObj.optInt("duration"));
					ch.setPrice(jObj.optString("price"));
					ch.setEndTime(jObj.optString("end_time"));
					ch.setFileAlias(jObj.optString("file_alias"));
					ch.setGuid1(jObj.optInt("guid_1"));
					ch.setGuid2(jObj.optInt("guid_2"));
					ch.setGuid3(jObj.optInt("guid_3"));
					ch.setGuid4(jObj.optInt("guid_4"));
					ch.setGuid5(jObj.optInt("guid_5"));
					ch.setGuid8(jObj.optInt("guid_8"));
					ch.setIfConvert(jObj.optInt("if_convert"));
					ch.setStartTime(jObj.optString("start_time"));
					ch.setIfDrm(jObj.optInt("if_drm"));
					ch.setLanguage(jObj.optInt("language"));
					ch.setCatalogId(jObj.optInt("catalog_id"));
					classHourList.add(ch);
				}
				bcb.setClassHourList(classHourList);
				list.add(bcb);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 得到年级和学科
	public static Grades_SubjectsBean mapperWeiKeSujectAndGrade(String jsonStr) {
		// Unlike most methods here, a JSONException returns null instead of a partial bean, so
		// callers must check for null.
		Grades_SubjectsBean subjectsBean = new Grades_SubjectsBean();
		List<GradesBean> grades = new ArrayList<GradesBean>();
		List<SubjectsBean> subjects = new ArrayList<SubjectsBean>();
		SubjectsBean subjectBean = null;
		GradesBean gradesBean = null;
		try {

			JSONObject object = new JSONObject(jsonStr);
			// gradeList is fetched as a string and parsed again. This works when the value is an
			// array, because getString returns its JSON text, and also when the value is a string
			// holding array text.
			JSONArray array = new JSONArray(object.getString("gradeList"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object1 = array.getJSONObject(i);
				gradesBean = new GradesBean();
				gradesBean.setGradename(object1.getString("GRADE_NAME"));
				// GRADE_ID is parsed with Integer.parseInt; a non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle.
				gradesBean.setGradeid(Integer.parseInt(object1
						.getString("GRADE_ID")));
				gradesBean.setSchoolId(object1.getString("SCHOOL_ID"));
				JSONArray array2 = new JSONArray(object1
						.getString("columnlist"));
				// Subjects from every grade are flattened into one list, and the only link back to
				// their grade is the GRADE_ID each subject carries. For two grades with three and
				// two subjects, the result holds two grades and five subjects.
				for (int j = 0; j < array2.length(); j++) {
					subjectBean = new SubjectsBean();
					JSONObject object2 = array2.getJSONObject(j);
					subjectBean.setId(Integer.parseInt(object2
							.getString("COURSE_ID")));
					subjectBean.setName(object2.getString("COURSE_NAME"));
					subjectBean.setTeacher_id(object2.getString("TEACHER_ID"));
					subjectBean.setCourse_time(object2.getString("COURSE_TIME"));
					subjectBean.setSchool_id(object2.getString("SCHOOL_ID"));
					subjectBean.setGrade_id(object2.getString("GRADE_ID"));
					subjects.add(subjectBean);
				}
				grades.add(gradesBean);
			}
			subjectsBean.setGrades(grades);
			subjectsBean.setSubjects(subjects);
			return subjectsBean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 得到微课详细课程
	public static List<WeiKeBean> mapperWeike(String jsonStr) {
		List<WeiKeBean> list = new ArrayList<WeiKeBean>();

		try {

			Log.d("WeikeList", jsonStr);
			JSONObject object = new JSONObject(jsonStr);
			Log.d("WeikeArray", object.getString("list"));
			// As with gradeList, list is read as text and parsed again.
			JSONArray array = new JSONArray(object.getString("list"));
			for (int i = 0; i < array.length(); i++) {
				WeiKeBean bean = new WeiKeBean();
				JSONObject object2 = array.getJSONObject(i);
				// Every item field here uses getString, so any missing key ends the parse and
				// returns the items built so far.
				bean.setImgPath(object2.getString("news_pic"));
				bean.setGrade(object2.getString("GRADE_NAME"));
				bean.setSubject(object2.getString("COURSE_NAME"));
				List<String> courseList = new ArrayList<String>();
				List<String> videoList = new ArrayList<String>();
				// An empty classhourlist string skips the nested parse and leaves both the URL
				// list and the duration list null.
				if (!"".equals(object2.getString("classhourlist"))
						&& object2.getString("classhourlist") != null) {
					JSONArray array2 = new JSONArray(object2
							.getString("classhourlist"));
					// The name and description come from the first class hour only. Every class
					// hour adds its url and duration, in order, to two parallel lists, so three
					// class hours give two lists of length three whose matching indices belong
					// together.
					if (array2.length() > 0) {
						bean.setName(array2.getJSONObject(0).getString(
								"file_name"));
						bean.setContent(array2.getJSONObject(0).getString(
								"file_desc"));
						for (int j = 0; j < array2.length(); j++) {
							JSONObject object3 = array2.getJSONObject(j);
							courseList.add(object3.getString("url"));
							videoList.add(object3.getString("duration"));
						}
						bean.setVideoUrl(courseList);
						bean.setVideoTime(videoList);
					} else {
						// An empty array also yields null lists rather than empty ones, so callers
						// see null for every item that has no class hours.
						courseList = null;
						videoList = null;
						bean.setVideoUrl(courseList);
						bean.setVideoTime(videoList);
					}
				} else {
					courseList = null;
					videoList = null;
					bean.setVideoUrl(courseList);
					bean.setVideoTime(videoList);
				}

				bean.setPubTime(object2.getString("news_create_date"));
				// The paging totals are read from the outer object for each item and stored as
				// strings; a missing totalNum fails on the first item and returns an empty list.
				bean.setTotalNum(object.getString("totalNum"));
				bean.setTotalPageNum(object.getString("totalPageNum"));
				bean.setCurPage(object.getString("curPage"));
				list.add(bean);
			}

			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 个人积分接口
	public static List<BackingCourseBean> mapperMyPointJson(String jsonStr) {
		// Reuses BackingCourseBean fields for points records: username goes to coursename,
		// modename to termname, actionorder to newsCreateDate and credit to newspic, so readers
		// must use those getters.
		List<BackingCourseBean> list = new ArrayList<BackingCourseBean>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				BackingCourseBean bcb = new BackingCourseBean();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				// totalPageNum from the outer object is copied onto every record.
				bcb.setTotalPage(json.optInt("totalPageNum"));
				bcb.setCoursename(jsonObj.optString("username"));
				bcb.setTermname(jsonObj.optString("modename"));
				bcb.setNewsCreateDate(jsonObj.optString("actionorder"));
				bcb.setNewspic(jsonObj.optString("credit"));
				list.add(bcb);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static Grades_SubjectsBean mapperGrade_subjectJson(String jsonStr) {
		// Adds entries to the lists returned by the bean's getSubjects and getGrades, so it
		// depends on a new bean supplying those lists. On any exception the same bean is returned,
		// holding whatever was added before the failure.
		Grades_SubjectsBean subjectsBean = new Grades_SubjectsBean();

		try {
			JSONObject jo = new JSONObject(jsonStr);
			// course is processed before classList, so if the course part fails, the grades stay
			// empty.
			JSONArray ja = jo.getJSONArray("course");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject j = ja.getJSONObject(i);
				SubjectsBean bean = new SubjectsBean();
				// Both values use getInt and getString, so they are required, and the id must
				// convert to an int.
				int course_id = j.getInt("COURSE_ID");
				String course_name = j.getString("COURSE_NAME");
				bean.setId(course_id);
				bean.setName(course_name);
				subjectsBean.getSubjects().add(bean);
			}

			// Each class entry needs numeric GRADE_ID and CLASS_ID plus both names; the grade and
			// its class are stored together in one GradesBean.
			JSONArray jb = jo.getJSONArray("classList");
			for (int i = 0; i < jb.length(); i++) {
				JSONObject j = jb.getJSONObject(i);
				GradesBean bean = new GradesBean();
				int grade_id = j.getInt("GRADE_ID");
				String grade_name = j.getString("GRADE_NAME");
				int class_id = j.getInt("CLASS_ID");
				String class_name = j.getString("CLASS_NAME");
				bean.setGradeid(grade_id);
				bean.setGradename(grade_name);
				bean.setClassid(class_id);
				bean.setClassname(class_name);
				subjectsBean.getGrades().add(bean);
			}

			return subjectsBean;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return subjectsBean;

	}

	// 家长学生班级通知
	public static List<NoticeBean> mapperhomeworkJson(String jsonStr) {
		// The response is a bare JSON array, not an object. Every key is required, and a failure
		// keeps the notices parsed before it.
		List<NoticeBean> list = new ArrayList<NoticeBean>();
		try {
			JSONArray jo = new JSONArray(jsonStr);

			for (int i = 0; i < jo.length(); i++) {
				JSONObject j = jo.getJSONObject(i);
				NoticeBean bean = new NoticeBean();
				// course_name is stored as the title and worktime as the date.
				String title = j.getString("course_name");
				String content = j.getString("content");
				String teacher = j.getString("teacher");
				String worktime = j.getString("worktime");
				bean.setTitle(title);
				bean.setContent(content);
				bean.setTeacher_name(teacher);
				bean.setDatetime(worktime);
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	// 提交作业
	public static Grades_SubjectsBean mapperSubhomeworkJson(String jsonStr) {
		// Only result is read; it is stored through setSuccess on an otherwise empty
		// Grades_SubjectsBean.
		Grades_SubjectsBean subjectsBean = new Grades_SubjectsBean();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			String result = jo.getString("result");
			subjectsBean.setSuccess(result);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return subjectsBean;

	}

	// 课程推荐
	public static List<BackingCourseBean> mapperKeChengTuiJian2Json(
			String jsonStr) {
		// Each element of list is a class hour, not a course; they are all collected into a single
		// BackingCourseBean, which is returned as the only element.
		Log.i("tag", "ke cheng tui jian >> " + jsonStr);
		List<BackingCourseBean> bcbs = new ArrayList<BackingCourseBean>();
		List<ClassHour> classes = new ArrayList<ClassHour>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray jsonArray = json.getJSONArray("list");
			for (int index = 0; index < jsonArray.length(); index++) {
				ClassHour ch = new ClassHour();
				JSONObject jObj = (JSONObject) jsonArray.opt(index);
				ch.setRealid(jObj.optInt("real_id"));
				ch.setMountid(jObj.optInt("mount_id"));
				ch.setFilestate(jObj.optInt("file_state"));
				ch.setFilename(jObj.optString("file_name"));
				ch.setCpid(jObj.optInt("cp_id"));
				ch.setPreviewMountId(jObj.optInt("preview_mount_id"));
				ch.setIfSegment(jObj.optInt("if_segment"));
				ch.setIsChecked(jObj.optInt("is_checked"));
				ch.setFileId(jObj.optInt("file_id"));
				ch.setOriginPath(jObj.optString("origin_path"));
				ch.setUploadState(jObj.optInt("upload_state"));
				ch.setRemotePath(jObj.optString("remote_path"));
				ch.setRecordTime(jObj.optString("record_time"));
				// file_size is required, and the wrapper bean is added only after the loop, so one
				// bad class hour makes the method return an empty list.
				ch.setFileSize(jObj.getLong("file_size"));
				ch.setFilepath(jObj.optString("file_path"));
				ch.setParentFileId(jObj.optInt("parent_file_id"));
				ch.setVodFormat(jObj.optString("vod_format"));
				ch.setImage(jObj.optString("image"));
				ch.setIsFlv(jObj.optString("is_flv"));
				ch.setP2pId(jObj.optInt("p2p_id"));
				ch.setFileDesc(jObj.optString("file_desc"));
				ch.setFileType(jObj.optInt("file_type"));
				ch.setBandWidth(jObj.optInt("band_width"));
				ch.setDuration(jObj.optInt("duration"));
				ch.setPrice(jObj.optString("price"));
				ch.setEndTime(jObj.optString("end_time"));
				ch.setFileAlias(jObj.optString("file_alias"));
				ch.setGuid1(jObj.optInt("guid_1"));
				ch.setGuid2(jObj.optInt("guid_2"));
				ch.setGuid3(jObj.optInt("guid_3"));
				ch.setGuid4(jObj.optInt("guid_4"));
				ch.setGuid5(jObj.optInt("guid_5"));
				ch.setGuid8(jObj.optInt("guid_8"));
				ch.setIfConvert(jObj.optInt("if_convert"));
				ch.setStartTime(jObj.optString("start_time"));
				ch.setIfDrm(jObj.optInt("if_drm"));
				ch.setLanguage(jObj.optInt("language"));
				ch.setCatalogId(jObj.optInt("catalog_id"));
				// This shape also carries a local path, grade, course name, video dimensions and
				// term, which the nested class-hour parser above does not read.
				ch.setLocalPath(jObj.optString("local_path"));
				ch.setGrade(jObj.optString("GRADE_NAME"));
				ch.setCourse(jObj.optString("COURSE_NAME"));
				ch.setVodWidthHeight(jObj.optInt("vod_width_height"));
				ch.setTerm(jObj.optString("term"));
				classes.add(ch);
			}
			BackingCourseBean bcb = new BackingCourseBean();
			bcb.setClassHourList(classes);
			bcbs.add(bcb);
			return bcbs;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bcbs;
	}

	// 我的课程
	public static List<RecommendBean> MyKeChengJson(String jsonStr) {
		Log.i("tag", "string : " + jsonStr);
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		List<ClassHour> classes = new ArrayList<ClassHour>();
		RecommendBean rb = new RecommendBean();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			// The total count comes from totalcount here, not from totalNum as in the
			// recommendation parsers.
			rb.setTotalNum(jsonObj.optInt("totalcount"));
			rb.setTotalpageNum(jsonObj.optInt("totalPageNum"));
			rb.setCurrpage(jsonObj.optInt("curPage"));
			rb.setPageSize(jsonObj.optInt("pageSize"));

			// fileList is required, and the RecommendBean is added only after every class hour
			// parses, so any failure returns an empty list even though the paging fields were
			// already read.
			JSONArray jsonArray = jsonObj.getJSONArray("fileList");
			for (int i = 0; i < jsonArray.length(); i++) {
				ClassHour ch = new ClassHour();
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				ch.setRealid(jObj.optInt("real_id"));
				ch.setMountid(jObj.optInt("mount_id"));
				// news_pic is stored as the class hour's image, and news_id as its newsid.
				ch.setImage(jObj.optString("news_pic"));
				ch.setLocalPath(jObj.optString("local_path"));
				ch.setFilestate(jObj.optInt("file_state"));
				ch.setFilename(jObj.optString("file_name"));
				ch.setCpid(jObj.optInt("cp_id"));
				ch.setPreviewMountId(jObj.optInt("preview_mount_id"));
				ch.setNewsid(jObj.optInt("news_id"));
				ch.setIfSegment(jObj.optInt("if_segment"));
				ch.setIsChecked(jObj.optInt("is_checked"));
				ch.setFileId(jObj.optInt("file_id"));
				ch.setOriginPath(jObj.optString("origin_path"));
				ch.setUploadState(jObj.optInt("upload_state"));
				ch.setRemotePath(jObj.optString("remote_path"));
				ch.setRecordTime(jObj.optString("record_time"));
				// file_size is required here too, and a missing or non-numeric value discards the
				// whole result.
				ch.setFileSize(jObj.getLong("file_size"));
				ch.setFilepath(jObj.optString("file_path"));
				ch.setParentFileId(jObj.optInt("parent_file_id"));
				ch.setVodFormat(jObj.optString("vod_format"));
				ch.setIsFlv(jObj.optString("is_flv"));
				ch.setP2pId(jObj.optInt("p2p_id"));
				ch.setFileDesc(jObj.optString("file_desc"));
				ch.setFileType(jObj.optInt("file_type"));
				ch.setBandWidth(jObj.optInt("band_width"));
				ch.setDuration(jObj.optInt("duration"));
				ch.setPrice(jObj.optString("price"));
				ch.setEndTime(jObj.optString("end_time"));
				ch.setFileAlias(jObj.optString("file_alias"));
				ch.setVodWidthHeight(jObj.optInt("vod_width_height"));
				ch.setGuid1(jObj.optInt("guid_1"));
				ch.setGuid2(jObj.optInt("guid_2"));
				ch.setGuid3(jObj.optInt("guid_3"));
				ch.setGuid4(jObj.optInt("guid_4"));
				ch.setGuid5(jObj.optInt("guid_5"));
				ch.setGuid8(jObj.optInt("guid_8"));
				ch.setIfConvert(jObj.optInt("if_convert"));
				ch.setStartTime(jObj.optString("start_time"));
				ch.setIfDrm(jObj.optInt("if_drm"));
				ch.setLanguage(jObj.optInt("language"));
				ch.setCatalogId(jObj.optInt("catalog_id"));
				classes.add(ch);
			}
			rb.setClasses(classes);
			list.add(rb);
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<ClassRecord> mapperRecordJson(String result) {
		// Builds a single ClassRecord holding every course plus the paging fields. It is added at
		// the end, so a missing courses array gives an empty list.
		List<ClassRecord> classRecords = new ArrayList<ClassRecord>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			ClassRecord cr = new ClassRecord();
			JSONArray jsonArray = jsonObject.getJSONArray("courses");
			List<ClassRecordCourse> courses = new ArrayList<ClassRecordCourse>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ClassRecordCourse crc = new ClassRecordCourse();
				JSONObject jobj = (JSONObject) jsonArray.opt(i);

				crc.setTitle(jobj.optString("title"));
				crc.setLastLearnTime(jobj.optString("lastLearnTime"));
				crc.setSpeaker(jobj.optString("speaker"));
				crc.setLearnTime(jobj.optString("learnTime"));
				// classproesswidth and myproesswidth are kept as strings while the matching
				// progress values are ints; the keys must match the server's spelling exactly.
				crc.setClassproesswidth(jobj.optString("classproesswidth"));
				crc.setTotalCount(jobj.optInt("totalCount"));
				crc.setMyproesswidth(jobj.optString("myproesswidth"));
				crc.setClassProess(jobj.optInt("classProess"));
				crc.setNewsid(jobj.optInt("newsid"));
				crc.setMyProess(jobj.optInt("myProess"));
				courses.add(crc);
			}
			cr.setCourses(courses);
			cr.setCurrpage(jsonObject.optInt("curPage"));
			cr.setTotalNum(jsonObject.optInt("totalNum"));
			cr.setPageSize(jsonObject.optInt("pageSize"));
			cr.setTotalPageNum(jsonObject.optInt("totalPageNum"));
			classRecords.add(cr);
			return classRecords;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return classRecords;
	}

	// 家长端新闻推荐接口
	public static List<RecommendBean> mapperParentTuiJianJson(String jsonStr) {
		// News items are stored in CourseBean fields, with news_title in filename and news_author
		// in teachername. They are parsed only when totalPageNum is positive, and pageSize is not
		// read.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			if (jsonObject.optInt("totalPageNum") > 0) {
				// courseList is the array key for this response, unlike courses in the
				// teacher-side parser.
				JSONArray arrays = jsonObject.getJSONArray("courseList");
				List<CourseBean> cbs = new ArrayList<CourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					CourseBean cb = new CourseBean();
					cb.setNewspic(jsonOb.optString("news_pic").trim());
					cb.setFilename(jsonOb.optString("news_title").trim());
					cb.setTeachername(jsonOb.optString("news_author").trim());
					cbs.add(cb);
				}
				bean.setCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 学生端新闻推荐接口
	public static List<RecommendBean> mapperStudentTuiJianJson(String jsonStr) {
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			if (jsonObject.optInt("totalPageNum") > 0) {
				JSONArray arrays = jsonObject.getJSONArray("courseList");
				List<CourseBean> cbs = new ArrayList<CourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					CourseBean cb = new CourseBean();
					cb.setNewspic(jsonOb.optString("news_pic").trim());
					// For student news the displayed title comes from courseName rather than
					// news_title.
					cb.setFilename(jsonOb.optString("courseName").trim());
					cb.setTeachername(jsonOb.optString("news_author").trim());

					// 处理里面的列表对象
					JSONArray ja = jsonOb.getJSONArray("newsFileList");

					List<CourseBean> keshilist = new ArrayList<CourseBean>();// 课时列表
					for (int j = 0; j < ja.length(); j++) {
						CourseBean keshi_bean = new CourseBean();
						JSONObject keshi = ja.getJSONObject(j);

						keshi_bean.setNewspic(keshi.getString("image"));
						keshi_bean.setFilename(keshi.getString("news_title"));
						keshi_bean.setUrl(keshi.getString("url"));
						keshi_bean.setDateline(keshi
								.getString("news_create_date"));
						// getInt on file_id requires a value that converts to an int; a failure
						// here drops the whole RecommendBean, because that bean is added last.
						keshi_bean.setFileid(keshi.getInt("file_id"));

						keshilist.add(keshi_bean);
					}
					// 设置课时专辑列表
					cb.setKeshi_list(keshilist);

					cbs.add(cb);
				}
				bean.setCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 课程及其课时列表
	public static List<RecommendBean> mapperyibeicourseJson(String jsonStr) {
		// Course groups come from list, with COURSE_NAME as filename and GRADE_NAME placed in
		// teachername. Child entries come from classhourlist and use file_name and record_time
		// instead of news fields.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			if (jsonObject.optInt("totalPageNum") > 0) {
				JSONArray arrays = jsonObject.getJSONArray("list");
				List<CourseBean> cbs = new ArrayList<CourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					CourseBean cb = new CourseBean();
					cb.setNewspic(jsonOb.optString("news_pic").trim());
					cb.setFilename(jsonOb.optString("COURSE_NAME").trim());
					cb.setTeachername(jsonOb.optString("GRADE_NAME").trim());

					// 处理里面的列表对象
					JSONArray ja = jsonOb.getJSONArray("classhourlist");

					List<CourseBean> keshilist = new ArrayList<CourseBean>();
					for (int j = 0; j < ja.length(); j++) {
						CourseBean keshi_bean = new CourseBean();
						JSONObject keshi = ja.getJSONObject(j);

						keshi_bean.setNewspic(keshi.getString("image"));
						keshi_bean.setFilename(keshi.getString("file_name"));
						keshi_bean.setUrl(keshi.getString("url"));
						keshi_bean.setDateline(keshi.getString("record_time"));
						keshi_bean.setFileid(keshi.getInt("file_id"));

						keshilist.add(keshi_bean);
					}
					cb.setKeshi_list(keshilist);

					cbs.add(cb);
				}
				bean.setCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 学生端我的课程
	public static List<RecommendBean> mapperStudentMycourseJson(String jsonStr) {
		// Same as the student recommendation parser, except that news_id is also stored as the
		// course id.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			if (jsonObject.optInt("totalPageNum") > 0) {
				JSONArray arrays = jsonObject.getJSONArray("courseList");
				List<CourseBean> cbs = new ArrayList<CourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					CourseBean cb = new CourseBean();
					cb.setNewspic(jsonOb.optString("news_pic").trim());
					cb.setFilename(jsonOb.optString("courseName").trim());
					cb.setTeachername(jsonOb.optString("news_author").trim());
					cb.setId(jsonOb.optInt("news_id"));

					// 处理里面的列表对象
					JSONArray ja = jsonOb.getJSONArray("newsFileList");

					List<CourseBean> keshilist = new ArrayList<CourseBean>();
					for (int j = 0; j < ja.length(); j++) {
						CourseBean keshi_bean = new CourseBean();
						JSONObject keshi = ja.getJSONObject(j);

						keshi_bean.setNewspic(keshi.getString("image"));
						keshi_bean.setFilename(keshi.getString("news_title"));
						keshi_bean.setUrl(keshi.getString("url"));
						keshi_bean.setDateline(keshi
								.getString("news_create_date"));
						keshi_bean.setFileid(keshi.getInt("file_id"));

						keshilist.add(keshi_bean);
					}
					// 设置课时专辑列表
					cb.setKeshi_list(keshilist);

					cbs.add(cb);
				}
				bean.setCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 学生端我的收藏
	public static List<RecommendBean> mapperStudentMycollectionJson(
			String jsonStr) {
		// Reads collectList. The parent entry uses news_title, the children use file_name and
		// record_time, and news_id is stored as the id.
		List<RecommendBean> list = new ArrayList<RecommendBean>();
		try {
			RecommendBean bean = new RecommendBean();
			JSONObject jsonObject = new JSONObject(jsonStr);
			bean.setCurrpage(jsonObject.optInt("curPage"));
			bean.setTotalNum(jsonObject.optInt("totalNum"));
			bean.setTotalpageNum(jsonObject.optInt("totalPageNum"));

			if (jsonObject.optInt("totalPageNum") > 0) {
				JSONArray arrays = jsonObject.getJSONArray("collectList");
				List<CourseBean> cbs = new ArrayList<CourseBean>();
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject jsonOb = (JSONObject) arrays.opt(i);
					CourseBean cb = new CourseBean();
					cb.setNewspic(jsonOb.optString("news_pic").trim());
					cb.setFilename(jsonOb.optString("news_title").trim());
					cb.setTeachername(jsonOb.optString("news_author").trim());
					cb.setId(jsonOb.optInt("news_id"));

					// 处理里面的列表对象
					JSONArray ja = jsonOb.getJSONArray("newsFileList");

					List<CourseBean> keshilist = new ArrayList<CourseBean>();
					for (int j = 0; j < ja.length(); j++) {
						CourseBean keshi_bean = new CourseBean();
						JSONObject keshi = ja.getJSONObject(j);

						keshi_bean.setNewspic(keshi.getString("image"));
						keshi_bean.setFilename(keshi.getString("file_name"));
						keshi_bean.setUrl(keshi.getString("url"));
						keshi_bean.setDateline(keshi.getString("record_time"));
						keshi_bean.setFileid(keshi.getInt("file_id"));

						keshilist.add(keshi_bean);
					}
					// 设置课时专辑列表
					cb.setKeshi_list(keshilist);

					cbs.add(cb);
				}
				bean.setCourses(cbs);
			}
			list.add(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 学习圈
	public static List<LearnCollecti> LearnCollect(String jsonStr) {
		// Collected items become LearnCourse objects whose fields are all strings, even ids and
		// money amounts, because optString turns numbers into text.
		Log.i("tags", "strinww: " + jsonStr);
		List<LearnCollecti> list = new ArrayList<LearnCollecti>();
		LearnCollecti rb = new LearnCollecti();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			rb.setTotalcount(jsonObj.optInt("totalcount"));
			rb.setTotalPageNum(jsonObj.optInt("totalPageNum"));
			rb.setCurPage(jsonObj.optInt("curPage"));
			rb.setPageSize(jsonObj.optInt("pageSize"));

			// collectList is required, and the wrapper is added only after the loop, so a missing
			// array returns an empty list.
			JSONArray jsonArray = jsonObj.getJSONArray("collectList");
			List<LearnCourse> classes = new ArrayList<LearnCourse>();
			for (int i = 0; i < jsonArray.length(); i++) {
				LearnCourse ch = new LearnCourse();
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				ch.setUid(jObj.optString("uid"));
				ch.setNews_pic(jObj.optString("news_pic"));
				ch.setRealMoney(jObj.optString("realMoney"));
				ch.setPic(jObj.optString("pic"));
				ch.setCid(jObj.optString("cid"));
				ch.setFileid(jObj.optString("fileid"));
				ch.setUrl(jObj.optString("url"));
				ch.setJiesheng(jObj.optString("jiesheng"));
				ch.setTitle(jObj.optString("title"));
				ch.setUsername(jObj.optString("username"));
				ch.setMoney(jObj.optString("money"));
				ch.setFilename(jObj.optString("filename"));
				ch.setTeacher(jObj.optString("teacher"));
				ch.setNewsid(jObj.optString("newsid"));
				ch.setDateline(jObj.optString("dateline"));

				classes.add(ch);
			}
			rb.setCourses(classes);
			list.add(rb);
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 修改密码
	public static ChangePassResult ChangPassword(String jsonStr) {
		// Only status is read, into ret: an absent status gives 0, and text that is not JSON
		// leaves the default.
		ChangePassResult passResult = new ChangePassResult();
		try {
			JSONObject jsonObjec = new JSONObject(jsonStr);
			passResult.setRet(jsonObjec.optInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return passResult;
	}

	// 用户与反馈
	public static FeedBackBean FeedBacks(String jsonStr) {
		FeedBackBean feedResult = new FeedBackBean();
		JSONObject jsonObjec;
		try {
			jsonObjec = new JSONObject(jsonStr);
			// The response wraps the result in a feedback array and only its first element is
			// read; an empty array throws JSONException at getJSONObject(0).
			jsonObjec = jsonObjec.getJSONArray("feedback").getJSONObject(0);
			// msg is required but status is optional, so a missing msg leaves both fields at their
			// defaults.
			feedResult.setStatemsg(jsonObjec.getString("msg"));
			feedResult.setStates(jsonObjec.optInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedResult;
	}

	// 系统通知
	public static List<NoticeBean> NoticeAs(String jsonStr) {
		List<NoticeBean> notice = new ArrayList<NoticeBean>();
		JSONArray array;
		try {
			JSONObject jsonObjec = new JSONObject(jsonStr);
			// The notices sit two levels down: the first object of the announcement array holds
			// another announcement array, and only that inner array is read.
			array = jsonObjec.getJSONArray("announcement").getJSONObject(0)
					.getJSONArray("announcement");
			for (int i = 0; i < array.length(); i++) {
				NoticeBean noticeBean = new NoticeBean();
				JSONObject jObj = (JSONObject) array.opt(i);
				noticeBean.setContent(jObj.optString("content"));
				noticeBean.setDatetime(jObj.optString("time"));
				noticeBean.setTitle(jObj.optString("title"));
				// abstract is stored through setAbstract_.
				noticeBean.setAbstract_(jObj.optString("abstract"));
				notice.add(noticeBean);
			}
			return notice;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice;

	}

	// 精品录播
	public static List<LuBoBean> getlubos(String jsonStr) {
		// Each classroom entry becomes a LuBoBean with its save mode, channel id and name, and
		// M3U8 address; missing keys give 0 or an empty string.
		List<LuBoBean> lubos = new ArrayList<LuBoBean>();
		JSONArray array;
		try {
			JSONObject jsonObjec = new JSONObject(jsonStr);
			array = jsonObjec.getJSONArray("classroom");
			for (int i = 0; i < array.length(); i++) {
				LuBoBean luboBean = new LuBoBean();
				JSONObject jObj = (JSONObject) array.opt(i);
				luboBean.setSaveMode(jObj.optInt("saveMode"));
				luboBean.setChannel_id(jObj.optInt("channel_id"));
				luboBean.setChannel_name(jObj.optString("channel_name"));
				luboBean.setM3U8Addr(jObj.optString("M3U8Addr"));
				lubos.add(luboBean);
			}
			return lubos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lubos;

	}

	public static StartLuBo getstartlubo(String jsonStr) {
		// The response is a top-level array and only ret of its first element is read; an empty
		// array throws at get(0) and leaves the bean unset.
		StartLuBo luBo = new StartLuBo();
		JSONObject starobj;
		try {
			JSONArray array;
			array = new JSONArray(jsonStr);
			// If the first element is not an object, the cast throws ClassCastException, which
			// this catch does not cover.
			starobj = (JSONObject) array.get(0);
			luBo.setRet(starobj.optString("ret"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return luBo;

	}

	public static UpdateOne getMyaskquestion(String jsonStr) {
		// result is required; when it is absent, the returned UpdateOne keeps its default result.
		UpdateOne uodate = new UpdateOne();
		JSONObject upobj;
		try {
			upobj = new JSONObject(jsonStr);
			uodate.setResult(upobj.getString("result"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uodate;

	}

	public static List<LeaveMsgOfMyBean> LevaeOfMy(String jsonStr) {
		// The paging values are copied onto each message, so an empty list carries no page count
		// for the caller.
		List<LeaveMsgOfMyBean> list = new ArrayList<LeaveMsgOfMyBean>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			int currpage = jsonObj.optInt("curPage");
			int totlepagenum = jsonObj.optInt("totalPageNum");
			JSONArray jsonArray = jsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				LeaveMsgOfMyBean rb = new LeaveMsgOfMyBean();
				rb.setTotalPageNum(totlepagenum);
				rb.setCurrpage(currpage);
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setAvatar(jObj.optString("avatar"));
				rb.setContents(jObj.optString("content"));
				rb.setDateline(jObj.optString("dateline"));
				rb.setId(jObj.optInt("id"));
				rb.setLevel(jObj.optInt("level"));
				rb.setPid(jObj.optInt("pid"));
				// Receiver and sender ids are kept as strings, while their types are ints.
				rb.setReceivename(jObj.optString("receiveuname"));
				rb.setReceivetype(jObj.optInt("receivetype"));
				rb.setReceiveuid(jObj.optString("receiveuid"));
				rb.setSendname(jObj.optString("senduname"));
				rb.setSendtype(jObj.optInt("sendtype"));
				rb.setSenduid(jObj.optString("senduid"));
				rb.setTime(jObj.optString("time"));
				list.add(rb);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads totalCount and the keys answer and answercount, whereas MyAskToAsk and MyAnswer read
	 * ans and anscount, so the same bean fields come from different keys depending on the
	 * response.
	 */
	public static List<AskaQuestionBean> AllPersionToAsk(String jsonStr) {
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			int currpage = jsonObj.optInt("curPage");
			int totlepagenum = jsonObj.optInt("totalPageNum");
			int totalCount = jsonObj.optInt("totalCount");
			JSONArray jsonArray = jsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				rb.setTotlepageNum(totlepagenum);
				rb.setTotleCount(totalCount);
				rb.setCurrpage(currpage);
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setAns(jObj.optString("answer"));
				rb.setAnscount(jObj.optInt("answercount"));
				rb.setContents(jObj.optString("content"));
				rb.setCreateTime(jObj.optString("createTime"));
				rb.setHot(jObj.optInt("hot"));
				rb.setNotnot(jObj.optInt("notnot"));
				rb.setParentid(jObj.optInt("parentid"));
				rb.setQuestionid(jObj.optInt("questionid"));
				rb.setStatus(jObj.optInt("status"));
				rb.setSubtitle(jObj.optString("subtitle"));
				rb.setTitle(jObj.optString("title"));
				rb.setUsername(jObj.optString("username"));
				rb.setUid(jObj.optString("uid"));
				list.add(rb);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<AskaQuestionBean> LeaMsgList(String jsonStr) {
		// The total count comes from totalNum here; id is stored in the uid field and senduname as
		// the username.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			int currpage = jsonObj.optInt("curPage");
			int totlepagenum = jsonObj.optInt("totalPageNum");
			int totalCount = jsonObj.optInt("totalNum");
			JSONArray jsonArray = jsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				rb.setTotlepageNum(totlepagenum);
				rb.setTotleCount(totalCount);
				rb.setCurrpage(currpage);
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setContents(jObj.optString("content"));
				rb.setUsername(jObj.optString("senduname"));
				rb.setUid(jObj.optString("id"));
				rb.setCreateTime(jObj.optString("time"));
				list.add(rb);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<AskaQuestionBean> LeaMsgReplyList(String jsonStr) {
		// No paging fields are read for replies; sendavatar becomes the image.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONArray jsonArray;
		try {
			JSONObject jsonobj = new JSONObject(jsonStr);
			jsonArray = jsonobj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setUsername(jObj.optString("senduname"));
				rb.setContents(jObj.optString("content"));
				rb.setUid(jObj.optString("id"));
				rb.setCreateTime(jObj.optString("time"));
				rb.setTitle(jObj.optString("title"));
				rb.setImg(jObj.optString("sendavatar"));
				list.add(rb);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<AskaQuestionBean> QuestionReplyList(String jsonStr) {
		// Takes a bare array; the image is always set to an empty string rather than read from the
		// response.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setUsername(jObj.optString("username"));
				rb.setContents(jObj.optString("content"));
				rb.setCreateTime(jObj.optString("datetime"));
				rb.setTitle(jObj.optString("title"));
				rb.setImg("");
				list.add(rb);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static List<AskaQuestionBean> MovCommentList(String jsonStr) {
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setUsername(jObj.optString("senduname"));
				rb.setContents(jObj.optString("content"));
				rb.setUid(jObj.optString("id"));
				rb.setCreateTime(jObj.optString("time"));
				rb.setImg(jObj.optString("avatar"));
				// replaylist is read with getString, so a comment without it ends the parse; an
				// empty string means the comment has no replies.
				if (!"".equals(jObj.getString("replaylist"))
						&& jObj.getString("replaylist") != null) {
					// Replies are added to the flat list before their parent comment, so a comment
					// A with replies r1 and r2 yields r1, r2, A, and nothing marks which entries
					// are replies.
					JSONArray array2 = new JSONArray(jObj
							.getString("replaylist"));
					for (int j = 0; j < array2.length(); j++) {
						JSONObject object = array2.getJSONObject(j);
						AskaQuestionBean secondBean = new AskaQuestionBean();
						// Every reply field is required through getString, so a reply missing any
						// of them stops the parse before its parent is added.
						secondBean.setUsername(object.getString("senduname"));
						secondBean.setContents(object.getString("content"));
						secondBean.setUid(object.getString("id"));
						secondBean.setCreateTime(object.getString("time"));
						secondBean.setImg(object.getString("avatar"));
						list.add(secondBean);
					}
				}

				list.add(rb);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static List<AskaQuestionBean> AllReplyQuestion(String jsonStr) {
		// Bare array of answers: datetime feeds the create time, and hot, notnot, status, parentid
		// and questionid default to 0 when absent.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setContents(jObj.optString("content"));
				rb.setUid(jObj.optString("uid"));
				rb.setCreateTime(jObj.optString("datetime"));
				rb.setUsername(jObj.optString("username"));
				rb.setTitle(jObj.optString("title"));
				rb.setHot(jObj.optInt("hot"));
				rb.setNotnot(jObj.optInt("notnot"));
				rb.setStatus(jObj.optInt("status"));
				rb.setParentid(jObj.optInt("parentid"));
				rb.setQuestionid(jObj.optInt("questionid"));
				list.add(rb);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 我问别人课程接口
	 */
	public static List<AskaQuestionBean> MyAskToAsk(String jsonStr) {
		// The page counters come from curPage, totalPageNum and totalCount and are copied onto
		// every question.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			int currpage = jsonObj.optInt("curPage");
			int totlepagenum = jsonObj.optInt("totalPageNum");
			int totalCount = jsonObj.optInt("totalCount");
			JSONArray jsonArray = jsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				rb.setTotlepageNum(totlepagenum);
				rb.setTotleCount(totalCount);
				rb.setCurrpage(currpage);
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setAns(jObj.optString("ans"));
				rb.setAnscount(jObj.optInt("anscount"));
				rb.setContents(jObj.optString("content"));
				rb.setCreateTime(jObj.optString("createTime"));
				rb.setHot(jObj.optInt("hot"));
				rb.setNotnot(jObj.optInt("notnot"));
				rb.setParentid(jObj.optInt("parentid"));
				rb.setQuestionid(jObj.optInt("questionid"));
				rb.setStatus(jObj.optInt("status"));
				rb.setSubtitle(jObj.optString("subtitle"));
				rb.setTitle(jObj.optString("title"));
				rb.setUsername(jObj.optString("username"));
				rb.setUid(jObj.optString("uid"));
				list.add(rb);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<AskaQuestionBean> MyAnswer(String jsonStr) {
		// Same shape and keys as MyAskToAsk; each question id is also written to the debug log.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			int currpage = jsonObj.optInt("curPage");
			int totlepagenum = jsonObj.optInt("totalPageNum");
			int totalCount = jsonObj.optInt("totalCount");
			JSONArray jsonArray = jsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				AskaQuestionBean rb = new AskaQuestionBean();
				rb.setTotlepageNum(totlepagenum);
				rb.setTotleCount(totalCount);
				rb.setCurrpage(currpage);
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setAns(jObj.optString("ans"));
				rb.setAnscount(jObj.optInt("anscount"));
				rb.setContents(jObj.optString("content"));
				rb.setCreateTime(jObj.optString("createTime"));
				rb.setHot(jObj.optInt("hot"));
				rb.setNotnot(jObj.optInt("notnot"));
				rb.setParentid(jObj.optInt("parentid"));
				Log.d("questionid", jObj.optInt("questionid") + "");
				rb.setQuestionid(jObj.optInt("questionid"));
				rb.setStatus(jObj.optInt("status"));
				rb.setSubtitle(jObj.optString("subtitle"));
				rb.setTitle(jObj.optString("title"));
				rb.setUsername(jObj.optString("username"));
				rb.setUid(jObj.optString("uid"));
				list.add(rb);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 通讯录学生
	 */
	public static List<PhoneDateBean> MyPhoneStudents(String jsonStr) {
		List<PhoneDateBean> list = new ArrayList<PhoneDateBean>();
		JSONObject jsonObject_one;
		JSONArray jsonArray;
		// The parser is fetched once and reused for every student name in the loop.
		CharacterParser characterParser = CharacterParser.getInstance();

		try {
			jsonObject_one = new JSONObject(jsonStr);
			// The contacts are nested: the first element of studentcontact holds both the paging
			// values and the student array.
			jsonObject_one = (JSONObject) jsonObject_one.getJSONArray(
					"studentcontact").get(0);

			jsonArray = jsonObject_one.getJSONArray("student");
			for (int i = 0; i < jsonArray.length(); i++) {
				PhoneDateBean rb = new PhoneDateBean();
				// curPage and totalPageNum use getInt, so if either is missing the first student
				// fails and the list is empty.
				rb.setCurPage(jsonObject_one.getInt("curPage"));
				rb.setTotalPageNum(jsonObject_one.getInt("totalPageNum"));
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setClassname(jObj.optString("classname"));
				rb.setName(jObj.optString("studentname"));
				rb.setNumber(jObj.optString("uid"));
				rb.setPhone(jObj.optString("studentphone"));
				rb.setSex(jObj.optString("studentsex"));

				// 拼音处理
				String chinese = jObj.optString("studentname");
				// The sort letter is the upper-cased first character of the spelling getSelling
				// returns. A spelling starting with w gives W, while an empty spelling, or one
				// starting with a digit or symbol, gives #.
				String pinyin = characterParser.getSelling(chinese);
				if ("".equals(pinyin)) {
					rb.setSortLetters("#");
				} else {
					// substring(0, 1) runs only on a non-empty spelling, because the empty case is
					// handled just above.
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						rb.setSortLetters(sortString.toUpperCase());
					} else {
						rb.setSortLetters("#");
					}
				}

				list.add(rb);

			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 通讯录老师
	 */
	public static List<PhoneDateBean> MyPhoneTeacher(String jsonStr) {
		// Mirrors the student contact parser with the keys teachercontact and teacher; no class
		// name is read for teachers.
		List<PhoneDateBean> list = new ArrayList<PhoneDateBean>();
		JSONObject jsonObject_one;
		JSONArray jsonArray;
		CharacterParser characterParser = CharacterParser.getInstance();
		try {
			jsonObject_one = new JSONObject(jsonStr);
			jsonObject_one = (JSONObject) jsonObject_one.getJSONArray(
					"teachercontact").get(0);

			jsonArray = jsonObject_one.getJSONArray("teacher");
			for (int i = 0; i < jsonArray.length(); i++) {
				PhoneDateBean rb = new PhoneDateBean();
				rb.setCurPage(jsonObject_one.getInt("curPage"));
				rb.setTotalPageNum(jsonObject_one.getInt("totalPageNum"));
				JSONObject jObj = (JSONObject) jsonArray.opt(i);

				rb.setName(jObj.optString("teachername"));
				rb.setNumber(jObj.optString("uid"));
				rb.setPhone(jObj.optString("teacherphone"));
				rb.setSex(jObj.optString("teachersex"));

				// 拼音处理
				String chinese = jObj.optString("teachername");
				// Applies the same sort-letter rule as for students, to the teacher's name.
				String pinyin = characterParser.getSelling(chinese);
				if ("".equals(pinyin)) {
					rb.setSortLetters("#");
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						rb.setSortLetters(sortString.toUpperCase());
					} else {
						rb.setSortLetters("#");
					}
				}

				list.add(rb);
			}

			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 通讯录家长
	 */
	public static List<PhoneDateBean> MyPhoneParents(String jsonStr) {
		// Uses the keys parentcontact and parent; parents get a name, phone and uid, but no sex or
		// class.
		List<PhoneDateBean> list = new ArrayList<PhoneDateBean>();
		JSONObject jsonObject_one;
		JSONArray jsonArray;
		CharacterParser characterParser = CharacterParser.getInstance();
		try {
			jsonObject_one = new JSONObject(jsonStr);
			jsonObject_one = (JSONObject) jsonObject_one
					.getJSONArray("parentcontact").get(0);

			jsonArray = jsonObject_one.getJSONArray("parent");
			for (int i = 0; i < jsonArray.length(); i++) {
				PhoneDateBean rb = new PhoneDateBean();
				rb.setCurPage(jsonObject_one.getInt("curPage"));
				rb.setTotalPageNum(jsonObject_one.getInt("totalPageNum"));
				JSONObject jObj = (JSONObject) jsonArray.opt(i);
				rb.setName(jObj.optString("parentsname"));
				rb.setPhone(jObj.optString("parentsphone"));
				rb.setNumber(jObj.optString("uid"));

				// 拼音处理
				String chinese = jObj.optString("parentsname");
				// Applies the same sort-letter rule again, to the parent's name, so all three
				// contact lists can be grouped by letter with # for the rest.
				String pinyin = characterParser.getSelling(chinese);
				if ("".equals(pinyin)) {
					rb.setSortLetters("#");
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						rb.setSortLetters(sortString.toUpperCase());
					} else {
						rb.setSortLetters("#");
					}
				}

				list.add(rb);
			}

			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	// 得到问题回答
	public static List<AskaQuestionBean> mapperAnswerList(String jsonStr) {
		// Bare array of answers with content, createTime and username; an empty array, or an
		// element that fails, returns the answers collected so far, possibly none.
		List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					AskaQuestionBean bean = new AskaQuestionBean();
					bean.setContents(object.optString("content"));
					bean.setCreateTime(object.optString("createTime"));
					bean.setUsername(object.optString("username"));
					list.add(bean);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
}
