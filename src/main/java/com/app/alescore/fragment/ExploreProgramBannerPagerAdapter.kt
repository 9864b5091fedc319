/*
 * Supplies one full-size ImageView per banner JSON entry to a ViewPager. Each view loads imgUrl
 * with Glide, center-cropped with the transition from MyApp.lruCache, and passes taps to
 * MainActivity.onAdvertiseClick. The page view itself is the key object, so isViewFromObject
 * compares view and key and destroyItem just removes it. getCount follows items, which is what
 * BannerHandler reads to wrap around.
 */
package com.app.alescore.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSONArray
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ExploreProgramBannerPagerAdapter(
    private val items: JSONArray,
    private val program: FragmentExploreProgram
) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items.getJSONObject(position)
        val imageView = ImageView(program.activity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val requestBuilder = Glide.with(program).load(item.getString("imgUrl")).centerCrop()
        requestBuilder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
        requestBuilder.into(imageView)
        // Each page captures its own item, so a tap reports the banner shown on that page.
        imageView.setOnClickListener { MainActivity.onAdvertiseClick(program.activity, item) }
        // ViewPager displays only views the adapter adds to the container, and the returned view
        // becomes this page's key.
        container.addView(imageView, layoutParams)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

}
