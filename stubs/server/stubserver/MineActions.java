// Stand-in: part of the app's own API server (see StubServer). The actions of the member's own
// screens: practice records, exam reports, records listened to, favourites, comments, messages
// and chats, and the Y币/学币 catalogues and orders. Its seed is under the keys "messages",
// "reviews", "ybgoods" and "xbcards" of seed.json; seeded reviews join the server's comments.
// Orders are kept on the member (key "orders") and stay unpaid: no payment notification arrives.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

public class MineActions extends Actions {

	List<JSONObject> messages, ways, packages, cards;

	MineActions(StubServer s) throws IOException {
		super(s);
		try {
			InputStream in = StubServer.class.getResourceAsStream("seed.json");
			if (in == null) in = new FileInputStream(new File(StubServer.SEED_FILE));
			JSONObject seed = new JSONObject(new String(StubServer.read(in), StubServer.UTF8));
			messages = StubServer.list(seed.getJSONArray("messages"));
			// A seeded review is a record comment like those addrecordcomment keeps.
			for (JSONObject c : StubServer.list(seed.getJSONArray("reviews"))) {
				for (String k : new String[] { "score", "score_b", "score_c", "score_d" })
					c.put(k, "0");
				s.comments.add(c.put("comid", "rv" + s.comments.size()).put("comment", c.getString("content"))
						.put("audio", "").put("images", new JSONArray()));
			}
			ways = StubServer.list(seed.getJSONObject("ybgoods").getJSONArray("ways"));
			packages = StubServer.list(seed.getJSONObject("ybgoods").getJSONArray("packages"));
			cards = StubServer.list(seed.getJSONArray("xbcards"));
		} catch (JSONException e) {
			throw new IOException("bad seed.json", e);
		}
	}

