// Stand-in: part of the app's own API server (see StubServer). The actions of the social screens:
// follows and fans, friends' dynamics, a user's home page, lectures (list, info, play, like,
// comments), inviting friends or a teacher to review a recording, the records of a question
// (recommended, open, newest shares) and the discussions.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

public class SocialActions extends Actions {

	static final int REVIEW_PRICE = 49;

	// seed.json "social": lecture texts and dates, the teacher-review explanation, discussions.
	final JSONObject seed;
	// "rtype/contentid" -> the mids who liked it; mid -> the count of friends' dynamics seen
	final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	final Map<String, Integer> dynamicsSeen = new HashMap<String, Integer>();
	final List<JSONObject> invites = new ArrayList<JSONObject>();

	SocialActions(StubServer s) {
		super(s);
		try {
			InputStream in = StubServer.class.getResourceAsStream("seed.json");
			if (in == null) in = new FileInputStream(new File(StubServer.SEED_FILE));
			seed = new JSONObject(new String(StubServer.read(in), StubServer.UTF8)).getJSONObject("social");
			s.seedFiles(seed);
			for (JSONObject m : StubServer.list(seed.getJSONArray("members")))
				s.members.put(m.getString("mid"), m);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	boolean follows(String mid, String other) {
		JSONObject m = s.members.get(mid);
		return m != null && has(m.optJSONArray("follows"), other);
	}

	// A member as the friend lists show them to the viewer.
	JSONObject friendRow(JSONObject m, String viewer) throws JSONException {
		JSONObject row = profile(m);
		String mid = m.getString("mid");
		row.put("isfollowhim", follows(viewer, mid) ? "1" : "0");
		row.put("isfollowme", follows(mid, viewer) ? "1" : "0");
		row.put("addinfo", "粉丝 " + row.getString("fansnum") + "  录音 " + row.getString("recnum"));
		return row;
	}

	JSONObject friendList(Req r, List<JSONObject> found) throws JSONException {
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject m : slice(found, page, PAGE_SIZE))
			data.put(friendRow(m, r.mid));
		return o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data);
	}

	public JSONObject myfollows(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray f = r.member.getJSONArray("follows");
		for (int i = 0; i < f.length(); i++)
			if (s.members.containsKey(f.getString(i))) found.add(s.members.get(f.getString(i)));
		return ok(o("list", friendList(r, found), "newdynamic", "" + (dynamics(r.mid, "all").size() > seen(r.mid))));
	}

	public JSONObject myfans(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : s.members.values())
			if (follows(m.getString("mid"), r.mid)) found.add(m);
		return ok(o("list", friendList(r, found), "newdynamic", "" + (dynamics(r.mid, "all").size() > seen(r.mid))));
	}

	// Members other than the caller, those with the most fans first.
	public JSONObject hotusers(Req r) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : s.members.values())
			if (!m.getString("mid").equals(r.mid)) found.add(m);
		Collections.sort(found, new java.util.Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return fans(b.optString("mid")) - fans(a.optString("mid"));
			}
		});
		return ok(o("list", friendList(r, found)));
	}

	int fans(String mid) {
		int n = 0;
		for (JSONObject m : s.members.values())
			if (has(m.optJSONArray("follows"), mid)) n++;
		return n;
	}

	public JSONObject searchusers(Req r) throws JSONException {
		String keyword = r.p("keyword").trim().toLowerCase();
		if (keyword.length() < 2) return err("请输入至少两个字");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : s.members.values())
			if (!m.getString("mid").equals(r.mid) && m.getString("userid").toLowerCase().contains(keyword)) found.add(m);
		return ok(o("list", friendList(r, found)));
	}

	// type "follow" or "unfollow" the member fmid. The app shows errormsg either way.
	public JSONObject dofollow(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String fmid = r.p("fmid");
		if (!s.members.containsKey(fmid)) return err("用户不存在");
		if (fmid.equals(r.mid)) return err("不能关注自己");
		JSONArray f = r.member.getJSONArray("follows");
		if (r.p("type").equals("follow")) {
			if (has(f, fmid)) return err("您已经关注过TA了");
			f.put(fmid);
			inform("9-" + fmid, r.member.getString("userid") + " 关注了您", "user", r.mid, "");
			return ok(o("errormsg", "关注成功"));
		}
		for (int i = 0; i < f.length(); i++)
			if (f.getString(i).equals(fmid)) {
				f.remove(i);
				return ok(o("errormsg", "取消关注成功"));
			}
		return err("您还没有关注TA");
	}

	int seen(String mid) {
		Integer n = dynamicsSeen.get(mid);
		return n == null ? 0 : n;
	}

	// What the members that mid follows did: shared records ("share"), comments on records
