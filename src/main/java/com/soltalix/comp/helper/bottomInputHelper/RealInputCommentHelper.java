/*
 * Drives a bottom comment panel: it reads the reply context from a tag on the input field when the
 * keyboard opens, caps typing at 300 characters for the asset type and 150 for the rest, and lets
 * the user attach up to three picked images. The host activity forwards its permission and picker
 * results through OnActivityListener and its orientation changes through the configuration
 * listener. Sending clears the field, runs a ten-second countdown on the send button and posts the
 * comment with any image files. The parsed server reply then goes to the listener that matches the
 * current TYPE. TYPE, the reply ids and selectPics are shared by the keyboard, picker and send
 * paths, so the keyboard callback has to run before a send.
 */
package com.soltalix.comp.helper.bottomInputHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.BaseActivity;
import com.soltalix.activity.PlayAuthMiddleActivity;
import com.soltalix.adapter.comment.BaseViewHolder;
import com.soltalix.adapter.comment.CommonRecyclerAdapter;
import com.soltalix.adapter.comment.PicRecyclerItemDecoration;
import com.soltalix.bean.comment.EditTextTagBean;
import com.soltalix.bean.comment.SelectPicBean;
import com.soltalix.bean.comment.SendBackBean;
import com.soltalix.comp.helper.TabLayoutHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.FileUtils;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.MainLooper;

import hk.renrofen.an.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import lanmerel.tv.json.JSON;

/**
 * 真正打开评论框的辅助类
 */
