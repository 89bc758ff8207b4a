/*
 * Hosts the signed-in main screen: a toolbar drawer whose radio-button menu picks which fragment
 * fills the content area. Menu buttons map to fragments by view id. The parcel-record entry is
 * removed when the user lacks income-package access. Every selection change updates the title, the
 * title icon and the home-page ad. An AdHelper drives the ad button, and the back key must be
 * pressed twice within one second to close all activities.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.AdResponse;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxlibrary.AdHelper;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.BaseFragment;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.util.BaseFragmentAdapter;
import com.cymemex.eboxlibrary.util.RadioGroupTabFragmentAdapter;
import com.cymemex.eboxlibrary.util.StatusBarUtil;
import com.cymemex.eboxlibrary.util.UserPhotoUtil;

public class MainActivity extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private TextView title;
    private View titleIcon;
    RadioGroup menuGroup;
    private Context context;
    /**
     * Created with the activity; it is used to clear the back-press flag after a delay.
     */
    Handler handler = new Handler();
    AdHelper adHelper;
    private View homePageAd;
    /**
     * app当前布局文件的fragment适配器，具体的使用方法参考其源码
     */
    BaseFragmentAdapter<BaseFragment, RadioGroup> fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StatusBarUtil.setStatusBar(this,R.layout.activity_main));
        context = this;
        UserPhotoUtil.updatePhoto(this, R.id.imageViewPhotoMain);
        init();
    }

    /**
     * 初始化布局
     */
    private void init() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.top_toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mActionBarDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);

        //抽屉中设置为屏蔽无效果
        findViewById(R.id.menu_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the drawer panel its own click handler, which only logs, so taps on empty
                // drawer space are consumed there.
                System.out.println("onClick error");
            }
        });

        //标题图标与首页广告
        titleIcon = findViewById(R.id.top_title_iv);
        homePageAd = findViewById(R.id.buttonHomePageAd);

        adHelper = new AdHelper(this, homePageAd, HttpCommand.ad, AdResponse.class) {
            @Override
            protected void showButton(View adButton) {
                // The ad button is shown only while the home page tab is checked.
                Helper.show(adButton, menuGroup.getCheckedRadioButtonId() == R.id.radiobuttonHomePage);
            }
        };

        title = (TextView) findViewById(R.id.textViewTitle);
        //用户信息区
        LoginResponse user = Common.getSettings(context).getLoginResponse();
        XCommon.setText(this, R.id.textViewName, user.login_name);
        XCommon.setText(this, R.id.textViewPhone, user.login_mobile);

        //设置菜单选项
        menuGroup = (RadioGroup) findViewById(R.id.radioGroupMenus);

        // The button is removed before the child count is read below, so the adapter and the click
        // loop see one fewer tab; e.g. four buttons give the adapter three pages.
        if (!user.incomePackageAccess()) {//没有对应权限
            menuGroup.removeView(menuGroup.findViewById(R.id.radiobuttonParcleRecord));//移除包裹记录条目
        }
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
            }
        };
        // Each remaining menu button closes the drawer when tapped.
        for (int i = 0; i < menuGroup.getChildCount(); i++) { //菜单切换时抽屉菜单收起
            menuGroup.getChildAt(i).setOnClickListener(menuClickListener);
        }

        fragmentAdapter = new RadioGroupTabFragmentAdapter(
                getFragmentManager(), menuGroup.getChildCount(),
                R.id.fragment, menuGroup) {
            /**
             * 转交给MainActivity的onCheckedChanged处理
             * @param group
             * @param checkedId
             */
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                super.onCheckedChanged(group, checkedId);
                MainActivity.this.onCheckedChanged(group, checkedId);
            }

            /**
             * 按菜单项初始化各个页面
             *
             * @param id 标签索引（0开始）
             * @return 返回Fragment 如果为空表示初始化失败
             */
            @Override
            public BaseFragment initFragment(int id) {
                BaseFragment fragment = null;
                // Maps a page index to its fragment through the button's view id rather than the
                // index, so removing the parcel-record button does not shift the other pages. An
                // id with no case yields null.
                switch (menuGroup.getChildAt(id).getId()) {
                    case R.id.radiobuttonHomePage:
                        fragment = new HomeFragment();
                        break;
                    case R.id.radiobuttonPersonalCenter:
                        fragment = new UserFragment();
                        break;
                    case R.id.radiobuttonDeliveryRecord:
                        fragment = new StoreRecordListDetailFragment();
                        break;
                    case R.id.radiobuttonParcleRecord:
                        fragment = new IncomePackageListDetailFragment();
                        break;

                }
                return fragment;
            }
        };
        //显示第一个界面
        fragmentAdapter.showPage(0);
    }

    /**
     * fragment切换监听, 函数由 <b>fragmentAdapter</b> 的 <code>onCheckedChanged</code>回调触发。<br>
     * 首页不显示标题文字，只显示标题图标和首页广告。
     *
     * @param radioGroup
     * @param checkId    被选中menu标签的id（R.id.radiobuttonIdName)
     */
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Index 0 counts as the home page: the title text is blanked and the icon shown; any other
        // index shows the button's label as the title.
        RadioButton view = (RadioButton) radioGroup.findViewById(checkId);
        int index = radioGroup.indexOfChild(view);
        title.setText(index == 0 ? "" : view.getText().toString());
        Helper.show(titleIcon, index == 0);
        // The ad button is toggled only once its tag is non-null; until then it is left as it is.
        if (homePageAd.getTag() != null)
            Helper.show(homePageAd, index == 0);
    }

    /**
     * 启动此页面
     *
     * @param context 由哪个页面请求
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 将新的Intent转交给fragmentAdapter
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The adapter is created in init(); the null check skips forwarding if it does not exist
        // yet.
        if (fragmentAdapter != null)
            fragmentAdapter.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentAdapter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad helper created in init().
        adHelper.onDestroy();
    }

    /**
     * True for one second after a first back press; the posted runnable clears it.
     */
    boolean backPressedOnce;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The first back press is consumed here. On the second, doubleClick2exit returns false, so
        // the default key handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && doubleClick2exit())//监听返回键
            return true;
        return super.onKeyDown(keyCode, event);
    }

    boolean doubleClick2exit(){
        // Trace: a press at 0 ms shows the toast and sets the flag, and a second press at 600 ms
        // finishes every activity. A press at 1200 ms starts the cycle over instead, since the
        // runnable cleared the flag at 1000 ms.
        if (backPressedOnce)
            BaseActivity.finishAllActivity(MainActivity.this, true);
        else {
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 1000);
            return true;
        }
        return false;
    }
}
