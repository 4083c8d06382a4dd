// Stand-in: part of the app's own API server (see StubServer). The account actions: sessions,
// sign-in and registration, profile and exam info, password and mobile, push binding, check-in,
// help articles and feedback, exam dates and places.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

public class AccountActions extends Actions {

	static final String[] EXAM_KEYS = { "l_speak", "n_speak", "nextexamdate", "placename" };

	AccountActions(StubServer s) {
		super(s);
	}

	// The session of the caller (a new guest session for none): the logout request sends sid "".
	// MypointActivity reads the balances flat: integral (Y币, wp) and pnum (学币, amount).
	public JSONObject home(Req r) throws JSONException {
		String sid = sidOf(r);
		JSONObject reply = session(sid, s.sessions.get(sid)), user = reply.getJSONObject("retinfo").getJSONObject("userinfo");
		reply.put("integral", user.getInt("wp"));
		reply.put("pnum", user.getInt("amount"));
		return reply;
	}

	public JSONObject login(Req r) throws JSONException {
		String name = r.p("username").trim(), passwd = r.p("passwd");
		if (name.length() == 0 || passwd.length() == 0) return err("用户名或密码不能为空");
		JSONObject m = member("username", name);
		if (m == null) m = member("mobile", name);
		if (m == null) m = member("email", name);
		if (m == null || !m.getString("passwd").equals(passwd)) return err("用户名或密码错误");
		return session(s.newSession(m.getString("mid")), m.getString("mid"));
	}

	// apptype "0" Weibo, "1" QZone, "2" WeChat. An openid bound to no member answers hasmember "0".
	public JSONObject loginwithopenid(Req r) throws JSONException {
		if (r.p("openid").length() == 0) return err("登录失败，请重试");
		String mid = s.openids.get(r.p("apptype") + "/" + r.p("openid"));
		if (mid == null) return ok(o("hasmember", "0"));
		JSONObject reply = session(s.newSession(mid), mid);
		reply.getJSONObject("retinfo").put("hasmember", "1");
		return reply;
	}

	// Binds the openid to the account username/passwd, creating the account when the name is new.
	public JSONObject loginfromapp(Req r) throws JSONException {
		String name = r.p("username").trim(), passwd = r.p("passwd");
		if (r.p("openid").length() == 0) return err("登录失败，请重试");
		if (name.length() == 0 || passwd.length() == 0) return err("用户名或密码不能为空");
		JSONObject m = member("username", name);
		if (m != null && !m.getString("passwd").equals(passwd)) return err("该用户名已被注册或密码错误");
		if (m == null) m = newMember(name, passwd, r.p("u_nickname").length() > 0 ? r.p("u_nickname") : name, r.p("u_avator_url"));
		s.openids.put(r.p("apptype") + "/" + r.p("openid"), m.getString("mid"));
		return session(s.newSession(m.getString("mid")), m.getString("mid"));
	}

	// A new account; the app then sends the user back to log in.
	public JSONObject register(Req r) throws JSONException {
		String name = r.p("username").trim(), passwd = r.p("passwd");
		if (name.length() == 0 || passwd.length() == 0) return err("用户名或密码不能为空");
		if (member("username", name) != null) return err("该用户名已被注册");
		return ok(o("mid", newMember(name, passwd, name, "").getString("mid")));
	}

	JSONObject newMember(String username, String passwd, String userid, String avatar) throws JSONException {
		int mid = 0;
		for (String id : s.members.keySet())
			mid = Math.max(mid, Integer.parseInt(id));
		JSONObject m = o("mid", "" + (mid + 1), "username", username, "passwd", passwd, "userid", userid,
				"mobile", "", "email", "", "avatar", avatar, "age", "0", "nowtag", "", "tags", new JSONArray(),
				"wp", "0", "amount", "0", "gotlikenum", "0", "follows", new JSONArray(), "favs", new JSONArray(),
				"examinfo", new JSONObject());
		s.members.put(m.getString("mid"), m);
		return m;
	}

	public JSONObject changepwd(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (!r.member.getString("passwd").equals(r.p("oldpwd"))) return err("旧密码错误");
		if (r.p("newpwd").length() == 0) return err("新密码不能为空");
		r.member.put("passwd", r.p("newpwd"));
		return ok(new JSONObject());
	}

	public JSONObject updatemobile(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String mobile = r.p("mobile").trim();
		if (mobile.length() == 0) return err("手机号码不能为空");
		JSONObject owner = member("mobile", mobile);
		if (owner != null && owner != r.member) return err("该手机号码已被使用");
		r.member.put("mobile", mobile);
		return session(r.sid, r.mid);
	}

