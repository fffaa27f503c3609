/*
 * Shows the service-provider screen in a WebView whose page depends on the status field: 0 is the
 * agent home page and 1 to 3 are order lists. onCreate builds the top bar, the drop-down menu and
 * the no-network panel, then requests agent info. onSuccess stores the returned agent fields in
 * preferences and loads the home page built from the stored phone. Menu choices set status and
 * load a list page, while the back key and the left button reset status to 0 and reload a home
 * page, or leave for the home tab when status is already 0.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.AgentInfo;

/**
 * des:园所服务商
 */
public class GardenAgent1Activity extends Activity implements PopMenu.OnItemClickListener,
        ApiAsyncTask.ApiRequestListener {
    private PopMenu popMenu;
    private ImageView refresh;
    private RelativeLayout no_net;
    private WebView webView_garden_agent;
    /**
     * Only onItemClick sets this above 0, and both back paths read it to choose between reloading
     * a home page and leaving the screen.
     */
    private int status = 0;//判断用户点击进入那个界面
    private SharePreferenceUtil sharePreferenceUtil;
//状态分别为 status   0:服务商主页面，1：新订单 ，2：进行中，3：已完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_agent);
        initTopBar();
        popMenu = new PopMenu(this); // 创建 popMenu
        // Menu positions match the onItemClick cases: 0 opens order creation, and 1 to 3 set
        // status 1 to 3 and load the matching list.
        popMenu.addItems(new String[]{"创建订单","新订单", "进行中", "已完成"});
        popMenu.setOnItemClickListener(this);
        webView_garden_agent = (WebView) findViewById(R.id.webView_garden_agent);
        WebSettings webSettings = webView_garden_agent.getSettings();
        // Every page this screen loads, including pages reached through links, runs with
        // JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.showAsDropDown(v);
            }
        });

        no_net = (RelativeLayout) findViewById(R.id.nonet);
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    // Refresh repeats the agent-info request rather than reloading the current
                    // page, so a successful reply reaches onSuccess, which reloads the home page.
                    // With no network the tap does nothing. sharePreferenceUtil is already set by
                    // the time a tap can happen, because onCreate has finished.
                    HomeAPI.getAgentInfo(getApplicationContext(),GardenAgent1Activity.this,sharePreferenceUtil.getGardenAccount());//此时请求得到 org_account

                }
            }
        });
        // This must be created before the request below, which reads the garden account from it.
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
        sharePreferenceUtil.setIsFirstIn("no");
        // The reply comes back to this activity's onSuccess or onError, since it is passed as the
        // listener.
        HomeAPI.getAgentInfo(getApplicationContext(),GardenAgent1Activity.this,sharePreferenceUtil.getGardenAccount());//此时请求得到 org_account
    }

    /**
     * With a network, hides the panel, shows the WebView and loads url1. Without one, shows the
     * panel, hides the WebView and drops url1. The link handler is attached again on each call.
     */
    private void setHtml(String url1) {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            if (no_net.getVisibility() == View.VISIBLE) {
                no_net.setVisibility(View.GONE);
            }
            if (webView_garden_agent.getVisibility() == View.GONE) {
                webView_garden_agent.setVisibility(View.VISIBLE);
            }
            webView_garden_agent.loadUrl(url1);
            webView_garden_agent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any link containing "tel:" anywhere is neither loaded nor passed on, because
                    // returning true consumes it. Every other link loads in this same WebView.
                    if (url.indexOf("tel:") < 0) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });

        } else {
            if (no_net.getVisibility() == View.GONE) {
                no_net.setVisibility(View.VISIBLE);
            }
            if (webView_garden_agent.getVisibility() == View.VISIBLE) {
                webView_garden_agent.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onItemClick(int index) {
        switch (index) {
            case 0:
                // This screen is finished after order creation starts, so pressing back there does
                // not return here.
                Intent intent = new Intent();
                intent.setClass(GardenAgent1Activity.this,AddIndentActivity .class);
                startActivity(intent);
                finish();
                break;
            case 1://新订单
                status = 1;
                // The authcode is the stored license code, and del is left empty. Menu status 1
                // sends server status 0.
                setHtml("http://app1.schoolhub.example/Order/OrderListMy?authcode=" + sharePreferenceUtil.getLicenseCode() + "&status=0&del=");
                //订单状态 status 0待接单，2进行中 ，5已完成
                break;
            case 2://进行中
                status = 2;
                setHtml("http://app1.schoolhub.example/Order/OrderListMy?authcode=" + sharePreferenceUtil.getLicenseCode() + "&status=2&del=");
                break;
            case 3://历史订单
                status = 3;
                setHtml("http://app1.schoolhub.example/Order/OrderListMy?authcode=" + sharePreferenceUtil.getLicenseCode() + "&status=5&del=");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTopBar() {
        TopBar.createTopBar(this, new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left), findViewById(R.id.btn_right)}, new int[3],
                getString(R.string.yuansuofuwushang), R.drawable.img_back, R.drawable.img_menu, 1, 5);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On an order list, this returns false without calling super, so the default back
            // handling that would close the screen is skipped.
            if (status != 0) {
                // back from an order list returns to the agent home page instead of leaving
                status = 0;
                setHtml("http://d.schoolhub.example/" + sharePreferenceUtil.getAgentPhone());
                return result;
            } else {
                // At status 0, opens the home tab with extra id 4 and finishes this screen.
                // super.onKeyDown still runs afterwards.
                Intent myIntent = new Intent(this, HomeTabActivity.class);
                myIntent.putExtra("id", 4);
                startActivity(myIntent);
                finish();
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Handles the top-left button the same way as the back key. On an order list it reloads a page
     * addressed by the stored agent phone.
     */
    public void backButtonClicked() {
        if (status != 0) {
            status = 0;
            setHtml("http://y.schoolhub.example/" + sharePreferenceUtil.getAgentPhone());
        } else {
            Intent myIntent = new Intent(this, HomeTabActivity.class);
            myIntent.putExtra("id", 4);
            startActivity(myIntent);
            finish();
        }
    }
    @Override
    public void onSuccess(int method, Object obj) {
        // Only the agent-info action is handled, so other method codes are ignored.
        switch (method) {
            case HomeAPI.ACTION_GET_AGENT_INFO: {
                AgentInfo agentInfo = (AgentInfo) obj;
                // The literal "OK" in the user message marks success. Any other message is shown
                // to the user as it stands.
                if ("OK".equals(agentInfo.getUserMsg())) {
                    sharePreferenceUtil.setAgentAccount(agentInfo.getOrgAccount());
                    sharePreferenceUtil.setRealName(agentInfo.getRealName());
                    sharePreferenceUtil.setAgentChatId(agentInfo.getChatId());
                    sharePreferenceUtil.setAgentHead(agentInfo.getFaceImage());
                    // The agent phone is taken from the data account. It must be stored before the
                    // next line, which builds the home URL from the stored value.
                    sharePreferenceUtil.setAgentPhone(agentInfo.getDataAccount());
                    setHtml("http://d.schoolhub.example/" + sharePreferenceUtil.getAgentPhone());

                } else {
                    Toast.makeText(getApplicationContext(), agentInfo.getUserMsg(), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        // The method and status code are ignored. If the network is up, the failure is reported as
        // a server problem; otherwise it is reported as a lost connection.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(GardenAgent1Activity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(GardenAgent1Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