public class RealInputCommentHelper implements TextWatcher,
        View.OnClickListener, Serializable,
        OnActivityListener,
        Parcelable, KeyboardChangeListener.KeyBoardListener,
        PlayAuthMiddleActivity.OnConfigurationChangedListener {

    private static final String TAG = "RealInputCommentHelper";

    // 点击统计切面使用的连接点
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Builds the static join point once per class load, so every onClick call can cheaply
        // create a per-click JoinPoint from it.
        initJoinPoints();
    }

    /**
     * Describes the public onClick(View) method by name, declaring class, parameter and return
     * type, so the click statistics handler can tell which method fired.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RealInputCommentHelper.java", RealInputCommentHelper.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.comp.helper.bottomInputHelper.RealInputCommentHelper",
                        "android.view.View", "v", "", "void"), 490);
    }

    /**
     * Updated on every keyboard callback and read only by configurationChanged, to decide whether
     * the soft keyboard must be hidden before the panel goes away.
     */
    private boolean keyBoardIsShow;

    private EditText editText;
    private RecyclerView recyclerView;
    private ImageView selectImgBtn;
    private TextView inputNumTxt;
    private TextView sendCommentBtn;

    private Context mContext;
    private View mRootView, mBottomInputView;
    private TabLayoutHelper mTabLayoutHelper;
    /**
     * The current reply mode. It starts as the asset comment and is replaced from the input
     * field's tag each time the keyboard opens. It selects the length cap, whether images are
     * allowed, the commentType sent to the server and which listener gets the result.
     */
    private COMMENT_TYPE TYPE = COMMENT_TYPE.COMMENT_TYPE_TO_ASSET;

    /**
     * Created lazily on the first picked image and bound to selectPics, so later changes only need
     * a notify call.
     */
    private CommonRecyclerAdapter<SelectPicBean> adapter;

    /**
     * Asset-comment results go to every registered listener in insertion order. The other four
     * modes each keep a single listener that the matching setter replaces.
     */
    private List<OnCommentTypeToAssetListener> onCommentTypeToAssetListener = new ArrayList<>();
    private OnCommentTypeToOtherCommentListener onCommentTypeToOtherCommentListener;
    private OnCommentTypeToReplyListener onCommentTypeToReplyListener;
    private OnDetailCommentTypeToOtherCommentListener onDetailCommentTypeToOtherCommentListener;
    private OnDetailCommentTypeToOtherReplyListener onDetailCommentTypeToOtherReplyListener;

    /**
     * All views are looked up and listeners registered here. The context must be both a
     * BaseActivity and a PlayAuthMiddleActivity, otherwise the casts in initView throw
     * ClassCastException.
     */
    public RealInputCommentHelper(Context context, View rootView, View bottomView, TabLayoutHelper tabLayoutHelper) {
        mContext = context;
        mRootView = rootView;
        mBottomInputView = bottomView;
        mTabLayoutHelper = tabLayoutHelper;
        initView();
    }

    /**
     * The counter and send button live in rootView, while the total comment count lives in the
     * separate bottom view.
     */
    private void initView() {
        bottomCommentNumTxt = mBottomInputView.findViewById(R.id.comment_num_txt);
        editText = mRootView.findViewById(R.id.editText);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        selectImgBtn = mRootView.findViewById(R.id.select_photo_img);
        inputNumTxt = mRootView.findViewById(R.id.input_num_txt);
        sendCommentBtn = mRootView.findViewById(R.id.send_comment_txt);
        editText.addTextChangedListener(this);
        selectImgBtn.setOnClickListener(this);
        sendCommentBtn.setOnClickListener(this);
        ((BaseActivity)mContext).setOnActivityListener(this);
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener((BaseActivity) mContext);
        keyboardChangeListener.setKeyBoardListener(this);
        // Selected thumbnails are laid out as one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        PicRecyclerItemDecoration picRecyclerItemDecoration = new PicRecyclerItemDecoration(mContext);
        recyclerView.addItemDecoration(picRecyclerItemDecoration);

        ((PlayAuthMiddleActivity) mContext).addOnConfigurationChangedListener(this);
    }


    /**
     * Identifies the object being commented on and is sent unchanged with every comment request.
     */
    private int assetType;
    private String objectId;
    private String objectName;
    /**
     * Only the value 1 blocks sending; the default -1 and any other value allow it.
     */
    private int userIsBanned = -1;

    /**
     * Must be called before the first send, since objectId, objectName and assetType go straight
     * into the request.
     */
    public void setCommonData(int type, String id, String name, int isBanned) {
        assetType = type;
        objectId = id;
        objectName = name;
        userIsBanned = isBanned;
        userId = PreferencesUtil.getString("userId");
    }

    /**
     * Adds rather than replaces, so several screens can all receive the same asset-comment result.
     */
    public void setOnCommentTypeToAssetListener(OnCommentTypeToAssetListener onCommentTypeToAssetListener) {
        this.onCommentTypeToAssetListener.add(onCommentTypeToAssetListener);
    }

    public void setOnCommentTypeToOtherCommentListener(OnCommentTypeToOtherCommentListener onCommentTypeToOtherCommentListener) {
        this.onCommentTypeToOtherCommentListener = onCommentTypeToOtherCommentListener;
    }

    public void setOnCommentTypeToReplyListener(OnCommentTypeToReplyListener onCommentTypeToReplyListener) {
        this.onCommentTypeToReplyListener = onCommentTypeToReplyListener;
    }

    public void setOnDetailCommentTypeToOtherCommentListener(OnDetailCommentTypeToOtherCommentListener onDetailCommentTypeToOtherCommentListener) {
        this.onDetailCommentTypeToOtherCommentListener = onDetailCommentTypeToOtherCommentListener;
    }

    public void setOnDetailCommentTypeToOtherReplyListener(OnDetailCommentTypeToOtherReplyListener onDetailCommentTypeToOtherReplyListener) {
        this.onDetailCommentTypeToOtherReplyListener = onDetailCommentTypeToOtherReplyListener;
    }

    @Override
    public void configurationChanged(int orientation) {
        // Only a switch to landscape closes the panel; portrait changes leave it as it is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (keyBoardIsShow) {
                SystemUtil.hideSoftKeyboard(editText);
            }
            if (mRootView.getVisibility() == View.VISIBLE) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // isShow为true则表示键盘打开了，为false则表示键盘关闭了。keyboardHeight是键盘（输入法）的高度

        keyBoardIsShow = isShow;
        if (isShow) {
            // 键盘（输入法）回调弹出后的业务处理

            EditTextTagBean mEditTextTagBean = (EditTextTagBean) (editText.getTag());
            // Without a tag the previous TYPE and reply ids stay in effect.
            if (mEditTextTagBean == null) return;
            TYPE = mEditTextTagBean.getType();
            Log.e(TAG, "TYPE--->>>" + TYPE);

            rootId = mEditTextTagBean.getRootId();
            Log.e(TAG, "rootId--->>>" + rootId);
            // Null or empty ids are stored as "", so the request always receives a non-null string
            // for each id.
            if(TextUtils.isEmpty(rootId)) {
                rootId = "";
            }

            parentId = mEditTextTagBean.getParentId();
            Log.e(TAG, "parentId--->>>" + parentId);
            if(TextUtils.isEmpty(parentId)) {
                parentId = "";
            }

            parUserId = mEditTextTagBean.getParUserId();
            Log.e(TAG, "parUserId--->>>" + parUserId);
            if(TextUtils.isEmpty(parUserId)) {
                parUserId = "";
            }
            // Checked after the ids are copied, so a tag with ids but no type still updates them.
            if (TYPE == null) return;
            // Redraws the counter for text already in the field. For example, 40 existing
            // characters show 260 in asset mode and 110 in the other modes.
            if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_ASSET.ordinal()) {
                inputNumTxt.setText(String.format(mContext.getResources().getString(R.string.comment_content_num_hint), 300 - editText.getText().toString().length()));
                selectImgBtn.setVisibility(View.VISIBLE);
            } else {
                inputNumTxt.setText(String.format(mContext.getResources().getString(R.string.comment_content_num_hint), 150 - editText.getText().toString().length()));
                // 除了回复问题外都隐藏图片按钮
                selectImgBtn.setVisibility(View.INVISIBLE);
                // The other reply modes hide the image button, so any images picked earlier are
                // dropped here and the button is reset to its enabled icon.
                if (selectPics.size() > 0) {
                    selectPics.clear();
                    selectImgBtn.setClickable(true);
                    selectImgBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_select_pic));
                    if (adapter != null) {
                        adapter.notifyAllItem(selectPics);
                    }
                }
            }
        }
    }

    // 1、在改变之前回调
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Logs the edit only; the counter and limits are handled in the two later callbacks.
        Log.e(TAG, "beforeTextChanged:::s--->>>"  + s.toString() + ":::start--->>>"  + start+ ":::after--->>>"  + after + ":::count--->>>"  + count);
    }

    // 2、文本改变
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 在EditText文本改变后，获取EditText的长度！
        int inputLength = s.length();

        Log.e(TAG, "onTextChanged:::s--->>>"  + s.toString() + ":::inputLength--->>>" + inputLength + ":::start--->>>"  + start+ ":::before--->>>"  + before + ":::count--->>>"  + count);
        // Shows the characters left, with a floor of 0. For example, 120 characters in asset mode
        // show 180, and 320 characters show 0 until afterTextChanged trims the text.
        if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_ASSET.ordinal()) {
            if (inputLength >= 300) {
                inputNumTxt.setText(String.format(mContext.getResources().getString(R.string.comment_content_num_hint), 0));
            } else {
                inputNumTxt.setText(String.format(mContext.getResources().getString(R.string.comment_content_num_hint), 300 - inputLength));
            }
        } else {
            if (inputLength >= 150) {
                inputNumTxt.setText(String.format(mContext.getResources().getString(R.string.comment_content_num_hint), 0));
            } else {
                inputNumTxt.setText(String.format(mContext.getResources().getString(R.string.comment_content_num_hint), 150 - inputLength));
            }
        }
    }

    // 3、文本改变后
    @Override
    public void afterTextChanged(Editable s) {
        Log.e(TAG, "afterTextChanged:::s--->>>" + s.toString());

        // 只有按钮显示“发送”（不在倒计时中）且有内容时才可点击
        if (s.length() > 0 && mContext.getResources().getString(R.string.comment_send).equals(sendCommentBtn.getText().toString().trim())) {
            sendCommentBtn.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
            sendCommentBtn.setBackgroundResource(R.drawable.send_comment_btn_focused_bg);
            sendCommentBtn.setClickable(true);
        } else {
            sendCommentBtn.setTextColor(Color.parseColor("#818799"));
            sendCommentBtn.setBackgroundResource(R.drawable.send_comment_btn_normal_bg);
            sendCommentBtn.setClickable(false);
        }

        // The selection is read before any trimming, because the surplus is cut just before the
        // cursor.
        int editStart = editText.getSelectionStart();
        int editEnd = editText.getSelectionEnd();

        if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_ASSET.ordinal()) {

            // Removes the character before the cursor. Changing the Editable here calls this
            // watcher again, so with the cursor at the end, 302 characters become 301 and then
            // 300, showing one toast per pass.
            if (s.length() > 300) {
                ToastUtils.showShort("最多输入300个字符");
                s.delete(editStart - 1, editEnd);
            }
        } else {
            if (s.length() > 150) {
                ToastUtils.showShort("最多输入150个字符");
                s.delete(editStart - 1, editEnd);
            }
        }
    }

    @Override
    public void requestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the picker as soon as the result for this request code arrives; grantResults is
        // not read.
        if (requestCode == RC_REQUEST_PERMISSION) {
            choosePic();
        }
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_CHOOSE_PHOTO) {

            // Reopens the panel and keyboard in asset mode after the delay, even if the picked
            // file is later rejected or an exception is caught below.
            MainLooper.postDelayed_(new Runnable() {
                @Override
                public void run() {
                    // 打开输入面板
                    mRootView.setVisibility(View.VISIBLE);

                    // 打开键盘
                    editText.requestFocus();

                    // 选图后默认是回复问题
                    EditTextTagBean mEditTextTagBean = new EditTextTagBean();
                    // The tag is what onKeyboardChange reads, so this sets TYPE to asset and
                    // resets the counter to 300 once the keyboard opens.
                    mEditTextTagBean.setType(COMMENT_TYPE.COMMENT_TYPE_TO_ASSET);
                    editText.setTag(mEditTextTagBean);

                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
            // A cancelled pick can leave data or its Uri null. The exception lands in the catch
            // below, so nothing is added.
            try {
                Uri uri = data.getData();
                Log.e(TAG, "uri--->>>" + uri.toString());

                String filePath = FileUtils.getFilePathByUri(mContext, uri);
                Log.e(TAG, "filePath--->>>" + filePath);

                SelectPicBean selectPicBean = new SelectPicBean();

                // GIFs are kept uncompressed so they stay animated, and are size-checked instead.
                // Other images get a compressed copy whose path is used for upload and deleted on
                // removal.
                if (filePath != null && filePath.endsWith(".gif")) {
                    File gifFile = new File(filePath);
                    if (gifFile.exists() && gifFile.isFile()) {
                        long fileLength = gifFile.length();
                        Log.e(TAG, "fileLength--->>>" + fileLength);
                        // The limit is 500 * 1024 = 512000 bytes. A larger GIF returns before the
                        // bean is added, so selectPics and the list are unchanged.
                        if (fileLength > 500 * 1024) {
                            ToastUtils.showShort("抱歉，gif圖最大支持500K");
                            return;
                        }
                    }
                } else {
                    // Scales to a target of the dp_96 dimension in both directions, converted to
                    // an int from the pixel value of the resource.
                    String compressBitmapFilepath = CommentUtils.getSmallBitmapFilepath(filePath, (int) mContext.getResources().getDimension(R.dimen.dp_96), (int) mContext.getResources().getDimension(R.dimen.dp_96));
                    Log.e(TAG, "compressBitmapFilepath--->>>" + compressBitmapFilepath);
                    selectPicBean.setCompressBitmapFilepath(compressBitmapFilepath);
                }

                selectPicBean.setUri(uri);
                selectPicBean.setImgPath(filePath);

                // The send path later turns each entry into an upload File, preferring the
                // compressed path.
                selectPics.add(selectPicBean);

                // Reaching three images disables the picker button and swaps its icon. Removing
                // one image or finishing a send re-enables it.
                if (selectPics.size() == 3) {
                    selectImgBtn.setClickable(false);
                    selectImgBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_select_pic_disable));
                }

                // The adapter is built only once. Later picks just refresh it from the same
                // selectPics list.
                if (adapter == null) {
                    adapter = new CommonRecyclerAdapter<SelectPicBean>(mContext, R.layout.layout_select_pic_recycler_item) {
                        @Override
                        public void bindData(BaseViewHolder holder, List<SelectPicBean> data, int position) {
                            // Uses the holder's current adapter position rather than the bound
                            // position, so the item stays correct after earlier items are removed.
                            String imgPath = data.get(holder.getAdapterPosition()).getImgPath();
                            if (! TextUtils.isEmpty(imgPath)) {
                                if (imgPath.endsWith(".gif")) {
                                    holder.setVisibility(R.id.gif_img, View.VISIBLE);
                                } else {
                                    holder.setVisibility(R.id.gif_img, View.GONE);
                                }
                            }
                            holder.loadImage(R.id.select_img, data.get(holder.getAdapterPosition()).getUri(),
                                    R.drawable.img_bg_cornor5, R.drawable.img_bg_cornor5, mContext.getResources().getDimensionPixelSize(R.dimen.dp_0));
                            holder.setOnViewClickListener(R.id.remove_btn, new BaseViewHolder.OnViewClickListener() {
                                @Override
                                public void onViewClick(View view) {
                                    // Deletes the compressed copy through CommentUtils by file
                                    // name only, and re-enables the picker because the count is
                                    // now below three.
                                    selectPics.remove(data.get(holder.getAdapterPosition()));
                                    String compressBitmapFilepath = data.get(holder.getAdapterPosition()).getCompressBitmapFilepath();
                                    if(! TextUtils.isEmpty(compressBitmapFilepath)) {
                                        File file = new File(compressBitmapFilepath);
                                        if(file.exists()) {
                                            CommentUtils.delete(file.getName());
                                        }
                                    }
                                    adapter.notifyRemoveItem(holder.getAdapterPosition());
                                    selectImgBtn.setClickable(true);
                                    selectImgBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_select_pic));
                                }
                            });
                        }
                    };
                    adapter.setData(selectPics);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyAllItem(selectPics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled only for asset comments just before the request, and cleared in both request
     * callbacks.
     */
    private List<File> files = new ArrayList<>();
    private String rootId;
    private String parentId;
    /**
     * Together with rootId and parentId, these come from the input tag and are sent as-is, with
     * missing values stored as "".
     */
    private String parUserId; // 被回复的id
    private String userId; // 用户自己的id
    /**
     * The code sent to the server: 1 for an asset comment, 3 for a reply to a reply on the detail
     * page, 2 for every other mode.
     */
    private int commentType;

    /**
     * Holds the total comment count in the bottom bar. A successful asset comment adds one to it.
     */
    private TextView bottomCommentNumTxt;

    @Override
    public void onClick(View v) {
        // The statistics call sits in finally, so it also runs when a case returns early, for
        // example on empty input or a banned user.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            switch (v.getId()) {
                // Shows the hint first, then either opens the picker or asks for permission and
                // waits for requestPermissionResult.
                case R.id.select_photo_img: {

                    ToastUtils.showShort(mContext.getResources().getString(R.string.comment_select_pic));
                    checkPermissionAndLoadImg();
                }
                break;

                case R.id.send_comment_txt:

                    // Read and trimmed before the field is cleared, so the request and the
                    // listeners get this text. Whitespace-only input counts as empty.
                    String inputContent = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(inputContent)) {
                        ToastUtils.showShort(mContext.getResources().getString(R.string.comment_tip));
                        return;
                    }

                    // 被禁言时不能发表
                    if (userIsBanned == 1) {
                        // Blocks sending when setCommonData passed 1.
                        ToastUtils.showShort(mContext.getResources().getString(R.string.error_6));
                        return;
                    }

                    // The request runs in a Flowable subscribed on a new thread. Its callbacks
                    // emit the parsed reply, which is delivered to the main-thread consumer below.
                    Flowable.create(new FlowableOnSubscribe<SendBackBean>() {
                        @Override
                        public void subscribe(final FlowableEmitter<SendBackBean> emitter) throws Exception {
                            // 清除本地的文本数据
                            MainLooper.post_(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread because subscribe runs on a worker.
                                    // Clearing the text fires afterTextChanged, which greys out
                                    // and disables the send button.
                                    editText.setText("");
                                    SystemUtil.hideSoftKeyboard(editText);
                                }
                            });

                            // Emits 0 to 10 a second apart, starting at once, so the label counts
                            // 10S down to 0S. On completion the button is restored, which gives at
                            // least a ten-second gap between sends.
                            Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // 修改UI
                                            sendCommentBtn.setText(String.format("%sS", 10L - aLong));
                                            // Because the label is no longer the send string
                                            // during the countdown, afterTextChanged also keeps
                                            // the button disabled while the user types.
                                            sendCommentBtn.setClickable(false);
                                        }
                                    })
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // 修改UI
                                            sendCommentBtn.setText(mContext.getResources().getString(R.string.comment_send));
                                            sendCommentBtn.setClickable(true);
                                            // The countdown only restores the enabled colours if
                                            // text was typed meanwhile. Otherwise the grey state
                                            // from clearing stays until the next edit.
                                            if (editText.getText().toString().trim().length() > 0) {
                                                sendCommentBtn.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
                                                sendCommentBtn.setBackgroundResource(R.drawable.send_comment_btn_focused_bg);
                                            }
                                        }
                                    })
                                    .subscribe();

                            // Only asset comments carry images. Any images left from other modes
                            // were already cleared when the keyboard opened.
                            if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_ASSET.ordinal()) {
                                commentType = 1;
                                // Uses the compressed copy when one exists, and falls back to the
                                // original path for GIFs.
                                if (selectPics != null && selectPics.size() > 0) {
                                    for (int i = 0; i < selectPics.size(); i++) {
                                        String compressBitmapFilepath = selectPics.get(i).getCompressBitmapFilepath();
                                        if (TextUtils.isEmpty(compressBitmapFilepath)) {
                                            compressBitmapFilepath = selectPics.get(i).getImgPath();
                                        }
                                        File file = new File(compressBitmapFilepath);
                                        files.add(file);
                                    }
                                }
                            } else if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_REPLY_DETAIL.ordinal()) {
                                // 在详情页面回复别人的回复
                                commentType = 3;
                            } else {
                                commentType = 2;
                            }
                            // The server arguments are fixed in order: object id and name, asset
                            // type, the stored user id, commentType, the text, the three reply
                            // ids, then the files.
                            CommentHttpRequestHelper.postRequest(new CommentHttpRequestHelper.OnRequestListener() {
                                @Override
                                public void onSuccess(String responseStr) {
                                    // 删除本地缓存的压缩图
                                    CommentUtils.deleteCacheFile();
                                    files.clear();

                                    // An empty response emits nothing, so no listener is notified
                                    // and the comment count is left unchanged.
                                    if (TextUtils.isEmpty(responseStr)) return;
                                    SendBackBean sendBackBean = JSON.fromJson(responseStr, SendBackBean.class);
                                    emitter.onNext(sendBackBean);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    // 删除本地缓存的压缩图
                                    CommentUtils.deleteCacheFile();
                                    files.clear();

                                    // A failure completes the stream without an item, so the
                                    // consumer below is never called for it.
                                    emitter.onComplete();
                                }
                            }, CommentHttpRequestHelper.Type.COMMENT_SEND, objectId, objectName, String.valueOf(assetType), PreferencesUtil.getString("userId"), String.valueOf(commentType), inputContent, rootId, parentId, parUserId, files);

                        }
                    }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SendBackBean>() {
                        @Override
                        public void accept(SendBackBean sendBackBean) throws Exception {

                            // A missing bean or data part becomes an empty object, so listeners
                            // always receive a non-null data value filled with the typed text.
                            if (sendBackBean == null) sendBackBean = new SendBackBean();
                            SendBackBean.SendBackData data = sendBackBean.getData();
                            if (data == null) {
                                data = new SendBackBean.SendBackData();
                            }
                            if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_ASSET.ordinal()) {
                                Log.e(TAG, "-----COMMENT_TYPE_TO_ASSET------");
                                if (onCommentTypeToAssetListener != null && onCommentTypeToAssetListener.size() > 0) {
                                    // Listeners get a copy of the list, so clearing selectPics
                                    // just after does not empty the list they were given.
                                    ArrayList<SelectPicBean> sendPhotos = new ArrayList<>(selectPics);
                                    data.setInputContent(inputContent);
                                    data.setType(1);
                                    for (OnCommentTypeToAssetListener listener : onCommentTypeToAssetListener) {
                                        listener.commentTypeToAsset(data, sendPhotos);
                                    }

                                    // 发表完成后清空已经选择了的图片
                                    if (selectPics.size() > 0) {
                                        selectPics.clear();
                                        selectImgBtn.setClickable(true);
                                        selectImgBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_select_pic));
                                        if (adapter != null) {
                                            adapter.notifyAllItem(selectPics);
                                        }
                                    }
                                }

                                // Parses the number shown, adds one and writes it back through
                                // formatTotalCount. For example, "41" becomes 42 before
                                // formatting.
                                int bottomCommentNum = Integer.parseInt(bottomCommentNumTxt.getText().toString());
                                bottomCommentNum = bottomCommentNum + 1;
                                String bottomCommentNumStr = String.valueOf(bottomCommentNum);
                                bottomCommentNumStr = CommentUtils.formatTotalCount(bottomCommentNumStr);
                                bottomCommentNumTxt.setText(bottomCommentNumStr);
                            } else if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_COMMENT.ordinal()) {
                                Log.e(TAG, "-----COMMENT_TYPE_TO_OTHER_COMMENT------");
                                data.setInputContent(inputContent);
                                data.setType(2);
                                data.setWhere(1);
                                if (onCommentTypeToOtherCommentListener != null) {
                                    onCommentTypeToOtherCommentListener.commentTypeToOtherComment(data);
                                }
                            } else if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_REPLY.ordinal()) {
                                Log.e(TAG, "-----COMMENT_TYPE_TO_OTHER_REPLY------");
                                // This mode passes only the typed text, not the server reply.
                                if (onCommentTypeToReplyListener != null) {
                                    onCommentTypeToReplyListener.commentTypeToReply(inputContent);
                                }
                            } else if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_COMMENT_DETAIL.ordinal()) {
                                // 回复对应的评论
                                Log.e(TAG, "-----COMMENT_TYPE_TO_OTHER_COMMENT_DETAIL------");
                                data.setInputContent(inputContent);
                                data.setType(2);
                                data.setWhere(2);
                                if (onDetailCommentTypeToOtherCommentListener != null) {
                                    onDetailCommentTypeToOtherCommentListener.detailCommentTypeToOtherComment(data);
                                }
                            } else if (TYPE.type == COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_REPLY_DETAIL.ordinal()) {
                                // 在详情页面回复别人的回复
                                Log.e(TAG, "-----COMMENT_TYPE_TO_OTHER_REPLY_DETAIL------");
                                data.setInputContent(inputContent);
                                data.setType(3);
                                data.setWhere(2);
                                if (onDetailCommentTypeToOtherReplyListener != null) {
                                    onDetailCommentTypeToOtherReplyListener.detailCommentTypeToOtherReply(data);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "throwable--->>>" + throwable.getMessage());
                        }
                    });
                    break;
            }
        } finally {
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }

    /**
     * 申请权限
     */
    private void checkPermissionAndLoadImg() {
        // Write permission is what is checked, but read permission is what gets requested; the
        // result returns through requestPermissionResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) { // 已经获得授权
            choosePic();
        } else { // 还没授权
            // 申请授权
            ActivityCompat.requestPermissions((AppCompatActivity) (mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RC_REQUEST_PERMISSION);
        }
    }

    /**
     * 选取图片
     */
    private void choosePic() {
        // Picks one image from external media. The result comes back to activityResult with
        // RC_CHOOSE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((AppCompatActivity) (mContext)).startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    /**
     * Both request codes are matched in the activity callbacks, so they must not clash with other
     * codes used by the host activity.
     */
    private static final int RC_REQUEST_PERMISSION = 17; // 申请权限的resCode
    private static final int RC_CHOOSE_PHOTO = 18;

    /**
     * Shared by the picker, the adapter, the send path and the keyboard callback. Its size is held
     * to at most three by the picker button.
     */
    private List<SelectPicBean> selectPics = new ArrayList<>();

    /**
     * Parcel support carries no state: describeContents reports no special objects and nothing is
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Selected from the tag on the input field and stored in TYPE.
     */
    public enum COMMENT_TYPE {
        COMMENT_TYPE_TO_ASSET(0),   //回复问题
        COMMENT_TYPE_TO_OTHER_COMMENT(1),  //回复评论
        COMMENT_TYPE_TO_OTHER_REPLY(2),  //回复回复
        COMMENT_TYPE_TO_OTHER_COMMENT_DETAIL(3),  //回复评论详情
        COMMENT_TYPE_TO_OTHER_REPLY_DETAIL(4);  //在详情页面回复回复

        /**
         * Each value equals the constant's ordinal (0 to 4), and the helper compares type with
         * ordinal(). Reordering the constants or changing these numbers would change which branch
         * is taken.
         */
        private int type;

        COMMENT_TYPE(int type) {
            this.type = type;
        }
    }

    /**
     * Receives the filled reply data along with a copy of the images that were sent with the
     * comment.
     */
    public interface OnCommentTypeToAssetListener {
        void commentTypeToAsset(SendBackBean.SendBackData data, List<SelectPicBean> selectPics);
    }

    /**
     * Called for replies to a comment outside the detail page, with data type 2 and where 1.
     */
    public interface OnCommentTypeToOtherCommentListener {
        void commentTypeToOtherComment(SendBackBean.SendBackData data);
    }

    /**
     * Receives only the sent text.
     */
    public interface OnCommentTypeToReplyListener {
        void commentTypeToReply(String inputContent);
    }

    /**
     * Called for replies to a comment on the detail page, with data type 2 and where 2.
     */
    public interface OnDetailCommentTypeToOtherCommentListener {
        void detailCommentTypeToOtherComment(SendBackBean.SendBackData data);
    }

    /**
     * Called for replies to a reply on the detail page, with data type 3 and where 2.
     */
    public interface OnDetailCommentTypeToOtherReplyListener {
        void detailCommentTypeToOtherReply(SendBackBean.SendBackData data);
    }

}
