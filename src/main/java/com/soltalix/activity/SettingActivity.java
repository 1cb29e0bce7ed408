/*
 * Drives the account settings screen: it shows and edits the profile (avatar, nickname, email),
 * the per-network playback quality and two autoplay switches, and it handles the cache size, the
 * version and update link, and logout. Shared preferences carry the state: key "0" holds the Wi‑Fi
 * quality code and key "1" the mobile one, where codes "0", "1" and "2" stand for 1080p, 720p and
 * 480p. The avatar path goes from a bottom sheet to the camera or the album, then to a crop app,
 * then to getLittleFile, an upload, and finally requestSuccess, which stores the returned URL.
 * showEditiconImg must run before the REQUEST_EDIT result arrives, because that result reads the
 * cutUri and PHOTO_CUT_NAME set there.
 */
package com.soltalix.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.volley.toolbox.CommonRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.util.Log;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.App;
import com.soltalix.comp.SwitchButton;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.ClearCacheUtil;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.DataCleanManager;
import com.soltalix.util.DevicesInfoUtil;
import com.soltalix.util.FileUtils;
import com.soltalix.util.PathUtil;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.RealPathFromUriUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.UpdataUtil;
import com.soltalix.util.VideoCacheUtil;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import lanmerel.tv.json.JSON;

