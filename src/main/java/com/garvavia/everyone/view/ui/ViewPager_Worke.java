/*
 * Builds an auto-scrolling image banner and returns it as a view for a host screen to place. run()
 * inflates the layout and starts a background fetch of banner image paths. It also starts a timer
 * thread that advances currentIndex every four seconds, after which the handler moves the pager on
 * the thread that created this object. When the fetch ends, init makes one ImageView per entry
 * plus matching indicator dots and installs an adapter with a near-endless page count, so
 * positions wrap through the images by modulo. stop() ends the timer when the host goes away.
 */
package com.garvavia.everyone.view.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.ClassBean;
import com.garvavia.everyone.data.util.HttpClientUtil;
import com.garvavia.everyone.data.util.NetUtil;
import com.garvavia.everyone.view.util.ImageLoader_foradver;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPager_Worke {

    private Context context;
    private View view; // 广告栏的布局，图片和圆点都在它里面找

    private ViewPager viewPager; // android-support-v4中的滑动组件
    private List<ImageView> images; // 滚动的图片集合
    private List<View> dots; // 图片标题正文的那些点
    /**
     * This is a pager position, not an image index: it keeps growing and is reduced by modulo
     * wherever an image or dot is picked.
     */
    private int currentIndex; // 当前图片的索引号
    private ScheduledExecutorService scheduler;
    private LoadingToast toast;



    private int[] imageIds;
    private int screenWidth;
    private ImageLoader_foradver loader;

    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Position selected before the current one, kept so its dot can be reset.
     */
    private int oldIndex = 0;

    public ViewPager_Worke(Context context) {
        super();
        this.context = context;
    }

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentIndex);// 切换当前显示的图片
        };
    };

    /**
     * Must run before stop or init, since it creates the pager, loader and scheduler they use.
     */
    public View run() {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.viewpager, null);
        initView();
        initData();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // With 5 images, moving from position 6 to 7 lights dot 7 % 5 = 2 and resets dot 6
                // % 5 = 1. With no images, the timer is shut down and an error tip is shown
                // instead.
                if (images.size() > 0) {

                    dots.get(arg0 % images.size()).setBackgroundResource(
                            R.drawable.yjd);

                    dots.get(oldIndex % images.size()).setBackgroundResource(
                            R.drawable.wjd);

                    oldIndex = arg0;

                    currentIndex = arg0;
                } else {

                    if (scheduler != null) {
                        scheduler.shutdown();
                    }
                    showTips(R.drawable.tips_error, "网络不给力，请稍后再试");
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The banner's height is set to the screen width, making it square.
        screenWidth = display.getWidth();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                screenWidth);
        view.setLayoutParams(layoutParams);

        return view;
    }

    // 停止轮播，宿主界面销毁时调用
    public void stop() {
        // Throws if run() has not been called, because scheduler stays null until initData.
        scheduler.shutdown();
    }

    private void initView() {
        viewPager = (ViewPager) view.findViewById(R.id.vp);// 获取到viewPage组件
        loader = new ImageLoader_foradver(context);

    }

    private void initData() {
        // The fetch is asynchronous, so the timer below starts without waiting for images.
        AsyncGetData();
        // 创建可以执行任务的线程池
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 指定线程池中线程执行任务：每隔4s切换图片
        // 四个参数
        // runnable对象：可执行的任务
        // initialDelay:任务延时执行
        // period:间隔时间
        // unit:时间的单位
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The increment happens on the timer thread, and the handler reads the value later
                // on its own thread.
                currentIndex++;
                // 通知handler更新图片
                handler.sendEmptyMessage(0);
            }
        }, 2, 4, TimeUnit.SECONDS);// 延时2s，每隔4s更新一下图片

    }

    /**
     * Called from onPostExecute with the fetched list. A null list falls back to five bundled
     * drawables; otherwise each path is loaded into a new ImageView by the loader.
     */
    public void init(List<ClassBean> list) {

        images = new ArrayList<ImageView>();

        if (list == null) {
            imageIds = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
                    R.drawable.d, R.drawable.e };

            for (int i = 0; i < imageIds.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(imageIds[i]);
                images.add(imageView);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(context);
                loader.DisplayImage(list.get(i).getImgPath(), imageView);

                images.add(imageView);
            }
        }

        dots = new ArrayList<View>();

        // Takes one fixed dot view, d_0 to d_4, per image and makes it visible. Any image count
        // other than 1 to 5 adds no dots.
        switch (images.size()) {
        case 5:
            dots.add(view.findViewById(R.id.d_0));
            dots.add(view.findViewById(R.id.d_1));
            dots.add(view.findViewById(R.id.d_2));
            dots.add(view.findViewById(R.id.d_3));
            dots.add(view.findViewById(R.id.d_4));

            view.findViewById(R.id.d_0).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_1).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_2).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_3).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_4).setVisibility(
                    View.VISIBLE);
            break;

        case 4:
            dots.add(view.findViewById(R.id.d_0));
            dots.add(view.findViewById(R.id.d_1));
            dots.add(view.findViewById(R.id.d_2));
            dots.add(view.findViewById(R.id.d_3));

            view.findViewById(R.id.d_0).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_1).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_2).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_3).setVisibility(
                    View.VISIBLE);
            break;

        case 3:
            dots.add(view.findViewById(R.id.d_0));
            dots.add(view.findViewById(R.id.d_1));
            dots.add(view.findViewById(R.id.d_2));

            view.findViewById(R.id.d_0).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_1).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_2).setVisibility(
                    View.VISIBLE);
            break;

        case 2:
            dots.add(view.findViewById(R.id.d_0));
            dots.add(view.findViewById(R.id.d_1));

            view.findViewById(R.id.d_0).setVisibility(
                    View.VISIBLE);
            view.findViewById(R.id.d_1).setVisibility(
                    View.VISIBLE);
            break;

        case 1:
            dots.add(view.findViewById(R.id.d_0));
            view.findViewById(R.id.d_0).setVisibility(
                    View.VISIBLE);
            break;
        }

        // A fresh adapter is set on each call, so calling init again replaces all pages.
        viewPager.setAdapter(new Adapter());

    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 返回的是页卡的数量
            return Integer.MAX_VALUE;
        }

        // 判断instantiateItem(ViewGroup,int)函数所返回来的Key与一个页面视图是否是 由同意Key生成的,相当于hashCode和equals
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        // 当要显示的图片可以进行缓存的时候， 会调用这个方法进行显示图片的初始化，
        // 我们将要就要显示的ImageView添加到ViewGroup中，然后作为返回值返回即可，

        // 设置该方法的原因：一方面将获取到的图片进行显示，一方面是将view view进行返回，没有必要返回一个view对象
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Many positions share one ImageView (with 5 images, positions 1 and 6 use the same
            // view). A view can have only one parent, so it is detached from its old parent before
            // being added. An empty image list yields null as the page key.
            if (images.size() > 0) {

                // 如何将ImageView设置成了container的子组件， 我们不允许重复添加
                ViewGroup parent = (ViewGroup) images
                        .get(position % images.size()).getParent();// 获取到的每一个images的父容器
                if (parent != null) {// 说明images.get(postion)有父容器，即是被添加
                    parent.removeView(images.get(position % images.size())); // 移除组件

                }

                container.addView(images.get(position % images.size()));
                return images.get(position % images.size());

            } else {
                return null;
            }

        }

        // 当需要把该image释放的时候， 会调用该方法， 在该方法进行imageView的移除
        // 将host中container中移除指定对象
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (images.size() > 0) {

                // Removes the view this position maps to; with no images nothing is done.
                container.removeView(images.get(position % images.size()));
            }

        }

    }

    private void AsyncGetData() {
        new AsyncTask<Void, Void, List<ClassBean>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在努力加载...");

            }

            @Override
            protected List<ClassBean> doInBackground(Void... params) {
                // Every path returns this list, left empty when offline, when the reply is null or
                // when parsing fails. So onPostExecute always calls init, and init's bundled
                // defaults are never reached from here.
                List<ClassBean> list = new ArrayList<ClassBean>();

                if (NetUtil.checkNet(context)) {
                    String url = "https://school.example:8068/ezm/plugsRenRenDB.do?ac=top&curPage=1&pageSize=5";
                    String ac = "top";
                    HttpClientUtil http = new HttpClientUtil();
                    Map<String, String> params1 = new HashMap<String, String>();

                    // ac is sent both in the query string and as a POST field.
                    params1.put("ac", ac);
                    String json = http.sendPost(url, params1, context);
                    if (json != null) {

                        try {
                            JSONObject jo = new JSONObject(json);
                            // Each element of courses yields one bean from its id and img strings.
                            // A missing key throws JSONException, and the beans gathered up to
                            // that point are returned.
                            JSONArray courses = jo.getJSONArray("courses");
                            for (int i = 0; i < courses.length(); i++) {
                                ClassBean bean = new ClassBean();
                                JSONObject jsonOb = (JSONObject) courses.opt(i);
                                String id_img = jsonOb.getString("id");
                                String img = jsonOb.getString("img");
                                bean.setId_img(id_img);
                                bean.setImgPath(img);
                                list.add(bean);
                            }
                            return list;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                return list;

            }

            @Override
            protected void onPostExecute(List<ClassBean> result) {

                if (result != null) {

                    init(result);
                }
                // The dialog is cancelled whether or not any images came back.
                progressDialog.cancel();

            }
        }.execute();

    }

    /**
     * The first call creates the toast with this text, and later calls reuse it. The earlier
     * showing is cancelled only below Ice Cream Sandwich, and the icon and text are set after
     * show.
     */
    private void showTips(int drawable, String text) {
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = LoadingToast.makeText_2(context, text, Toast.LENGTH_SHORT);
        }
        toast.show();
        toast.setIcon(drawable);
        toast.setText(text);

    }

}
