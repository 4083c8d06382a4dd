package com.zalrilio.ieltsbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import com.zalrilio.ielts.tools.FileDownloader;

/**
 * DownloadThread's job for DoQuestionActivity: walks the task_res rows whose status is not 1 and
 * fetches their listening audio. syncHandler gets what 1 per row done and 2 per failure,
 * uploadHandler gets arg1 1 per downloaded file.
 */
class OfflineSaveThread extends Thread {

	DoQuestionActivity activity;

	OfflineSaveThread(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			SQLiteDatabase db = activity.openDatabase();
			Cursor result = db.rawQuery("SELECT * FROM task_res where status != 1 ", null);
			while (result.moveToNext()) {
				String tatype = result.getString(result.getColumnIndex("typename"));
				int tresid = result.getInt(result.getColumnIndex("resid"));
				// Task1 and Task2 have no listening part and are marked done without downloading.
				if (tatype.equals("Task1") || tatype.equals("Task2")) {
					db.execSQL("update task_res set status = 1 where resid = ?",
							new Object[] { Integer.valueOf(tresid) });
					Message mag = new Message();
					mag.what = 1;
					activity.syncHandler.sendMessage(mag);
				} else {
					String rmurl = result.getString(result.getColumnIndex("listen_audio"));
					String fname = "listen_" + String.valueOf(tresid) + ".mp3";
					String fpath = activity.getAudioPath() + fname;
					FileDownloader downloader = new FileDownloader();
					int startpos = downloader.download(rmurl, activity.getAudioDir(), fname);
					// -1 is a failed download; the row is deleted so a later pass skips it.
					if (startpos == -1) {
						Message mag = new Message();
						mag.what = 2;
						activity.syncHandler.sendMessage(mag);
						db.execSQL("delete from task_res where resid = ?",
								new Object[] { Integer.valueOf(tresid) });
					} else {
						Message mag = new Message();
						mag.what = 1;
						activity.syncHandler.sendMessage(mag);
						ContentValues v = new ContentValues();
						v.put("status", 1);
						v.put("listen_audio", fpath);
						db.update("task_res", v, "resid = ?", new String[] { String.valueOf(tresid) });
						mag = new Message();
						mag.arg1 = 1;
						activity.uploadHandler.sendMessage(mag);
					}
					Log.i("Download", "end:" + fpath);
				}
			}
			result.close();
			db.close();
			activity.isReady = false;
		}
	}
}
