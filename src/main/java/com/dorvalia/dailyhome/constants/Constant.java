/*
 * Holds the picture selector theme resource and the server service names used as request targets.
 * Each String has the form App.Module.Action and is passed as the first argument of
 * RequestManager.requestAsyn, as SealUserInfoManager does with GETUSERINFO. The HTTP method is
 * chosen at that call, not by the constant.
 */
package com.dorvalia.dailyhome.constants;

import com.dorvalia.dailyhome.R;

public class Constant {
    /**
     * 所有在url中的常量统计
     */
    public static final int themeId = R.style.picture_default_style;//图片选择器主题

    /**
     * 登陆相关
     */
    public static final String LOGIN = "App.User.PostLogin";//登陆

    public static final String POSTPAW = "App.User.PostPaw";//忘记密码

    public static final String Sms = "App.User.Sms";//短信验证码

    public static final String POSTREG = "App.User.PostReg";//注册

    /**
     * Its action is GetShow under the Shuser module despite the POST prefix; GETUSER below calls
     * the same action under User.
     */
    public static final String POSTSHUSER = "App.Shuser.GetShow";//获取用户自己信息

    public static final String POSTBACKPAW = "App.User.PostBackPaw";//密码找回

    public static final String POSTCHANGEPHONE = "App.User.PostMobileUpdate";//更换手机号

    public static final String POSTUSERUPDATE = "App.User.PostUpdate";//修改用户信息

    public static final String GETVERSION = "App.Version.GetVersion";//安卓版本检查

    public static final String POSTTOKENLOGIN = "App.User.PostToken";//token登陆

    public static final String GETUSER = "App.User.GetShow";//用户的刷新网络数据

    /**
     * Shares the Shuser module with POSTSHUSER but calls GetSuList; SealUserInfoManager sends it
     * as a GET with a uid parameter.
     */
    public static final String GETUSERINFO = "App.Shuser.GetSuList";//获取用户信息

    /**
     * 首页相关
     */
    public static final String GETSLIDELIST = "App.Slide.GetList";//首页轮播

    public static final String PGETORDERPHONEPAY = "App.Ordertel.GetZt";//获取充值状态

    public static final String POSTADDORDERCOM = "App.OrderCom.PostAdd";//提交评论

    public static final String POSTADDORDER = "App.OrderVipcode.PostAdd";//提交会员码订单

    public static final String GETVIPORDERSTATE = "App.OrderVipcode.GetZt";//查询会员卡订单状态

    public static final String GETVIPLIST = "App.Vipcode.GetList";//会员卡列表

    public static final String COOPERATION = "App.Cooperation.GetList";//合作伴侣

    public static final String COOPERATIONSHOW = "App.Cooperation.getShow";//合作伴侣详情

    public static final String GETCLASSLIST = "App.GoodsClass.GetList";//商城分类列表

    /**
     * The action is GetListClass, not GetList as for the other list calls.
     */
    public static final String GETGOODSLIST = "App.Goods.GetListClass";//商品列表

    public static final String GETGOODSSHOW = "App.Goods.GetShow";//商品详情

    public static final String POSTCOLLADD = "App.Coll.PostAdd";//商品收藏

    public static final String POSTCOLLDELETE = "App.Coll.PostDelete";//取消商品收藏

    public static final String GETUSERCOLLECT = "App.Coll.GetUsercoll";//商品收藏列表

    public static final String GETCOUPONLIST = "App.UserCoupon.GetList";//优惠券列表

    public static final String CITYGETLIST = "App.City.GetList";//获取城市列表

    public static final String GETADDRESSLIST = "App.Adds.GetList";//地址列表

    public static final String POSTINSERTADDRESS = "App.Adds.PostInsert";//添加地址

    public static final String POSTUPDATEADRESSMO = "App.Adds.PostUpdateMo";//修改默认地址

    public static final String POSTUPDATEADDRESS = "App.Adds.PostUpdate";//修改地址

    /**
     * The GET prefix in the name does not match the PostDelete action; only the string value is
     * sent.
     */
    public static final String GETDELETEADRESS = "App.Adds.PostDelete";//删除地址

    public static final String GETSIGNLIST = "App.Sign.GetList";//签到列表

    /**
     * Likewise named GET but mapped to the PostAdd action of the Sign module.
     */
    public static final String GETADDSIGN = "App.Sign.PostAdd";//签到添加

    public static final String GETTYUNTOKEN = "App.Ryun.GetToken";//获取融云token

    public static final String GETARTICLELIST = "App.Article.GetList";//首页资讯列表

    public static final String GETARTICLEDETAIL = "App.Article.GetShow";//资讯详情

    public static final String GETORDERLIST = "App.Order.GetList";//订单列表

    public static final String GETZHEKOU = "App.Goods.GetGoodszk";//获取折后商品信息

    public static final String GETORDERSHOW = "App.Order.GetShow";//获取订单补款信息

    /**
     * The Jhapi module used here and by GETQUERY, GETAPPSTFULE and GETEXPRESS differs from the
     * Juapi module in GETAPPSTMOBILE and GETAPPSTOREMOBILE; each string is sent exactly as
     * written.
     */
    public static final String GETFLOWDATE = "App.Jhapi.Fgoods";//调用流量充值接口

    public static final String GETGOODSTIME = "App.Goods.GetTime";//限时抢购时间

    public static final String GETBACK = "App.Back.GetBack";//调用退款流程

    /**
     * Shares the Back module with GETBACK above, calling its PostAdd action.
     */
    public static final String POSTBACKADD = "App.Back.PostAdd";

    public static final String GETPAYSMS = "App.Balpay.Sms";//发送短信验证码

    public static final String GETQUERY = "App.Jhapi.Illegal";//违章查询

    public static final String POSTPICUPLOAD = "App.Fileupdate.PostHeadimg";//图片上传

    public static final String GETCOMMENTLIST = "App.OrderCom.GetList";//获取评价列表

    public static final String POSTORDERSURE = "App.Order.PostState";//订单确认

    public static final String GETWXAPPID = "App.SystemPay.GetAppid";//获取微信APPid

    public static final String GETAPPSTFULE = "App.Jhapi.TyFuel";//服务商加油接口调用

    public static final String GETAPPSTMOBILE = "App.Juapi.Mobile";//商家话费

    public static final String GETAPPSTOREMOBILE = "App.Juapi.Tymobile";//服务商话费接口调用

    public static final String POSTORDERADD = "App.Order.PostAdd";//创建商品订单

    /**
     * Wxpay.PostOrder here and Alipay.PostOrder below use the same action name in different
     * payment modules.
     */
    public static final String POSTORDERSWXTATE = "App.Wxpay.PostOrder";//微信更新订单状态

    public static final String POSTORDERQUERY = "App.Wxpay.PostOrderquery";//微信查询订单状态

    public static final String POSTALIPAY = "App.Alipay.PostAlipay";//支付宝付款接口

    public static final String POSTORDERALISTATE = "App.Alipay.PostOrder";//支付宝更新支付状态

    public static final String GETEXPRESS = "App.Jhapi.Express";//快递

    /**
     * Starts a WeChat payment; per their comments, POSTORDERSWXTATE and POSTORDERQUERY then update
     * or query that order.
     */
    public static final String POSTWXPAY = "App.Wxpay.PostWxpay";//微信支付接口

    /**
     * Balance payment submit; GETPAYSMS sends the SMS code in the same Balpay module.
     */
    public static final String GETPAYSUBMIT = "App.Balpay.Balpays";//提交余额支付

}
