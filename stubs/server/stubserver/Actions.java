// Stand-in: part of the app's own API server (see StubServer). The base of the action classes: the
// reply envelope and the views of the state that several actions share (profile, record rows,
// question rows, pages, dates). An action is a public method (Req) of a subclass, named as the action.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

abstract class Actions {

	static final String LOGIN_FIRST = "请先登录";
	static final int PAGE_SIZE = 5;

	final StubServer s;

	Actions(StubServer s) {
		this.s = s;
	}

	static JSONObject ok(JSONObject retinfo) {
		return o("ret", 1, "retinfo", retinfo);
	}

	static JSONObject err(String errormsg) {
		return o("ret", 0, "retinfo", o("errormsg", errormsg));
	}

	static JSONObject err(String errormsg, String errorcode) {
		return o("ret", 0, "retinfo", o("errormsg", errormsg, "errorcode", errorcode));
	}

	// An object from key, value pairs.
	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static String str(JSONObject o, String key) {
		return o == null ? "" : o.optString(key);
	}

	// Y币 (wp) earned by the ways seed.json's ybgoods lists: a check-in 1, a recording made public 2,
	// a comment on a recording 1.
	static void earn(JSONObject member, int yb) throws JSONException {
		member.put("wp", "" + (Integer.parseInt(member.optString("wp", "0")) + yb));
	}

	// A record others may hear: not saved unpublished (state "1").
	static boolean shared(JSONObject rec) {
		return !rec.optString("state", "2").equals("1");
	}

