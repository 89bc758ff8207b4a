/*
 * Lists each server endpoint as an enum constant holding its path and whether the request should
 * get the uuid added automatically. A single static host chosen by setHost is prefixed to the path
 * in getUrl, so setHost has to run before any URL is built.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.IHttpCommand;

public enum HttpCommand implements IHttpCommand {
    login("/index/login", false),//登陆
    uploadPhoto("/index/avatar"),//更换头像

    /**用户信息,可以获取个人认证审核信息*/
    userInfo("/index/userinfo"),
    registerSms("/index/registersms", false),
    register("/index/register", false),
    /**申请*/
    applyCourier("/index/apply") ,
    /**重新提交审核信息*/
    reNotice("/user/renotice"),
    /**获取图柜的价格信息*/
    terminalPriceInfo("/terminal/price"),
    verifyInfo("/user/verify"),
    bindingInfo("/index/branch"),
    unbinding("/index/unbranch"),

    resetPwdSms("/index/getpwdsms", false),
    resetPwd("/index/setpwd", false),

    /**自动判断*/
    searchEbox("/index/searchebox"),
    /**通过经纬度获取*/
    searchEboxByGps("/index/searchebox2"),
    checkEbox("/index/chooseterminal"),
    applyCabinet("/index/getcabinet"),

    checkCombine("/index/merge"),

    /**提交存件*/
    commitStore("/index/store"),
    /**存件列表*/
    storeRecordList("/index/packages"),
    /**统计*/
    storeRecordListDetail("/index/packagestatistic"),
    cancelBook("/index/cancelbook"),
    changeMobile("/index/changemobile"),

    /**账户信息*/
    account("/index/index"),
    cardRecharge("/index/cardrecharge"),
    alipay("/index/alrecharge"),
    wxPay("/index/wxrecharge"),
    redEnvelope("/user/redenvelope"),

    /**收件列表*/
    incomePackage("/index/collect"),
    /**收件统计*/
    incomeListDetail("/index/collectstatistic"),

    eboxDaily("/index/eboxdaily"),
    checkVersion("/index/update", false),

    providerInfo("/index/terminalinfo"),
    eboxProviederMessageList("/index/msgdetail"),
    eboxProviderSummaryList("/index/message"),

    bookDeliver("/index/bookdeliver"),

    /**滑动取件*/
    predeliver("/index/predeliver"),
    /**取件*/
    deliver("/index/deliver"),

    /**扫贴身码2包裹ID*/
    stickyCode2packageId("/index/scan"),
    ad("/index/ad"),
    /**扫鞭条码收件*/
    tookPackage("/index/collect2"),
    /**拒件*/
    refuse("/index/refuse"),
    /**预召回*/
    prerecall("/index/prerecall"),
    /**召回*/
    recall("/index/recall"),
    updateClientId("/index/getui"),
    /**机柜过期*/
    expiredEvent("/index/expiredterminal"),
    hideMessage("/index/hidemessage"),
    /**手动录单号*/
    recordPackage("/index/record"),
    /**设置支付密码*/
    setPayPwd("/user/setpaypwd"),
    /**可用余额*/
    aviliableMoney("/user/availmoney"),
    /**获取费用*/
    postage("/package/postage"),
    /**提现*/
    withdraw("/user/withdraw"),
    withdrawHistory("/user/withdrawlist"),
    expressSave("/index/prestorelist"),
    expressTake("/index/precollectlist"),
    expressCancle("/index/prerecalllist"),
    courierBook("/help/manual"),
    aboutVersion("/help/bbjs");

    /**
     * Path relative to the host, also returned alone by getTail.
     */
    final String url;
    /**
     * False only for the six entries that pass it explicitly: login, registerSms, register,
     * resetPwdSms, resetPwd and checkVersion.
     */
    final boolean autoUuid;
    /**
     * One host shared by every constant, so changing it redirects all commands at once.
     */
    private static String host;
    /**
     * The accepted hosts; setHost only stores a value equal to one of these, and the first entry
     * is the fallback.
     */
    public static final String[] HOST_LIST = new String[]{
            "http://storer.courier.example/v2.2.00/v1",
            "http://app.courier.example/storer_v2.1.00",
            "http://203.0.113.37/app/storer2.1/v1",
            "http://192.168.2.183/app/storer2.0.1/v1",
    };

    /**
     * The one-argument form turns automatic uuid on.
     */
    HttpCommand(String url) {
        this(url, true);
    }

    HttpCommand(String url, boolean autoUuid) {
        this.url = url;
        this.autoUuid = autoUuid;
    }

    /**
     * Compares with equals against each entry; any string not in the list, including null, selects
     * HOST_LIST[0]. Example: passing HOST_LIST[2] stores it, while passing "x" stores
     * HOST_LIST[0].
     */
    public static void setHost(String newHost) {
        for (String oldHost : HOST_LIST) {
            if (oldHost.equals(newHost)) {
                host = newHost;
                return;
            }
        }
        host = HOST_LIST[0];
    }

    /**
     * Joins the current host and the path with no separator, since each path starts with a slash.
     */
    @Override
    public String getUrl() {
        return host + url;
    }

    @Override
    public String getTail() {
        return url;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public boolean autoSetUuid() {
        return autoUuid;
    }
}
