package com.peltatec.wasttracker.ui.histroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.eightbitlab.bottomnavigationbar.BottomBarItem
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.network.TrackItem
import com.peltatec.wasttracker.network.bean.PdfReportBean
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The history of one number, or of two when comparing: a day page (clock dial) and a track page
 * (bar charts), the number's status, the clock toggle and the PDF report.
 */
class HistoryFragment : Fragment() {
    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.bottom_bar)
    lateinit var mBottomBar: BottomNavigationBar

    @BindView(R.id.title)
    lateinit var mTitleTv: AppCompatTextView

    @BindView(R.id.number)
    lateinit var mNumberTv: AppCompatTextView

    @BindView(R.id.status)
    lateinit var mStatusTv: AppCompatTextView

    @BindView(R.id.export_pdf)
    lateinit var mExportPdfTv: View

    @BindView(R.id.loading_view)
    lateinit var mLoadingView: View

    @BindView(R.id.history_root_layout)
    lateinit var mHistoryRootLayout: View

    /** The tracks of the number and, when comparing, of the second one; null until loaded. */
    var tracks: List<TrackItem>? = null
    var tracks2: List<TrackItem>? = null

    /** The date the day page shows, "year-month-day"; the track page charts its sessions. */
    var selectedDate: String? = null

    private val number get() = requireArguments().getString(ARG_NUMBER)!!
    private val nick get() = requireArguments().getString(ARG_NICK).orEmpty().ifEmpty { number }
    private val extraOne get() = requireArguments().getString(ARG_EXTRA_ONE)
    private val extraTwo get() = requireArguments().getString(ARG_EXTRA_TWO)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHistoryRootLayout.background = GradientProvider.getCurrentGradient()
        mTitleTv.text = extraOne?.let { getString(R.string.compare_title, nick, extraTwo.orEmpty().ifEmpty { it }) } ?: nick
        mNumberTv.text = extraOne?.let { "$number / $it" } ?: number
        mViewPager.adapter = HistroyPagerAdapter(childFragmentManager, number, nick, extraOne, extraTwo)
        mBottomBar.addTab(BottomBarItem(0, R.string.tab_day))
        mBottomBar.addTab(BottomBarItem(0, R.string.tab_track))
        mBottomBar.setOnSelectListener { mViewPager.currentItem = it }
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = mBottomBar.selectTab(position, true)
        })
        loadTracks()
    }

    private fun loadTracks() {
        mLoadingView.visibility = View.VISIBLE
        val second = extraOne
        ApiClient.getLazyInstance().getTracks(number) { loaded ->
            if (second == null) {
                showTracks(loaded.orEmpty(), null)
            } else {
                ApiClient.getLazyInstance().getTracks(second) { showTracks(loaded.orEmpty(), it.orEmpty()) }
            }
        }
    }

    private fun showTracks(first: List<TrackItem>, second: List<TrackItem>?) {
        tracks = first.sorted()
        tracks2 = second?.sorted()
        if (!isAdded) return
        mLoadingView.visibility = View.GONE
        val last = tracks!!.lastOrNull()
        mStatusTv.text = when {
            last == null -> ""
            last.status == "online" -> getString(R.string.status_online)
            else -> getString(R.string.last_seen, DateUtils.formatDateTimeMinute(last.date * 1000L))
        }
        // the day page opens on the latest day the number was online
        selectedDate = onlineSessions(tracks!!).lastOrNull()?.let { dateOf(it.first) } ?: DateUtils.getRecentDatesAscending().last()
        childFragmentManager.fragments.forEach {
            (it as? HistroyDayFragment)?.showTracks()
            (it as? HistroyTrackFragment)?.showTracks()
        }
    }

    /** The day page picked another date. */
    fun onDateChosen(date: String) {
        selectedDate = date
        childFragmentManager.fragments.forEach { (it as? HistroyTrackFragment)?.showTracks() }
    }

    @OnClick(R.id.export_pdf)
    fun clickExportPdf() {
        val tracks = tracks ?: return
        if (!(activity as MainActivity).checkStoragePermission()) return
        val report = buildReport(tracks)
        val dir = requireContext().getExternalFilesDir(null) ?: requireContext().filesDir
        val file = File(dir, "report_" + number.filter { it.isLetterOrDigit() } + "_" + System.currentTimeMillis() / 1000 + ".pdf")
        PdfReportWriter.write(file, getString(R.string.app_name), reportLines(report))
        AppPrefs.setExportPdfPath(file.absolutePath)
        Toast.makeText(context, getString(R.string.pdf_saved, file.absolutePath), Toast.LENGTH_LONG).show()
    }

    private fun buildReport(tracks: List<TrackItem>): PdfReportBean {
        val sessions = onlineSessions(tracks)
        val first = tracks.firstOrNull()?.date ?: (System.currentTimeMillis() / 1000).toInt()
        val dayCount = ((System.currentTimeMillis() / 1000 - first) / 86400 + 1).toInt()
        val total = sessions.sumOf { it.second - it.first }
        val longest = sessions.maxByOrNull { it.second - it.first }
        val longestOffline = sessions.zipWithNext { a, b -> b.first - a.second }.maxOrNull() ?: 0
        return PdfReportBean(
            nickName = nick, number = number,
            latestTime = tracks.lastOrNull()?.let { time(it.date) },
            earlyOnLineTime = sessions.firstOrNull()?.let { time(it.first) },
            lastOnLineTime = sessions.lastOrNull()?.let { time(it.first) },
            longestOnLineTime = longest?.let { time(it.first) },
            longestOnLine = duration(longest?.let { it.second - it.first } ?: 0),
            longestOffline = duration(longestOffline),
            averageOnlineTime = duration(total / dayCount),
            totalOnlineTime = duration(total),
            dayCount = dayCount.toString(),
            startRangeTime = time(first), endRangeTime = time((System.currentTimeMillis() / 1000).toInt()),
            detailTracks = sessions
        )
    }

    private fun reportLines(r: PdfReportBean) = listOf(
        getString(R.string.report_number, r.nickName, r.number),
        getString(R.string.report_range, r.startRangeTime, r.endRangeTime, r.dayCount),
        getString(R.string.report_total, r.totalOnlineTime),
        getString(R.string.report_average, r.averageOnlineTime),
        getString(R.string.report_longest_online, r.longestOnLine, r.longestOnLineTime.orEmpty()),
        getString(R.string.report_longest_offline, r.longestOffline),
        getString(R.string.report_first_last, r.earlyOnLineTime.orEmpty(), r.lastOnLineTime.orEmpty()),
        getString(R.string.report_latest, r.latestTime.orEmpty()),
        ""
    ) + r.detailTracks.orEmpty().map { time(it.first) + " - " + time(it.second) + "  " + duration(it.second - it.first) }

    @OnClick(R.id.title_close)
    fun clickTitleClose() {
        activity?.onBackPressed()
    }

    /** Shows or hides the day page's clock, and remembers the choice. */
    @OnClick(R.id.update_clock)
    fun updateClockVisibilityStatus() {
        AppPrefs.setShowClock(!AppPrefs.isShowClock())
        childFragmentManager.fragments.forEach { (it as? HistroyDayFragment)?.showClock() }
    }

    private fun time(seconds: Int) = DateUtils.formatDateTimeMinute(seconds * 1000L)

    private fun duration(seconds: Int) = getString(R.string.duration, seconds / 3600, seconds % 3600 / 60)

    companion object {
        internal const val ARG_NUMBER = "number"
        internal const val ARG_NICK = "nick"
        internal const val ARG_EXTRA_ONE = "extra_one"
        internal const val ARG_EXTRA_TWO = "extra_two"

        /** The arguments of the history and its pages: extraOne and extraTwo are the second number and its nick name when comparing. */
        internal fun argumentsOf(number: String, nick: String, extraOne: String?, extraTwo: String?) =
            bundleOf(ARG_NUMBER to number, ARG_NICK to nick, ARG_EXTRA_ONE to extraOne, ARG_EXTRA_TWO to extraTwo)

        fun newInstance(number: String, nick: String, extraOne: String?, extraTwo: String?) = HistoryFragment().apply {
            arguments = argumentsOf(number, nick, extraOne, extraTwo)
        }

        /** Online sessions, in seconds: each change to online up to the next change to offline. */
        fun onlineSessions(tracks: List<TrackItem>): List<IntPair> {
            val sessions = mutableListOf<IntPair>()
            var start: Int? = null
            for (item in tracks.sorted()) {
                if (item.status == "online") {
                    if (start == null) start = item.date
                } else if (start != null) {
                    sessions.add(IntPair(start, item.date))
                    start = null
                }
            }
            // still online: the session runs until now
            start?.let { sessions.add(IntPair(it, (System.currentTimeMillis() / 1000).toInt())) }
            return sessions
        }

        fun dateOf(seconds: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(seconds * 1000L))
    }
}
