/*
 * Base screen that hosts an SjtyWebView under a title bar with left and right icons. The static
 * goWebAvtivity overloads start a subclass with either a type code plus optional parameter and
 * title, or a URL plus optional title, carried as Intent extras. Any setContentView overload runs
 * initView, which binds views by id, applies a passed title and wires the icons to overridable
 * hooks. The first onResume installs the fail and support callbacks and then loads content. A type
 * extra wins over a URL extra, and with neither the screen closes.
 */
package com.vellenia.context.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.net.R;
import com.vellenia.ui.SjtyWebView;

public abstract class BaseWebviewActivity extends AppCompatActivity {
    /**
     * These keys are shared by the launch helpers and onResume. None of the goWebAvtivity
     * overloads here set key_web_lang, so the language argument stays null unless that extra is
     * added some other way.
     */
    private static  final String key_web_type = "web_type";
    private static  final String key_web_lang = "web_lang";
    private static  final String key_web_url = "web_url";
    private static  final String key_web_title = "web_title";
    private static  final String key_web_prama = "web_prama";
    protected SjtyWebView webView;
    protected ImageView leftIv,rightIv;
    protected TextView titleTv;
    protected String titleParams;
    protected ViewGroup titleRoot;
    /**
     * onCreate sets the default layout only when this is true or the runtime class's simple name
     * is BaseWebviewActivity. Otherwise the subclass must call setContentView itself with a layout
     * that has the same view ids.
     */
    protected boolean useDefaultLayout = false;

    public static void goWebAvtivity(Activity act, int type,String parama,String title, Class<? extends  BaseWebviewActivity> webClazz){
        Intent it=new Intent(act,webClazz);
        it.putExtra(key_web_type, type);
        // Null or empty parameter and title are left out. A missing title means setTitle shows the
        // page's own title instead.
        if(!TextUtils.isEmpty(parama)) {
            it.putExtra(key_web_prama, parama);
        }
        if(!TextUtils.isEmpty(title)) {
            it.putExtra(key_web_title, title);
        }
        act.startActivity(it);
    }
    public static void goWebAvtivity(Activity act,int type,String parama, Class<? extends  BaseWebviewActivity> webClazz){
        goWebAvtivity(act,type,parama,null, webClazz);
    }
    public static void goWebAvtivity(Activity act,int type, Class<? extends  BaseWebviewActivity> webClazz){
        goWebAvtivity(act,type,null,webClazz);

    }

    /**
     * The URL is always put, unlike the title, so onResume takes this branch even when url is
     * null.
     */
    public static void goWebAvtivity(Activity act, String url,String title, Class<? extends  BaseWebviewActivity> webClazz){
        Intent it=new Intent(act, webClazz);
        it.putExtra(key_web_url, url);
        if(!TextUtils.isEmpty(title)) {
            it.putExtra(key_web_title, title);
        }
        act.startActivity(it);
    }
    public static void goWebAvtivity(Activity act, String url, Class<? extends  BaseWebviewActivity> webClazz){
        goWebAvtivity(act,url,null, webClazz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!useDefaultLayout && !this.getClass().getSimpleName().equals("BaseWebviewActivity")){
            return;
        }
        setContentView(R.layout.activity_base_webview);
    }
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initView();
    }

    /**
     * The layout must contain title_tv, left_im and right_im, since they are dereferenced here.
     * webview must also be present because onResume uses it.
     */
    protected void initView(){
        titleRoot = findViewById(R.id.title_root);
        webView = findViewById(R.id.webview);
        leftIv=findViewById(R.id.left_im);
        rightIv=findViewById(R.id.right_im);
        titleTv = findViewById(R.id.title_tv);
        // A non-null title passed in the Intent locks the title text, and later setTitle calls are
        // ignored.
        titleParams = getIntent().getStringExtra(key_web_title);
        if(titleParams != null){
            titleTv.setText(titleParams);
        }
        // initTitle runs after views are bound and before the icon listeners are set.
        initTitle();
        leftIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leftIvClick();
            }
        });
        rightIv. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rightIvClick();
           }
       });
    }

    /**
     * This flag makes callbacks and loading happen on the first resume only, not every time the
     * screen returns to the foreground.
     */
    private boolean isFisrtOnResume = true;
    @Override
    protected void onResume() {
        super.onResume();
        if(isFisrtOnResume){
            isFisrtOnResume=false;
            webView.setFailBack(new SjtyWebView.FailBack() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(BaseWebviewActivity.this,  BaseWebviewActivity.this.getText(R.string.loading_fail),Toast.LENGTH_SHORT).show();
                    BaseWebviewActivity.this.finish();
                }
            });
            webView.setSupport(new SjtyWebView.ISupport() {
                @Override
                public void onReceivedTitle(String title) {
                    BaseWebviewActivity.this.setTitle(title);
                }

                @Override
                public void goback() {
                    BaseWebviewActivity.this.finish();
                }
            });
            if(getIntent().hasExtra(key_web_type)){
                // The default of 2 is never used, because hasExtra was checked first. The
                // parameter and language are null when they were not passed.
                webView.setType(getIntent().getIntExtra(key_web_type,2),getIntent().getStringExtra(key_web_prama),getIntent().hasExtra(key_web_lang)?getIntent().getStringExtra(key_web_lang):null);
            }else if(getIntent().hasExtra(key_web_url)){
                webView.loadUrl(getIntent().getStringExtra(key_web_url));
            }else{
                Toast.makeText(this, getText(R.string.params_err),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        // This relies on titleTv being bound by initView. Titles from the web view show only when
        // no Intent title was given.
        if(titleParams == null) {
            titleTv.setText(title);
        }
    }
    /**
     * By default the left icon closes the screen, while initTitle and rightIvClick do nothing.
     */
    protected void leftIvClick(){
        finish();
    }
    protected void initTitle(){

    }
    protected void rightIvClick(){
    }

}
