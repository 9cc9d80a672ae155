/*
 * Starts a WeChat payment from intent extras and returns the outcome to the caller as an activity
 * result. onCreate creates the IWXAPI and passes it the launching intent. On a fresh start it then
 * copies the wx_param_* extras into a PayReq, registers the app ID and sends the request. The pay
 * app's answer comes back through handleIntent, from onNewIntent, and reaches onResp, which shows
 * a toast, puts the raw error code in "weixin_ori_pay_code" with RESULT_OK and finishes.
 */
package cloud.velnelin

import DradeNex.pay.Constant
import DradeNex.pay.DLog
import DradeNex.pay.R

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryDelegateActivity : AppCompatActivity(),
    IWXAPIEventHandler {
    
    /**
     * Created in onCreate or startWeixinRegister; later methods dereference it with !!, so they
     * depend on onCreate having run first.
     */
    private var api: IWXAPI? = null

    private lateinit var clRoot: ConstraintLayout
    /**
     * Held per instance, so a recreated activity starts with it true again; the saved-state check
     * below is what keeps it from sending a second time.
     */
    private var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_w_x_pay_entry_delegate)

        initView()

        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, Constant.APP_ID)
            // If the launching intent already carries an SDK response, it is dispatched to onResp
            // on this activity.
            api?.handleIntent(intent, this)
        }

        // A recreated activity (with a saved state) sent it before, so the pay request goes out
        // once per pay screen.
        if (isFirst && savedInstanceState == null) {
            isFirst = false
            val req = PayReq()
            req.appId = intent.getStringExtra("wx_param_appId")
            // Keys are read exactly as written here, so the caller must use the same spellings; a
            // missing extra leaves that PayReq field null.
            req.partnerId = intent.getStringExtra("wx_param_parterId")
            req.prepayId = intent.getStringExtra("wx_param_prepayId")
            req.packageValue = intent.getStringExtra("wx_param_packageValue")
            req.nonceStr = intent.getStringExtra("wx_param_noncesStr")
            req.timeStamp = intent.getStringExtra("wx_param_timeStamp")
            req.sign = intent.getStringExtra("wx_param_sign")
            startWeixinPayWithArguments(req)
        }
    }

    private fun initView() {
        clRoot = findViewById(R.id.clRoot)
        // Closing by a tap sets no result, so the caller gets the platform default of
        // RESULT_CANCELED with no data.
        clRoot.setOnClickListener { finish() }
    }

    private fun startWeixinRegister() {
        if(api == null) {
            api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, false)
        }
        // Registers the app ID before every send, whichever path created the api.
        api!!.registerApp(Constant.APP_ID)
    }

    private fun startWeixinPayWithArguments(request: PayReq) {
        startWeixinRegister()
        // sendReq reports only whether the request was handed off; either way the outcome is just
        // logged and the activity stays open until a response or a tap.
        if(api!!.sendReq(request)) {
            DLog.d("PayPlugin","startWeixinPay: 发起支付成功")
        } else {
            DLog.d("PayPlugin","startWeixinPay: 发起支付失败")
        }
    }

    override fun onNewIntent(intentNew: Intent?) {
        super.onNewIntent(intentNew)

        // setIntent keeps getIntent() current; handleIntent then routes the returning pay result
        // to onResp.
        setIntent(intentNew)
        api!!.handleIntent(intentNew, this)

    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            DLog.d("WXPayEntryActivity", "zys_onResp: openId=${resp.openId} errStr=${resp.errStr} errCode=${resp.errCode} transaction=${resp.transaction} rspType=${resp.type}")
            // Only pay responses produce a result; any other response type is logged and leaves
            // the activity open.
            if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {

                // Codes other than 0, -2 and -1 show no toast but still fall through to the result
                // below.
                when (resp.errCode) {
                    0 -> {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show()
                    }

                    -2 -> {
                        Toast.makeText(this, "用户已取消", Toast.LENGTH_LONG).show()
                    }

                    -1 -> {
                        Toast.makeText(this, "错误:${resp.errStr}", Toast.LENGTH_LONG).show()
                    }
                }

                val intent = Intent()
                // For example, a cancel gives errCode -2, passed as the string "-2" under
                // RESULT_OK, so the caller must read this code rather than treat RESULT_OK as
                // paid.
                intent.putExtra("weixin_ori_pay_code", resp.errCode.toString())
                setResult(RESULT_OK, intent)
                finish()

            }
        } else {
            // A null response closes the screen without setting a result.
            finish()
        }
    }

    companion object {
        private const val TAG = "WXPayEntryActivity"
    }
}
