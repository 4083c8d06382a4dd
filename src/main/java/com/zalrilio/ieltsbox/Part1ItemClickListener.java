package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Question;

class Part1ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Part1TypesActivity activity;

    Part1ItemClickListener(Part1TypesActivity parttypesactivity) {
        activity = parttypesactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, QuestionListActivity.class);
        // Positions are one past the list index: position i opens items[i - 1], so
        // position 0 would throw. The title uses display (AnswerB) and the keyword uses shortname
        // (AnswerC).
        intent.putExtra("title", (new StringBuilder("Part1-")).append(((Question) activity.items.get(i - 1)).getAnswerB()).toString());
        intent.putExtra("keyword", ((Question) activity.items.get(i - 1)).getAnswerC());
        intent.putExtra("detail", "part1");
        intent.putExtra("part3", true);
        activity.startActivity(intent);
    }
}
