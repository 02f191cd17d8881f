/*
 * Shows the first user-guide page: a fixed description string and an animated GIF read from the
 * app assets and set as the background of the bound GifImageView. onViewCreated loads both once
 * the views are bound. After that, loadData starts the animation and setupViews stops it, so the
 * caller of those BaseFragment hooks controls playback.
 */
package com.peltatec.wasttracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.free.freddie.group.wastatustrack.R
import java.util.HashMap
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class UserGuide01Fragment : BaseFragment() {
    @BindView(R.id.desc)
    lateinit var mDescTextView: TextView
    @BindView(R.id.gif_guide)
    lateinit var mGifImageView: GifImageView
    private var guideContainer: ViewGroup? = null
    /**
     * This stays null if context is missing or decoding fails, and then loadData and setupViews do
     * nothing.
     */
    private var gifDrawable: GifDrawable? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_userguide_01, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        guideContainer = view.findViewById(R.id.layout)
        loadGuide()
    }

    private fun loadGuide() {
        mDescTextView.setText(R.string.user_guide_01)
        if (context != null) {
            // Any failure while opening or decoding the asset is only printed; the page keeps its
            // text and shows no GIF.
            try {
                gifDrawable = GifDrawable(context!!.assets, "ud/ud01.gif")
                mGifImageView.setBackground(gifDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun loadData() {
        if (gifDrawable != null) {
            gifDrawable!!.start()
        }
    }

    override fun setupViews() {
        if (gifDrawable != null) {
            gifDrawable!!.stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

}
