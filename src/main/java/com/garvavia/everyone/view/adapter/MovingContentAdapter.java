/*
 * Binds a list of feed posts to list rows, each showing the poster's avatar, name, text, time,
 * praise and comment counts, and up to six image thumbnails laid out in two rows of three. getView
 * inflates a row or recycles one through ViewHolder, clears a recycled row with resetViewHolder,
 * fills it from the MovingBean at that position, and attaches click handlers that open the
 * large-image screen or the comment screen. Praise, unpraise and delete taps change the row at
 * once, then start a GetDataAsyncTasksk that passes the request path, session id and auth token to
 * an AccessFactory built with this adapter as its Injection_Dynamic_Item. The adapter's three
 * callback methods store or check the result and post a numbered Message to handler, which shows a
 * toast through showTips on the handler's thread.
 */
package com.garvavia.everyone.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AttachmentBean;
import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Injection_Dynamic_Item;
import com.garvavia.everyone.view.ui.MainMoving_LargeImgActivity;
import com.garvavia.everyone.view.ui.MovCommentActivity;
import com.garvavia.everyone.view.util.ImageLoader;
import com.garvavia.everyone.view.util.ImageLoader4dongtai;
import com.garvavia.everyone.view.widget.EmoticonsEditText;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter both starts the network calls and implements the callback interface for their
 * results, so the beans field and the handler are shared between the request side and the result
 * side.
 */
public class MovingContentAdapter extends BaseAdapter implements Injection_Dynamic_Item {

    /**
     * Used to inflate rows, start activities, build the delete dialog and create the toast; the
     * intents built here carry no new-task flag, so this is expected to be an Activity context.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, so the adapter holds the caller's
     * own list: a delete removes the item from the caller's list too, and a null argument makes
     * getCount throw.
     */
    private List<MovingBean> list = new ArrayList<MovingBean>();
    /**
     * Loads the post thumbnails, while loader_avatar below loads only the poster avatars.
     */
    private ImageLoader loader;
    private ImageLoader4dongtai loader_avatar;


    /**
     * Holds the first UpdateOne from the latest praise or unpraise callback; handler reads
     * whatever value is here when it processes message 1 or 2.
     */
    private UpdateOne beans = new UpdateOne();
    /**
     * Performs the praise, unpraise and delete requests; it is built with this adapter as its
     * Injection_Dynamic_Item.
     */
    private AccessFactory factory;
    /**
     * A single toast reused for every tip; it stays null until showTips first creates it.
     */
    private LoadingToast toast;

    private Application application;

    /**
     * The auth token and session id are copied once, in the constructor, and sent with every
     * request; a later change in Application is not seen by this adapter instance.
     */
    private String auth;
    private String sessionid;



