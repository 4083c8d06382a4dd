// Stand-in: part of the app's own API server (see StubServer). The actions of the home tabs: the
// test-center dashboard, question types and pages, favourites, the "原创精华" feeds (broadcast,
// newest shares, lectures) and listening to a record.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

public class HomeActions extends Actions {

	final Random random = new Random();

	HomeActions(StubServer s) {
		super(s);
	}

	// The session (as home) with the count of high-frequency questions.
	public JSONObject ielts_home(Req r) throws JSONException {
		String sid = sidOf(r);
		JSONObject reply = session(sid, s.sessions.get(sid));
		int hf = 0;
		for (JSONObject q : s.questions)
			if (q.optString("hf").equals("1")) hf++;
		reply.getJSONObject("retinfo").put("taskhfnumber", "" + hf);
		return reply;
	}

	// detail "part1" / "part2" (a type's part), "_hf" for the high-frequency questions only,
	// "_difficult" for those marked difficult; none for all.
	static boolean inPart(JSONObject t, String detail) {
		String part = detail.replace("_hf", "").replace("_difficult", "");
		return part.length() == 0 || str(t, "part").equals(part);
	}

	boolean inDetail(JSONObject q, String detail) {
		return inPart(find(s.types, "shortname", q.optString("tasktype")), detail)
				&& (!detail.endsWith("_hf") || q.optString("hf").equals("1"))
				&& (!detail.endsWith("_difficult") || q.optString("difficult").equals("1"));
	}

	// tasknum: the type's questions in detail; usenum: the members who answered them; icon: the
	// file name of the app's asset zalrilio90icons/<icon>.
	public JSONObject ielts_tasktypes(Req r) throws JSONException {
		String detail = r.p("detail");
		JSONArray list = new JSONArray();
		for (JSONObject t : s.types) {
			if (!inPart(t, detail)) continue;
			int tasknum = 0;
			Set<String> users = new HashSet<String>();
			for (JSONObject q : s.questions) {
				if (!q.getString("tasktype").equals(t.getString("shortname")) || !inDetail(q, detail)) continue;
				tasknum++;
				for (JSONObject rec : s.records)
					if (rec.getString("resid").equals(q.getString("resid"))) users.add(rec.getString("mid"));
			}
			if (tasknum == 0 && detail.contains("_")) continue;
			list.put(o("id", t.getString("id"), "part", t.getString("part"), "name", t.getString("name"),
					"display", t.getString("display"), "shortname", t.getString("shortname"), "icon", t.getString("icon"),
					"tasknum", "" + tasknum, "usenum", "" + users.size()));
		}
		return ok(o("tasktypelist", list));
	}

