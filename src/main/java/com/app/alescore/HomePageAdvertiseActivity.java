/*
 * Shows a see-through overlay with a sideways-scrolling gallery of advertisement images. The
 * images come from a JSON array passed in the launching intent. startActivity sends the JSON
 * string with a request code, and onCreate parses it into JSONObject rows for MyAdapter, then
 * fades the content in. Every exit ends with setResult(RESULT_OK) and finish, so the caller always
 * sees RESULT_OK. Those exits are the close icon, Back, tapping an item, or a parse failure.
 */
package com.app.alescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import unnamed.CoroutineUtils;
import unnamed.GlideHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class HomePageAdvertiseActivity extends BaseActivity {

    private View contentView;
    private RecyclerView recyclerView;
    private MyAdapter adapter;

    /**
     * Started for a result so the caller learns when the overlay is dismissed. The zero
     * transitions leave all visible motion to this screen's own alpha fade.
     */
    public static void startActivity(Activity activity, String jsonData, int reqUpkeep) {
        Intent intent = new Intent(activity, HomePageAdvertiseActivity.class);
        intent.putExtra("jsonData", jsonData);
        activity.startActivityForResult(intent, reqUpkeep);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Calling overridePendingTransition after super.finish suppresses the default exit animation,
     * matching the instant entry in startActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back goes through close so it gets the same 500 ms debounce and fade-out as the close icon.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the calling screen stay visible behind the overlay.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_home_page_advertise);

        contentView = findViewById(R.id.contentView);
        // Content starts fully invisible and is only faded in once the JSON has parsed, so a
        // failed parse never flashes an empty gallery.
        contentView.setAlpha(0f);

        recyclerView = findViewById(R.id.recyclerView);


        GalleryLayoutManager mLayoutManager = new GalleryLayoutManager(0);
        mLayoutManager.attach(recyclerView, 0);

        mLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                CoroutineUtils.d(position + "===========");
            }
        });

        // Shrink items the farther they are from the center
        mLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager manager, View item, float fraction) {
                // Centering the pivot makes each item shrink evenly toward its middle. Scale is 1
                // minus 0.2 per unit of fraction: fraction 0 gives 1.0, ±0.5 gives 0.9, ±1 gives
                // 0.8.
                item.setPivotX(item.getWidth() / 2.0f);
                item.setPivotY(item.getHeight() / 2.0f);
                float scale = 1.0f - Math.abs(fraction) * 0.2f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });

        adapter = new MyAdapter();
        adapter.bindToRecyclerView(recyclerView);


        findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // A missing extra or invalid JSON lands in the outer catch, which returns RESULT_OK and
        // closes at once. The inner catch keeps an animation failure from closing an overlay whose
        // data did load.
        try {
            String jsonData = getIntent().getStringExtra("jsonData");
            JSONArray array = JSON.parseArray(jsonData);
            adapter.setNewData(array.toJavaList(JSONObject.class));
            try {
                AppUiUtils.animateAlpha(contentView, 1f, 300L, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The finish is posted after 300 ms to match the fade length, so the screen closes only once
     * the content is invisible. If the fade throws, the delayed finish still runs.
     */
    private void close() {
        if (AppUiUtils.isRapidClickWithin(500L)) return;
        try {
            AppUiUtils.animateAlpha(contentView, 0f, 300L, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 300L);
    }


    public class MyAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.item_home_page_advertise);
        }

        @Override
        public void convert(BaseViewHolder holder, JSONObject item) {
            ImageView imageView = holder.getView(R.id.imageView);
            RequestBuilder<Drawable> request = (RequestBuilder) Glide.with(HomePageAdvertiseActivity.this).load(item.getString("imgUrl")).centerCrop();
            DrawableTransitionOptions options = new DrawableTransitionOptions();
            options.transition(MyApp.lruCache);
            // The click handler reads its JSONObject from the card view's tag, so the item only
            // reaches it if the view returned here is that card.
            GlideHelper.loadLogo(request, options, imageView, holder, R.id.cardView).setTag(item);
            holder.getView(R.id.cardView).setOnClickListener(itemClick);
        }

        /**
         * One listener is shared by every row. It finds which advertisement was tapped from the
         * view tag rather than the adapter position, forwards it to MainActivity, then closes the
         * overlay.
         */
        private View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject tag = (JSONObject) v.getTag();
                MainActivity.onAdvertiseClick(activity, tag);
                close();
            }
        };
    }
}
