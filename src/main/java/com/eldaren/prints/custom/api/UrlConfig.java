/*
 * Collects, as public string constants, the fixed server endpoints and page addresses the app
 * uses. Entries containing %s are templates whose placeholders are filled in order before use, for
 * example grade, level and servicer id for the prepay page. Every other entry is used as it is or
 * gets a path or id appended.
 */
package com.eldaren.prints.custom.api;

public class UrlConfig {

	public static final int defaultValue = 0;

    /**
     * Both connection bases end with a slash, so request paths are appended directly.
     */
    public static final String wsConnUrl = "ws://conn-ws.printhub.example:3500/";
    public static final String httpConnUrl = "http://conn-http.printhub.example:2500/";

	/**
	 * The verification code, invite and order endpoints below share one host and business path,
	 * and each one names a single script.
	 */
	public static final String vcodeUrl = "http://vcode.printhub.example/business/vcode.php"; 	// 验证码获取
	public static final String inviteUrl = "http://vcode.printhub.example/business/invite.php"; 	// 企业号、邀请码生成
	public static final String appUpdateUrl = "http://t.printhub.example/app/update/"; 			// 应用升级检测

    /**
     * The media domains also end with a slash, and a resource path is appended to form the full
     * address.
     */
    public static final String qiniuPicUrl = "http://qiniu-pic.printhub.example/"; 		// 图片地址域名
    public static final String qiniuVoiceUrl = "http://qiniu-voice.printhub.example/"; 	// 音频地址域名
    public static final String qiniuVideoUrl = "http://qiniu-video.printhub.example/"; 	// 视频地址域名

	public static final String agreementUrl = "http://www.printhub.example/app/agreement.html"; 	// 用户协议

	public static final String aboutUrl = "http://www.printhub.example/app/about.html"; 	// 关于页面

	public static final String thirdPartyAgreementUrl = "http://www.printhub.example/app/agreement-third-party.html"; 	// 第三方公示

    public static final String guideUrl = "http://guide.printhub.example/home.html"; 		// 使用指引、微信公众号

	/**
	 * Each payment channel has a pair: one endpoint creates the order and the other checks its
	 * status.
	 */
	public static final String wxOrderUrl = "http://vcode.printhub.example/business/wx_order.php";
	public static final String wxOrderCheckUrl = "http://vcode.printhub.example/business/wx_ordercheck.php";
	public static final String alipayOrderUrl = "http://vcode.printhub.example/business/alipay_order.php";
	public static final String alipayOrderCheckUrl = "http://vcode.printhub.example/business/alipay_ordercheck.php";

	/**
	 * The shop order endpoints follow the same per-channel split, but only as create endpoints.
	 */
	public static final String wxShopOrderUrl = "http://vcode.printhub.example/business/wx_shop_order.php";
	public static final String alipayShopOrderUrl = "http://vcode.printhub.example/business/alipay_shop_order.php";

	/**
	 * The parcel freight endpoints are split per payment channel in the same way.
	 */
	public static final String wxParcelFreightUrl = "http://vcode.printhub.example/business/wx_parcel_freight.php";
	public static final String alipayParcelFreightUrl = "http://vcode.printhub.example/business/alipay_parcel_freight.php";

	/**
	 * 进入预充值页面WebView URL, 待替换参数如下:
	 * grade(代金券等级)
	 * level(代金券档次)
	 * servicer_id(管家 id)
	 */
	public static final String prepayUrl = "http://t.printhub.example/static/apph5/prepay/prepay.html?grade=%s&level=%s&servicer_id=%s";

	/**
	 * 进入我的账目 WebView URL
	 */
	public static final String accountsUrl = "http://t.printhub.example/static/apph5/accounts/index.html?order_number=%s";

	/**
	 * 进入邀请同事(邀请码生成)页面 WebView URL
	 */
	public static final String inviteH5Url = "http://t.printhub.example/static/apph5/invite/index.html?uid=%s&company_id=%s";

	/**
	 * 进入共享方案 WebView URL
	 */
	public static final String shareSolveUrl = "http://t.printhub.example/static/apph5/sharesolve/index.html?uid=%s&tid=%s";

	public static final String invoiceUrl = "http://www.printhub.example/app/invoice.html"; 	// 发票须知

	/**
	 * This is not a format template: the product id is concatenated directly after pid=.
	 */
	public static final String productInfoUrl = "http://mall.s.printhub.example/product/info?type=app&pid="; 	// 商品详情

	// 进入小组工厂 WebView URL
	public static final String findFactoryUrl = "http://t.printhub.example/static/apph5/groups/findfactory.html?groupid=%s&companyalias=%s";

	// 进入主题分享 WebView URL
	public static final String themeShareUrl = "http://t.printhub.example/static/apph5/themeshare/index.html?groupid=%s&companyalias=%s";

}
