/*
 * Shows the third user-guide page. It inflates the same fragment_userguide_01 layout as the other
 * pages and fills it with the user_guide_03 string and the ud03.gif asset as the GifImageView
 * background. Playback is driven through the BaseFragment hooks: loadData starts the GIF and
 * setupViews stops it.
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

class UserGuide03Fragment : BaseFragment() {
    @BindView(R.id.gif_guide)
    lateinit var mGifImageView: GifImageView
    @BindView(R.id.desc)
    lateinit var mDescTextView: TextView

    private var guideContainer: ViewGroup? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_userguide_01, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup comes after ButterKnife has bound the views, so loadGuide can write to
        // mDescTextView.
        guideContainer = view.findViewById(R.id.layout)
        loadGuide()
    }

    private fun loadGuide() {
        mDescTextView.setText(R.string.user_guide_03)
        if (context != null) {
            // If the asset cannot be read or decoded, the exception is printed and gifDrawable
            // keeps its earlier value.
            try {
                gifDrawable = GifDrawable(context!!.assets, "ud/ud03.gif")
                mGifImageView.setBackground(gifDrawable)
                // Pausing at once keeps the animation still until loadData is called.
                gifDrawable?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This is null until loadGuide succeeds; the null checks below turn start and stop into no-ops
     * in that case.
     */
    private var gifDrawable: GifDrawable? = null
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
