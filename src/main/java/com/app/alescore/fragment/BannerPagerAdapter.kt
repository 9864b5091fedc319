/*
 * Supplies one full-size ImageView per entry of bannerList to the banner ViewPager. Each view
 * loads the entry's imgUrl through Glide, centre-cropped and with MyApp.transitionFactory's
 * transition, and a tap passes that entry to MainActivity.onAdvertiseClick. instantiateItem
 * returns the view itself as the page key. That is why isViewFromObject compares the view to the
 * key and destroyItem removes the key from the container.
 */
package com.app.alescore.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSONArray
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class BannerPagerAdapter(
    private val bannerList: JSONArray,
    private val forecast: FragmentExploreForecast
) : PagerAdapter() {
    /**
     * The page count reads bannerList's size on every call rather than a stored copy.
     */
    override fun getCount(): Int = bannerList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = bannerList.getJSONObject(position)
        val imageView = ImageView(forecast.activity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val imgUrl = item.getString("imgUrl")
        // Glide.with(forecast) binds the image load to the fragment's lifecycle.
        val request = Glide.with(forecast)
            .load(imgUrl)
            .centerCrop() as RequestBuilder<Drawable>
        request.transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
        request.into(imageView)
        // The listener captures this position's item, so each page reports its own entry.
        imageView.setOnClickListener {
            MainActivity.onAdvertiseClick(forecast.activity, item)
        }
        container.addView(imageView, layoutParams)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
