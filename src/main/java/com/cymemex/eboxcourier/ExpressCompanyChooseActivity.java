/*
 * Lets the user pick an express company, posts it on EventBus under
 * CommitIdCardActivity.TAG_CHOOSE_COMPANY and finishes. Companies are built from two parallel
 * string arrays, given a pinyin initial and sorted; nine fixed entries fill the header's
 * TextViews. The side bar jumps the list to a letter, and the scroll listener shows the letter of
 * the section entering view, using the direction set by the touch listener. Typing in the search
 * box swaps the sorted list for a filtered result list and detaches the scroll listener; later
 * list touches or clearing the search reattach it.
 */
package com.cymemex.eboxcourier;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymemex.eboxcourier.company.Adapter_Sort;
import com.cymemex.eboxcourier.company.Adapter_SortSearch;
import com.cymemex.eboxcourier.company.HideTvRunnable;
import com.cymemex.eboxcourier.company.PinYinParse;
import com.cymemex.eboxcourier.company.PinyinComparator;
import com.cymemex.eboxcourier.company.SideBarView;
import com.cymemex.eboxcourier.data.ExpressCompany;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @description:注册，选择快递公司
 */
public class ExpressCompanyChooseActivity extends IBaseActivity {
    private ListView mSortListView;
    private SideBarView mSideBar;

    private ListView mResultListView;

