/*
 * Works through every task_res row whose status is not 1 on a background thread and sends each
 * row's outcome to the activity's handlers. Task1 and Task2 rows are only marked done. Every other
 * row has its listen_audio URL downloaded into the activity's audio directory. A successful
 * download marks the row done and points listen_audio at the local file, and a failed one deletes
 * the row. The cursor and database are then closed and the activity's isReady flag is cleared.
 */
package com.zalrilio.ieltsbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import com.zalrilio.ielts.tools.FileDownloader;

public class DownloadThread extends Thread {

    DetailsQuestionActivity activity;

    public DownloadThread(DetailsQuestionActivity detailsQuestionActivity) {
        this.activity=detailsQuestionActivity;
    }

    @Override
    public void run() {
        // The interrupt check runs once, before the query; an interrupt that arrives during the
        // loop does not end it.
        if (!Thread.currentThread().isInterrupted()) {
            Log.i("DownThread", "run");

            SQLiteDatabase db = activity.openDatabase();
            // Every status other than 1 counts as pending, so all such rows are processed on each
            // run.
            Cursor result = db.rawQuery("SELECT * FROM task_res where status != 1 ",
                    null);

            while (result.moveToNext()) {
                Log.i("db task_res ", result.getString(result
                        .getColumnIndex("resid"))
                        + "-"
                        + result.getString(result.getColumnIndex("title"))
                        + "-"
                        + result.getString(result.getColumnIndex("typename"))
                        + "-"
                        + result.getString(result
                        .getColumnIndex("listen_audio")));

                String tatype = result.getString(result.getColumnIndex("typename"));
                int tresid = result.getInt(result.getColumnIndex("resid"));
                // Task1 and Task2 entries are marked done without downloading
                if (tatype.equals("Task1") || tatype.equals("Task2")) {
                    db.execSQL("update task_res set status = 1 where resid="
                            + String.valueOf(tresid));
                    Log.i("sql", " task 1 task 2 update sql");
                    // addResultHandler receives what=1 for each row counted as done and
                    // what=2 for each failure.
                    Message mag = new Message();
                    mag.what = 1;
                    activity.addResultHandler.sendMessage(mag);
                } else {

                    Log.i("Download", "start");
                    String rmurl = result.getString(result
                            .getColumnIndex("listen_audio"));
                    // The file name comes from the resid; for example resid 42 becomes
                    // listen_42.mp3 under getAudioPath().
                    String fname = "listen_" + String.valueOf(tresid) + ".mp3";
                    String fpath = activity.getAudioPath() + fname;
                    FileDownloader downloader = new FileDownloader();
                    int Startpos = downloader.download(rmurl, activity.getAudioDir(), fname);
                    // -1 is the only value treated as failure. A failed row is deleted rather than
                    // left pending, so a later run does not retry it.
                    if (Startpos == -1) {
                        Message mag = new Message();
                        mag.what = 2;
                        activity.addResultHandler.sendMessage(mag);
                        db.execSQL("delete from task_res where resid="
                                + String.valueOf(tresid));
                    } else {
                        Message mag = new Message();
                        mag.what = 1;
                        activity.addResultHandler.sendMessage(mag);

                        // Setting status and the local path together means later runs of the query
                        // skip this row, and listen_audio now names the file instead of the remote
                        // URL.
                        ContentValues v = new ContentValues();
                        v.put("status", 1);
                        v.put("listen_audio", fpath);
                        db.update("task_res", v, "resid = ?",
                                new String[] { String.valueOf(tresid) });

                        mag = new Message();
                        // hideProgressHandler receives arg1=1 once for each downloaded file.
                        mag.arg1 = 1;
                        activity.hideProgressHandler.sendMessage(mag);
                    }
                    Log.i("Download", "end:" + fpath);

                }
            }

            result.close();
            db.close();
            // isReady is cleared only after every pending row has been handled.
            activity.isReady = false;
        }

    }
}