	// The records of the caller's practice (publicOnly: those not saved unpublished).
	List<JSONObject> mine(Req r, String resid, boolean publicOnly) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject rec : s.records)
			if (rec.optString("mid").equals(r.mid) && (resid == null || rec.optString("resid").equals(resid))
					&& (!publicOnly || shared(rec))) l.add(rec);
		return l;
	}

	int commentCount(String recordid) {
		int n = 0;
		for (JSONObject c : s.comments)
			if (c.optString("recordid").equals(recordid)) n++;
		return n;
	}

	JSONObject row(JSONObject rec, String mid) throws JSONException {
		JSONObject row = recordRow(rec, mid);
		row.put("addtime", rec.getString("date"));
		row.put("commentnum", "" + commentCount(rec.getString("recordid")));
		row.put("likenum", "" + QuestionActions.likes(rec).length());
		row.put("isrecommendrec", rec.optString("rmdtime").length() > 0 ? "1" : "0");
		return row;
	}

	JSONArray rows(List<JSONObject> recs, String mid) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject rec : recs)
			a.put(row(rec, mid));
		return a;
	}

	// The questions (IELTS, TOEFL) the caller has practised, read by MyTestedActivity through flat keys
	// (status, total, p, size, list: resid, title, uname, as = own records, rs = others' shared records).
	// public "1": only questions with a public record; review "1": only teacher-reviewed records.
	public JSONObject mytests(Req r) throws JSONException {
		if (r.member == null) return flat(err(LOGIN_FIRST), "status", 0, "msg", LOGIN_FIRST);
		List<JSONObject> found = new ArrayList<JSONObject>(), bank = new ArrayList<JSONObject>(s.questions);
		bank.addAll(((QuestionActions) s.areas.get(QuestionActions.class)).toefl);
		for (JSONObject q : bank) {
			List<JSONObject> recs = mine(r, q.getString("resid"), r.p("public").equals("1"));
			boolean reviewed = false;
			for (JSONObject rec : recs)
				reviewed |= rec.optString("review").equals("1");
			if (recs.size() > 0 && (!r.p("review").equals("1") || reviewed)) found.add(q);
		}
		int page = pageNo(r);
		JSONArray list = new JSONArray(), data = new JSONArray();
		for (JSONObject q : slice(found, page, PAGE_SIZE)) {
			String resid = q.getString("resid");
			int others = 0;
			for (JSONObject rec : s.records)
				if (rec.getString("resid").equals(resid) && !rec.getString("mid").equals(r.mid) && shared(rec)) others++;
			list.put(o("resid", resid, "title", q.getString("content"), "uname", r.member.getString("userid"),
					"as", mine(r, resid, false).size(), "rs", others));
			data.put(o("resid", resid, "subject", q.optString("subject", "ielts"), "content", q.getString("content"),
					"records", rows(mine(r, resid, false), r.mid)));
		}
		return flat(ok(o("records", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data))),
				"status", 1, "total", found.size(), "p", page, "size", PAGE_SIZE, "list", list);
	}

	static JSONObject flat(JSONObject reply, Object... kv) throws JSONException {
		for (int i = 0; i < kv.length; i += 2)
			reply.put((String) kv[i], kv[i + 1]);
		return reply;
	}

	// The audio of a practised question: type "1" the caller's latest record, "2" the latest of
	// the others' shared records, which counts as a play. Flat keys status, msg, url.
	public JSONObject resultviewrecord(Req r) throws JSONException {
		JSONObject found = null;
		for (JSONObject rec : s.records)
			if (rec.getString("resid").equals(r.p("resid")) && rec.getString("mid").equals(r.mid) == r.p("type").equals("1")
					&& (r.p("type").equals("1") || shared(rec)) && (found == null || rec.getString("date").compareTo(found.getString("date")) > 0)) found = rec;
		if (found == null) return flat(err("没有可播放的录音"), "status", 0, "msg", "没有可播放的录音");
		if (!found.getString("mid").equals(r.mid)) listened(found, r);
		String url = s.url(found.getString("mp3"));
		return flat(ok(o("recordid", found.getString("recordid"), "mp3url", url)), "status", 1, "url", url);
	}

	void listened(JSONObject rec, Req r) throws JSONException {
		rec.put("views", "" + (Integer.parseInt(rec.getString("views")) + 1));
		if (r.member != null && !heard(rec, r.mid)) rec.getJSONArray("listened").put(r.mid);
	}

	// Everyone's records of one question (ielts_mytestsoftask) or of one question type (the app sends
	// its display name, taskinfo's tasktypename), newest first.
	JSONObject records(Req r, String resid, String tasktype) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rec : s.records) {
			JSONObject q = find(s.questions, "resid", rec.getString("resid"));
			if (resid != null ? rec.getString("resid").equals(resid) : q != null && q.getString("tasktype").equals(tasktype))
				if (shared(rec) || rec.getString("mid").equals(r.mid)) found.add(rec);
		}
		Collections.sort(found, HomeActions.newest("date"));
		int page = pageNo(r);
		return ok(o("records", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", rows(slice(found, page, PAGE_SIZE), r.mid))));
	}

	public JSONObject ielts_mytestsoftask(Req r) throws JSONException {
		if (question(r.p("resid")) == null) return err("题目不存在");
		return records(r, r.p("resid"), null);
	}

	public JSONObject ielts_mytestsoftasktype(Req r) throws JSONException {
		JSONObject t = find(s.types, "display", r.p("tasktype"));
		if (t == null) return err("题型不存在");
		return records(r, null, t.getString("shortname"));
	}

	// The caller's own records of one question, newest first.
	public JSONObject mytestsoftask(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		List<JSONObject> found = mine(r, r.p("resid"), false);
		Collections.sort(found, HomeActions.newest("date"));
		int page = pageNo(r);
		return ok(o("records", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", rows(slice(found, page, PAGE_SIZE), r.mid))));
	}

	// "I was asked this question": kept on the member (examdone) and counted in the question's hittimes.
	public JSONObject ielts_examdone(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject q = question(r.p("exam_resid"));
		if (q == null) return err("题目不存在");
		if (r.p("exam_date").length() == 0) return err("请选择考试时间");
		if (!r.member.has("examdone")) r.member.put("examdone", new JSONArray());
		r.member.getJSONArray("examdone").put(o("resid", q.getString("resid"), "place", r.p("exam_place"),
				"date", r.p("exam_date"), "school", r.p("exam_school")));
		q.put("hittimes", "" + (Integer.parseInt(q.optString("hittimes", "0")) + 1));
		return ok(o("hittimes", q.getString("hittimes")));
	}

	boolean commented(String mid, String recordid) {
		for (JSONObject c : s.comments)
			if (c.optString("mid").equals(mid) && c.optString("recordid").equals(recordid)) return true;
		return false;
	}

	// Records the caller has listened to (iscommented "0": those not commented on by the caller),
	// or with restype "2" the lectures.
	public JSONObject mylistenedrecords(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		int page = pageNo(r);
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (r.p("restype").equals("2")) {
			for (JSONObject l : s.lectures)
				if (heard(l, r.mid)) found.add(l);
			JSONArray data = new JSONArray();
			for (JSONObject l : slice(found, page, PAGE_SIZE))
				data.put(o("id", l.getString("id"), "title", l.getString("title"), "views", l.getString("views"),
						"userid", str(s.members.get(l.getString("mid")), "userid"), "imgurl", s.url(l.getString("imgurl"))));
			return ok(o("lectures", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
		}
		for (JSONObject rec : s.records)
			if (heard(rec, r.mid) && !(r.p("iscommented").equals("0") && commented(r.mid, rec.getString("recordid")))) found.add(rec);
		Collections.sort(found, HomeActions.newest("date"));
		return ok(o("records", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", rows(slice(found, page, PAGE_SIZE), r.mid))));
	}

	// listtype "task" (favourite questions, subject "ielts" or "toelf") or "record" (favourite
	// records), newest favourite first.
	public JSONObject myfavors(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String type = r.p("listtype");
		if (!type.equals("task") && !type.equals("record")) return err("未知的收藏类型");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray favs = r.member.getJSONArray("favs");
		for (int i = favs.length() - 1; i >= 0; i--) {
			String[] fav = favs.getString(i).split("/");
			JSONObject item = type.equals("task") ? question(fav[1]) : find(s.records, "recordid", fav[1]);
			if (fav[0].equals(type) && item != null) found.add(item);
		}
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject item : slice(found, page, PAGE_SIZE)) {
			if (type.equals("record")) {
				data.put(row(item, r.mid));
			} else {
				JSONObject q = questionRow(item, r.mid);
				q.put("subject", item.optString("subject", "ielts"));
				data.put(q);
			}
		}
		return ok(o("favors", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
	}

	// listtype "receive": comments on the caller's records by others (userinfo: the commenter);
	// "send": the caller's comments on records (userinfo: the record's owner). Newest first.
	public JSONObject mycomments(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		boolean send = r.p("listtype").equals("send");
		if (!send && !r.p("listtype").equals("receive")) return err("未知的点评类型");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : s.comments) {
			JSONObject rec = find(s.records, "recordid", c.optString("recordid"));
			boolean mineC = c.optString("mid").equals(r.mid);
			if (rec != null && (send ? mineC : !mineC && rec.getString("mid").equals(r.mid))) found.add(c);
		}
		Collections.sort(found, HomeActions.newest("date"));
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject c : slice(found, page, PAGE_SIZE)) {
			JSONObject rec = find(s.records, "recordid", c.optString("recordid"));
			JSONObject u = s.members.get(send ? str(rec, "mid") : c.optString("mid"));
			data.put(o("recordid", c.optString("recordid"), "comment", c.optString("content", c.optString("comment")),
					"addtime", c.optString("date"), "typeid", c.optString("typeid", "0"), "link", c.optString("link"),
					"userinfo", o("mid", str(u, "mid"), "userid", str(u, "userid"), "face", s.url(str(u, "avatar")))));
		}
		return ok(o("comments", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
	}

	// Messages: pid "a-b" is the chat of members a and b; "9-mid" the commend notices and "8-mid"
	// the system notices of mid. A message is read by the mids in its "read".
	static boolean notice(String pid) {
		return pid.startsWith("9-") || pid.startsWith("8-");
	}

	static boolean party(String pid, String mid) {
		String[] p = pid.split("-");
		return p.length == 2 && (notice(pid) ? p[1].equals(mid) : p[0].equals(mid) || p[1].equals(mid));
	}

	JSONObject message(JSONObject m, String mid) throws JSONException {
		JSONObject u = s.members.get(m.optString("frommid"));
		return o("id", m.getString("id"), "pid", m.getString("pid"), "frommid", m.optString("frommid"),
				"content", m.optString("content"), "addtime", m.getString("addtime"),
				"audioguid", m.optString("audioguid"), "imgsrc", s.url(m.optString("imgsrc")),
				"isread", has(m.getJSONArray("read"), mid) ? "1" : "0", "linktype", m.optString("linktype"),
				"objectname", m.optString("objectname"), "objectid", m.optString("objectid"), "linkurl", m.optString("linkurl"),
				"user", o("mid", str(u, "mid"), "userid", str(u, "userid"), "face", s.url(str(u, "avatar"))));
	}

	// The caller's chats, one row each (its latest message, the other member as user), newest first.
	public JSONObject mymessages(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		List<JSONObject> latest = new ArrayList<JSONObject>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			JSONObject m = messages.get(i);
			if (!notice(m.getString("pid")) && party(m.getString("pid"), r.mid) && find(latest, "pid", m.getString("pid")) == null)
				latest.add(m);
		}
		Collections.sort(latest, HomeActions.newest("addtime"));
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject m : slice(latest, page, PAGE_SIZE)) {
			JSONObject row = message(m, r.mid);
			String[] p = m.getString("pid").split("-");
			JSONObject u = s.members.get(p[0].equals(r.mid) ? p[1] : p[0]);
			if (m.optString("content").length() == 0) row.put("content", m.optString("audioguid").length() > 0 ? "[语音]" : "[图片]");
			row.put("user", o("mid", str(u, "mid"), "userid", str(u, "userid"), "face", s.url(str(u, "avatar"))));
			data.put(row);
		}
		return ok(o("list", o("page", pageInfo(latest.size(), page, PAGE_SIZE), "data", data)));
	}

	// One chat (oldest first) or one notice tab (newest first); the caller has read them after this.
	public JSONObject viewmessage(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String pid = r.p("pid");
		if (!party(pid, r.mid)) return err("无权查看这些消息");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : messages)
			if (m.getString("pid").equals(pid)) found.add(notice(pid) ? 0 : found.size(), m);
		int page = pageNo(r), size = notice(pid) ? PAGE_SIZE : 20;
		JSONArray data = new JSONArray();
		for (JSONObject m : slice(found, page, size)) {
			data.put(message(m, r.mid));
			if (!has(m.getJSONArray("read"), r.mid)) m.getJSONArray("read").put(r.mid);
		}
		return ok(o("list", o("page", pageInfo(found.size(), page, size), "data", data)));
	}

	// A text (content), a voice (file "audio") or a picture (file "image") to the other member of pid.
	public JSONObject sendmessage(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String pid = r.p("pid");
		if (notice(pid) || !party(pid, r.mid)) return err("无法发送给该用户");
		for (String other : pid.split("-"))
			if (!s.members.containsKey(other)) return err("该用户不存在");
		JSONObject m = o("id", "" + (++s.seq), "pid", pid, "frommid", r.mid, "content", r.p("content").trim(),
				"addtime", now(), "read", new JSONArray().put(r.mid));
		if (r.files.get("audio") != null) m.put("audioguid", s.store(r.files.get("audio"), r.fileNames.get("audio")));
		else if (r.files.get("image") != null) m.put("imgsrc", s.store(r.files.get("image"), r.fileNames.get("image")));
		else if (m.getString("content").length() == 0) return err("消息内容不能为空");
		messages.add(m);
		return ok(o("id", m.getString("id")));
	}


	// goodstype "1": the ways to earn Y币 (getyblist) and the Y币 packages (list).
	public JSONObject goodslist(Req r) throws JSONException {
		if (!r.p("goodstype").equals("1")) return err("商品类型不存在");
		return ok(o("getyblist", new JSONArray(ways), "list", new JSONArray(packages)));
	}

	public JSONObject xblist(Req r) throws JSONException {
		return ok(o("list", new JSONArray(cards)));
	}

	// ordertype "1" (Y币: amount, price of a package) or "2" (学币: cardid, amount, price of a card).
	// The order is kept unpaid on the member; the reply's orderinfo is the server's.
	public JSONObject prepairorder(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject item = null;
		if (r.p("ordertype").equals("1")) {
			for (JSONObject p : packages)
				if (p.getString("amount").equals(r.p("amount")) && p.getString("price").equals(r.p("price"))) item = p;
		} else if (r.p("ordertype").equals("2")) {
			JSONObject c = find(cards, "id", r.p("cardid"));
			if (c != null && c.getString("yxb").equals(r.p("amount")) && c.getString("price").equals(r.p("price"))) item = o("amount", c.getString("yxb"), "price", c.getString("price"));
		}
		if (item == null) return err("商品不存在或价格已变动");
		JSONObject order = o("ordernum", "" + System.currentTimeMillis() + (++s.seq), "ordertype", r.p("ordertype"),
				"cardid", r.p("cardid"), "amount", item.getString("amount"), "price", item.getString("price"), "status", "unpaid", "date", now());
		if (!r.member.has("orders")) r.member.put("orders", new JSONArray());
		r.member.getJSONArray("orders").put(order);
		return ok(o("orderinfo", o("ordernum", order.getString("ordernum"), "amount", order.getString("amount"), "price", order.getString("price"))));
	}
}
