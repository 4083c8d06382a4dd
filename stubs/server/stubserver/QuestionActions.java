// Stand-in: part of the app's own API server (see StubServer). The actions of the question bank and
// the answering screens: a question's details, a topic type's analysis, the Part 3 questions of a
// question, saving a recorded answer, and one record's page (info and comments, like, public state,
// delete, best comment).
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

public class QuestionActions extends Actions {

	// seed.json "questionbank": per resid the answering details (listen: the audio the offline bank
	// downloads, maxsec, ideas, answer, answermode, answers, location, postedby, keywords), per type id the analysis text, and the Part 3
	// questions (with the keywords that tie them to a question), and the TOEFL questions (DoQuestionActivity).
	final JSONObject details, typeInfo;
	final List<JSONObject> part3, toefl;

	QuestionActions(StubServer s) {
		super(s);
		JSONObject bank;
		try {
			InputStream in = StubServer.class.getResourceAsStream("seed.json");
			if (in == null) in = new FileInputStream(new File(StubServer.SEED_FILE));
			bank = new JSONObject(new String(StubServer.read(in), StubServer.UTF8)).getJSONObject("questionbank");
			details = bank.getJSONObject("details");
			typeInfo = bank.getJSONObject("typeinfo");
			part3 = StubServer.list(bank.getJSONArray("part3"));
			toefl = StubServer.list(bank.getJSONArray("toefl"));
		} catch (Exception e) {
			throw new IllegalStateException("bad seed.json", e);
		}
	}

	JSONObject detail(String resid) {
		JSONObject d = details.optJSONObject(resid);
		return d == null ? new JSONObject() : d;
	}

	JSONObject question(String resid) {
		JSONObject q = find(s.questions, "resid", resid);
		if (q == null) q = find(part3, "resid", resid);
		return q != null ? q : find(toefl, "resid", resid);
	}

