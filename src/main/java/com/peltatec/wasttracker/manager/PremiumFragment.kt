/*
 * Shows three subscription offers with their store prices, lets the user pick one and start a
 * purchase, and plays a confetti burst when VIP status is true. onCreateView binds the views.
 * onActivityCreated registers with PremiumManager and requests the product details, which come
 * back through onSkuDetailsLoaded. That callback stores the products, fills in the prices and
 * preselects the week offer. The tile clicks swap selectedProduct through findProductBySku, and
 * clickSubscribe hands it to the billing flow, so nothing can be bought until the details have
 * loaded.
 */
package com.peltatec.wasttracker.manager

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.android.billingclient.api.SkuDetails
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.tapadoo.alerter.Alerter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView

/**
 * Acts as its own callback for both product details and VIP changes, so PremiumManager calls back
 * into this fragment's views.
 */
class PremiumFragment : Fragment(), PremiumManager.SkuDetailsCallback, PremiumManager.VipStateListener {

    @BindView(R.id.viewKonfetti)
    lateinit var mKonfettiView: KonfettiView

    @BindView(R.id.week_loading_view)
    lateinit var mLoadingView: ProgressBar

    @BindView(R.id.month_loading_view)
    lateinit var mMonthLoadingView: ProgressBar

    @BindView(R.id.month_1_loading_view)
    lateinit var mMonth1LoadingView: ProgressBar

    @BindView(R.id.toolbar)
    lateinit var mToolBar: Toolbar

    @BindView(R.id.month_limit_price)
    lateinit var mMonthLimitPriceView: AppCompatTextView

    @BindView(R.id.month_1_limit_price)
    lateinit var mMonth1LimitPriceView: AppCompatTextView

    @BindView(R.id.limit_time_container)
    lateinit var mLimitTimeContainer: View

    @BindView(R.id.limit_price)
    lateinit var mCurrentPriceView: AppCompatTextView

    @BindView(R.id.price)
    lateinit var mPriceView: AppCompatTextView

    @BindView(R.id.month_price)
    lateinit var mMonthPriceView: AppCompatTextView

    @BindView(R.id.month_1_price)
    lateinit var mMonth1PriceView: AppCompatTextView

    @BindView(R.id.price_container)
    lateinit var mPriceContainerView: View

    @BindView(R.id.month_price_container)
    lateinit var mMonthPriceContainer: View

    @BindView(R.id.month_1_price_container)
    lateinit var mMonth1PriceContainer: View

    @BindView(R.id.week_premium)
    lateinit var mWeekPremiumView: View

    @BindView(R.id.month_premium)
    lateinit var mMonthPremiumView: View

    @BindView(R.id.month_1_premium)
    lateinit var mMonth1PremiumView: View

    /**
     * The product that clickSubscribe passes to billing, set by the week preselection on load or
     * by a tile click; null until a lookup succeeds.
     */
    private var selectedProduct: SkuDetails? = null

