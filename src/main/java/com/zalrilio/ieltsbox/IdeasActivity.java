/*
 * Shows the answer ideas and sample answer passed as the "ideas" and "answers" extras, hiding each
 * block whose text is null or empty. Both the title back button and the back key finish the
 * screen.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IdeasActivity extends BaseActivity {

	private ImageView backButton;
    private ImageView searchButton;
    private TextView titleText;
    private TextView ideasContent;
    private TextView answerContent;
    private LinearLayout answerLayout;
    private TextView ideaText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ideas);
        backButton = (ImageView) findViewById(R.id.title_leftback);
        searchButton = (ImageView) findViewById(R.id.title_search);
        titleText = (TextView) findViewById(R.id.title_title);
        ideasContent=(TextView) findViewById(R.id.ideas_content);
        answerContent=(TextView) findViewById(R.id.ideas_content_answer);
        answerLayout=(LinearLayout) findViewById(R.id.ideas_answerlayout);
        ideaText=(TextView) findViewById(R.id.ideas_idea);
        backButton.setOnClickListener(new FinishClickListener(this));
        searchButton.setVisibility(View.GONE);
        titleText.setText("答题思路");
        
        String ideas=getIntent().getStringExtra("ideas");
        String answers=getIntent().getStringExtra("answers");
        
        // With no ideas, both the label and the text view are hidden; with ideas, only the label
        // is set visible and the text view keeps its layout visibility.
        if((ideas==null||ideas.length()==0)){
        	ideaText.setVisibility(View.GONE);
        	ideasContent.setVisibility(View.GONE);
        }
        else{
        	ideaText.setVisibility(View.VISIBLE);
        	ideasContent.setText(ideas);
        }
        
        // The whole answer block, label included, is hidden when answers is null or empty.
        if((answers==null||answers.length()==0)){
        	answerLayout.setVisibility(View.GONE);
        }
        else{
        	answerLayout.setVisibility(View.VISIBLE);
        	answerContent.setText(answers);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Finishes on key down and still passes the key on to super.
        	finish();
        }
		return super.onKeyDown(keyCode, event);
	}
}