    private Adapter_Sort mAdapter;
    /**
     * Stays null until the first non-empty search creates it.
     */
    private Adapter_SortSearch adSortSearch;
    private ExpressCompanyChooseActivity context;
    /**
     * Schedules runnable 1000 ms after a letter is shown. removeCallbacks is called before each
     * post, so only the latest pending run is kept.
     */
    private Handler handler = new Handler();
    private HideTvRunnable runnable;
    private List<ExpressCompany> SourceDataList;
    /**
     * Created on the first search, then cleared and refilled on each later search, so the list
     * object handed to adSortSearch stays the same one.
     */
    private ArrayList<ExpressCompany> filterDataList;
    /**
     * One shared instance, so each reattachment restores the same listener.
     */
    private MyScrollListener myScrollListener;
    private Boolean scrollReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.register_express_company_choose);
        context = this;
        init();
    }

    private void init() {
        // filledData must run before the sort below, because the indices in recommendArray refer
        // to the unsorted order of R.array.date.
        SourceDataList = filledData(getResources().getStringArray(R.array.date));
        // Each index must be below the length of R.array.date, or get throws
        // IndexOutOfBoundsException. The header also needs at least as many entries as it has
        // TextViews.
        final int[] recommendArray = {94, 167, 158, 235, 259, 17, 244, 3, 247};
        final ArrayList<ExpressCompany> recommendList = new ArrayList<>();
        for (int i = 0; i < recommendArray.length; i++) {
            recommendList.add(SourceDataList.get(recommendArray[i]));
        }
        // Sorting rearranges only SourceDataList. recommendList keeps its own references, so the
        // header shows the picked companies in recommendArray order.
        Collections.sort(SourceDataList, new PinyinComparator());
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_express_company, null);
        initHeader(header, recommendList.iterator(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressCompany tag = (ExpressCompany) v.getTag();
                onSelectedCompany(tag);
            }
        });

        mSortListView = (ListView) findViewById(R.id.activity_choose_express_company_lv);
        mResultListView = (ListView) findViewById(R.id.activity_choose_express_company_search_result_lv);
        mSideBar = (SideBarView) findViewById(R.id.activity_choose_express_company_sidebar);
        final TextView mDesDialogTv = (TextView) findViewById(R.id.activity_choose_express_company_des_tv);
        final EditText input = (EditText) findViewById(R.id.activity_choose_express_company_et);
        // The list's touch listener casts this tag to Boolean, so it must be set before any touch.
        // While it is false, that listener closes the side bar's text dialog.
        mDesDialogTv.setTag(false);
        mSideBar.setTextView(mDesDialogTv);
        // Adding the header shifts every list position by one. The item-click, side-bar and scroll
        // handlers all compensate for this.
        mSortListView.addHeaderView(header);
        runnable = new HideTvRunnable(mDesDialogTv);
        mSideBar.setHandlerAndRunable(handler, runnable);
        mSideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no company starts with that letter, so the list does not move. The list
                // position is the adapter index + 1, for the header.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mSortListView.setSelection(position + 1);
                }
            }
        });

        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, whose TextViews handle their own clicks; list position
                // n maps to adapter index n - 1.
                if (position > 0) {
                    ExpressCompany model = (ExpressCompany) mAdapter.getItem(position - 1);
                    onSelectedCompany(model);
                }
            }
        });

        mAdapter = new Adapter_Sort(this, SourceDataList);
        mSortListView.setAdapter(mAdapter);
        // Doubling the default friction makes flings stop sooner.
        mSortListView.setFriction(ViewConfiguration.getScrollFriction() * 2);

        input.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the search box detaches the scroll listener, so letter tracking stops
                // until the list is touched again or the search is cleared.
                mSortListView.setOnScrollListener(null);
            }
        });

        myScrollListener = new MyScrollListener();

        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String searchWord = s.toString().trim();
                // A query made only of spaces trims to empty and counts as cleared.
                if (searchWord.length() > 0) {
                    mSideBar.setVisibility(View.GONE);
                    mSortListView.setVisibility(View.GONE);
                    mSideBar.closeTextDialog();
                    mSortListView.setOnScrollListener(null);
                    //根据输入框输入值的改变来过滤搜索
                    filterData(s.toString().trim());
                    mResultListView.setVisibility(View.VISIBLE);
                } else {
                    mResultListView.setVisibility(View.GONE);
                    Helper.setInputMethod(context);
                    mSideBar.setVisibility(View.VISIBLE);
                    mSortListView.setVisibility(View.VISIBLE);
                    // The scroll listener is reattached 500 ms later rather than at once, keeping
                    // onScroll detached while the sorted list reappears. The text dialog is closed
                    // again at that point.
                    mSortListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mSortListView.setOnScrollListener(myScrollListener);
                            mSideBar.closeTextDialog();
                        }
                    }, 500);

                }
            }
        });

        mSortListView.setOnScrollListener(myScrollListener);
        mSortListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Helper.setInputMethod(context);
                int action = event.getAction();
                // Only ACTION_MOVE updates direction: a y larger than the previous sample means
                // the finger moved down. For example, last 300 then 320 gives true. mLastY carries
                // over between gestures, so the first move of a new touch is compared with the
                // last y of the previous one.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        if (y > mLastY) {
                            direction = true;
                        } else {
                            direction = false;
                        }
                        mLastY = y;
                        Log.i("TAG", "mLastY---" + mLastY);
                        Log.i("TAG", "y---------- " + y);
                        Log.i("TAG", "direction--------- " + direction);
                }

                // Any touch on the list reattaches the scroll listener that searching, the header
                // or the search box removed.
                mSortListView.setOnScrollListener(myScrollListener);
                // In the shown code this tag is only ever set to false, at init.
                if (!(Boolean) mDesDialogTv.getTag()) {
                    mSideBar.closeTextDialog();
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        header.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSortListView.setOnScrollListener(null);
                // Touches that reach the header detach the scroll listener, and returning true
                // marks the event as handled.
                return true;
            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mSideBar.closeTextDialog();
                // Result positions index adSortSearch directly, because the result list has no
                // header.
                ExpressCompany model = (ExpressCompany) adSortSearch.getItem(position);
                onSelectedCompany(model);
            }
        });
    }

    /**
     * Walks the header depth-first and gives each TextView, in layout order, the next company as
     * its tag, text and click target. Nested ViewGroups share the same iterator. If there are more
     * TextViews than companies, next throws NoSuchElementException; extra companies are left
     * unused.
     */
    void initHeader(ViewGroup viewGroup, Iterator<ExpressCompany> iterator, View.OnClickListener listener) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                ExpressCompany data = iterator.next();
                view.setTag(data);
                ((TextView) view).setText(data.getName());
                view.setOnClickListener(listener);
            } else if (view instanceof ViewGroup) {
                initHeader((ViewGroup) view, iterator, listener);
            }
        }
    }


    /**
     * 为ListView填充数据
     */
    private List<ExpressCompany> filledData(String[] date) {
        List<ExpressCompany> mSortList = new ArrayList<>();
        // Each name is paired with the code at the same index in R.array.date_no, so that array
        // must be at least as long as date.
        final String[] dateNo = getResources().getStringArray(R.array.date_no);
        for (int i = 0; i < date.length; i++) {
            ExpressCompany sortModel = new ExpressCompany();
            sortModel.setName(date[i]);
            sortModel.setCompanyNo(dateNo[i]);
            // 取得拼音首字母
            String pinyin = PinYinParse.getPingYin(date[i]).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                sortModel.setSortLetters(pinyin.toUpperCase());
                Log.i("TAG", date[i] + "的首字母为" + pinyin);
            } else {
                // Any first character outside A–Z after upper-casing is grouped under "#".
                sortModel.setSortLetters("#");
            }

            mSortList.add(i, sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param : filterStr
     */
    private void filterData(String filterStr) {
        if (null == filterDataList) {
            filterDataList = new ArrayList<>();
        } else {
            filterDataList.clear();
        }
        for (ExpressCompany sortModel : SourceDataList) {
            String name = sortModel.getName();
            // Matching is a case-sensitive substring test on the name only. For example, searching
            // "顺" keeps every name that contains that character.
            if (name.contains(filterStr))
            {
                filterDataList.add(sortModel);
            }
        }

        Collections.sort(filterDataList, new PinyinComparator());
        // The adapter is created once and afterwards only notified, which relies on it reading
        // filterDataList, the same list object each time.
        if (adSortSearch == null) {
            adSortSearch = new Adapter_SortSearch(context, filterDataList);
            mResultListView.setAdapter(adSortSearch);
        } else {
            adSortSearch.notifyDataSetChanged();
        }
    }


    void onSelectedCompany(ExpressCompany company) {
        // Subscribers receive the company only if they register TAG_CHOOSE_COMPANY.
        EventBus.getDefault().post(company, CommitIdCardActivity.TAG_CHOOSE_COMPANY);
        finish();
    }

    /**
     * Last y seen in an ACTION_MOVE on the list; it is 0 until the first move.
     */
    private float mLastY = 0;
    private boolean direction = true; // true：手指在列表上向下滑动，false：向上滑动

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("TAG", "hasFocus --" + hasFocus);
        // onScroll stays inactive until 300 ms after the window first gains focus. scrollReady is never
        // set back to false.
        if (hasFocus) {
            mSortListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollReady = true;
                }
            }, 300);
        }
    }

    /**
     * Keeps the side-bar letter in step with the list. When scrolling stops at the end it shows Z.
     * While scrolling, it shows the letter of a section whose first item sits at the edge chosen
     * by direction.
     */
    private class MyScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // getLastVisiblePosition counts the header, so it equals mAdapter.getCount()
                // exactly when the last company is visible. For example, with 300 companies the
                // last row is list position 300. The letter shown is then Z whatever that
                // company's initial is.
                if (mSortListView.getLastVisiblePosition() == mAdapter
                        .getCount()) {
                    mSideBar.setCurrentChoose("Z");
                    mSideBar.showTextDialog("Z");
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                    Log.i("TAG", "onScrollStateChanged getLastVisiblePosition");
                }
            }
        }


        @Override
        public void
        //firstVisibleItem当前第一个可见的item的位置
        //visibleItemCount当前能看见的Item总数
        //totalItemCount Item总数
        onScroll(AbsListView view, int firstVisibleItem,
                 int visibleItemCount, int totalItemCount) {
            int position = 0;
            int i = 0;
            int section = 0;
            if (scrollReady) {
                if (direction) { // 取第一个可见项
                    Log.i("TAG", "diraction==============down");
                    // List positions count the header; the adapter index is one less.
                    i = Math.max(firstVisibleItem - 1, 0);
                    // For example, firstVisibleItem 5 gives adapter index 4. That index's section
                    // and the section's first position are then compared below.
                    section = mAdapter.getSectionForPosition(i);
                    position = mAdapter.getPositionForSection(section);
                } else { // 取最后一个可见项
                    Log.i("TAG", "diraction===============up");
                    // List positions count the header; the adapter index is one less.
                    i = Math.max(firstVisibleItem + visibleItemCount - 2, 0);
                    // For example, firstVisibleItem 5 with 10 visible rows puts the last visible
                    // row at list position 14, which is adapter index 13.
                    section = mAdapter.getSectionForPosition(i);

                    position = mAdapter.getPositionForSection(section);
                }
                Log.i("TAG", "firstVisibleItem==" + firstVisibleItem);
                Log.i("TAG", "visibleItemCount==" + visibleItemCount);
                Log.i("TAG", "totalItemCount==" + totalItemCount);
                Log.i("TAG", "section==" + section);
                Log.i("TAG", "position==" + position);
                if (i == position) { // 该项恰为分组首项时，显示对应字母
                    Log.i("TAG", "firstVisibleItem=======================================position");
                    // SourceDataList is indexed with an adapter position, which assumes mAdapter
                    // lists SourceDataList in the same order. The hide runnable is rescheduled for
                    // 1000 ms after the letter is shown.
                    String letter = SourceDataList.get(position).getSortLetters();
                    Log.i("TAG", "letter==" + letter);
                    mSideBar.setCurrentChoose(letter);
                    mSideBar.showTextDialog(letter);
                    Log.i("TAG", "showTextDialog doing...");
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                }
            }
        }
    }
}
