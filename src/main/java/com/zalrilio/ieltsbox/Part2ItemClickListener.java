package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Question;

class Part2ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Part2TypesActivity activity;

    Part2ItemClickListener(Part2TypesActivity parttypesactivity) {
        activity = parttypesactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, QuestionListActivity.class);
        // Unlike Part1, positions map directly to items indices. The title is "Part2-"
        // plus display (AnswerB), and the keyword is shortname (AnswerC).
        intent.putExtra("title", (new StringBuilder("Part2-")).append(((Question) activity.items.get(i)).getAnswerB()).toString());
        intent.putExtra("keyword", ((Question) activity.items.get(i)).getAnswerC());
        intent.putExtra("detail", "part2");
        intent.putExtra("part3", false);
        activity.startActivity(intent);
    }
}