// ("comment") and, in "all" only, the topics they started and the questions they reported from
// the real exam (a question's link: restype "1", its mapid).
	List<JSONObject> dynamics(String mid, String type) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONObject me = s.members.get(mid);
		if (me == null) return found;
		JSONArray f = me.getJSONArray("follows");
		for (JSONObject rec : s.records) {
			if (!has(f, rec.getString("mid")) || type.equals("comment") || !shared(rec)) continue;
			JSONObject q = question(rec.getString("resid"));
			found.add(dynamic(rec.getString("mid"), "分享了答题录音: " + str(q, "content"), rec.getString("date"), rec.getString("recordid")));
		}
		for (JSONObject c : s.comments) {
			if (!has(f, c.optString("mid")) || type.equals("share") || c.optString("recordid").length() == 0) continue;
			found.add(dynamic(c.getString("mid"), "点评了录音: " + c.optString("comment"), c.optString("addtime", c.optString("date")), c.getString("recordid")));
		}
		for (JSONObject t : topics()) {
			if (!has(f, t.getString("mid")) || !type.equals("all")) continue;
			found.add(dynamic(t.getString("mid"), "发起了讨论: " + t.getString("title"), t.getString("date"), t.getString("topicid"))
					.put("objectname", "discuss").put("contentlink", s.base + "/discuss/" + t.getString("topicid")));
		}
		for (JSONObject m : s.members.values()) {
			JSONArray reports = m.optJSONArray("examdone");
			for (int i = 0; has(f, m.getString("mid")) && type.equals("all") && reports != null && i < reports.length(); i++) {
				JSONObject q = question(reports.getJSONObject(i).getString("resid"));
				found.add(dynamic(m.getString("mid"), "考过了此题: " + q.getString("content"), reports.getJSONObject(i).getString("date"), q.getString("mapid"))
						.put("objectname", "task").put("restype", "1"));
			}
		}
		Collections.sort(found, HomeActions.newest("date"));
		return found;
	}

	JSONObject dynamic(String mid, String text, String date, String recordid) {
		JSONObject u = s.members.get(mid);
		return o("useravatar", s.url(str(u, "avatar")), "limitcontent", str(u, "userid") + " " + text, "date", date,
				"linktype", "object", "objectname", "record", "objectid", recordid, "restype", "", "typeid", "", "contentlink", "");
	}

	// dytype "all", "share" or "comment"; reading "all" marks the dynamics as seen.
	public JSONObject myfrienddynamic(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		List<JSONObject> found = dynamics(r.mid, r.p("dytype"));
		if (r.p("dytype").equals("all")) dynamicsSeen.put(r.mid, found.size());
		int page = pageNo(r);
		return ok(o("list", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", new JSONArray(slice(found, page, PAGE_SIZE)))));
	}

	// A user's home page: the profile and one list, listshow "records", "comments" or "lectures".
	public JSONObject userinfo(Req r) throws JSONException {
		JSONObject m = s.members.get(r.p("showmid"));
		if (m == null) return err("用户不存在");
		String mid = m.getString("mid");
		JSONObject user = friendRow(m, r.mid);
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject l : s.lectures)
			if (l.getString("mid").equals(mid)) own.add(l);
		user.put("lecturesnum", "" + own.size());
		JSONObject plan = seed.getJSONObject("plans").optJSONObject(mid);
		if (plan != null) user.put("plan", StubServer.copy(plan).put("planurl", s.base + "/plan/" + mid).put("buyurl", s.base + "/plan/" + mid + "/buy"));
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		List<JSONObject> found = new ArrayList<JSONObject>();
		String show = r.p("listshow");
		if (show.equals("lectures")) {
			found = own;
			for (JSONObject l : slice(found, page, PAGE_SIZE))
				data.put(lectureRow(l));
		} else if (show.equals("comments")) {
			for (JSONObject c : s.comments)
				if (c.optString("mid").equals(mid) && (c.optString("recordid").length() > 0 || c.optString("link").length() > 0)) found.add(c);
			for (JSONObject c : slice(found, page, PAGE_SIZE))
				data.put(o("userinfo", o("face", s.url(str(m, "avatar")), "userid", m.getString("userid")),
						"comment", c.optString("comment"), "audioguid", c.optString("audio"), "push", c.optString("push", "0"),
						"typeid", c.has("recordid") ? "0" : "1", "recordid", c.optString("recordid"), "link", c.optString("link")));
		} else {
			for (JSONObject rec : s.records)
				if (rec.getString("mid").equals(mid) && (shared(rec) || mid.equals(r.mid))) found.add(rec);
			Collections.sort(found, HomeActions.newest("date"));
			for (JSONObject rec : slice(found, page, PAGE_SIZE)) {
				JSONObject row = recordRow(rec, r.mid);
				row.put("addtime", rec.getString("date"));
				data.put(row);
			}
		}
		return ok(o("userinfo", user, "list", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
	}

	// 立即购买 on a tutor's page syncs the app's session before it opens the plan's buy page.
	public JSONObject syncappsession(Req r) throws JSONException {
		return ok(o("sid", sidOf(r), "mid", r.mid));
	}

	// The plain pages of a tutor's plan, /plan/<mid> and /plan/<mid>/buy (null for no plan). Payment
	// would happen on the outside buy page; this one takes none.
	String planPage(String path) throws JSONException {
		String[] parts = path.split("/");
		JSONObject plan = seed.getJSONObject("plans").optJSONObject(parts.length > 2 ? parts[2] : "");
		if (plan == null) return null;
		boolean buy = parts.length > 3 && parts[3].equals("buy");
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + plan.getString("name")
				+ "</title></head><body><h1>" + (buy ? "购买 " : "") + plan.getString("name") + "</h1><p>" + plan.getString("price") + "元</p>");
		if (buy) {
			html.append("<p>本页不收款。</p>");
		} else {
			html.append("<h2>" + plan.getString("listtitle") + "</h2><ul>");
			for (int i = 0; i < plan.getJSONArray("items").length(); i++)
				html.append("<li>" + plan.getJSONArray("items").getString(i) + "</li>");
			html.append("</ul><p>" + plan.getString("value") + "</p>");
		}
		return html.append("</body></html>").toString();
	}

	JSONObject lectureRow(JSONObject l) throws JSONException {
		return o("id", l.getString("id"), "title", l.getString("title"), "mid", l.getString("mid"),
				"userid", str(s.members.get(l.getString("mid")), "userid"), "views", l.getString("views"), "imgurl", s.url(l.getString("imgurl")));
	}

	// All lectures, as ielts_lectures lists them.
	public JSONObject lectures(Req r) throws JSONException {
		return ((HomeActions) s.areas.get(HomeActions.class)).ielts_lectures(r);
	}

	JSONObject lecture(Req r) {
		return find(s.lectures, "id", r.p("lectureid"));
	}

	Set<String> likes(String key) {
		if (!likes.containsKey(key)) likes.put(key, new HashSet<String>());
		return likes.get(key);
	}

	// The lecture and a page of its comments, newest first.
	public JSONObject lectureinfo(Req r) throws JSONException {
		JSONObject l = lecture(r);
		if (l == null) return err("微课不存在");
		JSONObject more = seed.getJSONObject("lectures").optJSONObject(l.getString("id"));
		JSONObject u = s.members.get(l.getString("mid"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : s.comments)
			if (c.optString("rtype").equals("teachaudio") && c.optString("contentid").equals(l.getString("id"))) found.add(0, c);
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject c : slice(found, page, PAGE_SIZE)) {
			JSONObject cu = s.members.get(c.getString("mid"));
			JSONArray images = new JSONArray();
			JSONArray files = c.getJSONArray("images");
			for (int i = 0; i < files.length(); i++)
				images.put(o("thumb", s.url(files.getString(i)), "imgsrc", s.url(files.getString(i))));
			data.put(o("userinfo", o("face", s.url(str(cu, "avatar")), "userid", str(cu, "userid"), "mid", str(cu, "mid")),
					"addtime", c.getString("addtime"), "comment", c.getString("comment"), "score", "0", "score_b", "0", "score_c", "0",
					"audio", c.optString("audioguid").length() > 0 ? 1 : 0, "audioguid", c.optString("audioguid"),
					"imgguids", files.length() > 0 ? files.join(",") : "", "images", images));
		}
		String url = s.base + "/lecture/" + l.getString("id");
		Set<String> liked = likes("teachaudio/" + l.getString("id"));
		JSONObject info = o("id", l.getString("id"), "title", l.getString("title"), "content", str(more, "content"),
				"topimgurl", s.url(l.getString("imgurl")), "imgurl", s.url(str(u, "avatar")), "url", url,
				"userinfo", o("url", url, "userid", str(u, "userid"), "mid", str(u, "mid")), "userid", str(u, "userid"),
				"date", str(more, "date"), "commentnum", "" + found.size(), "views", l.getString("views"),
				"likenum", "" + liked.size(), "liked", "" + liked.contains(r.mid));
		return ok(o("lectureinfo", info, "commentlist", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
	}

	// Counts a play and hands out the lecture's audio.
	public JSONObject ielts_listenlecture(Req r) throws JSONException {
		JSONObject l = lecture(r);
		if (l == null) return err("微课不存在");
		l.put("views", "" + (Integer.parseInt(l.getString("views")) + 1));
		if (r.member != null && !heard(l, r.mid)) l.getJSONArray("listened").put(r.mid);
		return ok(o("mp3url", s.url(l.getString("mp3"))));
	}

	// The composer's small player: the same audio, not counted again.
	public JSONObject listenlecture(Req r) throws JSONException {
		JSONObject l = lecture(r);
		return l == null ? err("微课不存在") : ok(o("mp3url", s.url(l.getString("mp3"))));
	}

	// rtype "teachaudio" (contentid = lecture id). The app shows errormsg either way.
	public JSONObject likethis(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		Set<String> liked = likes(r.p("rtype") + "/" + r.p("contentid"));
		if (!liked.add(r.mid)) return err("您已经赞过了");
		return ok(o("errormsg", "点赞成功", "likenum", "" + liked.size()));
	}

	// A comment on a lecture (commenttype "teachaudio"), with an optional voice and pictures.
	public JSONObject addcommentforall(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (find(s.lectures, "id", r.p("contentid")) == null) return err("微课不存在");
		String audio = r.files.containsKey("audio") ? s.store(r.files.get("audio"), r.fileNames.get("audio")) : "";
		if (r.p("comment").trim().length() == 0 && audio.length() == 0) return err("说点什么吧");
		JSONArray images = new JSONArray();
		for (int i = 0; r.files.containsKey("imgdata[" + i + "]"); i++)
			images.put(s.store(r.files.get("imgdata[" + i + "]"), r.fileNames.get("imgdata[" + i + "]")));
		s.comments.add(o("id", "" + (++s.seq), "mid", r.mid, "rtype", r.p("commenttype"), "contentid", r.p("contentid"),
				"comment", r.p("comment"), "audioguid", audio, "images", images, "addtime", now()));
		return ok(o("errormsg", "发表点评成功"));
	}

	// The teacher-review explanation: titles and texts, [3] the example audio.
	public JSONObject ielts_requestexamp(Req r) throws JSONException {
		JSONArray info = new JSONArray(), texts = seed.getJSONArray("reviewexample");
		for (int i = 0; i < texts.length(); i++)
			info.put(o("content", i == 3 ? s.url(texts.getString(i)) : texts.getString(i)));
		return ok(o("info", info));
	}

	JSONObject ownRecord(Req r) {
		JSONObject rec = find(s.records, "recordid", r.p("recordid"));
		return rec != null && rec.optString("mid").equals(r.mid) ? rec : null;
	}

	// A teacher's review costs REVIEW_PRICE coins of the member's amount.
	public JSONObject ielts_dorequestreview(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject rec = ownRecord(r);
		if (rec == null) return err("只能申请点评自己的录音");
		if (rec.optString("review").equals("1")) return err("已经申请过老师点评");
		float amount = Float.parseFloat(r.member.optString("amount", "0"));
		if (amount < REVIEW_PRICE) return err("学币不足");
		r.member.put("amount", "" + Math.round(amount - REVIEW_PRICE));
		rec.put("review", "1");
		return ok(o("errormsg", "申请已发送"));
	}

	// Invites the members mids to comment on the caller's record, with a reward of pricey Y coins
	// taken from the caller's wp.
	public JSONObject ielts_sendrequest2friend(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject rec = ownRecord(r);
		if (rec == null) return err("只能邀请点评自己的录音");
		int pricey;
		try {
			pricey = Integer.parseInt(r.p("pricey"));
		} catch (NumberFormatException e) {
			pricey = 0;
		}
		float wp = Float.parseFloat(r.member.optString("wp", "0"));
		if (pricey < 0 || pricey > wp) return err("Y币不足");
		if (r.p("mids").length() == 0) return err("请选择小伙伴");
		if (pricey > 0) {
			r.member.put("wp", "" + Math.round(wp - pricey));
			rec.put("isreward", "1");
			rec.put("reward_expiredate", rec.optString("reward_expiredate", day("+7")));
			rec.put("reward_yb", "" + (Integer.parseInt(rec.getString("reward_yb")) + pricey));
		}
		invites.add(o("from", r.mid, "mids", r.p("mids"), "recordid", rec.getString("recordid"), "msg", r.p("msg"), "pricey", "" + pricey));
		for (String mid : r.p("mids").split(","))
			if (s.members.containsKey(mid)) inform("9-" + mid, r.member.getString("userid") + " 邀请您点评录音：" + r.p("msg"), "record", rec.getString("recordid"), "");
		return ok(o("errormsg", "邀请发送成功"));
	}

	public JSONObject sharecontent2friend(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (r.p("mids").length() == 0) return err("请选择小伙伴");
		invites.add(o("from", r.mid, "mids", r.p("mids"), "link", r.p("link"), "msg", r.p("msg")));
		for (String mid : r.p("mids").split(","))
			if (s.members.containsKey(mid)) inform("8-" + mid, r.member.getString("userid") + " 分享给您：" + r.p("msg"), "", "", r.p("link"));
		return ok(o("errormsg", "分享成功"));
	}

	// Records of one question, newest first, a page of them with an "addtime".
	JSONObject recordPage(Req r, List<JSONObject> found) throws JSONException {
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject rec : slice(found, page, PAGE_SIZE))
			data.put(recordRow(rec, r.mid).put("addtime", rec.getString("date")));
		return o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data);
	}

	// Records whose question passes: resid (when given), the type tasktype, other types of its part.
	List<JSONObject> records(String resid, String tasktype, boolean related) throws JSONException {
		JSONObject type = find(s.types, "shortname", tasktype);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rec : s.records) {
			JSONObject q = find(s.questions, "resid", rec.getString("resid"));
			JSONObject t = find(s.types, "shortname", str(q, "tasktype"));
			if (!shared(rec) || resid.length() > 0 && !rec.getString("resid").equals(resid)) continue;
			if (!related && tasktype.length() > 0 && !str(q, "tasktype").equals(tasktype)) continue;
			if (related && (str(q, "tasktype").equals(tasktype) || !str(t, "part").equals(str(type, "part")))) continue;
			found.add(rec);
		}
		Collections.sort(found, HomeActions.newest("date"));
		return found;
	}

	// "高分答案": the question's records, best score first (a question must be named).
	public JSONObject taskrecommendrec(Req r) throws JSONException {
		if (question(r.p("resid")) == null) return err("题目不存在");
		List<JSONObject> found = records(r.p("resid"), "", false);
		Collections.sort(found, new java.util.Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Float.compare(Float.parseFloat(b.optString("score")), Float.parseFloat(a.optString("score")));
			}
		});
		return ok(o("records", recordPage(r, found)));
	}

	public JSONObject ielts_sharetestsoftask(Req r) throws JSONException {
		return ok(o("records", recordPage(r, records(r.p("resid"), "", false))));
	}

	// The records of the question's type (the app sends its display name, taskinfo's tasktypename);
	// recommend_records: those of them that were recommended.
	public JSONObject ielts_sharetestsoftasktype(Req r) throws JSONException {
		JSONObject t = find(s.types, "display", r.p("tasktype"));
		if (t == null) return err("题型不存在");
		List<JSONObject> found = records("", t.getString("shortname"), false), recommended = new ArrayList<JSONObject>();
		for (JSONObject rec : found)
			if (rec.optString("rmdtime").length() > 0) recommended.add(rec);
		return ok(o("records", recordPage(r, found), "recommend_records", recordPage(r, recommended)));
	}

	// "其他思路": the records of the other types of the same part.
	public JSONObject ielts_sharetestsofrelationtasktype(Req r) throws JSONException {
		JSONObject t = find(s.types, "display", r.p("tasktype"));
		if (t == null) return err("题型不存在");
		return ok(o("records", recordPage(r, records("", t.getString("shortname"), true))));
	}

	// The newest shares of a question (one must be named) in NewShareRecordActivity's own flat form
	// (status, list, p, size, total), with the usual records list too.
	public JSONObject sharesoftask(Req r) throws JSONException {
		if (question(r.p("resid")) == null) return err("题目不存在").put("status", 0);
		List<JSONObject> found = records(r.p("resid"), "", false);
		int page = pageNo(r);
		JSONArray list = new JSONArray();
		for (JSONObject rec : slice(found, page, PAGE_SIZE)) {
			JSONObject u = s.members.get(rec.getString("mid"));
			list.put(o("recordid", rec.getString("recordid"), "img", s.url(str(u, "avatar")), "name", str(u, "userid"),
					"city", u == null ? "" : u.getJSONObject("examinfo").optString("placename"), "rectime", rec.getString("date") + ":00",
					"score", rec.getString("score")));
		}
		JSONObject reply = ok(o("records", recordPage(r, found)));
		return reply.put("status", 1).put("list", list).put("total", found.size()).put("p", page).put("size", PAGE_SIZE);
	}

	// Discussions: the topics of a category (faqcid) or of a question (resid), and their posts.
	List<JSONObject> topics;

	List<JSONObject> topics() throws JSONException {
		if (topics == null) topics = StubServer.list(seed.getJSONArray("topics"));
		return topics;
	}

	JSONObject topic(String topicid) throws JSONException {
		return find(topics(), "topicid", topicid);
	}

	JSONObject author(String mid) {
		JSONObject u = s.members.get(mid);
		return o("mid", str(u, "mid"), "userid", str(u, "userid"), "face", s.url(str(u, "avatar")));
	}

	public JSONObject discusshome(Req r) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : topics())
			if (t.optString("resid").length() == 0 && (r.p("faqcid").length() == 0 || t.optString("faqcid").equals(r.p("faqcid")))) found.add(0, t);
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject t : slice(found, page, PAGE_SIZE))
			data.put(o("topicid", t.getString("topicid"), "author", author(t.getString("mid")), "date", t.getString("date"),
					"title", t.getString("title"), "content", t.getString("content"), "img", s.url(t.optString("img")),
					"replies", "" + t.getJSONArray("posts").length(), "link", s.base + "/discuss/" + t.getString("topicid")));
		return ok(o("list", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
	}

	// A question's discussion: its topic (made on first sight) and its posts, newest first.
	public JSONObject ielts_taskdiscuss(Req r) throws JSONException {
		JSONObject q = question(r.p("resid"));
		if (q == null) return err("题目不存在");
		JSONObject t = find(topics(), "resid", r.p("resid"));
		if (t == null) {
			t = o("topicid", "" + (++s.seq), "resid", r.p("resid"), "faqcid", "", "mid", "0", "title", q.getString("content"),
					"content", "", "date", today(), "posts", new JSONArray());
			topics().add(t);
		}
		List<JSONObject> posts = StubServer.list(t.getJSONArray("posts"));
		Collections.reverse(posts);
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject p : slice(posts, page, PAGE_SIZE))
			data.put(o("userinfo", author(p.getString("mid")), "content", p.getString("content"), "date", p.getString("date")));
		return ok(o("topicid", t.getString("topicid"), "list", o("page", pageInfo(posts.size(), page, PAGE_SIZE), "data", data)));
	}

	// A post on a topic: text (ielts_addpost) or text, voice and pictures (addpost, multipart).
	public JSONObject ielts_addpost(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject t = topic(r.p("topicid"));
		if (t == null) return err("话题不存在");
		JSONObject post = upload(r, o("mid", r.mid, "content", r.p("content").trim(), "date", now()));
		if (post.getString("content").length() == 0 && post.getString("audio").length() == 0 && post.getJSONArray("images").length() == 0)
			return err("说点什么吧");
		t.getJSONArray("posts").put(post);
		return ok(o("errormsg", "发表成功"));
	}

	public JSONObject addpost(Req r) throws JSONException {
		return ielts_addpost(r);
	}

	// Keeps the request's audio and imgdata[i] files in the object, as names served under /files/.
	JSONObject upload(Req r, JSONObject o) throws JSONException {
		o.put("audio", r.files.containsKey("audio") ? s.store(r.files.get("audio"), r.fileNames.get("audio")) : "");
		JSONArray images = new JSONArray();
		for (int i = 0; r.files.containsKey("imgdata[" + i + "]"); i++)
			images.put(s.store(r.files.get("imgdata[" + i + "]"), r.fileNames.get("imgdata[" + i + "]")));
		return o.put("images", images);
	}

	// A new topic in the category faqcid.
	public JSONObject addtopic(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (r.p("title").trim().length() == 0) return err("请输入标题");
		JSONObject t = upload(r, o("topicid", "" + (++s.seq), "faqcid", r.p("faqcid"), "resid", "", "mid", r.mid,
				"title", r.p("title").trim(), "content", r.p("content").trim(), "date", today(), "posts", new JSONArray()));
		t.put("img", t.getJSONArray("images").optString(0));
		topics().add(t);
		return ok(o("errormsg", "发布成功", "topicid", t.getString("topicid")));
	}

	public JSONObject reportdiscuss(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject t = topic(r.p("forid"));
		if (t == null) return err("话题不存在");
		if (!t.has("reports")) t.put("reports", new JSONArray());
		if (has(t.getJSONArray("reports"), r.mid)) return err("您已经举报过了");
		t.getJSONArray("reports").put(r.mid);
		return ok(o("errormsg", "举报成功"));
	}

	// The page DetailsEssenceActivity shows for /discuss/<topicid>: the topic and its posts, oldest
	// first, with the android_initwap() the app calls after each load; null for no such topic.
	String discussPage(String topicid) throws JSONException {
		JSONObject t = topic(topicid);
		if (t == null) return null;
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(t.getString("title")))
				.append("</title><script>function android_initwap() {}</script></head><body><h1>").append(html(t.getString("title")))
				.append("</h1><p>").append(html(author(t.getString("mid")).getString("userid"))).append(" ").append(html(t.getString("date")))
				.append("</p><p>").append(html(t.getString("content"))).append("</p>");
		if (t.optString("img").length() > 0) page.append("<img src=\"").append(s.url(t.getString("img"))).append("\">");
		JSONArray posts = t.getJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			JSONObject p = posts.getJSONObject(i);
			page.append("<div><p>").append(html(author(p.getString("mid")).getString("userid"))).append(" ").append(html(p.getString("date")))
					.append("</p><p>").append(html(p.getString("content"))).append("</p>");
			if (p.optString("audio").length() > 0) page.append("<audio controls src=\"").append(s.url(p.getString("audio"))).append("\"></audio>");
			for (int j = 0; j < p.getJSONArray("images").length(); j++)
				page.append("<img src=\"").append(s.url(p.getJSONArray("images").getString(j))).append("\">");
			page.append("</div>");
		}
		return page.append("</body></html>").toString();
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// A teacher's review of a record (seed.json "social.reviews", by recordid).
	public JSONObject recordreviewinfo(Req r) throws JSONException {
		JSONObject review = seed.getJSONObject("reviews").optJSONObject(r.p("recordid"));
		if (review == null) return err("老师还没有点评");
		return ok(o("reviewinfo", o("audioguid", review.optString("audio"), "reviewcmt", o("comment", review.getString("comment")))));
	}

}
