/*
 * Bridges a Unity game to the LyGamePlatform SDK by extending UnityPlayerActivity. onCreate hands
 * the activity to the platform and then runs init, which registers one InitCallBack for the
 * platform's init, login, exit and payment results. Public methods such as Login, Pay and GoOpenCs
 * turn their arguments into string maps and forward them to the platform singleton. Each
 * lifecycle, intent, activity-result and permission event is also forwarded, so the platform sees
 * the same activity from creation to destruction. A successful login is passed back to Unity
 * through UnitySendMessage.
 */
package com.garneno.lyen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorbevel.solvatec.LyGamePlatform;
import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Log tag shared by every Log.d call in this class.
     */
    String Tag = "UnityTestLog";//测试用log日志
    /**
     * gameCode and siteCode are passed to the platform only in init.
     */
    String gameCode = "LXSEN";
    String siteCode = "LXSENANDROID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Unity player is set up by super first, then the platform gets onCreate, and only
        // after that is init called with the callback.
        super.onCreate(savedInstanceState);
        LyGamePlatform.getInstance().onCreate(this);
        init();

    }
    /**============================================================外部调用=================================================================================*////
    /**
     * Unity登录--外部进行调用，调用平台登录
     * */
    public void Login(){
        Log.d(Tag, "Unity发出登录请求");
        LyGamePlatform.getInstance().goToLogin(this);
    }

    /**
     * Unity支付，调用平台支付
     *
     * @param data 订单信息，json
     * @param goodsID 作为param传给平台
     */
    public void Pay(String data,String goodsID){
        // getString throws JSONException for any missing key, so one absent field aborts the whole
        // payment; the platform is not called and the error is only logged.
        try {
            JSONObject jsonObject = new JSONObject(data);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderID", jsonObject.getString("orderID"));
            params.put("itemCode",jsonObject.getString("itemCode"));
            // The incoming JSON uses "roleID" while the platform map key is "roleId".
            params.put("roleId", jsonObject.getString("roleID"));
            // goodsID from the argument goes under "param", separate from "goodsId", which is read
            // from the JSON.
            params.put("param", goodsID);
            params.put("roleLevel", jsonObject.getString("roleLevel"));
            params.put("goodsId", jsonObject.getString("goodsId"));
            params.put("goodsDesc",jsonObject.getString("goodsDesc"));
            params.put("goodsName", jsonObject.getString("goodsName"));
            params.put("vipLevel", jsonObject.getString("vipLevel"));
            params.put("roleName", jsonObject.getString("roleName"));
            params.put("serverId", jsonObject.getString("serverId"));
            params.put("serverName", jsonObject.getString("serverName"));
            params.put("price", jsonObject.getString("price"));
            // These values are fixed rather than taken from the JSON: one item per order, empty
            // partyName and sign, and a constant game name.
            params.put("buyNum", "1");
            params.put("partyName", "");
            params.put("gameName", "冒险起源");
            params.put("sign", "");
            Log.d(Tag,"支付的信息 = " + params);
            LyGamePlatform.getInstance().goToPay(this,params);
        } catch (JSONException e) {
            Log.d(Tag,"json 解析失败 = " + e);
        }

    }

    /**
     * 外部调用，切换账号
     * **/

    public void GoSwitchAccount(){
        LyGamePlatform.getInstance().goSwitchAccount(this);
    }

    /**
     * 外部调用，账号绑定
     * **/

    public void GoAccountBind(){
        LyGamePlatform.getInstance().goAccountBind(this);
    }

    /**
     * 外部调用，打开客服中心
     * **/
    public void GoOpenCs(String serverCode,String roleId){
        // Both values are stored as given, including null.
        HashMap<String,String> csMap = new HashMap<>();
        csMap.put("serverCode",serverCode);
        csMap.put("roleId",roleId);
        LyGamePlatform.getInstance().goOpenCs(this,csMap);
    }

    /**
     * 外部调用，打开社区
     * */
    public void GoOpenCommunity(){
        LyGamePlatform.getInstance().goOpenCommunity(this);
    }
    /**============================================================外部调用=================================================================================*////

    /**
     * =====================================================生命周期================================================================================
     */

    @Override
    protected void onResume() {
        super.onResume();
        LyGamePlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LyGamePlatform.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LyGamePlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LyGamePlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LyGamePlatform.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        // Unlike the other lifecycle forwards, the platform hears onStop before super.onStop runs.
        LyGamePlatform.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity here; the
        // platform's exitGame handles it, and doExitGame in the init callback ends the process.
        LyGamePlatform.getInstance().exitGame(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LyGamePlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LyGamePlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the platform; super is not called.
        LyGamePlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

/**
 * =====================================================生命周期================================================================================
 */


    /**
     * Unity事件上报，先解析Json，再上报平台
     *
     * @param data 事件需要用到的数据
     */
    private void TrackEvent(String data) {
        try {
            // Any missing key throws JSONException, and no report is sent; only the stack trace is
            // printed.
            JSONObject jsonObject = new JSONObject(data);
            Log.d(Tag, "事件的信息 = " + jsonObject.toString());
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("serverCode", jsonObject.getString("serverCode"));
            dataMap.put("serverName", jsonObject.getString("serverName"));
            // JSON keys are renamed for the platform: createRoleTime becomes create_role_time and
            // eventName becomes event. Every other value keeps its name.
            dataMap.put("create_role_time", jsonObject.getString("createRoleTime"));
            dataMap.put("roleLevel", jsonObject.getString("roleLevel"));
            dataMap.put("roleId", jsonObject.getString("roleId"));
            dataMap.put("roleName", jsonObject.getString("roleName"));
            dataMap.put("levelUpRoleTime", jsonObject.getString("levelUpRoleTime"));
            dataMap.put("isReg", jsonObject.getString("isReg"));
            dataMap.put("event", jsonObject.getString("eventName"));
            dataMap.put("price", jsonObject.getString("price"));
            LyGamePlatform.getInstance().reportedData( dataMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台初始化
     *
     */
    private void init() {
        // All platform outcomes arrive through this single callback object, so it must be
        // registered before login or pay results can be handled.
        LyGamePlatform.getInstance().init(this, gameCode, siteCode, new InitCallBack() {
            /**
             * 平台初始化成功
             * */
            @Override
            public void onInitSuccess() {
                Log.d(Tag, "初始化成功，游戏进行下一步");
            }
            /**
             * 平台初始化失败
             * */
            @Override
            public void onInitFailed() {
                // Only logs the failure; no retry of init is made here.
                Log.d(Tag, "初始化失败，游戏重新进行一下初始化");
            }
            /**
             * 游戏登录成功返回，登录信息转发给Unity
             **/
            @Override
            public void onLoginSuccess(String siteCode, String passport, String t, String ck) {
                // This siteCode is the callback parameter, which shadows the field of the same
                // name, so the value comes from the platform. t and ck are left out of the log.
                Log.d(Tag, "登录成功，返回" + siteCode + "," + passport + ",");
                // The platform is told of the login before Unity is notified.
                LyGamePlatform.getInstance().goLoginSuccessCallBack(siteCode, passport, t, ck);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sitecode",siteCode);
                    jsonObject.put("t", t);
                    jsonObject.put("ck", ck);
                    jsonObject.put("passport", passport);
                    // Sends to the Unity object "BaseSDKInterface", method "LoginCallback", the
                    // JSON text plus "&" plus the passport. For passport "p", the message ends
                    // with ...,"passport":"p"}&p.
                    UnityPlayer.UnitySendMessage("BaseSDKInterface", "LoginCallback", jsonObject + "&" + passport);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            /**
             * 登录失败
             *
             * @param code 登录失败的错误状态
             **/
            @Override
            public void onLoginFailed(String code) {
                // Login failure and cancel only log here, and Unity receives no message.
                Log.d(Tag, "登录失败，返回失败原因：" + code);

            }
            /**
             * 登录取消
             **/
            @Override
            public void onLoginCancel() {
                Log.d(Tag, "登录取消");
            }
            /**
             * 退出游戏
             * */
            @Override
            public void doExitGame() {
                // Ends the process at once, without the remaining activity lifecycle calls.
                System.exit(0);
            }

            @Override
            public void onPaySuccess() {
                // Payment results are shown only as toasts, and Unity receives no message.
                Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onPayFailed() {
                Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_LONG).show();
            }
        });

    }

}
