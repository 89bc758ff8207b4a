/*
 * Shows the details of one provider terminal and is opened only through the static show methods.
 * show sends the providerInfo request for the terminal id, parses the reply into a ProviderInfo,
 * stamps the requested id on it and starts the activity with that object and a can-send flag as
 * intent extras. onCreate reads both back and fills the header photo, name, hours, address and an
 * image banner. The click handlers then open the message list, the dialer or the price list for
 * the same info object, so info must be set in onCreate before any of them run.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dhy.xintent.XCommon;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.ProviderInfo;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.ViewPagerBannerHelper;

import java.util.ArrayList;
import java.util.List;

public class ProviderInfoActivity extends IBaseActivity {
    ProviderInfo info;

    /**
     * Same as the three-argument form with canSendPackage defaulting to true.
     */
    public static void show(Context context, final String terminal_id) {
        show(context, terminal_id, true);
    }

    public static void show(Context context, final String terminal_id, final boolean canSendPackage) {
        BaseActivity.sendRequest(context, HttpCommand.providerInfo, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                ProviderInfo providerInfo = Helper.parseResponse(packet, ProviderInfo.class);
                // The id passed by the caller is stored on the parsed object before it travels in
                // the intent.
                providerInfo.setTerminalId(terminal_id);
                Intent intent = new Intent(this.context, ProviderInfoActivity.class);
                // The extra key is the class name, which onCreate reads back with
                // getClass().getName(), so the two keys must stay equal; ProviderInfo has to be
                // Serializable for getSerializableExtra to return it.
                intent.putExtra(ProviderInfoActivity.class.getName(), providerInfo);
                intent.putExtra(CAN_SEND_PACKAGE, canSendPackage);
                this.context.startActivity(intent);
                return false;
            }
        }, "id", terminal_id);
    }

    /**
     * Intent extra key for the can-send flag; onCreate falls back to true when the extra is
     * absent.
     */
    static final String CAN_SEND_PACKAGE="canSendPackage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_info_layout);
        Intent intent = getIntent();
        // info is null if the activity is started without this extra, and every following line
        // dereferences it.
        info = (ProviderInfo) intent.getSerializableExtra(getClass().getName());

        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.station_detail_top_iv);
        // The crop tail is sized from the message_photo_size_medium dimension and appended to the
        // photo URL by getPhoto.
        String tail = FrescoConfig.cropImageTail(context, R.dimen.message_photo_size_medium);
        draweeView.setImageURI(Uri.parse(info.getPhoto(tail)));
        // The placeholder image is chosen by whether the provider is an ebox terminal.
        FrescoConfig.setProviderPlaceHolder(getResources(), draweeView, info.isEbox());


        canSend = intent.getBooleanExtra(CAN_SEND_PACKAGE, true);
        // The commit button is looked up through the IBaseActivity overload with the inverse of
        // canSend as its flag.
        findViewById(R.id.buttonCommit, !canSend);
        XCommon.setText(this, R.id.textViewName, info.terminal_name);
        XCommon.setText(this, R.id.textViewTime, info.business_time);
        XCommon.setText(this, R.id.textViewProviderAddress, info.getAddressForDetail());

        // The banner pages go into adv_pager, with one indicator dot per page in radioIndicator,
        // styled ad_dot.
        ViewPagerBannerHelper bannerHelper = new ViewPagerBannerHelper(this, R.id.adv_pager, R.id.radioIndicator, R.style.ad_dot);
        bannerHelper.setupViews(getViews(), ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.ad_dot_height));

    }

    /**
     * Builds one rounded SimpleDraweeView per URL in info.images, each URL carrying the
     * large-image crop tail. An empty list gives an empty banner, and info.images must not be
     * null.
     */
    List<View> getViews() {
        String tail = FrescoConfig.cropImageTail4providerLargeImage(this);
        List<View> list = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String url : info.images) {
            SimpleDraweeView draweeView = (SimpleDraweeView)inflater.inflate(R.layout.simple_drawee_view_with_round_corner, null);
            draweeView.setImageURI(Uri.parse(FrescoConfig.setTail(url, tail)));
            list.add(draweeView);
        }
        return list;
    }

    /**
     * Set in onCreate from the intent and read only there.
     */
    boolean canSend;

    /**
     * Opens the message list for this provider, passing the whole info object.
     */
    public void commit(View view) {
        MessageListActivity.start(context, info);
    }

    public void dial(View view) {
        Helper.startCall(context, info.contact);
    }

    /**
     * The ebox flag passed here later picks the price screen's title and whether it shows the
     * merge row.
     */
    public void showPriceInfo(View view) {
        ProviderPriceInfoActivity.start(context, info.getProviderId(), info.isEbox());
    }
}
