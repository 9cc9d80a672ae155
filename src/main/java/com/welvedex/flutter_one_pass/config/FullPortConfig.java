/*
 * Sets up a full-screen portrait one-tap login page on the PhoneNumberAuthHelper it is given.
 * configAuthPage registers a click callback for the SDK's own controls. It then swaps in a custom
 * layout with a back button, the app icon and a switch button. Last, it applies the page style,
 * built from the privacy texts, URLs and corner radius stored by the setters. Those setters must
 * run before configAuthPage, because their values are read only there; the listener fields are
 * read when a click arrives, so they can be set at any time. The static hasPopedAuthWindow flag is
 * shared by all instances and is only ever reset to false here, on the click paths.
 */
package com.welvedex.flutter_one_pass.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;
import com.welvedex.flutter_one_pass.R;
import com.welvedex.flutter_one_pass.utils.OnePassUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */
public class FullPortConfig extends BaseUIConfig {
    private final String TAG = "全屏竖屏样式";

    /**
     * Shared by every instance; volatile so a write from a click handler is seen by other threads
     * that read it. This class never sets it to true and only clears it when the page is closed or
     * the login button is pressed.
     */
    public volatile static boolean hasPopedAuthWindow = false;

    /**
     * Kept apart from the base class so the layout delegate and the drawable helper can resolve
     * the app icon, drawables, package name and pixel sizes from it.
     */
    private final Activity activity;

    // ====== 可配置属性 ======
    private String privacy1 = "", privacy2 = "", privacy3 = "";
    private String privacy1Url = "", privacy2Url = "", privacy3Url = "";
    /**
     * Corner radius in dp, used for both the login button background and the switch button
     * background; it is converted to pixels inside createRectangleDrawable.
     */
    private int cornerRadius = 24;

    // ====== UI元素 ======
    private View btnBack;
    /**
     * Assigned only when the custom layout's views are created, so both are null until the page
     * has been shown.
     */
    private Button btnSwitch;

    // ====== 回调接口
    public interface OnSwichClickListener {
        void onClick();
    }

    public interface OnLoginClickListener {
        /**
         * isOk is the checkbox state at the moment the login button was pressed, so false means
         * the agreements were not accepted.
         */
        void onClick(boolean isOk);
    }

    public interface OnCheckBoxClickListener {
        /**
         * Receives the new checkbox state after each toggle.
         */
        void onClick(boolean ischeck);
    }

    public interface OnPrivacyClickListener {
        void onClick();
    }

    public interface OnBackClickListener {
        void onClick();
    }

    /**
     * Each listener is optional and every call site checks it for null; they are read at click
     * time rather than when the page is configured.
     */
    OnSwichClickListener listener;
    OnLoginClickListener loginClickListener;
    OnCheckBoxClickListener checkBoxClickListener;
    OnPrivacyClickListener privacyClickListener;
    OnBackClickListener backClickListener;

    // ====== Setter方法 ======
    public void setPrivacy1(String text, String url) {
        // Stores one agreement's label and link; it takes effect only if set before
        // configAuthPage, which copies the pair into the AuthUIConfig.
        this.privacy1 = text;
        this.privacy1Url = url;
    }

    public void setPrivacy2(String text, String url) {
        this.privacy2 = text;
        this.privacy2Url = url;
    }

    public void setPrivacy3(String text, String url) {
        this.privacy3 = text;
        this.privacy3Url = url;
    }

    public void setCornerRadius(int radius) {
        // Read once in configAuthPage, so changing it afterwards does not restyle a page that is
        // already configured.
        this.cornerRadius = radius;
    }

    public void setOnSwichClickListener(OnSwichClickListener listener) {
        this.listener = listener;
    }

    public void setOnLoginClickListener(OnLoginClickListener listener) {
        this.loginClickListener = listener;
    }

    public void setOnCheckboxClickListener(OnCheckBoxClickListener listener) {
        this.checkBoxClickListener = listener;
    }

    public void setOnPrivacyClickListener(OnPrivacyClickListener listener) {
        this.privacyClickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        super(activity, mAuthHelper);
        this.activity = activity;
    }

