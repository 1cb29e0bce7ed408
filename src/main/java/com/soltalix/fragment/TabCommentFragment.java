/*
 * Shows the comment list for one object inside a tab. The full constructor inflates the layout and
 * takes the host's input and detail views, setData and setCommonData store the first page and the
 * object details, and onCreateView builds the input helper and, when the first page holds
 * comments, a CommentExpandAdapter. Paging state lives in pageNum and totalPage: onLoadMore
 * requests the next page of 10 and hands it to the adapter, while notifyRefreshAdapter swaps in a
 * fresh first page. When a comment is posted while no adapter exists, commentTypeToAsset builds
 * the list from that comment. setData and setCommonData must run before onCreateView, which reads
 * their values.
 */
package com.soltalix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.adapter.comment.CommentExpandAdapter;
import com.soltalix.bean.comment.CommentListDetailBean;
import com.soltalix.bean.comment.SelectPicBean;
import com.soltalix.bean.comment.SendBackBean;
import com.soltalix.comp.expandadbleTextView.MyExpandableListView;
import com.soltalix.comp.helper.bottomInputHelper.RealInputCommentHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.dialog.LookupPhotoDialogFragment;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

import lanmerel.tv.json.JSON;

/**
 * 评论fragment
 */
public class TabCommentFragment extends BaseFragment implements RealInputCommentHelper.OnCommentTypeToAssetListener, MyExpandableListView.OnLoadMoreListener {

    /**
     * Inflated once in the full constructor and reused; it stays null only on instances made by
     * the no-argument constructor, and onCreateView uses that null to detect them.
     */
    private View view;
    private MyExpandableListView expandableListView;
    /**
     * Null until a non-empty first page arrives or a first comment is posted; commentTypeToAsset
     * uses that null to decide whether it must build the list itself.
     */
    private CommentExpandAdapter adapter;
    private CommentListDetailBean.DataBean dataBean;
    private String objectId;
    /**
     * Ban state passed on to the input helper; it is -1 until setCommonData gives a value.
     */
    private int userIsBanned = -1;
    /**
     * One-based number of the last page loaded; onLoadMore raises it, a failed request lowers it
     * again, and a refresh resets it to 1.
     */
    private int pageNum = 1;
    private int totalPage;//总页数
    private int mObjectType;
    private String objectName;
    private LinearLayout noDataContainer;
    private RelativeLayout commentTitleContainer;
    private OnUpdateBottomCommentNumListener onUpdateBottomCommentNumListener;
    private OnCommentCloseBtnClickListener onCommentCloseBtnClickListener;
    /**
     * Final, so both constructors must set it; it is null on the no-argument path, so
     * setCloseBtnVisibility is only usable on instances made with the full constructor.
     */
    private final ImageView closeBtn;
    private View mInputView, mCommentDetailView;
    private View bottomInputView;
    private TextView bottomCommentNumTxt;
    private LookupPhotoDialogFragment lookupPhotoDialogFragment;
    private RealInputCommentHelper inputCommentHelper;

    public TabCommentFragment(Context context, int objectType, View inputView, View mCommentDetailView, LookupPhotoDialogFragment lookupPhotoDialogFragment) {
        this.mObjectType = objectType;
        mInputView = inputView;
        this.mCommentDetailView = mCommentDetailView;
        this.lookupPhotoDialogFragment = lookupPhotoDialogFragment;
        // Inflated with no parent so that onCreateView can return this same view later and let the
        // system attach it to the container.
        view = LayoutInflater.from(context).inflate(R.layout.layout_tab_comment_fragment, null, false);

        bottomInputView = view.findViewById(R.id.bottom_input_view);
        bottomCommentNumTxt = bottomInputView.findViewById(R.id.comment_num_txt);

        closeBtn = view.findViewById(R.id.close_comment_btn);
        closeBtn.setOnClickListener(view -> {
            if (onCommentCloseBtnClickListener != null) {
                onCommentCloseBtnClickListener.onCommentCloseBtnClick();
            }
        });
        commentTitleContainer = view.findViewById(R.id.comment_title_container);
    }

    /**
     * Used by the system when it restores the screen. The host adds a new comment tab, so this
     * copy, which has none of the host's views, removes itself in onCreateView.
     */
    public TabCommentFragment() {
        closeBtn = null;
    }

    /**
     * Only stores the values; onCreateView reads them, so this must be called before the fragment
     * is shown.
     */
    public void setData(CommentListDetailBean.DataBean dataBean, String objectId) {
        this.dataBean = dataBean;
        this.objectId = objectId;
    }