    public MovingContentAdapter(Context context, List<MovingBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.loader = new ImageLoader(context);
        this.loader_avatar = new ImageLoader4dongtai(context);


        // The cast requires the app's application object to be the project's Application class,
        // otherwise the constructor throws ClassCastException.
        application = (Application) context.getApplicationContext();

        auth = application.getAuth();
        sessionid = application.getSessionid();
        // Created last, after the credentials are read; passing this gives the factory the adapter
        // as its Injection_Dynamic_Item.
        factory = new AccessFactory(context, this);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up on the next redraw.
     */
    public List<MovingBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; no observer is notified, so the caller must call
     * notifyDataSetChanged for the list view to redraw.
     */
    public void setList(List<MovingBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it is not stable: after a delete every later row gets a new
        // id.
        return position;
    }

    /**
     * Builds or reuses a row view, fills it from the bean at position, and binds all click
     * handlers; the handlers capture this bean and this position, and they are rebound each time
     * the row view is reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout parameters from the XML are
            // not applied by a parent.
            convertView = inflater.inflate(R.layout.moving_content_item, null);
            holder.linelay = (LinearLayout) convertView.findViewById(R.id.linelay);
            holder.avatar = (ImageView) convertView.findViewById(R.id.moving_content_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.moving_content_item_name);
            holder.content = (EmoticonsEditText) convertView.findViewById(R.id.moving_content_item_content);
            holder.img11 =(ImageView) convertView.findViewById(R.id.img11);
            holder.img12 =(ImageView) convertView.findViewById(R.id.img12);
            holder.img13 =(ImageView) convertView.findViewById(R.id.img13);
            holder.img21 =(ImageView) convertView.findViewById(R.id.img21);
            holder.img22 =(ImageView) convertView.findViewById(R.id.img22);
            holder.img23 =(ImageView) convertView.findViewById(R.id.img23);
            holder.gif1 =(ImageView) convertView.findViewById(R.id.gif1);
            holder.gif2 =(ImageView) convertView.findViewById(R.id.gif2);
            holder.gif3 =(ImageView) convertView.findViewById(R.id.gif3);
            holder.gif4 =(ImageView) convertView.findViewById(R.id.gif4);
            holder.gif5 =(ImageView) convertView.findViewById(R.id.gif5);
            holder.gif6 =(ImageView) convertView.findViewById(R.id.gif6);
            holder.linear_1=(LinearLayout)convertView.findViewById(R.id.Linear_1);
            holder.linear_2=(LinearLayout)convertView.findViewById(R.id.Linear_2);
            holder.time = (TextView) convertView.findViewById(R.id.moving_content_item_time);
            holder.praise = (ImageButton) convertView.findViewById(R.id.moving_content_item_praise);
            holder.cancelpraise = (ImageButton) convertView.findViewById(R.id.moving_content_item_remove_praise);
            holder.praise_number = (TextView) convertView.findViewById(R.id.tv_praise_number);
            holder.comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.comment = (ImageButton) convertView.findViewById(R.id.moving_content_item_comment);

            // The holder is stored as the view tag so a recycled view skips every findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view still shows the previous post's images, badges and text, so it is
            // cleared before this post is bound.
            resetViewHolder(holder);
        }
        final MovingBean bean = list.get(position);
        if (bean != null) {
            // The attachment list must be non-null, since size() is called on it; list_img
            // collects every large path, in order, to pass to the comment screen.
            List<AttachmentBean> imglist = bean.getList();
            final List<String> list_img = new ArrayList<String>();
            for (int j = 0; j < imglist.size(); j++) {
                list_img.add(imglist.get(j).getLargepath());
            }
            holder.name.setText(bean.getUsername());
            holder.content.setText(bean.getContent());
            holder.time.setText(bean.getDatetime());
            // The praise count is kept as a string and shown as is; it must stay a decimal integer
            // string because the praise handlers parse it with Integer.valueOf.
            holder.praise_number.setText(bean.getParisenum());
            holder.comment_number.setText(bean.getCommentNum());
            System.out.println("bean:::"+bean.isPraise());

            // Exactly one of the two buttons is visible: praise when the user has not praised the
            // post, cancel-praise when they have.
            if(bean.isPraise() == true ){
                holder.praise.setVisibility(View.GONE);
                holder.cancelpraise.setVisibility(View.VISIBLE);
            }else{
                holder.praise.setVisibility(View.VISIBLE);
                holder.cancelpraise.setVisibility(View.GONE);
            }
            // The avatar is always requested, even on a recycled row, whose avatar bitmap was
            // cleared in resetViewHolder.
            loader_avatar.DisplayImage(bean.getAvatar(), holder.avatar);
            // The image count picks the layout: for n = 2 only the first row shows, with img11 and
            // img12; for n = 5 both rows show, with img11 to img13 and img21 to img22; with no
            // images both rows stay hidden.
            if (imglist.size() != 0) {
                int n = imglist.size();
                if (n <= 3) {
                    holder.linear_1.setVisibility(View.VISIBLE);
                    // One Intent serves all thumbnails in this row; each click writes its own
                    // imgpath extra into it just before starting, so the last-tapped path is the
                    // one sent.
                    final Intent intent = new Intent(context, MainMoving_LargeImgActivity.class);
                    switch (n) {
                        case 1:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            // The large path is shown in the thumbnail too; the gif badge appears
                            // only when it ends in lowercase ".gif", and a null large path throws
                            // here.
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both paths of the first attachment are printed to standard
                                    // output before the large-image screen opens.
                                    System.out.println("getLargepath==="+bean.getList().get(0).getLargepath());
                                    System.out.println("getSmallpath==="+bean.getList().get(0).getSmallpath());
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        // Two images fill img11 and img12 with gif1 and gif2 as their badges;
                        // img13 stays hidden from the reset.
                        case 2:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img12.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(1).getLargepath(),holder.img12);
                            if(bean.getList().get(1).getLargepath().endsWith(".gif")){
                                holder.gif2.setVisibility(View.VISIBLE);
                            }
                            holder.img12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(1).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        // Three images fill the whole first row, with img11 to img13 mapped to
                        // attachments 0 to 2.
                        case 3:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img12.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(1).getLargepath(),holder.img12);
                            if(bean.getList().get(1).getLargepath().endsWith(".gif")){
                                holder.gif2.setVisibility(View.VISIBLE);
                            }
                            holder.img12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(1).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img13.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(2).getLargepath(),holder.img13);
                            if(bean.getList().get(2).getLargepath().endsWith(".gif")){
                                holder.gif3.setVisibility(View.VISIBLE);
                            }
                            holder.img13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(2).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                    }
                }else if(n>3){
                    holder.linear_1.setVisibility(View.VISIBLE);
                    holder.linear_2.setVisibility(View.VISIBLE);
                    final Intent intent = new Intent(context, MainMoving_LargeImgActivity.class);
                    switch (n){
                        // With four images the second row is made visible but holds only img21,
                        // showing attachment 3.
                        case 4:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img12.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(1).getLargepath(),holder.img12);
                            if(bean.getList().get(1).getLargepath().endsWith(".gif")){
                                holder.gif2.setVisibility(View.VISIBLE);
                            }
                            holder.img12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(1).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img13.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(2).getLargepath(),holder.img13);
                            if(bean.getList().get(2).getLargepath().endsWith(".gif")){
                                holder.gif3.setVisibility(View.VISIBLE);
                            }
                            holder.img13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(2).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img21.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(3).getLargepath(),holder.img21);
                            if(bean.getList().get(3).getLargepath().endsWith(".gif")){
                                holder.gif4.setVisibility(View.VISIBLE);
                            }
                            holder.img21.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(3).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        // Five images add img22 for attachment 4, leaving img23 hidden.
                        case 5:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img12.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(1).getLargepath(),holder.img12);
                            if(bean.getList().get(1).getLargepath().endsWith(".gif")){
                                holder.gif2.setVisibility(View.VISIBLE);
                            }
                            holder.img12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(1).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img13.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(2).getLargepath(),holder.img13);
                            if(bean.getList().get(2).getLargepath().endsWith(".gif")){
                                holder.gif3.setVisibility(View.VISIBLE);
                            }
                            holder.img13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(2).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img21.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(3).getLargepath(),holder.img21);
                            if(bean.getList().get(3).getLargepath().endsWith(".gif")){
                                holder.gif4.setVisibility(View.VISIBLE);
                            }
                            holder.img21.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(3).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img22.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(4).getLargepath(),holder.img22);
                            if(bean.getList().get(4).getLargepath().endsWith(".gif")){
                                holder.gif5.setVisibility(View.VISIBLE);
                            }
                            holder.img22.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(4).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        // Six images fill all six slots, attachment i going to slot i in row order
                        // img11, img12, img13, img21, img22, img23.
                        case 6:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img12.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(1).getLargepath(),holder.img12);
                            if(bean.getList().get(1).getLargepath().endsWith(".gif")){
                                holder.gif2.setVisibility(View.VISIBLE);
                            }
                            holder.img12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(1).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img13.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(2).getLargepath(),holder.img13);
                            if(bean.getList().get(2).getLargepath().endsWith(".gif")){
                                holder.gif3.setVisibility(View.VISIBLE);
                            }
                            holder.img13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(2).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img21.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(3).getLargepath(),holder.img21);
                            if(bean.getList().get(3).getLargepath().endsWith(".gif")){
                                holder.gif4.setVisibility(View.VISIBLE);
                            }
                            holder.img21.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(3).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img22.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(4).getLargepath(),holder.img22);
                            if(bean.getList().get(4).getLargepath().endsWith(".gif")){
                                holder.gif5.setVisibility(View.VISIBLE);
                            }
                            holder.img22.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(4).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img23.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(5).getLargepath(),holder.img23);
                            if(bean.getList().get(5).getLargepath().endsWith(".gif")){
                                holder.gif6.setVisibility(View.VISIBLE);
                            }
                            holder.img23.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(5).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                        // Seven or more images: only the first six are shown, bound exactly as in
                        // the six-image case; the rest can still reach the comment screen through
                        // list_img.
                        default:
                            holder.img11.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(0).getLargepath(),holder.img11);
                            if(bean.getList().get(0).getLargepath().endsWith(".gif")){
                                holder.gif1.setVisibility(View.VISIBLE);
                            }
                            holder.img11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(0).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img12.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(1).getLargepath(),holder.img12);
                            if(bean.getList().get(1).getLargepath().endsWith(".gif")){
                                holder.gif2.setVisibility(View.VISIBLE);
                            }
                            holder.img12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(1).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img13.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(2).getLargepath(),holder.img13);
                            if(bean.getList().get(2).getLargepath().endsWith(".gif")){
                                holder.gif3.setVisibility(View.VISIBLE);
                            }
                            holder.img13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(2).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img21.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(3).getLargepath(),holder.img21);
                            if(bean.getList().get(3).getLargepath().endsWith(".gif")){
                                holder.gif4.setVisibility(View.VISIBLE);
                            }
                            holder.img21.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(3).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img22.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(4).getLargepath(),holder.img22);
                            if(bean.getList().get(4).getLargepath().endsWith(".gif")){
                                holder.gif5.setVisibility(View.VISIBLE);
                            }
                            holder.img22.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(4).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            holder.img23.setVisibility(View.VISIBLE);
                            loader.DisplayImage(bean.getList().get(5).getLargepath(),holder.img23);
                            if(bean.getList().get(5).getLargepath().endsWith(".gif")){
                                holder.gif6.setVisibility(View.VISIBLE);
                            }
                            holder.img23.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.putExtra("imgpath",bean.getList().get(5).getLargepath());
                                    context.startActivity(intent);
                                }
                            });
                            break;
                    }
                }
            }

            // Tapping the row body opens the comment screen; appending "" turns each value into a
            // string, so a null field arrives as the text "null".
            holder.linelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MovCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getTid() + "");
                    bundle.putString("name", bean.getUsername() + "");
                    bundle.putString("time", bean.getDatetime() + "");
                    bundle.putString("content", bean.getContent() + "");
                    bundle.putString("img", bean.getAvatar() + "");
                    // list_img is created as an ArrayList above, so this raw cast always succeeds.
                    bundle.putStringArrayList("imglist", (ArrayList) list_img);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // The comment button opens the same comment screen with the same extras as a tap on
            // the row body.
            holder.comment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, MovCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getTid() + "");
                    bundle.putString("name", bean.getUsername() + "");
                    bundle.putString("time", bean.getDatetime() + "");
                    bundle.putString("content", bean.getContent() + "");
                    bundle.putString("img", bean.getAvatar() + "");
                    bundle.putStringArrayList("imglist", (ArrayList) list_img);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }


            });


            // A final copy lets the anonymous listeners reach this row's views; they point to
            // whichever row view was bound in this call.
            final ViewHolder finalHolder = holder;
            // Praise updates the bean and the row before any reply: a count of "4" becomes "5" and
            // the buttons swap, then the request is sent with code 1.
            holder.praise.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bean.setPraise(true);
                    // A count that is not a decimal integer string makes Integer.valueOf throw
                    // NumberFormatException here.
                    bean.setParisenum(Integer.valueOf(bean.getParisenum()) + 1 +"");
                    finalHolder.praise.setVisibility(View.GONE);
                    finalHolder.cancelpraise.setVisibility(View.VISIBLE);
                    finalHolder.praise_number.setText(bean.getParisenum());
                    String path = String.format("https://app.example:8068/ezm/plugsRenRenDB.do?ac=addpraise&tid=%s",bean.getTid());
                    // Code 1 makes the task call getZanMoving; the path carries the post's tid.
                    new GetDataAsyncTasksk().execute(path, 1);
                }
            });


            // Removing the praise is the reverse: "5" becomes "4", the praise button reappears,
            // and the request goes out with code 2.
            holder.cancelpraise.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bean.setPraise(false);
                    bean.setParisenum(Integer.valueOf(bean.getParisenum()) - 1 +"");
                    finalHolder.praise.setVisibility(View.VISIBLE);
                    finalHolder.cancelpraise.setVisibility(View.GONE);
                    finalHolder.praise_number.setText(bean.getParisenum());
                    String path = String.format("https://app.example:8068/ezm/plugsRenRenDB.do?ac=removepraise&tid=%s",bean.getTid());
                    new GetDataAsyncTasksk().execute(path, 2);
                }
            });



            // A long press on the row asks for confirmation before deleting the post.
            holder.linelay.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // bind the dialog to the item that was long-pressed
                    listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case AlertDialog.BUTTON_POSITIVE:
                                    // On confirm, the delete request (code 3) is started and the
                                    // item is removed from the list at once, without waiting for
                                    // the server's status.
                                    String path = String.format("https://app.example:8068/ezm/plugsRenRenDB.do?ac=removedongtai&tid=%s", bean.getTid());
                                    new GetDataAsyncTasksk().execute(path, 3);
                                    // Removes by the position captured when this row was bound;
                                    // the list then redraws from the shorter list.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    notifyDataSetInvalidated();
                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    AlertDialog delete = new AlertDialog.Builder(context).create();
                    delete.setTitle("提示");
                    delete.setMessage("确定要删除吗");
                    delete.setButton("确定", listener);
                    delete.setButton2("取消", listener);
                    delete.show();
                    // Returning true consumes the long press, so the row's normal tap does not
                    // also fire.
                    return true;
                }
            });
        }
        // Returned even when the bean is null, in which case the row keeps the cleared or freshly
        // inflated state.
        return convertView;
    }

    /**
     * 防止item错乱
     *
     * @param viewHolder
     */
    private void resetViewHolder(ViewHolder viewHolder) {
        // Hides both image rows, all six thumbnails and all six gif badges, so getView only needs
        // to show the slots the new post uses.
        viewHolder.linear_1.setVisibility(View.GONE);
        viewHolder.linear_2.setVisibility(View.GONE);
        viewHolder.img11.setVisibility(View.GONE);
        viewHolder.img12.setVisibility(View.GONE);
        viewHolder.img13.setVisibility(View.GONE);
        viewHolder.img21.setVisibility(View.GONE);
        viewHolder.img22.setVisibility(View.GONE);
        viewHolder.img23.setVisibility(View.GONE);
        viewHolder.gif1.setVisibility(View.GONE);
        viewHolder.gif2.setVisibility(View.GONE);
        viewHolder.gif3.setVisibility(View.GONE);
        viewHolder.gif4.setVisibility(View.GONE);
        viewHolder.gif5.setVisibility(View.GONE);
        viewHolder.gif6.setVisibility(View.GONE);
        // Clears the old avatar so the previous poster's face does not show while the new one
        // loads.
        viewHolder.avatar.setImageBitmap(null);
        // Texts are cleared too; the praise buttons are not reset here because getView always sets
        // both of them.
        viewHolder.name.setText(null);
        viewHolder.content.setText(null);
        viewHolder.time.setText(null);
        viewHolder.praise_number.setText(null);
        viewHolder.comment_number.setText(null);
    }

    // 消息通知
    private void showTips(int iconResId, String message) {
        // The first call creates the toast; later calls reuse it, and on releases before Ice Cream
        // Sandwich the showing toast is cancelled first.
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = LoadingToast.makeText_2(context, message, Toast.LENGTH_SHORT);
        }

        // The icon and text are set on every call, so a reused toast shows the new tip rather than
        // the one it was created with.
        toast.show();
        toast.setIcon(iconResId);
        toast.setText(message);
    }

