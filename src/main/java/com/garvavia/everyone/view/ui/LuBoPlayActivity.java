/*
 * Shows a grid of LuBoBean entries passed in the intent, with no fetching of its own. Tapping a
 * cell opens TestActivity with the entry's trimmed M3U8 address. The back button sets result code
 * 1 before finishing.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zenvabex.playdemo.TestActivity;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.LuBoBean;
import com.garvavia.everyone.view.adapter.ImageAdapter;

import java.util.List;

/** 
 * @ClassName: LuBoPlayActivity 
 * @Description: 录播播放
 */
public class LuBoPlayActivity extends Activity{
	
	/**列表**/
	private GridView grid;
	/**显示列表**/
	private List<LuBoBean> list_checks;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luboplay);
		// The caller must put a Serializable List<LuBoBean> under "is"; the cast is unchecked.
		list_checks=(List<LuBoBean>) getIntent().getSerializableExtra("is");
		grid=(GridView) findViewById(R.id.gridview2);
		ImageButton img_btn=(ImageButton) findViewById(R.id.lubo_top_back);
		img_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 1 with no data lets a caller that started this screen for a result
				// tell that it was closed with the button.
				setResult(1,null);
				finish();
			}
		});
		grid.setAdapter(new ImageAdapter(this, list_checks));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent ist=new Intent(LuBoPlayActivity.this,TestActivity.class);
				ist.putExtra("path", list_checks.get(position).getM3U8Addr().trim());
				startActivity(ist);
			}
		});
	}
}
