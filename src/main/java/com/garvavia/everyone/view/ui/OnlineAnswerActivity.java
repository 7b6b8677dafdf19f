/*
 * Shows a screen with the online_ques_answer layout whose top-bar title is set for viewing a
 * question, and whose back button closes the activity.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.everyone.R;

public class OnlineAnswerActivity extends Activity{
	
	private ImageButton back;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_ques_answer);
		findView();
	}

	private void findView(){
		back=(ImageButton)findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener );
		title=(TextView)findViewById(R.id.top_title);
		title.setText("查看问题");
	}
	private View.OnClickListener backClickListener =new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
