/*
 * Hosts a Cocos2d-x game and connects its native code to QQ login (MSDK), Unipay payment, usage
 * statistics and the Testin agent. Native code calls methods such as LoginGame and buyDiamond with
 * JSON parameters that name a native callback. Results go back to that named callback through
 * AndroidNDKHelper.SendMessageWithParameters as a JSON object whose "ret" field carries the
 * outcome. Login fills the shared openid, token, pf and pfKey fields, and buyDiamond reads them,
 * so a purchase sees empty strings unless a login has succeeded first. Unipay results arrive
 * through a service callback and are posted to a Handler before being forwarded.
 */
package com.tencent.tmgp.airfight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.testin.agent.TestinAgent;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class RsidenFighterAirRaid extends Cocos2dxActivity {
	/**
	 * Set only in onCreate when the activity is kept; static helpers such as getVersionCode
	 * dereference it, so they need onCreate to have run first.
	 */
	static Activity activity;
    public static Object getActive()
    {
    	return activity;
    }
	
	static{
		// Loads the native library named "game" when the class is loaded, before any Cocos2d-x
		// native code runs.
		System.loadLibrary("game");
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
    	// When MSDK reports this as a different activity instance, the instance finishes at once
    	// and skips all initialisation below, so activity is not overwritten and unipayAPI stays
    	// null.
    	if (WGPlatform.IsDifferentActivity(this))
    		this.finish();
		    	
    	else{
    		activity = this;
    		TestinAgent.init(this);
    		
    	
    	// Registers this activity as the receiver of messages from native code, which is how
    	// methods like LoginGame, buyDiamond and DownLoadGame get invoked from the game.
    	AndroidNDKHelper.SetNDKReciever(this);
    	NetManager.instance().init(getContext());
    	
		// 此接口用于关闭debug调试输出
		StatConfig.setDebugEnable(false);
		// 设置是否自动捕获crash
		StatConfig.setAutoExceptionCaught(true);

		StatService.trackCustomEvent(this, "onCreate", "");
    	
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();

		baseInfo.qqAppId = "YOUR_QQ_APP_ID"; // required, 手Q APPID
		baseInfo.qqAppKey = "YOUR_QQ_APP_KEY"; // required, 手Q APPKEY
		baseInfo.offerId = "YOUR_QQ_APP_ID"; // required, offerId

		// WGPlatform init
		WGPlatform.Initialized(this, baseInfo);

		// all permission bits
		WGPlatform.WGSetPermission(0xFFFFFF);
		 
		// set observer
		WGPlatform.WGSetObserver(new MsdkCallback());
	 
		// Runs after the observer is set, so a login result carried by the launching intent can
		// reach MsdkCallback.OnLoginNotify.
		WGPlatform.handleCallback(this.getIntent());
		
		// judge LoginPlatform is qq or wx finished by hall
		if (WGPlatform.wakeUpFromHall(getIntent())) {
			Logger.d("LoginPlatform is Hall");
		}
		else {
			Logger.d("LoginPlatform is not Hall");
		}
		
		//---------------------Unipay SDK------------------------
        unipayAPI = new UnipayPlugAPI(this);
        // The callback stub is attached before binding, so service results have somewhere to go
        // once the binding is up.
        unipayAPI.setCallBack(unipayStubCallBack);
        unipayAPI.setLogEnable(true);
        unipayAPI.setNumVisible(true);
        unipayAPI.bindUnipayService();
	}
	
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		WGPlatform.handleCallback(intent);
		
	}

	public void letUserLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginRet ret = new LoginRet();
				WGPlatform.WGGetLoginRecord(ret);
			}
		});
		
	}

	
	private void letUserLogout() {
		WGPlatform.WGLogout();
	}
    public class MsdkCallback implements WGPlatformObserver {

    	@Override
        public void OnLoginNotify(LoginRet ret) {
    		Logger.d("ret.flag"+ret.flag);
            // Flag 0 reports "ret1" with credentials, while -2, 2000, 2001, 2002 and 2004 report
            // "ret0". Any other flag, for example 2003, falls to default and sends nothing to
            // native code.
            switch (ret.flag) {
                case -2: {
                	JSONObject prms = new JSONObject();
                    try {
            			prms.putOpt("ret",	"ret0");
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            		loginResultCall(prms);
                    break;
                }

                case 0: { // 登录成功
                	// Both tokens are reset before the scan. If the token list lacks a type, that
                	// value is sent as an empty string instead of one left over from an earlier
                	// login.
                	openid = ret.open_id;
                    pfKey = ret.pf_key;
                    pf = ret.pf;
                    paytoken = "";
                    accessToken = "";
                    
                	// When several tokens share a type, the last one in the list wins. Types other
                	// than 1 and 2 are ignored.
                	for(TokenRet tr:ret.token){
                		if(tr.type == 1 /*Type_Access*/){
                			accessToken = tr.value;
                		}
                		else if(tr.type == 2 /*Type_Pay*/ ){
                			paytoken = tr.value;
                		}
                	}

                    JSONObject prm = new JSONObject();
                    try {
            			prm.putOpt("ret",	"ret1");
            			prm.putOpt("openid",openid);
            			prm.putOpt("accesstoken",accessToken);
            			prm.putOpt("paytoken",paytoken);
            			prm.putOpt("pfkey",pfKey);
            			prm.putOpt("pf",pf);
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            		// The statistics event is recorded before the native callback is invoked, on
            		// every successful login.
            		ReportMatLogin(openid);
            		loginResultCall(prm);
            		

                    break;
                }

                case 2000:
                case 2001:
                case 2002:
                case 2004: {
                	Logger.d(ret.desc);
                	JSONObject prms = new JSONObject();
                    try {
            			prms.putOpt("ret",	"ret0");
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            		loginResultCall(prms);
                	break;
                }

                default:

                    break;
            }
        }

        @Override
        public void OnShareNotify(ShareRet ret) {
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }
        
        @Override
        public String OnCrashExtMessageNotify() {
        	return null;
        }
        
		@Override
		public void OnRelationNotify(RelationRet ret) {
		}

		@Override
		public void OnFeedbackNotify(int arg0, String arg1) {
			
		}

		@Override
		public void OnLocationNotify(RelationRet ret) {
		}
    }
    public void ReportMatLogin(String strOpenID)
    {
        Properties prop = new Properties(); 
        
        // The open id becomes the "uid" property of the "OnLogin" key-value event.
        prop.setProperty("uid",strOpenID); 
        
      	StatService.trackCustomKVEvent(this, "OnLogin", prop);	
	  
    }  
    
	/**
	 * Name of the native function that receives login results. It is reset on each LoginGame call,
	 * and null means results are dropped.
	 */
	private String CPPFunctionLoginCallBack = null;
	void loginResultCall(JSONObject prms) {
		// Results are dropped silently when no callback name is registered or there is nothing to
		// send.
		if (CPPFunctionLoginCallBack == null || prms==null)
			return;
		Log.v("loginGame", "loginResultCall : " + prms.optString("ret"));
		AndroidNDKHelper.SendMessageWithParameters(CPPFunctionLoginCallBack, prms);
	}
	
	public void LoginGame(JSONObject prms) {
		boolean bRecord=false;
		StatService.trackCustomEvent(this, "not_login", "2");	
		// The callback name is cleared first, so a call whose parameters lack "login" leaves
		// results undeliverable.
		CPPFunctionLoginCallBack = null;
		if (prms != null)
		{
			Log.v("loginGame", "Passed params are : " + prms.toString());
			try {
				// getString throws when a key is missing. A missing "login" also skips reading
				// "loginRecord", so bRecord stays false. With "login" present but "loginRecord"
				// absent, the callback is kept and a fresh login is started.
				CPPFunctionLoginCallBack = prms.getString("login");
		    	String strRecord =	prms.getString("loginRecord");
		    	if(strRecord.compareTo("ok")==0)
		    		bRecord = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(bRecord)
		{
			LoginRet ret = new LoginRet();
			WGPlatform.WGGetLoginRecord(ret);
		
			// A stored record is reused only if it succeeded and came from QQ or the QQ hall. A
			// stored record from any other platform, or a failed one, falls through to a new QQ
			// login.
			if( ret.flag==0 && (ret.platform==WeGame.QQHALL || ret.platform==WeGame.QQPLATID))
			{
			 	openid = ret.open_id;
			    pfKey = ret.pf_key;
			    pf = ret.pf;
			    paytoken = "";
			    accessToken = "";
	
			    long exp = 0;
			    long exppay = 0;
			    
		    	for(TokenRet tr:ret.token){
		    		if(tr.type == 1 /*Type_Access*/){
		    			accessToken = tr.value;
		    			exp = tr.expiration; 
		    		}
		    		else if(tr.type == 2 /*Type_Pay*/ ){
		    			paytoken = tr.value;
		    			exppay = tr.expiration; 
		    		}
		    	}
	
			    // The expirations are only logged. They do not decide whether the stored tokens
			    // are reused.
			    Log.i("loginGame", "accessToken expiration" + exp);
			    Log.i("loginGame", "paytoken expiration" + exppay);
			    JSONObject prm = new JSONObject();
			    try {
					prm.putOpt("ret",	"ret1");
					prm.putOpt("openid",openid);
					prm.putOpt("accesstoken",accessToken);
					prm.putOpt("paytoken",paytoken);
					prm.putOpt("pfkey",pfKey);
					prm.putOpt("pf",pf);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ReportMatLogin(openid);
				loginResultCall(prm);
				// Returning here keeps the interactive WGLogin below from also running after a
				// reused record was reported.
				return;
			}
		}
		
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}
	
	public  void SetTestinAgentUserInfo(JSONObject prms) {
		Log.i("SetTestinAgentUserInfo", prms.toString());
		
		String strUid=null;
		
		try {
			// A missing "uid" makes getString throw, leaving strUid null, so no user info is set.
			strUid = prms.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(strUid!=null){
			TestinAgent.setUserInfo(strUid);
		}
		
	}

	private String CPPFunctionPayCallback = null;
	public void buyDiamond(JSONObject prms) {
		CPPFunctionPayCallback = null;
		StatService.trackCustomEvent(this, "not_login", "1");	
		String strUrl = null;
		if (prms != null)
		{
			Log.i("void buyDiamond()", "params are : " + prms.toString());

			// optString returns an empty string for a missing key. The callback name is therefore
			// non-null whenever prms is non-null, and stays null only when prms is null.
			CPPFunctionPayCallback = prms.optString("payRetCallback");
			strUrl = prms.optString("URL");
		}
		// The fixed session and zone values are passed to SaveGoods together with the credentials
		// stored by the last successful login.
		resId = R.drawable.diamond;
        sessionId = "openid";
        sessionType = "kp_actoken";
        zoneId = "1";
		// The service is bound again and the environment and offer id are set on every purchase,
		// before SaveGoods is called.
		unipayAPI.bindUnipayService();
    	unipayAPI.setEnv("release");
		unipayAPI.setOfferId("YOUR_QQ_APP_ID");

        // The diamond drawable is decoded and re-encoded as PNG bytes for the payment screen. PNG
        // is lossless, so the quality value 100 has no effect on the output.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        appResData = baos.toByteArray();
        String remark = "";
        try {
        	unipayAPI.SaveGoods(openid, paytoken, sessionId,
                    sessionType, zoneId, pf, pfKey,
                    strUrl, appResData, remark);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
	void payResultCallback(int nRet) {
		if (CPPFunctionPayCallback == null)
			return;
		JSONObject prms = new JSONObject();
		try {
			// The numeric code is appended to "ret": 0 becomes "ret0", and the need-login code
			// 10010 becomes "ret10010".
			prms.putOpt("ret", "ret"+nRet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.v("payResultCallback", "ret" + prms.toString());
		AndroidNDKHelper.SendMessageWithParameters(CPPFunctionPayCallback, prms);
	}
	
    @Override
    protected void onPause() {
        super.onPause();

        // Lifecycle events are forwarded to MSDK and the statistics service so their session
        // tracking follows the activity.
        WGPlatform.onPause();
        
	StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        WGPlatform.onResume(); 
        TestinAgent.onResume(this);
	StatService.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MSDK is notified after the framework teardown.
        WGPlatform.onDestory(this);
        // not created when the activity finished early in onCreate
        if (unipayAPI != null)
        	unipayAPI.unbindUnipayService();

    }
    
    @Override
    protected void onStop() {
        super.onStop();
		TestinAgent.onStop(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.d("onConfigurationChanged");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d("onActivityResult");

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.d("onSaveInstanceState");
	}
	
	private String openid = "";
	private String paytoken = "";
	private String sessionId = "";
	private String sessionType = "";
	private String zoneId = "";
	private String pf = "";
	private String pfKey = "";
	private String accessToken = "";
    	
	private int resId = 0;
	private byte[] appResData = null;
	
	/**
	 * Last Unipay result code, written by UnipayCallBack and read later by the handler. It holds
	 * -100 until the first result arrives.
	 */
	private int retCode = -100;
	
    private UnipayPlugAPI unipayAPI = null;
    
	/**
	 * Both callbacks only post a message, so forwarding to native code happens on the handler's
	 * thread rather than on the thread that delivers the service callback. UnipayCallBack stores
	 * resultCode before posting so the handler reads the new value.
	 */
	IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
			handler.sendEmptyMessage(0);
			
		}
		
		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState,
				int providerState, int saveNum, String resultMsg, String extendInfo)
		throws RemoteException {

			Log.i("UnipayPlugAPI", "UnipayCallBack \n\n" +
					"resultCode = " + resultCode + "\n" +
					"payChannel = " + payChannel + "\n" +
					"payState = " + payState +"\n" +
					"providerState = " + providerState + "\n" +
					"saveType = " + extendInfo);

			retCode = resultCode;

			handler.sendEmptyMessage(1);
		}
       };
       /**
        * Created during instance construction, so it runs on the looper of the thread that built
        * the activity. Message 0 reports code 10010, and message 1 reports the stored retCode.
        */
       Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			payResultCallback(10010);
				break;
			case 1:
			payResultCallback(retCode);
				break;
			}
			// The toast shows retCode for both messages. After a need-login message it shows
			// whatever code was stored last, -100 if no payment result has arrived.
			Toast.makeText(RsidenFighterAirRaid.this, "call back retCode="+String.valueOf(retCode), Toast.LENGTH_SHORT).show();
		}
	};
	
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	public static boolean IsContentNewWork() {
		Logger.d("IsContentNewWork");
		// Relies on NetManager having been initialised in onCreate.
		return NetManager.instance().isNetworkConnected();
	}
	
	public static int getVersionCode() {

		// Stays 0 when the package lookup fails, so callers receive 0 instead of an exception.
		int i = 0;
		try {
			PackageInfo pi=activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			i = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		return i;
	}
	
	public void DownLoadGame(JSONObject prms) {
		if (prms == null)
			return;
		Log.v("DownLoadGame", "params are : " + prms.toString());
		String strUrl =null;
		
		try {
			strUrl = prms.getString("url");
	 	} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a present "url" opens a viewer. A missing key logs the exception and does nothing.
		if(strUrl!=null){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
		}
		
	}
	
	private void initAds() {

	}
	
	public static void moreGame() {
		// moreGame, rateGame, startGame, pauseGame, exitGame and showAD post codes 0 to 5
		// respectively to mHandler, and mHandler dispatches on msg.what.
		Message msg = Message.obtain();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}
	
	public static void rateGame() {
		Message msg = Message.obtain();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	
	public static void startGame() {
		Message msg = Message.obtain();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

	public static void pauseGame() {
		Message msg = Message.obtain();
		msg.what = 3;
		mHandler.sendMessage(msg);
	}

	public static void exitGame() {
		Message msg = Message.obtain();
		msg.what = 4;
		mHandler.sendMessage(msg);
	}

	public static void showAD() {
		Message msg = Message.obtain();
		msg.what = 5;
		mHandler.sendMessage(msg);
	}

	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		}
	};
	
public static void showBar()
{
    /*
     此类是android平台自带的.
     需要两个参数,一个是最大的时间,另外一个是间隔时间.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {
        
        @Override
        public void onTick(long millisUntilFinished) {
            // 每隔一段时间循环调用
        }
        
        @Override
        public void onFinish() {
        }
        
    };
    // The timer is started from a static method and holds no activity reference. With 3000 and
    // 1000 it runs for three seconds, ticking about once per second.
    timer.start();
}

}
