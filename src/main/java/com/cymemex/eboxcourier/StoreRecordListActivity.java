/*
 * Shows a paged, pull-to-refresh list of store records fetched with HttpCommand.storeRecordList.
 * Each request is filtered by the base class's fetch type, a sub-type chosen from a popup, the
 * keyword in editTextKey and, when the launching intent carries an ISimpleProviderInfo, a terminal
 * id. getExRequestData reads all of these when it builds a request, so a filter change takes
 * effect only on the next refresh. A StorePackageId event narrows later requests to that package
 * on the first page, until a new intent clears it. Tapping a row opens that record's detail
 * screen.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreRecord;
import com.cymemex.eboxcourier.data.StoreRecordRequestData;
import com.cymemex.eboxcourier.data.StoreRecordSearchType;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.PopItem;
import com.cymemex.eboxlibrary.data.PopupWindowHelper;
import com.cymemex.eboxlibrary.data.StorePackageId;
import com.cymemex.eboxlibrary.data.TypeCode;
import com.cymemex.eboxlibrary.util.BaseGooglePullListActivity;
import com.cymemex.eboxlibrary.util.IBaseAdapter;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StoreRecordListActivity extends BaseGooglePullListActivity<StoreRecord, StoreRecord.PacketResponse, StoreRecordSearchType> {
    /**
     * Search keyword; its text is sent as key_word on every request.
     */
    EditText editTextKey;
    /**
     * Provider id from the launching intent. It stays null when no ISimpleProviderInfo was passed,
     * and then no terminal_id parameter is sent.
     */
    String terminal_id;
    /**
     * One instance is reused for every request, and getExRequestData overwrites its fields each
     * time.
     */
    StoreRecordRequestData requestData;

    @Override
    public int getContentViewId() {
        return R.layout.store_record_list_layout;
    }

    public StoreRecordListActivity() {
        super(10, 1, StoreRecordSearchType.all,-1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives StorePackageId events
        // only while the activity is alive.
        EventBus.getDefault().register(this);
        requestData = new StoreRecordRequestData();
        ISimpleProviderInfo providerInfo = XIntent.readSerializableExtra(this, ISimpleProviderInfo.class);
        if (providerInfo != null) {
            terminal_id = providerInfo.getProviderId();
        }
        editTextKey = (EditText) findViewById(R.id.editTextKey);
        editTextKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reloads the list. Other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pullRefreshHelper.onRefresh();
                    return true;
                }
                return false;
            }
        });

        final String[] type = {"取件手机", "订单编号"};
        final TextView searchType = (TextView) findViewById(R.id.textViewSearchType);
        searchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the two labels in type. isMobile is true when the label shown
                // is not type[0]. If type[1] is shown, the label becomes type[0], input switches
                // to phone digits and the length is capped at 11. If type[0] is shown, the label
                // becomes type[1], with text input and a 50-character cap.
                boolean isMobile = !searchType.getText().toString().equals(type[0]);
                searchType.setText(type[isMobile ? 0 : 1]);
                editTextKey.setInputType(isMobile ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // setFilters replaces the earlier filter array, so only the cap for the current
                // mode applies.
                editTextKey.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isMobile ? 11 : 50)});
                Helper.setInputMethod(StoreRecordListActivity.this);
            }
        });

        // The clear image is visible only while the keyword is non-empty; clearInput empties the
        // keyword.
        final View close = findViewById(R.id.imageViewClose, true);
        editTextKey.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                close.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void clearInput(View view) {
        editTextKey.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sub-type chosen in the popup; its code is sent as child_type. getExRequestData dereferences
     * it, so it must be set before the first request is built. updateFetchType and showType both
     * default it to the first pop item.
     */
    TypeItem childType;

    @Override
    public void showType(View v) {
        // The popup helper is read from the view's tag. If there is none, a new popup is built
        // over getAllPopItems(). Picking an item stores it in childType, reloads the list and
        // updates the shown type name.
        PopupWindowHelper<PopItem> helper = (PopupWindowHelper<PopItem>) v.getTag();
        if (helper == null) {
            helper = new PopupWindowHelper<PopItem>(context, getAllPopItems()) {
                @Override
                public void onItemClick(PopItem item) {
                    childType = (TypeItem) item;
                    pullRefreshHelper.onRefresh();
                    updateFetchTypeName(childType);
                }
            };
        }
        helper.show(v);

        // On the first open with no choice made yet, the first item becomes the selection and is
        // marked checked.
        if (childType == null) {
            childType=getAllPopItems()[0];
            childType.setChecked(true);
        }
        // A checked item needs no further selection. Otherwise the adapter row whose name equals
        // childType's name is selected. Names, not instances, are compared, and the search stops
        // at the first match.
        if (childType.isChecked()) {
            return;
        }
        List<PopItem> list = helper.typeAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(childType.getName())) {
                helper.typeAdapter.selectItem(i);
                return;
            }
        }
    }

    @Override
    protected StoreRecordSearchType[] getAllFetchType() {
        return null;
    }

    /**
     * Builds the three popup items once and caches them in popItems; later calls return the cache.
     * Codes come from a pre-incremented index: index starts at -1, so ++index yields 0, then 1,
     * then 2.
     */
    protected TypeItem[] getAllPopItems() {
        if (popItems != null) {
            return popItems;
        }
        if (fetchType.ordinal()==0) {
            popItems = new TypeItem[3];
            int index=-1;
            popItems[++index] = new TypeItem(StoreRecordSearchType.all, index);
            popItems[++index] = new TypeItem(StoreRecordSearchType.todo, index);
            popItems[++index] = new TypeItem(StoreRecordSearchType.unfetch, index);
        } else {
            popItems = new TypeItem[3];
            int index=-1;
            popItems[++index] = new TypeItem("全部", index);
            popItems[++index] = new TypeItem("到付", index);
            popItems[++index] = new TypeItem("合并", index);
        }
        return popItems;
    }

    @Override
    protected void updateFetchType(StoreRecordSearchType fetchType) {
        super.updateFetchType(fetchType);
        childType = getAllPopItems()[0];
        updateFetchTypeName(childType);
    }

    @Override
    protected BasePullRefreshHelper getPullRefreshHelper() {
        return new MyPullRefreshHelper();
    }

    protected TypeItem[] popItems;

    /**
     * Ties the base refresh logic to storeRecordList and parses responses as
     * StoreRecord.PacketResponse.
     */
    class MyPullRefreshHelper extends BasePullRefreshHelper {

        public MyPullRefreshHelper() {
            super(StoreRecord.PacketResponse.class);
        }

        @Override
        public IHttpCommand getCommand() {
            return HttpCommand.storeRecordList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            StoreRecord storeRecord = adapter.getItem(position);
            // free_cancel_count comes from the last parsed response held in data and is passed
            // along with the tapped record.
            StoreRecordDetailActivity.start(context, storeRecord, data.data.free_cancel_count);
        }

        @Override
        protected Map<String, String> getRequestData(int toPage) {
            return getExRequestData(toPage);
        }

        @Override
        protected IBaseAdapter<StoreRecord> getAdapter() {
            // The adapter is created on first use and attached to listView once; later calls
            // return the same instance.
            if (adapter == null) {
                adapter = new MyAdapter(context, null);
                listView.setAdapter(adapter);
            }
            return adapter;
        }
    }

    /**
     * Copies the current filters into the shared requestData and turns it into request parameters.
     * When package_id is not -1, toPage is ignored: the page key is overwritten with FIRST_PAGE
     * and package_id is added. Otherwise page is set to toPage. For example, toPage 3 with
     * package_id -1 sends page 3, while package_id 42 sends FIRST_PAGE plus package_id 42.
     */
    protected Map<String, String> getExRequestData(int toPage) {
        requestData.package_type = fetchType.getCode();
        requestData.child_type = childType.getCode();
        requestData.key_word = editTextKey.getText().toString();
        requestData.page_size = PAGE_SIZE;
        Map<String, String> params;
        if (package_id != -1) {
            params = requestData.toMap();
            params.put("page", String.valueOf(FIRST_PAGE));
            params.put("package_id", String.valueOf(package_id));
        } else {
            requestData.page = toPage;
            params = requestData.toMap();
        }
        if (terminal_id != null) {
            params.put("terminal_id", terminal_id);
        }
        return params;
    }


    protected class MyAdapter extends IBaseAdapter<StoreRecord> {
        final String tail;
        Resources resources = StoreRecordListActivity.this.getResources();

        public MyAdapter(Context context, List<StoreRecord> list) {
            super(context, list);
            tail = FrescoConfig.cropImageTail(context, R.dimen.message_photo_size_medium);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.package_list_item_layout, null);
            }
            this.convertView = convertView;
            // The holder is kept on the row view, with the layout id as tag key, so a recycled row
            // reuses it. A new Holder does its view lookups in its field initializers when it is
            // constructed.
            Holder holder = (Holder) convertView.getTag(R.layout.package_list_item_layout);
            if (holder == null) {
                holder = new Holder();
                convertView.setTag(R.layout.package_list_item_layout, holder);
            }
            StoreRecord storeRecord = getItem(position);
            holder.update(storeRecord);
            return convertView;
        }

        class Holder {
            TextView textViewStatusDate = (TextView) findViewById(R.id.textViewStatusDate);
            ImageView imageViewStatusTimeout = (ImageView) findViewById(R.id.imageViewStatusTimeout);
            ImageView imageViewStatusCarriageForward = (ImageView) findViewById(R.id.imageViewStatusCarriageForward);
            ImageView imageViewStatusCombine = (ImageView) findViewById(R.id.imageViewStatusCombine);
            TextView textViewCustomNum = (TextView) findViewById(R.id.textViewCustomNum);
            TextView textViewPhone = (TextView) findViewById(R.id.textViewPhone);
            TextView textViewPackageNum = (TextView) findViewById(R.id.textViewPackageNumber);
            TextView textViewStatus = (TextView) findViewById(R.id.textViewStatus);

            /**
             * Each badge image is explicitly shown or hidden, so a recycled row never keeps a
             * badge from its previous record. The customer-number call gets true as its last
             * argument only when custom_id is non-empty and the record is not isEbox().
             */
            void update(StoreRecord storeRecord) {
                textViewStatusDate.setText(storeRecord.getCreateDate());
                imageViewStatusTimeout.setVisibility(storeRecord.expired() ? View.VISIBLE : View.GONE);
                imageViewStatusCarriageForward.setVisibility(storeRecord.isCarriageForward() ? View.VISIBLE : View.GONE);
                imageViewStatusCombine.setVisibility(storeRecord.isCombinePackage() ? View.VISIBLE : View.GONE);
                XCommon.setTextWithFormat(textViewCustomNum, storeRecord.custom_id, !TextUtils.isEmpty(storeRecord.custom_id)&&!storeRecord.isEbox());
                XCommon.setTextWithFormat(textViewPhone, storeRecord.fetcher_mobile);
                XCommon.setTextWithFormat(textViewPackageNum, storeRecord.express_no);
                textViewStatus.setText(storeRecord.getPackageStatus().getName());
            }
        }

    }

    @Subscriber
    public void onEvent(StorePackageId storePackageId) {
        package_id = storePackageId.package_id;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Cleared before the base class handles the new intent, so a package filter from an
        // earlier event does not carry over.
        package_id = -1;
        super.onNewIntent(intent);
    }

    /**
     * Popup entry for the sub-type filter. getCode returns the index given at construction, and
     * that value becomes child_type in requests. Each instance holds its own checked flag.
     */
    public class TypeItem implements PopItem, TypeCode {
        final String name;
        private boolean checked;
        final int id;

        /**
         * Copies only the given item's name; its check state and any code it has are not taken.
         */
        TypeItem(PopItem item, int id) {
            this(item.getName(), id);
        }

        TypeItem(String name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int getCode() {
            return id;
        }
    }
}