    /**
     * Caches the row's child views; one instance is made per inflated row and kept in its tag.
     */
    private class ViewHolder {
        private LinearLayout linelay;
        private ImageView avatar;
        private TextView name;
        private EmoticonsEditText content;
        private LinearLayout linear_1,linear_2;
        private ImageView   img11,img12,img13,img21
                ,img22,img23,gif1,gif2,gif3,gif4,gif5,gif6;
        private TextView time;
        private ImageButton praise, cancelpraise;
        private TextView praise_number, comment_number;
        private ImageButton comment;
    }

    /**
     * Does nothing when the list is null or empty; otherwise keeps the first entry in beans and
     * posts message 1 so the tip is shown on the handler's thread.
     */
    @Override
    public void ZanInjection(Context mContext, UpdateOne bean, List<UpdateOne> list, int loadcode) {
        if (list != null && list.size() != 0) {
            beans = list.get(0);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same as ZanInjection but posts message 2, so the handler shows the unpraise tip.
     */
    @Override
    public void CancelZanInjection(Context mContext, UpdateOne bean, List<UpdateOne> list, int loadcode) {
        if (list != null && list.size() != 0) {
            beans = list.get(0);
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps the delete reply to a message: status "1" posts 3, status "0" posts 4, a null bean
     * posts 5, and any other status posts nothing.
     */
    @Override
    public void DeleteInjection(Context mContext, LogoutBean bean,  int loadcode) {
        if (bean != null) {
            if ("1".equals(bean.getStatus())) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else if ("0".equals(bean.getStatus())) {
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
        }
    }

    // 赞，取消赞 ，删除 种种情况
    private Handler handler = new Handler() {
        // The Handler is created in a field initializer with no Looper given, so it runs on the
        // Looper of the thread that built the adapter; codes 1 and 2 show a tip only when beans
        // reports result "1", and codes 3 to 5 always show one.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // A result other than "1" shows nothing, and a null result throws here.
                    if (beans.getResult().equals("1")) {
                        showTips(R.drawable.tips_smile, "赞成功");
                    }
                    break;
                case 2:
                    if (beans.getResult().equals("1")) {
                        showTips(R.drawable.tips_smile, "取消赞成功");
                    }
                    break;
                // Shown for status "1" from DeleteInjection; the row itself was already removed
                // when the dialog was confirmed.
                case 3:
                    showTips(R.drawable.tips_error, "删除成功");
                    break;
                case 4:
                    showTips(R.drawable.tips_error, "无权操作");
                    break;
                case 5:
                    showTips(R.drawable.tips_error, "注销失败，请检查网络");
                    break;

                default:
                    break;

            }
            // Unknown codes fall through to the base handler with no tip.
            super.handleMessage(msg);
        }
    };

    /**
     * Runs one request off the main thread; params must be the request path as a String followed
     * by an Integer code.
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... params) {
            // A missing second argument, or one that is not an Integer, throws here.
            int code = (Integer) params[1];
            // Code 1 praises, 2 removes the praise and 3 deletes; any other code sends nothing.
            if (code == 1) {
                factory.getZanMoving((String) params[0], code, sessionid, auth);
            } else if (code == 2) {
                factory.getCancelZanMoving((String) params[0], code, sessionid, auth);
            } else if (code == 3) {
                factory.getDeleteMoving((String) params[0], code, sessionid, auth);
            }
            // Returns null and does no UI work itself; the toast comes from the callback methods
            // above.
            return null;
        }
    }

    /**
     * Reassigned on every long press, so the dialog on screen always uses the handler bound to the
     * row that was long-pressed last.
     */
    private DialogInterface.OnClickListener listener;

}