    @Override
    public void configAuthPage() {
        /// 设置授权页点击回调
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty jsonObj or malformed JSON gives an empty object, so the optX calls
                // return false or "" for it.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // The SDK reports which built-in control was clicked by a code string, and any
                // code not listed here is ignored.
                switch (code) {
                    // Closes the page and clears the shared flag; no outside listener is told.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        hasPopedAuthWindow = false;
                        mAuthHelper.quitLoginPage();
                        break;
                    // Only logged; the page stays open.
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700002":
                        // A missing isChecked key reads as false, so it is treated like an
                        // unchecked box: a toast is shown and the listener gets false, while a
                        // checked box passes true. The page is not closed here, but the flag is
                        // cleared in both cases.
                        boolean isChecked = jsonObject.optBoolean("isChecked");
                        boolean isProcessValidate = true;
                        if (!isChecked) {
                            showToast("请阅读并同意相关协议", context);
                            isProcessValidate = false;
                        }
                        if (loginClickListener != null) {
                            loginClickListener.onClick(isProcessValidate);
                        }
                        hasPopedAuthWindow = false;
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        if (checkBoxClickListener != null) {
                            // Exceptions from the listener are caught and printed so they do not
                            // propagate back into the SDK's callback.
                            try {
                                checkBoxClickListener.onClick(jsonObject.optBoolean("isChecked"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "700004":
                        // The agreement's name and url are only logged; the listener gets no
                        // arguments.
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        if (privacyClickListener != null) {
                            privacyClickListener.onClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        //添加自定义布局
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // The earlier custom layout and view registrations are removed just above, so calling
        // configAuthPage again replaces the layout instead of stacking a second one.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.welvedex_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // These ids must exist in welvedex_full_port with the view types cast to
                        // below, or the lookup or the casts fail.
                        btnBack = findViewById(R.id.btn_back);
                        btnBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the page before notifying the listener, whereas the
                                // switch button notifies first and closes after.
                                hasPopedAuthWindow = false;
                                mAuthHelper.quitLoginPage();
                                if (backClickListener != null) {
                                    backClickListener.onClick();
                                }
                            }
                        });
                        ImageView imgIcon = (ImageView) findViewById(R.id.iv_icon);
                        imgIcon.setImageDrawable(OnePassUtils.getAppIcon(activity));
                        btnSwitch = (Button) findViewById(R.id.tv_switch);
                        // A fill of 0 is a fully transparent ARGB color, so only the 1-pixel gray
                        // border and the rounded corners are drawn.
                        btnSwitch.setBackground(createRectangleDrawable(0, Color.parseColor("#FFD9D9D9"), cornerRadius));
                        btnSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onClick();
                                }
                                hasPopedAuthWindow = false;
                                mAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());
        //Android 8.0 上跟随前一个页面的方向，其余版本为传感器竖屏
        int orientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        // Only API 26 equals Build.VERSION_CODES.O, so Android 8.1 (API 27) gets sensor portrait
        // like every other version. In the builder below, only the privacy pairs, the corner
        // radius, the orientation and the package name vary; they are taken from the fields or the
        // Activity at this moment.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(privacy1, privacy1Url)
                .setAppPrivacyTwo(privacy2, privacy2Url)
                .setAppPrivacyThree(privacy3, privacy3Url)
                //设置隐私协议的颜色，基础文字色，协议文字色
                .setAppPrivacyColor(Color.parseColor("#FFBFBFBF"), Color.parseColor("#FF1E8DFF"))
                // 设置隐私条款相对于授权页屏幕顶部Y偏移
                .setPrivacyOffsetY(370)
                ///设置授权页导航栏隐藏与否
                .setNavHidden(true)
                ///设置授权页logo隐藏与否
                .setLogoHidden(true)
                ///设置授权页slogan文字隐藏与否
                .setSloganHidden(true)
                ///设置授权页切换账号按钮隐藏与否
                .setSwitchAccHidden(true)
                ///设置是否关闭loading的toast提示
                .setLogBtnToastHidden(true)
                /// 设置状态栏背景色
                .setStatusBarColor(Color.TRANSPARENT)
                //设置手机号码字段文理偏移位置
                .setNumFieldOffsetY(144)
                .setNumberSizeDp(24)
                //状态栏亮色模式
                .setLightColor(true)
                //设置网页授权页导航栏标题字体大小
                .setWebNavTextSizeDp(20)
                //设置网页授权页导航栏背景颜色
                .setWebNavColor(Color.parseColor("#FFFFFFFF"))
                //设置网页授权页导航栏标题字体颜色
                .setWebNavTextColor(Color.BLACK)
                //运营商协议前缀前缀
                .setVendorPrivacyPrefix("《")
                //运营商协议后缀后缀
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                //logo图片路径
                .setLogoImgPath("mytel_app_launcher")
                //设置一键登录按钮图片路径
                .setLogBtnBackgroundPath("btn_round_corner_solid")
                // 设置登录按钮drawable
                .setLogBtnBackgroundDrawable(createRectangleDrawable(Color.parseColor("#FF1E8DFF"), 0, cornerRadius))
                //设置登录按钮左右边距
                .setLogBtnMarginLeftAndRight(40)
                //设置web页面返回图标
                .setWebNavReturnImgDrawable(activity.getDrawable(R.drawable.ic_back))
                //设置一键登录按钮的文字
                .setLogBtnText("本机号码一键登录")
                //修改登录按钮的上边距（以状态栏下边）
                .setLogBtnOffsetY(234)
                //设置横竖屏切换
                .setScreenOrientation(orientation)
                //选择运营商隐私协议的位置
                .setPrivacyOperatorIndex(3)
                .setUncheckedImgDrawable(this.activity.getDrawable(R.drawable.ic_unchecked))
                .setCheckedImgDrawable(this.activity.getDrawable(R.drawable.ic_checked))
                //设置协议条款的连接符
                .setPrivacyConectTexts(new String[]{"、"})
                .setPrivacyMargin(40)
                .setWebSupportedJavascript(true)
                // 设置协议的通知事件
                .setProtocolAction("com.welvedex.onepass.webprotocol")
                .setPackageName(AppUtils.getPackageName(activity))
                .create());

    }

    /**
     * 创建矩形Drawable
     *
     * @param color       drawable颜色
     * @param strokeColor 边框颜色
     * @param cornersDp   圆角dp
     * @return GradientDrawable
     */
    public GradientDrawable createRectangleDrawable(int color, int strokeColor, float cornersDp) {
        // The stroke is 1 pixel wide, not 1 dp, while cornersDp is converted to pixels with
        // AppUtils.dp2px for this Activity. If any step throws, a blank GradientDrawable with
        // default settings is returned, so callers always get a drawable.
        try {
            GradientDrawable drawable = new GradientDrawable();
            //shape 为矩形
            drawable.setShape(GradientDrawable.RECTANGLE);
            //边框粗细及颜色
            drawable.setStroke(1, strokeColor);
            //矩形填充色
            drawable.setColor(color);
            //圆角
            drawable.setCornerRadius(AppUtils.dp2px(activity, cornersDp));
            return drawable;
        } catch (Exception ex) {
            return new GradientDrawable();
        }
    }
}