	// keyword: a type's shortname or words of the question; tested "-1" all, "0" untested, "1" tested.
	public JSONObject ielts_tasks(Req r) throws JSONException {
		String keyword = r.p("keyword").trim().toLowerCase(), tested = r.p("tested");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray resids = new JSONArray(), untested = new JSONArray();
		String update = "";
		for (JSONObject q : s.questions) {
			boolean done = tested(r.mid, q.getString("resid"));
			if (!inDetail(q, r.p("detail"))) continue;
			if (keyword.length() > 0 && !q.getString("tasktype").equals(keyword) && !q.getString("content").toLowerCase().contains(keyword)
					&& !q.getString("title").toLowerCase().contains(keyword)) continue;
			if (tested.equals("0") && done || tested.equals("1") && !done) continue;
			found.add(q);
			resids.put(q.getString("resid"));
			if (!done) untested.put(q.getString("resid"));
			if (q.optString("adddate").compareTo(update) > 0) update = q.optString("adddate");
		}
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject q : slice(found, page, PAGE_SIZE))
			data.put(questionRow(q, r.mid));
		return ok(o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data, "resids", resids,
				"untested_resids", untested, "update", update));
	}

	// rtype "task" (contentid = resid of any question, Part 3 too) or "record" (contentid = recordid). On success the app shows errormsg.
	public JSONObject ielts_addfavor(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		String key = favKey(r);
		if (key == null) return err("收藏的内容不存在");
		JSONArray favs = r.member.getJSONArray("favs");
		if (has(favs, key)) return err("您已经收藏过了");
		favs.put(key);
		return ok(o("errormsg", "收藏成功"));
	}

	public JSONObject ielts_deletefavor(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONArray favs = r.member.getJSONArray("favs");
		for (int i = 0; i < favs.length(); i++)
			if (favs.getString(i).equals(r.p("rtype") + "/" + r.p("contentid"))) {
				favs.remove(i);
				return ok(o("errormsg", "取消收藏成功"));
			}
		return err("您还没有收藏");
	}

	String favKey(Req r) {
		String rtype = r.p("rtype"), id = r.p("contentid");
		if (rtype.equals("task") && question(id) != null
				|| rtype.equals("record") && find(s.records, "recordid", id) != null) return rtype + "/" + id;
		return null;
	}

	// block "" is the whole feed; "youcanhelp" or "randmp3s" is that list alone, drawn again.
	public JSONObject broadcastv2(Req r) throws JSONException {
		List<JSONObject> help = new ArrayList<JSONObject>(), recommended = new ArrayList<JSONObject>(), rand = new ArrayList<JSONObject>();
		for (JSONObject rec : s.records) {
			if (!shared(rec)) continue;
			rand.add(rec);
			if (rec.getString("isreward").equals("1") && rec.getString("reward_comid").equals("0") && !rec.getString("mid").equals(r.mid))
				help.add(rec);
			if (rec.optString("rmdtime").length() > 0) recommended.add(rec);
		}
		Collections.shuffle(help, random);
		Collections.shuffle(rand, random);
		Collections.sort(recommended, newest("rmdtime"));
		JSONObject retinfo = o("youcanhelp", rows(slice(help, 1, 3), r.mid), "randmp3s", rows(slice(rand, 1, 3), r.mid));
		if (r.p("block").length() > 0) {
			if (!retinfo.has(r.p("block"))) return err("未知的栏目");
			return ok(o(r.p("block"), retinfo.get(r.p("block"))));
		}
		JSONArray focus = new JSONArray();
		for (JSONObject f : s.focus)
			focus.put(o("img", s.url(f.getString("img")), "urlinfo", f.getJSONObject("urlinfo")));
		retinfo.put("focus", focus);
		retinfo.put("recnum", s.records.size());
		retinfo.put("recommendrec", rows(slice(recommended, 1, 3), r.mid));
		return ok(retinfo);
	}

	JSONArray rows(List<JSONObject> recs, String mid) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject rec : recs)
			rows.put(recordRow(rec, mid));
		return rows;
	}

	static Comparator<JSONObject> newest(final String key) {
		return new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(key).compareTo(a.optString(key));
			}
		};
	}

	// Filters: listened "-1" all, "0" unheard, "1" heard; recommend, onlyfriend (followed members),
	// rewardrecord (with a reward) and tested (questions the caller has answered) when "1".
	public JSONObject lastshares(Req r) throws JSONException {
		JSONArray follows = r.member == null ? new JSONArray() : r.member.getJSONArray("follows");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rec : s.records) {
			boolean heard = heard(rec, r.mid);
			if (!shared(rec)) continue;
			if (r.p("listened").equals("0") && heard || r.p("listened").equals("1") && !heard) continue;
			if (r.p("recommend").equals("1") && rec.optString("rmdtime").length() == 0) continue;
			if (r.p("onlyfriend").equals("1") && !has(follows, rec.getString("mid"))) continue;
			if (r.p("rewardrecord").equals("1") && !rec.getString("isreward").equals("1")) continue;
			if (r.p("tested").equals("1") && !tested(r.mid, rec.getString("resid"))) continue;
			found.add(rec);
		}
		Collections.sort(found, newest("date"));
		int page = pageNo(r);
		return ok(o("records", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", rows(slice(found, page, PAGE_SIZE), r.mid))));
	}

	// Counts a play (views, and the caller as a listener) and hands out the audio's address.
	public JSONObject listenrecord(Req r) throws JSONException {
		JSONObject rec = find(s.records, "recordid", r.p("recordid"));
		if (rec == null) return err("录音不存在", "1");
		rec.put("views", "" + (Integer.parseInt(rec.getString("views")) + 1));
		if (r.member != null && !heard(rec, r.mid)) rec.getJSONArray("listened").put(r.mid);
		// NewShareRecordActivity reads the flat "status" and "url".
		return ok(o("recordid", rec.getString("recordid"), "mp3url", s.url(rec.getString("mp3")))).put("status", 1).put("url", s.url(rec.getString("mp3")));
	}

	// resid (when given): the lectures of that question only.
	public JSONObject ielts_lectures(Req r) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject l : s.lectures) {
			boolean heard = heard(l, r.mid);
			if (r.p("resid").length() > 0 && !has(l.optJSONArray("resids"), r.p("resid"))) continue;
			if (!(r.p("listened").equals("0") && heard || r.p("listened").equals("1") && !heard)) found.add(l);
		}
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject l : slice(found, page, PAGE_SIZE)) {
			JSONObject u = s.members.get(l.getString("mid"));
			data.put(o("id", l.getString("id"), "title", l.getString("title"), "mid", l.getString("mid"),
					"userid", str(u, "userid"), "views", l.getString("views"), "imgurl", s.url(l.getString("imgurl"))));
		}
		return ok(o("lectures", o("page", pageInfo(found.size(), page, PAGE_SIZE), "data", data)));
	}
}
