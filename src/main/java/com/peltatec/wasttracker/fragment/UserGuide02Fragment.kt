/*
 * Shows the second user-guide page. It reuses the fragment_userguide_01 layout and fills it with
 * its own string and the ud02.gif asset as the GifImageView background. loadData starts the
 * animation and setupViews stops it; both do nothing when the GIF failed to load.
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

class UserGuide02Fragment : BaseFragment() {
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
        // The lookup runs after binding; findViewById gives null if R.id.layout is not in the
        // inflated layout.
        guideContainer = view.findViewById(R.id.layout)
        loadGuide()
    }

    private fun loadGuide() {
        mDescTextView.setText(R.string.user_guide_02)
        if (context != null) {
            // A missing or unreadable asset is only printed, which leaves gifDrawable null and the
            // page still.
            try {
                gifDrawable = GifDrawable(context!!.assets, "ud/ud02.gif")
                mGifImageView.setBackground(gifDrawable)
                // The GIF is stopped right after it is attached, so it stays still until loadData
                // starts it.
                gifDrawable?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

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