public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";
    private View setPhoneView;
    private View logoutView;
    private ImageLoaderView userImg;
    private TextView zhanghao;
    private TextView userName;
    private LinearLayout userName_View;
    private TextView accountId;
    private TextView email;
    private LinearLayout email_View;
    private TextView wifi_Definition;
    private LinearLayout wifi_definition_View;
    private TextView traffic_Definition;
    private LinearLayout traffic_definition_View;
    private TextView cacheNum;
    private LinearLayout cacheNum_View;
    private View versionView;
    private TextView versionName;
    private View private_policy;
    private LinearLayout terms_of_service;
    private View binding_account;
    private TextView versionText;
    private View loadRoot;
    private View cleaning;
    private View cleaned;

    /**
     * MediaStore row inserted by showEditiconImg on API 30 and later; the crop app writes into it,
     * and the REQUEST_EDIT branch of onActivityResult reads the cropped file back from it.
     */
    private Uri cutUri;
    /**
     * Timestamped base name set on each crop launch; below API 30 onActivityResult rebuilds the
     * output path from it, so it must still hold the value from the matching launch.
     */
    private String PHOTO_CUT_NAME;
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Request codes that onActivityResult uses to tell the album, camera, crop, nickname and email
     * results apart; they must stay distinct from each other.
     */
    public static final int REQUEST_ALBUM = 1;//相册
    public static final int REQUEST_CAMERA = 2;//相机
    public static final int REQUEST_EDIT = 3;//编辑图像
    public static final int REQUEST_CHANGE_NAME = 4;//修改昵称
    public static final int REQUEST_CHANGE_ACCOUNTID = 5;//修改邮箱
    /**
     * autoPlay is persisted under the key isVoluntarilyPlay and alwaysPlay under isAutoPlay; keep
     * those pairings wherever either setting is read or written.
     */
    private SwitchButton autoPlay;
    private SwitchButton alwaysPlay;
    private ImageView email_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title comes from the string resource setting_1.
        super.onCreate(savedInstanceState);
        initActionBar(getResources().getString(R.string.setting_1));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        setPhoneView = findViewById(R.id.setPhoneView);
        logoutView = findViewById(R.id.logoutView);
        userImg = (ImageLoaderView) findViewById(R.id.userImg);
        zhanghao = (TextView) findViewById(R.id.zhanghao);
        userName = (TextView) findViewById(R.id.userName);
        userName_View = (LinearLayout) findViewById(R.id.userName_View);
        accountId = (TextView) findViewById(R.id.accountId);
        email = (TextView) findViewById(R.id.email);
        email_View = (LinearLayout) findViewById(R.id.email_View);
        wifi_Definition = (TextView) findViewById(R.id.wifi_definition);
        wifi_definition_View = (LinearLayout) findViewById(R.id.wifi_definition_View);
        traffic_Definition = (TextView) findViewById(R.id.traffic_definition);
        traffic_definition_View = (LinearLayout) findViewById(R.id.traffic_definition_View);
        cacheNum = (TextView) findViewById(R.id.cacheNum);
        cacheNum_View = (LinearLayout) findViewById(R.id.cacheNum_View);
        versionView = findViewById(R.id.versionView);
        versionName = (TextView) findViewById(R.id.versionName);
        versionText = (TextView) findViewById(R.id.versionText);
        private_policy = findViewById(R.id.private_policy);
        terms_of_service = (LinearLayout) findViewById(R.id.terms_of_service);
        binding_account = findViewById(R.id.binding_account);
        autoPlay = (SwitchButton) findViewById(R.id.autoPlay);
        alwaysPlay = (SwitchButton) findViewById(R.id.alwaysPlay);
        email_img = (ImageView) findViewById(R.id.email_img);
        //首次进入时写入默认值，以免获取播放画质时为null
        if(TextUtils.isEmpty(PreferencesUtil.getString(""))){
            // This branch runs when the value stored under the empty key is empty; it seeds Wi‑Fi
            // with code "0" (1080p) and mobile with code "1" (720p) and turns both switches on.
            // Its last step stores "false" under the empty key, which is not empty, so later
            // visits take the else branch.
            PreferencesUtil.saveString("0","0");//1080p
            PreferencesUtil.saveString("1","1");//标清
            wifi_Definition.setText("1080p");//wifi 默认为1080
            traffic_Definition.setText("720p");//流量 默认为标清
            autoPlay.setChecked(true);
            alwaysPlay.setChecked(true);
            PreferencesUtil.saveBoolean("isVoluntarilyPlay",true);
            PreferencesUtil.saveBoolean("isAutoPlay",true);
            PreferencesUtil.saveString("","false");
        }else {
            //初始化开关状态
            autoPlay.setChecked(PreferencesUtil.getBoolean("isVoluntarilyPlay", autoPlay.isChecked()));
            // As with autoPlay above, the switch's current checked state is the fallback, so a
            // missing key keeps whatever state the layout gave it.
            alwaysPlay.setChecked(PreferencesUtil.getBoolean("isAutoPlay", alwaysPlay.isChecked()));
            getDefinition();
        }

        initWidget();

    }
    /**
     * Turns the stored quality codes back into labels; for example, "2" under key "0" shows "480p"
     * for Wi‑Fi. Any other value, null included, leaves the label as the layout set it.
     */
    private void getDefinition(){
        //wifi 高清 0
        if ("0".equals(PreferencesUtil.getString("0"))){
            wifi_Definition.setText("1080p");
        }else if ("1".equals(PreferencesUtil.getString("0"))){
            //wifi 标清 1
            wifi_Definition.setText("720p");
        }else if ("2".equals(PreferencesUtil.getString("0"))){
            //wifi 流畅 2
            wifi_Definition.setText("480p");
        }
        //流量 高清 0
        if ("0".equals(PreferencesUtil.getString("1"))){
            traffic_Definition.setText("1080p");
        }else if ("1".equals(PreferencesUtil.getString("1"))){
            //流量 标清 1
            traffic_Definition.setText("720p");
        }else if ("2".equals(PreferencesUtil.getString("1"))){
            //流量 流畅 2
            traffic_Definition.setText("480p");
        }
    }

    /**
     * Finds the cache-clearing overlay and its two state views, then starts the spinner animation
     * on the loading picture with a linear interpolator so the speed stays even; setCleanCache is
     * what shows the overlay.
     */
    private void initWidget() {
        loadRoot = findViewById(R.id.widget_setting_loading);
        cleaning = findViewById(R.id.cleaning);
        cleaned = findViewById(R.id.cleaned);
        View loading = findViewById(R.id.widget_cache_loading_pic);
        // clickable registers listeners on loadRoot, cleaning and cleaned, so it has to run after
        // the three lookups above.
        clickable();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.widget_setting_loading);
        LinearInterpolator lin = new LinearInterpolator();//设置插值器
        animation.setInterpolator(lin);
        loading.startAnimation(animation);
    }

    /**
     * Makes the activity the click listener for every row; only the ids that onClick's switch
     * names do anything here, and the others reach just super.onClick. versionText's listener is
     * replaced later in initDates.
     */
    private void clickable() {
        setPhoneView.setOnClickListener(this);
        userImg.setOnClickListener(this);
        zhanghao.setOnClickListener(this);
        userName_View.setOnClickListener(this);
        accountId.setOnClickListener(this);
        email_View.setOnClickListener(this);
        wifi_definition_View.setOnClickListener(this);
        traffic_definition_View.setOnClickListener(this);
        cacheNum_View.setOnClickListener(this);
        versionView.setOnClickListener(this);
        versionName.setOnClickListener(this);
        versionText.setOnClickListener(this);
        private_policy.setOnClickListener(this);
        terms_of_service.setOnClickListener(this);
        binding_account.setOnClickListener(this);
        autoPlay.setOnClickListener(this);
        alwaysPlay.setOnClickListener(this);
        loadRoot.setOnClickListener(this);
        cleaning.setOnClickListener(this);
        cleaned.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, including ids that the switch below ignores.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userImg://头像
                setuserImg();
                break;
            case R.id.userName_View://昵称
                setusername();
                break;
            case R.id.accountId://id
                setAccountId();
                break;
            case R.id.setPhoneView://换绑手机号
                setPhone();
                break;
            case R.id.email_View:
                //修改邮箱
                setEmail();
                break;
            // The Wi‑Fi and mobile rows open the same dialog and pass their label TextView; that
            // view's id later decides which preference key gets written.
            case R.id.wifi_definition_View://wifi wifi 0  移动流量省流化 1
                setWifi_definition();//清晰度
                break;
            case R.id.traffic_definition_View://流量
                setTraffic_definition();
                break;
            case R.id.cacheNum_View://缓存数量
                setcacheNum();
                break;
            case R.id.terms_of_service:
                setTermsOfService();//使用条款
                break;
            case R.id.private_policy:
                setPrivatePolicy();//隐私政策
                break;
            case R.id.binding_account:
                setBindAccout();
                break;
            case R.id.autoPlay:
                // The switch state is copied into the preference as it reads at click time;
                // nothing else on this screen re-reads it.
                PreferencesUtil.saveBoolean("isVoluntarilyPlay",autoPlay.isChecked());//自动播放
                break;
            case R.id.alwaysPlay:
                PreferencesUtil.saveBoolean("isAutoPlay",alwaysPlay.isChecked());//下一集自动播放
                break;
        }
    }

    private void setPhone() {
        // The stored number gets a code first (SetPhoneActivity type 7, then VCodeActivity type 7).
        BMSUtils.checkTokenIsExpired(this, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
            @Override
            public void onTokenIsValid() {
                Intent intent = new Intent(SettingActivity.this, SetPhoneActivity.class);
                intent.putExtra("type", "7");
                startActivity(intent);
            }

            @Override
            public void onTokenIsInvalid() {

            }
        });
    }

    /**
     * Opens AccountVerifyActivity with type "0" for a result; the new address comes back as the
     * "content" extra under REQUEST_CHANGE_ACCOUNTID.
     */
    private void setEmail() {
        // As in the other account actions, only onTokenIsValid navigates; an invalid token does
        // nothing on this screen.
        BMSUtils.checkTokenIsExpired(this, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
            @Override
            public void onTokenIsValid() {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this,AccountVerifyActivity.class);
                intent.putExtra("type","0");
                startActivityForResult(intent,REQUEST_CHANGE_ACCOUNTID);
            }

            @Override
            public void onTokenIsInvalid() {

            }
        });

    }

    /**
     * v is the label passed through showDefinitionDialog; its id chooses key "0" (Wi‑Fi) or "1"
     * (mobile), and this option stores code "2" and shows 480p. Any other view changes nothing.
     */
    private void setDefinition_standard(View v) {
        if (v.getId() == R.id.wifi_definition){
            wifi_Definition.setText("480p");
            PreferencesUtil.saveString("0","2");
        }else if (v.getId() == R.id.traffic_definition){
            traffic_Definition.setText("480p");
            PreferencesUtil.saveString("1","2");
        }
    }

    /**
     * Same dispatch as above, storing code "1" and showing 720p.
     */
    private void setDefinition_high(View v) {
        if (v.getId() == R.id.wifi_definition){
            wifi_Definition.setText("720p");
            PreferencesUtil.saveString("0","1");
        }else if (v.getId() == R.id.traffic_definition){
            traffic_Definition.setText("720p");
            PreferencesUtil.saveString("1","1");
        }
    }

    /**
     * Same dispatch, storing code "0" and showing 1080p.
     */
    private void setDefinition_hightest(View v) {
        if (v.getId() == R.id.wifi_definition){
            wifi_Definition.setText("1080p");
            PreferencesUtil.saveString("0","0");
        }else if (v.getId() == R.id.traffic_definition){
            traffic_Definition.setText("1080p");
            PreferencesUtil.saveString("1","0");
        }
    }

    /**
     * Both quality rows go through showDefinitionDialog; the label view passed in decides which
     * network is edited.
     */
    private void setTraffic_definition() {
        showDefinitionDialog(traffic_Definition);
    }

    private void setWifi_definition() {
        showDefinitionDialog(wifi_Definition);
    }

    /**
     * Opens the third-party binding screen without waiting for a result, once the token check
     * passes.
     */
    private void setBindAccout() {
        BMSUtils.checkTokenIsExpired(this, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
            @Override
            public void onTokenIsValid() {
                Intent intent = new Intent(SettingActivity.this, BindThirdPartyActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTokenIsInvalid() {

            }
        });
    }

    /**
     * Shows the overlay in the "cleaning" state for 400 ms, then "cleaned" for another 400 ms,
     * then hides it, about 800 ms in all. The size label is then set to getFormatSize(1.0), the
     * same value initDates shows when measuring fails.
     */
    private void setCleanCache() {
        loadRoot.setVisibility(View.VISIBLE);
        cleaning.setVisibility(View.VISIBLE);
        cleaned.setVisibility(View.INVISIBLE);
        // The Handler is tied to the thread that creates it; this runs from a click on the main
        // thread, so both runnables touch the views there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cleaning.setVisibility(View.INVISIBLE);
                cleaned.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cleaned.setVisibility(View.INVISIBLE);
                        loadRoot.setVisibility(View.INVISIBLE);
                        cacheNum.setText(DataCleanManager.getFormatSize(1.0));
                    }
                }, 400);
            }
        }, 400);
       // Clearing runs right away on this thread; the overlay sequence above only runs on timers
       // and does not wait for the clear to finish.
       ClearCacheUtil.clearAllCache(this);
    }

    private void setcacheNum() {
        showCleanCacheDialog();
    }

    /**
     * WebActivity receives the page URL plus a type tag, "3" here and "4" for the privacy policy.
     */
    private void setTermsOfService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", Constant.TERMS_OF_SERVICE_URL);
        intent.putExtra("type","3");
        startActivity(intent);
    }

    private void setPrivatePolicy() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", Constant.PRIVACY_POLICY_URL);
        intent.putExtra("type","4");
        startActivity(intent);
    }

    /**
     * The avatar sheet opens only after the token check passes.
     */
    private void setuserImg() {
        BMSUtils.checkTokenIsExpired(this, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
            @Override
            public void onTokenIsValid() {
                showChangeUserIconDialog();
            }

            @Override
            public void onTokenIsInvalid() {

            }
        });

    }

    /**
     * Picks any image type with ACTION_PICK; the result arrives as REQUEST_ALBUM. The token is
     * checked again here even though setuserImg already checked it before the sheet opened.
     */
    private void setchoose_album() {
        BMSUtils.checkTokenIsExpired(this, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
            @Override
            public void onTokenIsValid() {
                //相册
                Intent intent;
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }

            @Override
            public void onTokenIsInvalid() {

            }
        });
    }

    /**
     * Unlike the album path, the camera path does no token check of its own.
     */
    private void settake_photo() {
        //相机
        openCamera();
    }

    /**
     * Opens ChangeUserNameActivity for a result; the new name comes back as the "content" extra
     * under REQUEST_CHANGE_NAME.
     */
    private void setusername() {
        BMSUtils.checkTokenIsExpired(this, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
            @Override
            public void onTokenIsValid() {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this,ChangeUserNameActivity.class);
                // The name shown now, a CharSequence, goes in as the "name" extra.
                intent.putExtra("name",userName.getText());
                startActivityForResult(intent,REQUEST_CHANGE_NAME);
            }

            @Override
            public void onTokenIsInvalid() {

            }
        });
    }

    private void openCamera() {
        // Without the camera permission the camera opens from onRequestPermissionsResult, once granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            // Storage and camera are asked for together under request code 123, which
            // onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
                    ,Manifest.permission.CAMERA},123);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Any earlier temp.jpg is deleted so the camera writes a new file; the REQUEST_CAMERA
        // branch of onActivityResult rebuilds this same path, so the two must change together.
        File file = new File(PathUtil.getStoragePath(App.getContext()) + "/Pictures/temp.jpg");
        if (file.exists()) {
            file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getOutputMediaFileUri(this,file.getAbsolutePath()));
        // The write grant lets the camera app write to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission is checked again; if it is still denied, nothing happens and
        // the user has to tap again.
        if (requestCode == 123 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before the resultCode check, so the email label is refreshed from preferences
        // on every result, cancelled ones included.
        email.setText(PreferencesUtil.getString("email"));
        // Cancelled or failed results stop here, so the data Intent below is read only on
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            // The picked URI is turned into a file path and then wrapped again as a URI for the
            // crop app; a null path means no crop starts.
            String picked = RealPathFromUriUtil.getRealPathFromUri(this, data.getData());
            if (picked != null) {
                showEditiconImg(FileUtils.getOutputMediaFileUri(this, picked));
            }
        }else if (requestCode == REQUEST_CHANGE_NAME){
            // An empty result stores and shows the fixed default nickname, so this branch never
            // saves an empty name.
            String content = data.getStringExtra("content");
            if (TextUtils.isEmpty(content)){
                userName.setText("NEW TV用戶昵稱");
                PreferencesUtil.saveString("name","NEW TV用戶昵稱");
            }else{
                userName.setText(content);
                PreferencesUtil.saveString("name",content);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            //相机
            showEditiconImg(FileUtils.getOutputMediaFileUri(this,PathUtil.getStoragePath(App.getContext()) + "/Pictures/temp.jpg"));
        } else if (requestCode == REQUEST_EDIT) {
            //编辑图像
            File newFile;
            // The crop output location must match the choice made in showEditiconImg: on API 30
            // and later it is read through cutUri, and below that the Pictures file named from
            // PHOTO_CUT_NAME is rebuilt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                newFile = FileUtils.getCropFile(App.getContext(),cutUri);
            }else {
                newFile = new File(PathUtil.getStoragePath(App.getContext()) + "/Pictures", PHOTO_CUT_NAME + ".jpeg");
            }
            Log.e("tiny", newFile.exists()+"");
            // The downscaled copy is uploaded under the interface name user/login/uploadImg, and
            // requestSuccess picks up the reply under that name.
            RequestManager.postUSERIcon(getLittleFile(newFile), new StringReqEntity("user/login/uploadImg", null), this);

        }else if (requestCode == REQUEST_CHANGE_ACCOUNTID){
            // Same pattern as the nickname: an empty result saves and shows the fixed placeholder
            // text, and anything else is saved as the new email.
            String content = data.getStringExtra("content");
            if (TextUtils.isEmpty(content)){
                email.setText("UTV换绑邮箱");
                PreferencesUtil.saveString("email","UTV换绑邮箱");
            }else{
                email.setText(content);
                PreferencesUtil.saveString("email",content);
            }
        }
    }

    /**
     * Decodes the image in two passes, first reading only the bounds to pick a sample size and
     * then decoding for real, then re-encodes it as JPEG at or under about 100 KB into one shared
     * thumbnail.jpg that each call overwrites.
     */
    public File getLittleFile(File oldFile) {
        File newFile = new File(PathUtil.getStoragePath(App.getContext()) + "/temp/thumbnail.jpg");
        try {
            // 只是解析图片大小
            InputStream input = new FileInputStream(oldFile);
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // returns no bitmap, so the stream is reopened for the second pass.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            int originWidth = options.outWidth;
            int originHeight = options.outHeight;

            // A dimension of -1 means the header could not be decoded; the method returns null
            // without writing anything.
            if (originWidth == -1 || originHeight == -1)
                return null;

            // 长边目标尺寸200px
            float hh = 200f;
            // Example: a 1000x600 image takes the landscape branch, so be = (int)(1000 / 200) = 5;
            // a 600x1000 image gives 5 the same way through the portrait branch.
            float ww = 200f;

            // Square images match neither branch, so a 1000x1000 file keeps be = 1 and decodes at
            // full size, as does any image whose long side is 200 px or less.
            int be = 1;
            if (originWidth > originHeight && originWidth > ww) {
                be = (int) (originWidth / ww);
            } else if (originWidth < originHeight && originHeight > hh) {
                be = (int) (originHeight / hh);
            }
            if (be <= 0)
                be = 1;

            // 真正解析图片
            options = new BitmapFactory.Options();
            // The sample size shrinks each side by roughly that factor while decoding, which keeps
            // large photos from being decoded at full size.
            options.inSampleSize = be;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            input = new FileInputStream(oldFile);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();

            // 压缩图片
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The first encode at quality 100 only sets the size the loop starts from.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            int quality = 100;
            // Integer division means the loop stops once the length drops under 101 * 1024 =
            // 103424 bytes; the loop encodes at 100, 90, and so on down to 10, then breaks when
            // quality reaches 0, even if the result is still larger.
            while (outStream.toByteArray().length / 1024 > 100) {
                outStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
                quality -= 10;
                if (quality <= 0)
                    break;
            }

            // 生成压缩图片
            File dir = new File(PathUtil.getStoragePath(App.getContext()) + "/temp/");
            if (!dir.exists())
                dir.mkdirs();
            // The directory is created first; if the file already exists it is kept and then
            // overwritten by the stream below.
            newFile.createNewFile();

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(newFile);
                InputStream inputStream = new ByteArrayInputStream(outStream.toByteArray());
                // The encoded bytes are copied to the file in chunks of 100 KB.
                byte[] buffer = new byte[1024 * 100];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Failures are only printed; the same thumbnail.jpg path is returned in any case.
            e.printStackTrace();
        }
        return newFile;
    }
    /**
     * Builds a crop request for a 1:1 frame scaled to 200x200 JPEG, then sets PHOTO_CUT_NAME and,
     * on API 30 and later, cutUri so that the REQUEST_EDIT result can find the output.
     */
    public void showEditiconImg(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, the crop app needs explicit read and write grants for the URI it is
            // handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //格式
        intent.setDataAndType(uri, "image/*");
        //支持缩放
        intent.putExtra("scale", true);
        //是否剪裁
        intent.putExtra("crop", true);
        //剪裁框宽高
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片文件高宽
        intent.putExtra("outputX", 200);
        // return-data is set to false below, so the crop app writes to EXTRA_OUTPUT and does not
        // send a bitmap back in the result.
        intent.putExtra("outputY", 200);
        //无人脸识别
        intent.putExtra("noFaceDetection", true);
        //输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        //不返回数据
        intent.putExtra("return-data", false);
        // 图像保存到本地
        PHOTO_CUT_NAME ="photo_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // On API 30 and later, a MediaStore image row is inserted under the relative path from
        // PathUtil plus "/pictures", and its URI becomes the crop output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, PHOTO_CUT_NAME);
            values.put(MediaStore.MediaColumns.MIME_TYPE,"image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,PathUtil.getPublicStoragePath(App.getContext()) + "/pictures");
            cutUri = App.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
        }else {
            // Below API 30 the output is a plain file URI in the Pictures folder, named
            // PHOTO_CUT_NAME plus ".jpeg", the same path onActivityResult rebuilds.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PathUtil.getStoragePath(App.getContext()) + "/Pictures", PHOTO_CUT_NAME + ".jpeg")));
        }
        // The name uses a yyyyMMddHHmmss stamp, so two crops started within the same second get
        // the same name.
        startActivityForResult(intent, REQUEST_EDIT);
    }
    /**
     * Each option starts its path and then dismisses the sheet; the cancel button uses cancel()
     * instead.
     */
    private void showChangeUserIconDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.widget_setting_change_usericon);
        bottomSheetDialog.show();
        bottomSheetDialog.findViewById(R.id.take_photo).setOnClickListener((view) -> {
            settake_photo();
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.choose_album).setOnClickListener((view) -> {
            setchoose_album();
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.change_cancel).setOnClickListener(arg0 -> bottomSheetDialog.cancel());
    }

    /**
     * Confirming runs setCleanCache and then dismisses the sheet.
     */
    private void showCleanCacheDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.widget_setting_clean_cache);
        bottomSheetDialog.show();
        bottomSheetDialog.findViewById(R.id.clean_cache).setOnClickListener((view) -> {
            setCleanCache();
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.clean_cancel).setOnClickListener(arg0 -> bottomSheetDialog.cancel());
    }

    /**
     * v is the label TextView of the row that was tapped; its id picks the title and the stored
     * key, and each option's lambda captures v so the right key is written. For example, if key
     * "1" holds "1", the mobile sheet shows definition_check_high.
     */
    private void showDefinitionDialog(View v) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.widget_setting_definition);
        bottomSheetDialog.show();
        TextView definition_text = (TextView) bottomSheetDialog.findViewById(R.id.definition_text);
        View definition_check_highest = bottomSheetDialog.findViewById(R.id.definition_check_highest);
        View definition_check_high = bottomSheetDialog.findViewById(R.id.definition_check_high);
        View definition_check_standard = bottomSheetDialog.findViewById(R.id.definition_check_standard);
        // Only the check that matches the stored code is made visible here; the others keep their
        // layout visibility.
        if (v.getId() == R.id.wifi_definition) {
            definition_text.setText(R.string.setting_12);
            //wifi 高清 0
            if ("0".equals(PreferencesUtil.getString("0"))){
                definition_check_highest.setVisibility(View.VISIBLE);
            }
            //wifi 标清 1
            else if ("1".equals(PreferencesUtil.getString("0"))){
                definition_check_high.setVisibility(View.VISIBLE);
            }
            //wifi 流畅 2
            else if ("2".equals(PreferencesUtil.getString("0"))){
                definition_check_standard.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.traffic_definition) {
            definition_text.setText(R.string.setting_13);
            //流量 高清 0
            if ("0".equals(PreferencesUtil.getString("1"))){
                definition_check_highest.setVisibility(View.VISIBLE);
            }
            //流量 标清 1
            else if ("1".equals(PreferencesUtil.getString("1"))){
                definition_check_high.setVisibility(View.VISIBLE);
            }
            //流量 流畅 2
            else if ("2".equals(PreferencesUtil.getString("1"))){
                definition_check_standard.setVisibility(View.VISIBLE);
            }
        }
        bottomSheetDialog.findViewById(R.id.definition_highest).setOnClickListener((view) -> {
            setDefinition_hightest(v);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.definition_high).setOnClickListener((view) -> {
            setDefinition_high(v);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.definition_standard).setOnClickListener((view) -> {
            setDefinition_standard(v);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.definition_cancel).setOnClickListener(arg0 -> bottomSheetDialog.cancel());
    }

    private void showEditIconDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.widget_setting_edit_icon);
        bottomSheetDialog.show();
        bottomSheetDialog.findViewById(R.id.widget_editicon_cancel).setOnClickListener((view) -> {
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.widget_editicon_confirm).setOnClickListener((view) -> {
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.findViewById(R.id.widget_editicon_pic).setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.findViewById(R.id.clean_cache).setOnClickListener(this);

        bottomSheetDialog.findViewById(R.id.definition_cancel).setOnClickListener(arg0 -> bottomSheetDialog.cancel());

    }

    @Override
    protected void initAdapter() {

    }

    /**
     * Without a token, every field shows setting_21, logout is hidden and the default avatar
     * loads. With a token, the latest user info is fetched and cached, and the email and avatar
     * come from preferences.
     */
    @Override
    protected void initDates() {
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            zhanghao.setText(getResources().getString(R.string.setting_21));
            userName.setText(getResources().getString(R.string.setting_21));
            accountId.setText(getResources().getString(R.string.setting_21));
            email.setText(getResources().getString(R.string.setting_21));
            logoutView.setVisibility(View.GONE);
            ImageLoader.load(this, "", R.mipmap.pic_204, R.mipmap.pic_204, userImg, getResources().getDimensionPixelSize(R.dimen.dp_23), true, true, true, true);
        } else {
            logoutView.setVisibility(View.VISIBLE);
            // Fields are overwritten and cached only when the returned bean has a non-empty
            // userId; otherwise each non-empty cached value is shown instead.
            ThirdPartyShareUtil.get().fetchLatestUserInfo(bean -> {
                if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                    zhanghao.setText(bean.getUserId());
                    PreferencesUtil.saveString("userId",bean.getUserId());
                    accountId.setText(bean.getAccountId());
                    PreferencesUtil.saveString("accountId",bean.getAccountId());
                    userName.setText(bean.getName());
                    PreferencesUtil.saveString("name",bean.getName());
                    // The stored avatar URL is the prefix joined to the image path.
                    PreferencesUtil.saveString("image",bean.getImgPrefix() + bean.getImage());
                } else {
                    if (!TextUtils.isEmpty(PreferencesUtil.getString("userId"))){
                        zhanghao.setText(PreferencesUtil.getString("userId"));
                    }
                    if (!TextUtils.isEmpty(PreferencesUtil.getString("accountId"))){
                        accountId.setText(PreferencesUtil.getString("accountId"));
                    }
                    if (!TextUtils.isEmpty(PreferencesUtil.getString("name"))){
                        userName.setText(PreferencesUtil.getString("name"));
                    }
                }
                // The avatar loads after both branches, so a freshly saved URL is used when the
                // fetch succeeded and the cached one otherwise.
                ImageLoader.load(this, PreferencesUtil.getString("image"), R.mipmap.pic_204, R.mipmap.pic_204, userImg, getResources().getDimensionPixelSize(R.dimen.dp_23));
                if (!TextUtils.isEmpty(PreferencesUtil.getString("email"))) {
                    email.setText(PreferencesUtil.getString("email"));
                }
            });
        }
        versionName.setText(SystemUtil.getVersionName(this));
        try {
            // The shown size is the sum of the external and internal cache folders; if either
            // lookup throws, getFormatSize(1.0) is shown instead.
            long size = DataCleanManager.getFolderSize(getExternalCacheDir()) + DataCleanManager.getFolderSize(getCacheDir());
            cacheNum.setText(DataCleanManager.getFormatSize(size));
        } catch (Exception e) {
            e.printStackTrace();
            cacheNum.setText(DataCleanManager.getFormatSize(1.0));
        }
        // The flag resets on each load; only a successful asm/update reply in requestSuccess sets
        // it to true again.
        appHasUpdate = false;
        versionText.setClickable(true);
        // This replaces the activity listener that clickable registered on versionText, so onClick
        // never sees that view.
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appHasUpdate) {
                    UpdataUtil.jump2Market(SettingActivity.this,"com.android.vending");
                }
            }
        });

        DevicesInfoUtil.fetchDeviceID(this);

        // The update query is sent as a fixed string, and the reply reaches requestSuccess under
        // asm/update.
        RequestManager.getASM(this, "appDeviceId=xxxxxxxxxxxx&appPackage=hk.renrofen.an&appVer=5", "asm/update");
    }

    private boolean appHasUpdate;

    /**
     * Compares the fixed string "1.0.4" against latestVersion with CommonUtils.compareVersion; a
     * negative result switches versionName to setting_24, and empty input leaves it unchanged.
     */
    public void doVersion(String latestVersion) {
        if (!TextUtils.isEmpty(latestVersion)) {
            if (CommonUtils.compareVersion("1.0.4", latestVersion) < 0) {
                //有版本更新
                versionName.setText(getResources().getString(R.string.setting_24));
            }
        }
    }

    @Override
    protected void initListener() {
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled while the request is in flight, which blocks repeat
                // taps; both callbacks enable it again.
                logoutView.setClickable(false);
                Map<String, String> map = new HashMap<>();
                map.put("accountId", PreferencesUtil.getString("accountId"));//账号id
                map.put("userId", PreferencesUtil.getString("userId"));//用户
                map.put("userToken", PreferencesUtil.getString("userToken"));//用户token
                map.put("mac", SystemUtil.getLocalMacAddressFromIp());
                map.put("netType", "3");
                map.put("version", RequestManager.BMS_version);
                // The body is the JSON of this map: the cached account, user and token values, the
                // MAC address, netType "3" and the BMS version.
                HttpRequest.proxy()
                        .method(1)
                        .url(RequestManager.BMS_ROOT_URL + "user/tvlogin/logout")
                        .bodyContentType(CommonRequest.BodyContentType.JSON)
                        .body(JSON.toJson(map))
                        .callback(new HttpRequest.HttpCallback<String>() {
                            @Override
                            public void onSuccess(String response, ResponseExtra extra) {
                                // Any success callback, whatever the response holds, clears the
                                // cached ids and both tokens, sets login_status and cm_status to
                                // true, clears the video cache and closes the screen.
                                super.onSuccess(response, extra);
                                Log.e(TAG, "logout request success, response--->>>" + response);
                                logoutView.setClickable(true);
                                PreferencesUtil.saveString("accountId", "");
                                PreferencesUtil.saveString("userId", "");
                                PreferencesUtil.saveString("userToken", "");
                                PreferencesUtil.saveString("cm_token", "");
                                PreferencesUtil.saveBoolean("login_status", true);
                                PreferencesUtil.saveBoolean("cm_status", true);
                                VideoCacheUtil.clearCache();
                                finish();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // On failure nothing is cleared; the user stays signed in on this
                                // screen.
                                super.onFail(code, msg);
                                Log.e(TAG, "logout request fail, code--->>>" + code);
                                logoutView.setClickable(true);
                            }
                        }).perform();
            }
        });
    }

    @Override
    public void requestSuccess(String ifac_name, JSONObject data) {

        // Replies are dispatched by interface name; UI changes go through runOnUiThread.
        super.requestSuccess(ifac_name, data);
        // Any successful asm/update reply marks an update as available and changes the version
        // text to setting_28.
        if (TextUtils.equals(ifac_name, "asm/update")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appHasUpdate = true;
                    versionText.setText(getResources().getString(R.string.setting_28));
                }
            });
        }
        else if (TextUtils.equals(ifac_name, "user/login/uploadImg")){
            // The upload reply's data object supplies imgPrefix and filePath; the joined URL is
            // cached and shown, and a null data object would throw here.
            JSONObject d = data.optJSONObject("data");
            final String imgPrefix = (String) d.opt("imgPrefix");
            final String filePath = (String) d.opt("filePath");
            PreferencesUtil.saveString("image",imgPrefix + filePath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.load(SettingActivity.this, imgPrefix + filePath, R.mipmap.pic_204, R.mipmap.pic_204, userImg, getResources().getDimensionPixelSize(R.dimen.dp_23), true, true, true, true);
                }
            });
            // changeUserInfo receives only filePath, without the prefix, as the new image; its
            // reply comes back to this method but matches neither branch.
            Map<String,String> map = new HashMap<>();
            map.put("userId",PreferencesUtil.getString("userId"));
            map.put("userToken",PreferencesUtil.getString("userToken"));
            map.put("image",filePath);
            RequestManager.postUIS(new StringReqEntity("user/login/changeUserInfo",map),this);
        }
    }

    @Override
    public void requestError(String ifac_name, int errCode, String message, String errType) {
        // Errors are only passed to the base class; this screen adds no handling of its own.
        super.requestError(ifac_name, errCode, message, errType);
    }

    private void setAccountId() {

    }
}