    /**
     * The last list delivered by onSkuDetailsLoaded; while it is null, findProductBySku returns
     * null for any sku.
     */
    private var products: List<SkuDetails>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_premium, container, false)
        // Must run before any @BindView field is read, since the lateinit fields throw until they
        // are bound.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val actionBar1 = (activity as AppCompatActivity).supportActionBar
        actionBar1?.setDisplayShowHomeEnabled(true)
        mToolBar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }

        })

        // The listener gives onPremiumChanged, and the query answers through onSkuDetailsLoaded
        // with the prices.
        PremiumManager.getInstance().addListener(this)
        PremiumManager.getInstance().querySkuDetails(this)

        // A user who is already VIP gets confetti on every visit, launched on the main thread
        // because it touches views.
        if (MainApplication.getInstance().isVip) {
            GlobalScope.launch(Dispatchers.Main) {
                launchConfetti()
            }
        }

    }

    @OnClick(R.id.month_1_premium)
    fun clickMonth1Premium() {
        // Each tile handler clears the other two selected flags, so only the tapped tile looks
        // selected.
        mWeekPremiumView.isSelected = false
        mMonthPremiumView.isSelected = false
        mMonth1PremiumView.isSelected = true
        // If products have not loaded or hold no match, selectedProduct becomes null and
        // subscribing does nothing.
        this.selectedProduct = findProductBySku(PremiumManager.getMonth1Sku())
    }

    @OnClick(R.id.month_premium)
    fun clickMonthPremium() {
        mWeekPremiumView.isSelected = false
        mMonthPremiumView.isSelected = true
        mMonth1PremiumView.isSelected = false
        this.selectedProduct = findProductBySku(PremiumManager.getMonth4Sku())
    }

    @OnClick(R.id.week_premium)
    fun clickWeekPremium() {
        mWeekPremiumView.isSelected = true
        mMonthPremiumView.isSelected = false
        mMonth1PremiumView.isSelected = false
        this.selectedProduct = findProductBySku(PremiumManager.getWeek4Sku())
    }

    @OnClick(R.id.btn_subscribe)
    fun clickSubscribe() {
        AnalyticsLogger.getInstance().logEvent("PremiumFragment", "click_sub")
        val activity = activity
        // Silently ignored when there is no activity or no selected product.
        if (activity != null && selectedProduct != null) {
            PremiumManager.getInstance().launchBillingFlow(activity, selectedProduct!!)
        }
    }

    override fun onSkuDetailsLoaded(dataList: MutableList<SkuDetails>) {
        val activity = activity
        // Skips all view updates once the activity is going away.
        if (activity != null && !activity.isFinishing) {
            // An empty list leaves the spinners showing, yet is still stored below, so later
            // lookups return null.
            if (dataList.size > 0) {
                mLoadingView.visibility = View.GONE
                mMonthLoadingView.visibility = View.GONE
                mMonth1LoadingView.visibility = View.GONE
                mPriceContainerView.visibility = View.VISIBLE
                mMonth1PriceContainer.visibility = View.VISIBLE
                mMonthPriceContainer.visibility = View.VISIBLE
            }
            this.products = dataList
            // Each sku is matched against the three offers; any other sku is ignored.
            for (skuDetails in dataList) {
                if (skuDetails.sku == PremiumManager.getWeek4Sku()) {
                    // The week offer is preselected on every load, replacing any earlier
                    // selection.
                    selectedProduct = skuDetails
                    mWeekPremiumView.isSelected = true
                    mMonthPremiumView.isSelected = false

                    // When the price and the introductory price differ, both the limit-time banner
                    // and the struck-through price are shown. When they are equal, both are hidden.
                    if (skuDetails.price != skuDetails.introductoryPrice) {
                        mLimitTimeContainer.visibility = View.VISIBLE
                        mPriceView.visibility = View.VISIBLE
                    } else {
                        mLimitTimeContainer.visibility = View.GONE
                        mPriceView.visibility = View.GONE
                    }
                    // For price "$4.99" and introductory "$0.99", the banner shows, the current
                    // price reads "$0.99" and "$4.99" is struck through; equal strings hide both
                    // extra views.
                    mCurrentPriceView.text = skuDetails.introductoryPrice
                    mPriceView.text = skuDetails.price
                    // This assignment sets the paint's flags to the strike-through flag alone.
                    mPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

                } else if (skuDetails.sku == PremiumManager.getMonth4Sku()) {
                    // With an empty introductory price, the price goes into the limit-price view
                    // alone and the struck-through view stays hidden.
                    if (TextUtils.isEmpty(skuDetails.introductoryPrice)) {
                        mMonthPriceView.visibility = View.GONE
                        mMonthLimitPriceView.text = skuDetails.price
                        mMonthLimitPriceView.visibility = View.VISIBLE
                        mMonthPriceView.visibility = View.GONE
                    } else {
                        mMonthPriceView.visibility = View.VISIBLE
                        mMonthLimitPriceView.text = skuDetails.introductoryPrice
                        mMonthPriceView.text = skuDetails.price
                        mMonthPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    }

                } else if (skuDetails.sku == PremiumManager.getMonth1Sku()) {
                    // Same rule as the month offer: with no introductory price, the plain price
                    // sits alone in the limit-price view.
                    if (TextUtils.isEmpty(skuDetails.introductoryPrice)) {
                        mMonth1PriceView.visibility = View.GONE
                        mMonth1LimitPriceView.text = skuDetails.price
                        mMonth1LimitPriceView.visibility = View.VISIBLE
                        mMonth1PriceView.visibility = View.GONE
                    } else {
                        mMonth1PriceView.visibility = View.VISIBLE
                        mMonth1LimitPriceView.text = skuDetails.introductoryPrice
                        mMonth1PriceView.text = skuDetails.price
                        mMonth1PriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
            }
        }
    }

    override fun onPremiumChanged(premium: Boolean) {
        // Only a change to premium reacts; losing premium shows nothing.
        if (premium) {
            val activity = activity
            // isAdded and the activity checks keep the banner and confetti from running against a
            // detached fragment.
            if (activity != null && !activity.isFinishing && isAdded) {
                Alerter.create(activity)
                    .setTitle(R.string.app_name)
                    .setText(R.string.become_vip_tip)
                    .setBackgroundColorRes(R.color.colorBlue)
                    .show()

                launchConfetti()
            }
        }
    }

    /**
     * Returns the first product whose sku equals sku. Returns null when products are not loaded
     * yet or nothing matches.
     */
    fun findProductBySku(sku: String): SkuDetails? {
        if (products != null) {
            // Gathers every match and returns the first, so with duplicate skus the earliest in
            // the list wins.
            val list: MutableList<SkuDetails> = mutableListOf()
            for (skuDetails in products!!) {
                if (skuDetails.sku == sku) {
                    list.add(skuDetails)
                }
            }
            return if (list.isNotEmpty()) {
                list[0]
            } else null
        }
        return null
    }

    private fun launchConfetti() {
        // Streams 300 particles per second for 5 seconds, each living 2 seconds and fading, in
        // random directions from 0 to 359 degrees.
        mKonfettiView.build().run {
            addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
            setDirection(0.0, 359.0)
            setSpeed(1f, 5f)
            setFadeOutEnabled(true)
            setTimeToLive(2000L)
            addShapes(nl.dionsegijn.konfetti.models.Shape.Square, nl.dionsegijn.konfetti.models.Shape.Circle)
            addSizes(nl.dionsegijn.konfetti.models.Size(12))
            // The emitter is a strip at y -50 running from 50 px left of the view to 50 px past
            // its right edge; with a width of 0 it spans -50 to 50.
            setPosition(-50f, mKonfettiView.width + 50f, -50f, -50f)
            streamFor(300, 5000L)
        }
    }
}