	public JSONObject updateemail(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String email = r.p("email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("邮箱格式不正确");
		JSONObject owner = member("email", email);
		if (owner != null && owner != r.member) return err("该邮箱已被使用");
		r.member.put("email", email);
		return ok(o("email", email));
	}

	public JSONObject myinfo(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject exam = r.member.getJSONObject("examinfo");
		JSONObject examinfo = new JSONObject();
		for (String key : EXAM_KEYS)
			examinfo.put(key, exam.optString(key));
		return ok(o("userinfo", profile(r.member), "hasexaminfo", exam.length() > 0 ? 1 : 0, "examinfo", examinfo));
	}

	// Saves the exam fields the request carries.
	public JSONObject updateexaminfo(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject exam = r.member.getJSONObject("examinfo");
		for (String key : EXAM_KEYS)
			if (r.p.containsKey(key)) exam.put(key, r.p(key));
		return ok(o("examinfo", exam));
	}

	// type "2": past exam dates, latest first; otherwise the coming ones.
	public JSONObject examdatelist(Req r) throws JSONException {
		JSONArray list = new JSONArray();
		boolean past = r.p("type").equals("2");
		for (int i = 0; i < s.examdates.length(); i++) {
			int at = past ? s.examdates.length() - 1 - i : i;
			String date = day(s.examdates.getString(at));
			if (past == date.compareTo(today()) < 0) list.put(date);
		}
		return ok(o("list", list));
	}

	public JSONObject updatenextexamdate(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (r.p("nextexamdate").length() == 0) return err("请选择考试日期");
		r.member.getJSONObject("examinfo").put("nextexamdate", r.p("nextexamdate"));
		return ok(o("nextexamdate", r.p("nextexamdate")));
	}

	// Cities and their rooms come from the seed's "examplaces" (city -> room names).
	public JSONObject examcitylist(Req r) {
		JSONArray list = new JSONArray();
		for (java.util.Iterator it = s.examplaces.keys(); it.hasNext();)
			list.put(it.next());
		return ok(o("list", list));
	}

	public JSONObject examroomlist(Req r) throws JSONException {
		JSONArray rooms = s.examplaces.optJSONArray(r.p("city")), list = new JSONArray();
		if (rooms == null) return err("该城市没有考场");
		for (int i = 0; i < rooms.length(); i++)
			list.put(o("name", rooms.getString(i)));
		return ok(o("list", list));
	}

	// exam_place is the city, exam_school the room, shown by myinfo as placename.
	public JSONObject updateexamplace(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (!has(s.examplaces.optJSONArray(r.p("exam_place")), r.p("exam_school"))) return err("请选择考场");
		r.member.getJSONObject("examinfo").put("placename", r.p("exam_school"));
		r.member.getJSONObject("examinfo").put("placecity", r.p("exam_place"));
		return ok(o("placename", r.p("exam_school")));
	}

	// The first avatar completes the profile step: actionalert "1" (the app's banner), else a toast.
	public JSONObject uploadavatar(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		byte[] data = r.files.get("upfile");
		if (data == null || data.length == 0) return err("请选择头像图片");
		boolean first = r.member.optString("avatar").length() == 0;
		String name = s.store(data, r.fileNames.get("upfile"));
		r.member.put("avatar", name);
		return ok(o("actionalert", first ? "1" : "0", "actionalertmsg", first ? "头像上传成功，个人资料又完善了一步" : "头像修改成功",
				"avatar", s.url(name)));
	}

	public JSONObject bindpushtoken(Req r) {
		if (r.p("pushtoken").length() == 0) return err("pushtoken不能为空");
		s.pushTokens.put(r.p("pushtoken"), r.mid);
		return ok(new JSONObject());
	}

	// Check-in, once a day, earns 1 Y币 (wp). The app shows errormsg whatever ret is.
	public JSONObject mhere(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (today().equals(r.member.optString("checkin"))) return err("今天已经签到过了");
		r.member.put("checkin", today());
		earn(r.member, 1);
		return ok(o("errormsg", "签到成功"));
	}

	public JSONObject checkphoneexists(Req r) throws JSONException {
		if (r.p("mobile").trim().length() == 0) return err("手机号码不能为空");
		JSONObject m = member("mobile", r.p("mobile").trim());
		if (m == null) return ok(o("found", "0"));
		return ok(o("found", "1", "userinfo", o("mid", m.getString("mid"), "userid", m.getString("userid"))));
	}

	// After the SMS code: memberid (from checkphoneexists), mobile and newpwd.
	public JSONObject resetpasswd(Req r) throws JSONException {
		JSONObject m = s.members.get(r.p("memberid"));
		if (m == null || !m.getString("mobile").equals(r.p("mobile").trim())) return err("手机号码与账号不符");
		if (r.p("newpwd").length() == 0) return err("新密码不能为空");
		m.put("passwd", r.p("newpwd"));
		return ok(new JSONObject());
	}

	// The mail is only put in the outbox (StubServer.mails()).
	public JSONObject sendforgetpwdmail(Req r) throws JSONException {
		JSONObject m = member("email", r.p("email").trim());
		if (m == null) return err("该邮箱没有注册");
		s.mails.put(o("to", m.getString("email"), "mid", m.getString("mid"), "date", now()));
		return ok(new JSONObject());
	}

	public JSONObject articlelist(Req r) throws JSONException {
		String title = s.categories.optString(r.p("cid"), null);
		if (title == null) return err("栏目不存在");
		JSONArray list = new JSONArray();
		int n = 0, page = pageNo(r);
		for (JSONObject a : s.articles) {
			if (!a.getString("cid").equals(r.p("cid"))) continue;
			if (n++ / 20 == page - 1) list.put(o("id", a.getString("id"), "title", a.getString("title")));
		}
		return ok(o("categorytitle", title, "page", pageInfo(n, page, 20), "list", list));
	}

	public JSONObject articleinfo(Req r) throws JSONException {
		JSONObject a = find(s.articles, "id", r.p("arcid"));
		if (a == null) return err("文章不存在");
		return ok(o("arcinfo", o("id", a.getString("id"), "cid", a.getString("cid"), "title", a.getString("title"),
				"content", a.getString("content"))));
	}

	public JSONObject addsuggest(Req r) {
		if (r.p("content").trim().length() == 0) return err("反馈内容不能为空");
		s.suggestions.put(o("mid", r.mid, "content", r.p("content"), "contact", r.p("contact"), "date", now()));
		return ok(new JSONObject());
	}
}