	// The Part 3 questions that share a keyword with the question.
	List<JSONObject> part3Of(String resid, String keyword) {
		JSONArray words = detail(resid).optJSONArray("keywords");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject q : part3)
			if (keyword.length() > 0 ? q.optString("keyword").equals(keyword) : has(words, q.optString("keyword")))
				found.add(q);
		return found;
	}

	// resid: the question shown, or its mapid (a link's); isdone "1" once the caller reported it from the real exam (member "examdone");
	// has_relation: shared records of the other types of its part (OpenRecords' 其他思路 tab).
	public JSONObject ielts_taskinfo(Req r) throws JSONException {
		JSONObject q = question(r.p("resid"));
		if (q == null) q = find(s.questions, "mapid", r.p("resid"));
		if (q == null) q = find(part3, "mapid", r.p("resid"));
		if (q == null) return err("题目不存在");
		String resid = q.getString("resid");
		JSONObject d = detail(resid), t = find(s.types, "shortname", q.getString("tasktype"));
		JSONObject row = questionRow(q, r.mid);
		JSONObject info = o("resid", resid, "mapid", q.optString("mapid"), "title", q.getString("title"),
				"addtitle", q.optString("addtitle"), "content", q.getString("content"), "org_content", q.getString("content"),
				"typename", str(t, "name"), "typename2", str(t, "part").replace("part", "Part "), "tasktype", q.getString("tasktype"),
				"tasktypename", str(t, "display"), "typeid", str(t, "id"), "tasktypefullname", str(t, "name"), "tasktypeid", str(t, "id"),
				"location", d.optString("location"), "postedby", d.optString("postedby"), "imgurl", row.getString("imgurl"),
				"url", s.base + "/task/" + resid, "ideas", d.optString("ideas"), "org_answer", d.optString("answer"),
				"org_reading", "", "org_listen_txt", "", "listen_audio", s.url(d.optString("listen")), "maxsec", d.optString("maxsec", "45"),
				"isfav", row.getString("isfav").equals("1") ? "true" : "false",
				"has_relation", t != null && ((SocialActions) s.areas.get(SocialActions.class)).records("", q.getString("tasktype"), true).size() > 0 ? "1" : "0",
				"hittimes", q.optString("hittimes", "0"), "hittimes_start", q.optString("hittimes_start"),
				"part3num", "" + part3Of(resid, "").size(), "answermode", d.optString("answermode", "0"),
				"answers", d.has("answers") ? d.getJSONArray("answers") : new JSONArray());
		JSONArray mytests = new JSONArray();
		for (JSONObject rec : s.records)
			if (rec.getString("mid").equals(r.mid) && rec.getString("resid").equals(resid)) mytests.put(testRow(rec));
		JSONArray reports = r.member == null ? null : r.member.optJSONArray("examdone");
		boolean done = false;
		for (int i = 0; reports != null && i < reports.length(); i++)
			done |= reports.getJSONObject(i).getString("resid").equals(resid);
		return ok(o("taskinfo", info, "isdone", done ? "1" : "0", "mytests", mytests));
	}

	JSONObject testRow(JSONObject rec) throws JSONException {
		return o("recordid", rec.getString("recordid"), "addtime", rec.getString("date"), "commentnum", "" + commentsOf(rec).size(),
				"views", rec.getString("views"), "likenum", "" + likes(rec).length(), "score", rec.getString("score"),
				"isrecommendrec", rec.optString("rmdtime").length() > 0 ? "1" : "0");
	}

	// The uploaded take (file part "audio") becomes a private record of the caller.
	public JSONObject ielts_saverec(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (question(r.p("resid")) == null) return err("题目不存在");
		if (!r.files.containsKey("audio")) return err("请先录音");
		String recordid = "" + (++s.seq);
		s.records.add(o("recordid", recordid, "mid", r.mid, "resid", r.p("resid"), "mp3", s.store(r.files.get("audio"), "rec.mp3"),
				"sec", r.p("sec"), "answermodenum", r.p("answermodenum"), "state", "1", "score", "0", "views", "0",
				"listened", new JSONArray(), "likes", new JSONArray(), "isreward", "0", "reward_yb", "0", "reward_comid", "0",
				"date", now(), "rmdtime", ""));
		return ok(o("recordid", recordid, "errormsg", "保存成功"));
	}

	// state "2" public, "1" private (records seeded without one are public).
	public JSONObject ielts_publicrecord(Req r) throws JSONException {
		JSONObject rec = own(r);
		if (rec == null) return err(r.member == null ? LOGIN_FIRST : "只能操作自己的录音");
		boolean open = r.p("op").equals("open");
		if (open && !shared(rec)) earn(r.member, 2);
		rec.put("state", open ? "2" : "1");
		return ok(o("errormsg", open ? "录音已公开" : "录音已取消公开", "actionalert", "0"));
	}

	public JSONObject publicrecord(Req r) throws JSONException {
		return ielts_publicrecord(r);
	}

	JSONObject own(Req r) {
		JSONObject rec = find(s.records, "recordid", r.p("recordid"));
		return rec != null && rec.optString("mid").equals(r.mid) && r.member != null ? rec : null;
	}

	static JSONArray likes(JSONObject rec) throws JSONException {
		if (!rec.has("likes")) rec.put("likes", new JSONArray());
		return rec.getJSONArray("likes");
	}

	List<JSONObject> commentsOf(JSONObject rec) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : s.comments)
			if (c.optString("recordid").equals(rec.optString("recordid"))) l.add(c);
		Collections.reverse(l);
		return l;
	}

	// A private record is seen by its owner only; page: the page of comments, newest first.
	public JSONObject recordinfo(Req r) throws JSONException {
		JSONObject rec = find(s.records, "recordid", r.p("recordid"));
		if (rec == null) return err("录音不存在");
		boolean mine = rec.getString("mid").equals(r.mid);
		if (!mine && rec.optString("state", "2").equals("1")) return err("该录音未公开");
		JSONObject q = question(rec.getString("resid")), u = s.members.get(rec.getString("mid"));
		JSONObject me = r.member;
		// A teacher's review is asked for once requested (review "1") or given (SocialActions' reviews).
		JSONObject review = ((SocialActions) s.areas.get(SocialActions.class)).seed.getJSONObject("reviews").optJSONObject(rec.getString("recordid"));
		boolean asked = review != null || rec.optString("review").equals("1");
		JSONObject info = o("recordid", rec.getString("recordid"), "mid", rec.getString("mid"), "state", rec.optString("state", "2"),
				"isreward", rec.getString("isreward"), "reward_comid", rec.getString("reward_comid"), "reward_yb", rec.getString("reward_yb"),
				"reward_expiredate", rec.optString("reward_expiredate", day("+7")), "review", asked ? "1" : "0",
				"reviewstatus", review != null ? "2" : "1", "reviewstatusinfo", review != null ? "查看老师点评" : "等待老师点评",
				"reviewreject", rec.optString("reviewreject"),
				"taskinfo", o("subject", q == null ? "ielts" : q.optString("subject", "ielts"), "resid", str(q, "resid"), "content", str(q, "content")),
				"isfav", me != null && has(me.getJSONArray("favs"), "record/" + rec.getString("recordid")) ? "true" : "false",
				"url", s.base + "/record/" + rec.getString("recordid"),
				"userinfo", o("mid", str(u, "mid"), "userid", str(u, "userid"), "face", s.url(str(u, "avatar"))),
				"commentnum", "" + commentsOf(rec).size(), "views", rec.getString("views"), "likenum", "" + likes(rec).length(),
				"date", rec.getString("date"), "isrecommendrec", rec.optString("rmdtime").length() > 0 ? "1" : "0",
				"score", rec.getString("score"), "liked", has(likes(rec), r.mid) ? "true" : "false");
		List<JSONObject> cs = commentsOf(rec);
		int page = pageNo(r);
		JSONArray data = new JSONArray();
		for (JSONObject c : slice(cs, page, PAGE_SIZE)) {
			JSONObject cu = s.members.get(c.getString("mid"));
			JSONArray images = new JSONArray();
			for (int i = 0; i < c.getJSONArray("images").length(); i++)
				images.put(o("thumb", s.url(c.getJSONArray("images").getString(i)), "url", s.url(c.getJSONArray("images").getString(i))));
			data.put(o("comid", c.getString("comid"), "date", c.getString("date"), "comment", c.getString("comment"),
					"userinfo", o("mid", str(cu, "mid"), "userid", str(cu, "userid"), "face", s.url(str(cu, "avatar"))),
					"score", c.getString("score"), "score_b", c.getString("score_b"), "score_c", c.getString("score_c"),
					"score_d", c.getString("score_d"), "audio", c.getString("audio").length() > 0 ? "1" : "0",
					"audioguid", c.getString("audio"), "push", "0", "imgguids", images.length() > 0 ? "" + images.length() : "",
					"images", images));
		}
		return ok(o("recordinfo", info, "commentlist", o("page", pageInfo(cs.size(), page, PAGE_SIZE), "data", data)));
	}

	public JSONObject likethis(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		// Likes of other content (lectures) are SocialActions'.
		if (!r.p("rtype").equals("record")) return ((SocialActions) s.areas.get(SocialActions.class)).likethis(r);
		JSONObject rec = find(s.records, "recordid", r.p("contentid"));
		if (rec == null) return err("录音不存在");
		if (has(likes(rec), r.mid)) return err("您已经赞过了");
		likes(rec).put(r.mid);
		return ok(o("errormsg", "点赞成功"));
	}

	public JSONObject ielts_deleterec(Req r) throws JSONException {
		JSONObject rec = own(r);
		if (rec == null) return err(r.member == null ? LOGIN_FIRST : "只能删除自己的录音");
		s.records.remove(rec);
		s.comments.removeAll(commentsOf(rec));
		return ok(o("errormsg", "删除成功"));
	}

	// A multipart comment: text, scorea..scored, the voice clip "audio" and pictures "imgdata[i]". The record's
	// score (综合评分) becomes the mean of its scored comments' four scores.
	public JSONObject addrecordcomment(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject rec = find(s.records, "recordid", r.p("recordid"));
		if (rec == null) return err("录音不存在");
		JSONArray images = new JSONArray();
		for (int i = 0; r.files.containsKey("imgdata[" + i + "]"); i++)
			images.put(s.store(r.files.get("imgdata[" + i + "]"), r.fileNames.get("imgdata[" + i + "]")));
		String audio = r.files.containsKey("audio") ? s.store(r.files.get("audio"), "comment.mp3") : "";
		if (r.p("comment").trim().length() == 0 && audio.length() == 0 && images.length() == 0) return err("说点什么吧");
		s.comments.add(o("comid", "" + (++s.seq), "recordid", rec.getString("recordid"), "mid", r.mid, "comment", r.p("comment").trim(),
				"score", score(r, "scorea"), "score_b", score(r, "scoreb"), "score_c", score(r, "scorec"), "score_d", score(r, "scored"),
				"audio", audio, "images", images, "date", now()));
		earn(r.member, 1);
		if (!rec.getString("mid").equals(r.mid))
			inform("9-" + rec.getString("mid"), r.member.getString("userid") + " 点评了您的录音", "record", rec.getString("recordid"), "");
		float sum = 0;
		int scored = 0;
		for (JSONObject c : commentsOf(rec)) {
			float one = Float.parseFloat(c.getString("score")) + Float.parseFloat(c.getString("score_b")) + Float.parseFloat(c.getString("score_c")) + Float.parseFloat(c.getString("score_d"));
			if (one > 0) {
				sum += one / 4;
				scored++;
			}
		}
		if (scored > 0) rec.put("score", String.format(Locale.US, "%.1f", sum / scored));
		return ok(o("errormsg", "发表点评成功"));
	}

	static String score(Req r, String key) {
		return r.p(key).length() == 0 ? "0" : r.p(key);
	}

	// The mp3 of a comment's voice clip (audioguid = its file name).
	public JSONObject globalaudiourl(Req r) throws JSONException {
		if (!s.files.containsKey(r.p("audioguid"))) return err("音频不存在");
		return ok(o("mp3url", s.url(r.p("audioguid"))));
	}

	// The record's owner adopts a comment of a reward record as the best one; the reward ends.
	public JSONObject pickbsetcmt(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONObject c = find(s.comments, "comid", r.p("comid"));
		JSONObject rec = c == null ? null : find(s.records, "recordid", c.getString("recordid"));
		if (rec == null || !rec.getString("mid").equals(r.mid)) return err("只能采纳自己录音的点评");
		if (!rec.getString("isreward").equals("1") || !rec.getString("reward_comid").equals("0")) return err("悬赏已经结束");
		rec.put("reward_comid", c.getString("comid"));
		return ok(o("errormsg", "已采纳为最佳点评"));
	}

	// A topic type's analysis, its question count and the other types of its part.
	public JSONObject ielts_tasktype(Req r) throws JSONException {
		JSONObject t = find(s.types, "id", r.p("tasktypeid"));
		if (t == null) return err("题型不存在");
		int tasknum = 0;
		for (JSONObject q : s.questions)
			if (q.getString("tasktype").equals(t.getString("shortname"))) tasknum++;
		JSONArray relation = new JSONArray();
		for (JSONObject other : s.types)
			if (other != t && other.getString("part").equals(t.getString("part")))
				relation.put(o("id", other.getString("id"), "shortname", other.getString("shortname"), "name", other.getString("name")));
		return ok(o("tasktypeinfo", o("id", t.getString("id"), "name", t.getString("name"), "shortname", t.getString("shortname"),
				"info", typeInfo.optString(t.getString("id"))), "tasknum", "" + tasknum, "relation_tasktypes", relation));
	}

	// The Part 3 questions of a question: its keywords, and a page of the questions of one keyword
	// (the first when the keyword is empty or not one of them).
	public JSONObject ielts_tasksofkeyword(Req r) throws JSONException {
		String resid = r.p("resid");
		if (question(resid) == null) return err("题目不存在");
		JSONArray keywords = new JSONArray(), words = detail(resid).optJSONArray("keywords");
		for (int i = 0; words != null && i < words.length(); i++)
			keywords.put(o("id", "" + (i + 1), "shortname", words.getString(i), "name", words.getString(i)));
		String keyword = has(words, r.p("keyword")) ? r.p("keyword") : words != null && words.length() > 0 ? words.getString(0) : "-";
		List<JSONObject> found = part3Of(resid, keyword);
		JSONArray resids = new JSONArray(), untested = new JSONArray(), data = new JSONArray();
		for (JSONObject q : found) {
			resids.put(q.getString("resid"));
			if (!tested(r.mid, q.getString("resid"))) untested.put(q.getString("resid"));
		}
		int page = pageNo(r);
		for (JSONObject q : slice(found, page, PAGE_SIZE))
			data.put(questionRow(q, r.mid));
		return ok(o("keywords", keywords, "page", pageInfo(found.size(), page, PAGE_SIZE), "data", data, "resids", resids,
				"untested_resids", untested));
	}

	// The TOEFL actions (no "ielts_" prefix). taskinfo answers any question (DoQuestionActivity also
	// opens IELTS ones), its keys from the question over its details; typename task1..task6 picks
	// the parts shown; lastshare: the latest public records of the question.
	public JSONObject taskinfo(Req r) throws JSONException {
		JSONObject q = data(r.p("resid"));
		if (q == null) return err("题目不存在");
		String resid = q.getString("resid");
		JSONArray shares = new JSONArray(), mytests = new JSONArray();
		int usenum = 0;
		for (JSONObject rec : s.records) {
			if (!rec.getString("resid").equals(resid)) continue;
			usenum++;
			if (rec.getString("mid").equals(r.mid)) mytests.put(testRow(rec));
			if (shared(rec))
				shares.put(o("recordid", rec.getString("recordid"), "mid", rec.getString("mid"), "avatar", s.url(str(s.members.get(rec.getString("mid")), "avatar"))));
		}
		boolean fav = r.member != null && has(r.member.getJSONArray("favs"), "task/" + resid);
		return ok(o("taskinfo", o("resid", resid, "title", q.getString("title"), "content", q.getString("content"), "org_content", q.getString("content"),
				"typename", q.getString("tasktype"), "typename2", q.getString("tasktype").replace("task", "Task"), "tasktype", q.getString("tasktype"),
				"typeid", resid, "addtitle", "", "location", q.optString("location"), "postedby", q.optString("postedby"), "usenum", "" + usenum,
				"ideas", q.optString("ideas"), "org_answer", q.optString("answer"), "org_reading", q.optString("reading"), "org_listen_txt", q.optString("listen_txt"),
				"listen_audio", s.url(q.optString("listen")), "maxsec", q.optString("maxsec", "45"), "imgurl", "", "url", s.base + "/task/" + resid,
				"isfav", fav ? "true" : "false", "answermode", q.optString("answermode", "0"),
				"answers", q.has("answers") ? q.getJSONArray("answers") : new JSONArray(), "lastshare", shares,
				"hasidea", (q.optString("ideas") + q.optString("answer")).length() > 0 ? "1" : "0", "hasrecommendrecord", shares.length() > 0 ? "1" : "0",
				"haslecture", lectured(resid) ? "1" : "0"), "mytests", mytests));
	}

	private boolean lectured(String resid) {
		for (JSONObject l : s.lectures) if (has(l.optJSONArray("resids"), resid)) return true;
		return false;
	}

	// A question with its details' keys (IELTS questions keep theirs under "details").
	JSONObject data(String resid) throws JSONException {
		JSONObject q = question(resid);
		if (q == null) return null;
		JSONObject d = new JSONObject(detail(resid).toString());
		for (Iterator<String> k = q.keys(); k.hasNext();) {
			String key = k.next();
			d.put(key, q.get(key));
		}
		return d;
	}

	public JSONObject gettasklistenmp3(Req r) throws JSONException {
		JSONObject q = data(r.p("resid"));
		if (q == null || q.optString("listen").length() == 0) return err("该题目没有听力");
		return ok(o("mp3url", s.url(q.getString("listen"))));
	}

	public JSONObject saverec(Req r) throws JSONException {
		return ielts_saverec(r);
	}


	// Favourites of the questions DoQuestionActivity shows, kept as the IELTS ones ("task/<resid>").
	public JSONObject addfavor(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		if (question(r.p("contentid")) == null) return err("收藏的内容不存在");
		JSONArray favs = r.member.getJSONArray("favs");
		if (has(favs, "task/" + r.p("contentid"))) return err("您已经收藏过了");
		favs.put("task/" + r.p("contentid"));
		return ok(o("errormsg", "收藏成功"));
	}

	public JSONObject deletefavor(Req r) throws JSONException {
		if (r.member == null) return err(LOGIN_FIRST);
		JSONArray favs = r.member.getJSONArray("favs");
		for (int i = 0; i < favs.length(); i++)
			if (favs.getString(i).equals("task/" + r.p("contentid"))) {
				favs.remove(i);
				return ok(o("errormsg", "取消收藏成功"));
			}
		return err("您还没有收藏");
	}
}