	static boolean has(JSONArray a, String value) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optString(i).equals(value)) return true;
		return false;
	}

	// The login-type reply: the app keeps retinfo as its session and retinfo.userinfo as its member.
	JSONObject session(String sid, String mid) throws JSONException {
		return ok(o("sid", sid, "mid", mid, "userinfo", profile(s.members.get(mid))));
	}

	// The caller's session if it has one, else a new guest session.
	String sidOf(Req r) {
		return s.sessions.containsKey(r.sid) ? r.sid : s.newSession("0");
	}

	JSONObject member(String key, String value) {
		for (JSONObject m : s.members.values())
			if (value.length() > 0 && m.optString(key).equals(value)) return m;
		return null;
	}

	// The profile a member's screens read; a guest (null) gets empty values and zeros. gotlikenum: the seed's
	// count and the likes of the member's records and lectures since.
	JSONObject profile(JSONObject m) throws JSONException {
		String mid = m == null ? "0" : m.getString("mid");
		int hf = 0, hfTested = 0, recnum = 0, listened = 0, fans = 0, commentnum = 0, liked = 0;
		for (JSONObject q : s.questions)
			if (q.optString("hf").equals("1")) {
				hf++;
				if (tested(mid, q.getString("resid"))) hfTested++;
			}
		for (JSONObject rec : s.records) {
			if (rec.getString("mid").equals(mid)) {
				recnum++;
				liked += QuestionActions.likes(rec).length();
			}
			if (heard(rec, mid)) listened++;
		}
		for (JSONObject l : s.lectures)
			if (l.getString("mid").equals(mid)) liked += ((SocialActions) s.areas.get(SocialActions.class)).likes("teachaudio/" + l.getString("id")).size();
		for (JSONObject other : s.members.values())
			if (has(other.optJSONArray("follows"), mid)) fans++;
		for (JSONObject c : s.comments)
			if (c.optString("mid").equals(mid)) commentnum++;
		String avatar = s.url(str(m, "avatar"));
		return o("mid", mid, "username", str(m, "username"), "userid", str(m, "userid"),
				"avatar", avatar, "face", avatar, "mobile", str(m, "mobile"), "email", str(m, "email"),
				"age", m == null ? "0" : m.optString("age", "0"), "nowtag", str(m, "nowtag"),
				"tags", m == null ? new JSONArray() : m.getJSONArray("tags"),
				"wp", m == null ? "0" : m.optString("wp", "0"), "amount", m == null ? "0" : m.optString("amount", "0"),
				"gotlikenum", "" + (liked + Integer.parseInt(m == null ? "0" : m.optString("gotlikenum", "0"))), "fansnum", "" + fans,
				"follownum", "" + (m == null ? 0 : m.getJSONArray("follows").length()),
				"recnum", "" + recnum, "listenednum", "" + listened, "commentnum", "" + commentnum,
				"favnum", "" + (m == null ? 0 : m.getJSONArray("favs").length()),
				"taskhftested", "" + hfTested, "pihf", String.format(Locale.US, "%.2f", hf == 0 ? 0f : (float) hfTested / hf),
				"examdatedays", "" + daysUntil(m == null ? "" : m.getJSONObject("examinfo").optString("nextexamdate")));
	}

	// A member has tested a question when one of their records answers it.
	boolean tested(String mid, String resid) {
		for (JSONObject rec : s.records)
			if (rec.optString("mid").equals(mid) && rec.optString("resid").equals(resid)) return true;
		return false;
	}

	static boolean heard(JSONObject rec, String mid) {
		return has(rec.optJSONArray("listened"), mid);
	}

	JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l)
			if (o.optString(key).equals(value)) return o;
		return null;
	}

	// An unread notice in MineActions' messages: pid "9-mid" about an object (objectname, objectid),
	// "8-mid" a shared link (linkurl).
	void inform(String pid, String content, String objectname, String objectid, String linkurl) throws JSONException {
		((MineActions) s.areas.get(MineActions.class)).messages.add(o("id", "" + (++s.seq), "pid", pid, "content", content,
				"addtime", now(), "linktype", linkurl.length() > 0 ? "linkurl" : "object", "objectname", objectname,
				"objectid", objectid, "linkurl", linkurl, "read", new JSONArray()));
	}

	// Any question (Part 1/2, Part 3, TOEFL) by its resid, as QuestionActions keeps them.
	JSONObject question(String resid) {
		return ((QuestionActions) s.areas.get(QuestionActions.class)).question(resid);
	}

	// A record as the feeds list it, seen by the member mid.
	JSONObject recordRow(JSONObject rec, String mid) throws JSONException {
		JSONObject q = question(rec.getString("resid"));
		JSONObject u = s.members.get(rec.getString("mid"));
		return o("recordid", rec.getString("recordid"), "mid", rec.getString("mid"), "resid", rec.getString("resid"),
				"taskinfo", o("resid", str(q, "resid"), "mapid", str(q, "mapid"), "title", str(q, "title"), "content", str(q, "content")),
				"userinfo", o("mid", str(u, "mid"), "userid", str(u, "userid"), "nowtag", str(u, "nowtag"), "face", s.url(str(u, "avatar"))),
				"views", rec.getString("views"), "listened", heard(rec, mid) ? "1" : "0", "score", rec.getString("score"),
				"isreward", rec.getString("isreward"), "reward_yb", rec.getString("reward_yb"),
				"reward_comid", rec.getString("reward_comid"), "date", rec.getString("date"), "rmdtime", rec.optString("rmdtime"));
	}

	// A question with the keys of BaseActivity.parseRecord, seen by the member mid.
	JSONObject questionRow(JSONObject q, String mid) throws JSONException {
		String resid = q.getString("resid");
		JSONObject t = find(s.types, "shortname", q.getString("tasktype"));
		int usenum = 0, favnum = 0;
		for (JSONObject rec : s.records)
			if (rec.getString("resid").equals(resid)) usenum++;
		for (JSONObject m : s.members.values())
			if (has(m.getJSONArray("favs"), "task/" + resid)) favnum++;
		JSONObject me = s.members.get(mid);
		return o("resid", resid, "mapid", q.getString("mapid"), "content", q.getString("content"),
				"title", q.getString("title"), "addtitle", q.optString("addtitle"), "location", q.optString("location"),
				"link", q.optString("link"), "url", q.optString("url"), "imgurl", s.url(q.optString("imgurl")),
				"subject", q.optString("subject", "1"), "usenum", "" + usenum, "favnum", "" + favnum,
				"shorttype", str(t, "shortname"), "typename", str(t, "name"), "show_typename", str(t, "display"),
				"tested", tested(mid, resid) ? 1 : 0, "isfav", me != null && has(me.getJSONArray("favs"), "task/" + resid) ? "1" : "0",
				"hittimes", q.optString("hittimes", "0"), "hittimes_start", q.optString("hittimes_start"));
	}

	static int pageNo(Req r) {
		try {
			return Math.max(1, Integer.parseInt(r.p("page")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	static JSONObject pageInfo(int allnum, int page, int size) {
		return o("allnum", "" + allnum, "allpage", "" + ((allnum + size - 1) / size), "page", "" + page);
	}

	static <T> List<T> slice(List<T> l, int page, int size) {
		int from = Math.min(l.size(), (page - 1) * size);
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	// A seed date: "+N" / "-N" are N days from today, anything else is a date as it stands.
	static String day(String value) {
		if (!value.startsWith("+") && !value.startsWith("-")) return value;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(value.replace("+", "")));
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	// Days from today to the date, 0 when it is past, empty or not a date.
	static long daysUntil(String date) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			long days = Math.round((f.parse(date).getTime() - f.parse(today()).getTime()) / 86400000.0);
			return Math.max(0, days);
		} catch (ParseException e) {
			return 0;
		}
	}
}
