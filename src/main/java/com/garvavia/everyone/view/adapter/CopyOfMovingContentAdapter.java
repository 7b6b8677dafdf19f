/*
 * Builds rows for a feed of posts, each showing a user's avatar, name, text and time plus up to
 * six attached images in two rows of three. Every getView call inflates a fresh row and binds it
 * straight away, so no state carries over from an earlier row. The child views are kept in adapter
 * fields that each call overwrites. Images are loaded through ImageLoader.DisplayImage, which
 * takes a URL and a target ImageView.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AttachmentBean;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CopyOfMovingContentAdapter extends BaseAdapter {
	private List<MovingBean> list=new ArrayList<MovingBean>();
	private LayoutInflater inflater;
	/**
	 * These view fields are overwritten by every getView call, so after binding they refer to the
	 * last row built.
	 */
	private LinearLayout linelay;
	private LinearLayout linear_1,linear_2;
	private TextView name,grade,content,time;
	private ImageView img11,img12,img13,img21,img22,img23;
	private ImageButton praise,comment;
	private ImageView avatar;
	private ImageLoader loader;
	public List<MovingBean> getList() {
		return list;
	}
	public void setList(List<MovingBean> list) {
		this.list = list;
	}
	public CopyOfMovingContentAdapter(Context context,List<MovingBean> list) {
		inflater=LayoutInflater.from(context);
		this.list = list;
		loader=new ImageLoader(context);
	}
	@Override
	public int getCount() {
		// Assumes a non-null list; a null one would throw here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; callers get null and 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Inflates a new row each time and ignores the passed view, so every row starts from the
		// layout's own visibility settings and the code below only has to switch slots on.
		view=inflater.inflate(R.layout.moving_content_item, null);
		linelay=(LinearLayout)view.findViewById(R.id.linelay);
		avatar=(ImageView)view.findViewById(R.id.moving_content_item_avatar);
		name=(TextView)view.findViewById(R.id.moving_content_item_name);
		grade=(TextView)view.findViewById(R.id.moving_content_item_grade);
		content=(TextView)view.findViewById(R.id.moving_content_item_content);
		img11=(ImageView)view.findViewById(R.id.img11);
		img12=(ImageView)view.findViewById(R.id.img12);
		img13=(ImageView)view.findViewById(R.id.img13);
		img21=(ImageView)view.findViewById(R.id.img21);
		img22=(ImageView)view.findViewById(R.id.img22);
		img23=(ImageView)view.findViewById(R.id.img23);
		linear_1=(LinearLayout)view.findViewById(R.id.Linear_1);
		linear_2=(LinearLayout)view.findViewById(R.id.Linear_2);
		time=(TextView)view.findViewById(R.id.moving_content_item_time);
		praise=(ImageButton)view.findViewById(R.id.moving_content_item_praise);
		comment=(ImageButton)view.findViewById(R.id.moving_content_item_comment);
		
		linelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("..........");
				System.out.println("..........");
				System.out.println("..........");
				
			}
		});
		
		// A null bean leaves the freshly inflated row as the layout defines it.
		MovingBean bean=list.get(position);
		if(bean!=null) {
			name.setText(bean.getUsername());
			content.setText(bean.getContent());
			time.setText(bean.getDatetime());
			
			loader.DisplayImage(bean.getAvatar(), avatar);
			
			// The attachment list must be non-null because its size is read at once.
			List<AttachmentBean> imglist = bean.getList();
			if(imglist.size() == 0) {
				// no attachments to show
			} else if(imglist.size() <= 3) {
				// One to three attachments use only the first row; the case number equals the
				// number of slots filled, e.g. two attachments fill img11 and img12 and leave
				// img13 as laid out.
				linear_1.setVisibility(View.VISIBLE);
				int num = imglist.size();
				switch (num) {
				case 1:
					img11.setVisibility(View.VISIBLE);
					// Each slot loads the attachment's large path, not a smaller one.
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					break;
				case 2:
					img11.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					img12.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(1).getLargepath(), img12);
					break;
				case 3:
					img11.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					img12.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(1).getLargepath(), img12);
					img13.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(2).getLargepath(), img13);
					break;

				// num is always 1 to 3 in this branch, so this case does nothing.
				default:
					break;
				}
				
			} else if(imglist.size() > 3){
				// More than three images makes both rows visible. Slots are filled across both rows
				// in list order, with img11 to img13 first and then img21 to img23.
				linear_1.setVisibility(View.VISIBLE);
				linear_2.setVisibility(View.VISIBLE);
				int num = imglist.size();
				// Four to six attachments map one to one onto slots, e.g. five fill img11 to
				// img13, then img21 and img22, leaving img23 as laid out.
				switch (num) {
				case 4:
					img11.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					img12.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(1).getLargepath(), img12);
					img13.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(2).getLargepath(), img13);
					img21.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(3).getLargepath(), img21);
					break;
				case 5:
					img11.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					img12.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(1).getLargepath(), img12);
					img13.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(2).getLargepath(), img13);
					img21.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(3).getLargepath(), img21);
					img22.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(4).getLargepath(), img22);
					break;
				case 6:
					img11.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					img12.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(1).getLargepath(), img12);
					img13.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(2).getLargepath(), img13);
					img21.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(3).getLargepath(), img21);
					img22.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(4).getLargepath(), img22);
					img23.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(5).getLargepath(), img23);
					break;

				// Seven or more attachments fill all six slots from indices 0 to 5; later
				// attachments are not shown, e.g. nine images display only the first six.
				default:
					img11.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(0).getLargepath(), img11);
					img12.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(1).getLargepath(), img12);
					img13.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(2).getLargepath(), img13);
					img21.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(3).getLargepath(), img21);
					img22.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(4).getLargepath(), img22);
					img23.setVisibility(View.VISIBLE);
					loader.DisplayImage(bean.getList().get(5).getLargepath(), img23);
					break;
				}
				
			}
			
			
		}
		
		
		// Returns the new row; the view passed in is never reused.
		return view;
	}

}
