/*
 * Shows the about screen. The layout is inflated and its views bound by ButterKnife, then the
 * background gets the current gradient and the label gets the app's version name. The close icon
 * goes back through the host activity, and the bindings are released when the view is destroyed.
 */
package com.peltatec.wasttracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.util.AppActions
import com.peltatec.wasttracker.util.GradientProvider

class AboutFragment : Fragment(){
    @BindView(R.id.about_container)
    lateinit var mAboutContainer: View

    @BindView(R.id.version_name)
    lateinit var versionNameTv: AppCompatTextView

    @BindView(R.id.title_close)
    lateinit var titleClose: AppCompatImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.title_close)
    fun clickClose() {
        activity?.onBackPressed()
    }

    /**
     * Runs after onCreateView, so the bound lateinit views are already set; touching them before
     * binding would throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAboutContainer.setBackground(GradientProvider.getCurrentGradient())
        // Null when the fragment has no context, and the label then keeps its layout text; a name
        // such as 1.4 shows as v1.4.
        val versionName = context?.let { AppActions.getVersionName(it) }
        if (versionName != null) {
            versionNameTv.setText("v" + versionName)
        }
    }

    private var unbinder: Unbinder? = null

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }
}