    /**
     * Stores the object name and ban flag, which onCreateView passes to the input helper together
     * with the object type and id.
     */
    public void setCommonData(String profile, int userIsBanned) {
        this.objectName = profile;
        this.userIsBanned = userIsBanned;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // commitAllowingStateLoss lets the removal go through even when the fragment manager has
        // already saved its state.
        if (view == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        // The helper drives the bottom input bar; this fragment registers as its listener so that
        // a sent comment reaches commentTypeToAsset.
        inputCommentHelper = new RealInputCommentHelper(getContext(), mInputView, bottomInputView, null);
        inputCommentHelper.setCommonData(mObjectType, objectId, objectName, userIsBanned);
        inputCommentHelper.setOnCommentTypeToAssetListener(this);

        expandableListView = (MyExpandableListView) view.findViewById(R.id.expand_list_view);
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnLoadMoreListener(this);

        noDataContainer = view.findViewById(R.id.no_data_container);
        // With no data set, neither the list nor the empty view is touched, and the layout's
        // default visibility stays.
        if (dataBean != null) {
            totalPage = dataBean.getTotalPage();
            // Load-more is on only while totalPage exceeds the current page: totalPage 3 with
            // pageNum 1 turns it on, and totalPage 1 turns it off.
            if (totalPage > pageNum) {
                expandableListView.setHasMore(true);
            } else {
                expandableListView.setHasMore(false);
            }

            List<CommentListDetailBean.DataBean.CommentListBean> commentList = dataBean.getCommentList();

            // The adapter is built only for a non-empty first page; an empty or null list shows
            // the empty view and leaves adapter null for commentTypeToAsset.
            if (commentList != null && commentList.size() > 0) {
                noDataContainer.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                adapter = new CommentExpandAdapter(getActivity(), mInputView, mCommentDetailView, expandableListView, noDataContainer, lookupPhotoDialogFragment);
                adapter.setCommentList(commentList, objectId);
                adapter.setInputCommentHelper(inputCommentHelper);
                expandableListView.setAdapter(adapter);
            } else {
                noDataContainer.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void setCloseBtnVisibility(int visibility) {
        closeBtn.setVisibility(visibility);
    }

    public void setCommentTitleContainerVisibility(int visibility) {
        commentTitleContainer.setVisibility(visibility);
    }

    /**
     * Replaces the shown comments with a freshly loaded first page; it does nothing before
     * onCreateView has run, because expandableListView is still null then.
     */
    public void notifyRefreshAdapter(CommentListDetailBean.DataBean dataBean) {
        if (dataBean != null && expandableListView != null) {
            // Paging restarts here, so the next load-more asks for page 2.
            pageNum = 1;

            totalPage = dataBean.getTotalPage();
            if (totalPage > pageNum) {
                expandableListView.setHasMore(true);
            } else {
                expandableListView.setHasMore(false);
            }

            List<CommentListDetailBean.DataBean.CommentListBean> commentList = dataBean.getCommentList();
            // A null list is swapped for an empty one, but the visibility of the list and of the
            // empty view is left as it was.
            if (commentList == null) {
                commentList = new ArrayList<>();
            } else {
                if (commentList.size() > 0) {
                    noDataContainer.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                } else {
                    noDataContainer.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                }
            }

            // No adapter exists yet if the first page was empty; otherwise the existing adapter
            // gets the new list and the view scrolls back to the top.
            if (adapter == null) {
                adapter = new CommentExpandAdapter(getActivity(), mInputView, mCommentDetailView, expandableListView, noDataContainer, lookupPhotoDialogFragment);
                adapter.setCommentList(commentList, objectId);
                adapter.setInputCommentHelper(inputCommentHelper);
                expandableListView.setAdapter(adapter);
            } else {
                adapter.setCommentList(commentList, objectId);
                adapter.notifyDataSetChanged();
                expandableListView.smoothScrollToPosition(0);//刷新数据时滚动到顶部
            }
        }
    }

    public View getBottomInputView() {
        return bottomInputView;
    }

    /**
     * Expects bean.getData() to be non-null; CommentUtils formats the total count before it is
     * shown.
     */
    public void setBottomCommentNumTxt(CommentListDetailBean bean) {
        bottomCommentNumTxt.setText(CommentUtils.formatTotalCount(bean.getData().getTotalCount()));
    }


    /**
     * Called by the input helper after a comment is sent. The bottom-count listener always fires;
     * if an adapter already exists the method stops there, and otherwise the list is created here
     * holding only the new comment.
     */
    @Override
    public void commentTypeToAsset(SendBackBean.SendBackData sendBackData, List<SelectPicBean> mSelectPicBeans) {
        Log.e("TabCommentFragment", "adapter--->>>" + adapter);
        if (onUpdateBottomCommentNumListener != null) {
            onUpdateBottomCommentNumListener.updateBottomCommentNum();
        }
        if (adapter != null) {
            Log.e("TabCommentFragment", "adapter is not null,return");
            return;
        }

        noDataContainer.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);

        adapter = new CommentExpandAdapter(getActivity(), mInputView, mCommentDetailView, expandableListView, noDataContainer, lookupPhotoDialogFragment);
        // The new comment is built locally from the send result, the user's stored id, name and
        // image, and the current time, instead of reloading the list.
        CommentListDetailBean.DataBean.CommentListBean commentBean = new CommentListDetailBean.DataBean.CommentListBean();
        commentBean.setContent(sendBackData.getInputContent());
        commentBean.setCommentId(String.valueOf(sendBackData.getCommentId()));
        commentBean.setCreateTime(System.currentTimeMillis());
        commentBean.setUserId(PreferencesUtil.getString("userId"));
        commentBean.setUserName(PreferencesUtil.getString("name"));
        commentBean.setUserImage(PreferencesUtil.getString("image"));
        // The pictures are copied into a new list, and a null list becomes an empty one, so the
        // bean never holds null.
        List<SelectPicBean> mSelectPicBeansGlobal = new ArrayList<>();
        if (mSelectPicBeans != null) {
            mSelectPicBeansGlobal.addAll(mSelectPicBeans);
        }
        commentBean.setImage(mSelectPicBeansGlobal);
        List<CommentListDetailBean.DataBean.CommentListBean> curCommentList = new ArrayList<>();
        curCommentList.add(0, commentBean);
        adapter.setCommentList(curCommentList, objectId);
        adapter.setInputCommentHelper(inputCommentHelper);
        expandableListView.setAdapter(adapter);
    }


    /**
     * 触发加载更多
     */
    @Override
    public void onLoadMore() {
        Log.e("TabCommentFragment", "---load more comment data---");
        // The page number is raised before the request so that hasMore reflects the page being
        // fetched: with totalPage 3, fetching page 2 keeps load-more on and fetching page 3 turns
        // it off.
        pageNum = pageNum + 1;

        if (totalPage > pageNum) {
            expandableListView.setHasMore(true);
        } else {
            expandableListView.setHasMore(false);
        }

        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                // An empty reply, or one without data, ends paging and resets pageNum to 1, so
                // nothing more is requested until a refresh.
                if (TextUtils.isEmpty(response)) {
                    expandableListView.setHasMore(false);
                    pageNum = 1;
                    return;
                }
                CommentListDetailBean commentListDetailBean = JSON.fromJson(response, CommentListDetailBean.class);
                if (commentListDetailBean == null || commentListDetailBean.getData() == null) {
                    expandableListView.setHasMore(false);
                    pageNum = 1;
                    return;
                }
                CommentListDetailBean.DataBean dataBean = commentListDetailBean.getData();
                // The page is appended through the existing adapter instead of replacing its list.
                adapter.notifyLoadMoreAdapter(dataBean.getCommentList());
                expandableListView.setLastRequestIsSuccess(true);
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                // The failed page is asked for again by the next load-more.
                pageNum = pageNum - 1;
                // Load-more stays enabled after a failure so that the user can retry the same
                // page.
                expandableListView.setHasMore(true);
                expandableListView.setLastRequestIsSuccess(true);
            }
        }, CommentHttpRequestHelper.Type.COMMENT_LIST, PreferencesUtil.getString("userId"), objectId, mObjectType, pageNum, 10);
    }

    /**
     * 更新底部评论数量
     */
    public interface OnUpdateBottomCommentNumListener {
        /**
         * 更新底部评论数量
         */
        void updateBottomCommentNum();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnUpdateBottomCommentNumListener(OnUpdateBottomCommentNumListener onUpdateBottomCommentNumListener) {
        this.onUpdateBottomCommentNumListener = onUpdateBottomCommentNumListener;
    }

    public interface OnCommentCloseBtnClickListener {
        void onCommentCloseBtnClick();
    }

    public void setOnCommentCloseBtnClickListener(OnCommentCloseBtnClickListener OnCommentCloseBtnClickListener) {
        this.onCommentCloseBtnClickListener = OnCommentCloseBtnClickListener;
    }
}
