/*
 * Shows an asset's comments as groups with their replies as children, all open, and keeps the list
 * in step with what the user sends. A tap on a row calls answer, which remembers the comment being
 * answered, tags the input's EditText and opens the keyboard. RealInputCommentHelper sends the
 * text and then calls one of the three listener methods back. commentTypeToAsset puts the new
 * comment on top, and the other two go through addReply, which appends under the remembered
 * comment and forgets it. Likes are sent through CommentHttpRequestHelper, and the row's heart and
 * count change only after the server answers.
 */
package com.soltalix.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltalix.bean.comment.CommentListDetailBean.DataBean.CommentListBean;
import com.soltalix.bean.comment.EditTextTagBean;
import com.soltalix.bean.comment.SendBackBean;
import com.soltalix.bean.comment.SelectPicBean;
import com.soltalix.comp.expandadbleTextView.MyExpandableListView;
import com.soltalix.comp.helper.bottomInputHelper.RealInputCommentHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.dialog.LookupPhotoDialogFragment;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.PreferencesUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hk.renrofen.an.R;

/**
 * The comments of an asset (groups) with their replies (children), all open. A tap on a comment
 * or a reply opens the input to answer it; the heart likes or unlikes; a picture opens the viewer.
 */
public class CommentExpandAdapter extends BaseExpandableListAdapter implements
        RealInputCommentHelper.OnCommentTypeToAssetListener, RealInputCommentHelper.OnCommentTypeToOtherCommentListener,
        RealInputCommentHelper.OnCommentTypeToReplyListener {
    /**
     * Passed to the login check, which receives this type for logins started from comments.
     */
    private static final String LOGIN_TYPE = "11";

    private final Activity activity;
    private final View inputView;
    private final MyExpandableListView listView;
    private final View noDataContainer;
    /**
     * The viewer that opens when a comment's picture is tapped.
     */
    private final LookupPhotoDialogFragment lookupPhotoDialogFragment;
    /**
     * The groups, in display order; new comments of the user go in at index 0.
     */
    private final List<CommentListBean> comments = new ArrayList<>();
    /**
     * The asset whose comments these are, used in like requests; setCommentList sets it.
     */
    private String objectId;
    /** The comment being answered, and the reply being answered (null: the comment itself). */
    private CommentListBean replyGroup;
    /**
     * replyGroup is cleared after each reply is added, so a send with no tap before it adds
     * nothing locally.
     */
    private CommentListBean replyTo;

    public CommentExpandAdapter(Activity activity, View inputView, View commentDetailView, MyExpandableListView listView,
                                View noDataContainer, LookupPhotoDialogFragment lookupPhotoDialogFragment) {
        this.activity = activity;
        this.inputView = inputView;
        this.listView = listView;
        this.noDataContainer = noDataContainer;
        this.lookupPhotoDialogFragment = lookupPhotoDialogFragment;
        // The tap is used up so the list never collapses a group; it opens the answer input
        // instead.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                answer(comments.get(groupPosition), null);
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A reply tap answers that reply, but it stays under the same top comment.
                answer(comments.get(groupPosition), replies(comments.get(groupPosition)).get(childPosition));
                return true;
            }
        });
    }

    public void setCommentList(List<CommentListBean> list, String objectId) {
        // Replaces the whole list. The empty view is shown only when the new list is empty or
        // null.
        this.objectId = objectId;
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        noDataContainer.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of comments and leaves the empty view as it is; a null page is
     * ignored.
     */
    public void notifyLoadMoreAdapter(List<CommentListBean> list) {
        if (list != null) {
            comments.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Registers this adapter for all three kinds of send the helper reports.
     */
    public void setInputCommentHelper(RealInputCommentHelper helper) {
        if (helper != null) {
            helper.setOnCommentTypeToAssetListener(this);
            helper.setOnCommentTypeToOtherCommentListener(this);
            helper.setOnCommentTypeToReplyListener(this);
        }
    }

    /** The user's new comment on the asset goes on top of the list. */
    @Override
    public void commentTypeToAsset(SendBackBean.SendBackData data, List<SelectPicBean> pics) {
        CommentListBean comment = new CommentListBean();
        comment.setContent(data.getInputContent());
        comment.setCommentId(String.valueOf(data.getCommentId()));
        // The local clock stands in for the creation time until the list is loaded again.
        comment.setCreateTime(System.currentTimeMillis());
        comment.setUserId(PreferencesUtil.getString("userId"));
        comment.setUserName(PreferencesUtil.getString("name"));
        comment.setUserImage(PreferencesUtil.getString("image"));
        // The picked pictures are copied into a new list, so later changes to the picker's list
        // don't reach this comment.
        comment.setImage(new ArrayList<>(pics));
        comments.add(0, comment);
        noDataContainer.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    private void answer(CommentListBean group, CommentListBean reply) {
        // Nothing happens while the user is signed out; the answer state stays as it was.
        if (!CommentUtils.haveLogin(activity, LOGIN_TYPE)) {
            return;
        }
        replyGroup = group;
        replyTo = reply;
        CommentListBean target = reply == null ? group : reply;
        EditTextTagBean tag = new EditTextTagBean();
        // The tag tells the sender what is being answered. For a reply R2 under comment C1, the
        // type is reply, the root is C1, the parent is R2 and the parent user is R2's author. For
        // C1 itself, both root and parent are C1.
        tag.setType(reply == null ? RealInputCommentHelper.COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_COMMENT
                : RealInputCommentHelper.COMMENT_TYPE.COMMENT_TYPE_TO_OTHER_REPLY);
        tag.setRootId(group.getCommentId());
        tag.setParentId(target.getCommentId());
        tag.setParUserId(target.getUserId());
        inputView.setVisibility(View.VISIBLE);
        EditText editText = inputView.findViewById(R.id.editText);
        editText.setTag(tag);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input is shown and focused before the keyboard is asked for, so the keyboard has a
        // focused field to type into.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void commentTypeToOtherComment(SendBackBean.SendBackData data) {
        addReply(data.getCommentId(), data.getInputContent());
    }

    @Override
    public void commentTypeToReply(String inputContent) {
        // Replies to replies carry an empty comment id, so like() ignores them until the list is
        // loaded again.
        addReply("", inputContent);
    }

    /** The answer just sent shows at once under its comment. */
    private void addReply(String commentId, String content) {
        if (replyGroup == null) {
            return;
        }
        // The new reply is built from the stored profile values, so it shows at once without a
        // reload.
        CommentListBean reply = new CommentListBean();
        reply.setCommentId(commentId);
        reply.setContent(content);
        reply.setCreateTime(System.currentTimeMillis());
        reply.setUserId(PreferencesUtil.getString("userId"));
        reply.setUserName(PreferencesUtil.getString("name"));
        reply.setUserImage(PreferencesUtil.getString("image"));
        if (replyTo != null) {
            // A reply to a reply shows as "name > answered name" in bind.
            reply.setParUserName(replyTo.getUserName());
        }
        List<CommentListBean> list = replyGroup.getReplies();
        // A comment with no replies gets its list created here, so the reply is kept on the bean
        // itself.
        if (list == null) {
            list = new ArrayList<>();
            replyGroup.setReplies(list);
        }
        list.add(reply);
        replyGroup = null;
        notifyDataSetChanged();
    }

    /**
     * Treats a missing reply list as empty, so counts and lookups work on comments with no
     * replies. The empty list is not stored.
     */
    private static List<CommentListBean> replies(CommentListBean comment) {
        List<CommentListBean> replies = comment.getReplies();
        return replies == null ? new ArrayList<CommentListBean>() : replies;
    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return replies(comments.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replies(comments.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list makes no use of them across
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Each collapsed group is opened on the next pass of the list's message loop, not in the
        // middle of drawing. Since taps are used up, groups stay open once opened.
        if (!isExpanded) {
            // the replies always show; opened once the list is laid out
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.expandGroup(groupPosition);
                }
            });
        }
        return bind(comments.get(groupPosition), convertView, parent, false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(replies(comments.get(groupPosition)).get(childPosition), convertView, parent, true);
    }

    /**
     * Comments and replies share one layout; reply picks the indent. A recycled view may come from
     * either kind, so every part is set on each bind.
     */
    private View bind(final CommentListBean comment, View view, ViewGroup parent, boolean reply) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_comment_expand, parent, false);
        }
        int indent = reply ? activity.getResources().getDimensionPixelSize(R.dimen.dp_50) : 0;
        // The left padding is set every time so a recycled reply row doesn't keep its 50dp indent
        // as a comment, or the other way round.
        view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ImageView head = view.findViewById(R.id.comment_item_user_head_img);
        if (!TextUtils.isEmpty(comment.getUserImage())) {
            Glide.with(activity).load(comment.getUserImage()).into(head);
        } else {
            // Clearing first stops an earlier load on a recycled row from replacing the default
            // image later.
            Glide.with(activity).clear(head);
            head.setImageResource(R.mipmap.default_small_bg);
        }
        String name = comment.getUserName();
        if (!TextUtils.isEmpty(comment.getParUserName())) {
            name += " > " + comment.getParUserName();
        }
        ((TextView) view.findViewById(R.id.comment_item_user_name_txt)).setText(name);
        ((TextView) view.findViewById(R.id.comment_item_content_txt)).setText(CommentUtils.emojiRecovery2(comment.getContent()));
        // createTime is in milliseconds and is shown as a date and a time of day, in the device's
        // own locale and time zone.
        Date date = new Date(comment.getCreateTime());
        ((TextView) view.findViewById(R.id.comment_item_date_txt)).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
        ((TextView) view.findViewById(R.id.comment_item_time_txt)).setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        final TextView likeNum = view.findViewById(R.id.comment_item_like_num_txt);
        final ImageView likeImg = view.findViewById(R.id.comment_item_like_img);
        likeNum.setText(String.valueOf(comment.getLikeNum()));
        likeImg.setImageResource(comment.isLike() ? R.mipmap.ic_like_select : R.mipmap.ic_like_normal);
        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(comment);
            }
        });
        LinearLayout pics = view.findViewById(R.id.comment_item_pics);
        // The picture row is rebuilt on each bind, so recycled rows don't keep the last comment's
        // pictures.
        pics.removeAllViews();
        final List<SelectPicBean> images = comment.getImage();
        int size = activity.getResources().getDimensionPixelSize(R.dimen.dp_73);
        // Each picture gets a dp_73 square, and a tap opens the viewer at its index in the
        // comment's list.
        for (int i = 0; images != null && i < images.size(); i++) {
            final int position = i;
            ImageView pic = new ImageView(activity);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pics.addView(pic, new LinearLayout.LayoutParams(size, size));
            Glide.with(activity).load(images.get(i).getImgPath()).into(pic);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookupPhotoDialogFragment.show(images, position);
                }
            });
        }
        return view;
    }

    private void like(final CommentListBean comment) {
        // Likes need a signed-in user and a comment id; locally added replies have an empty id and
        // are skipped.
        if (!CommentUtils.haveLogin(activity, LOGIN_TYPE) || TextUtils.isEmpty(comment.getCommentId())) {
            return;
        }
        // The wanted state is worked out before the request and applied only on success; on
        // failure the row stays as it was.
        final boolean like = !comment.isLike();
        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject data = null;
                try {
                    data = new JSONObject(response).optJSONObject("data");
                } catch (Exception ignored) {
                }
                comment.setLike(like);
                // The server's likeNum is used when the answer has data. Otherwise the count moves
                // by one: 4 becomes 5 when liking, 3 when unliking. A data object without likeNum
                // gives 0.
                comment.setLikeNum(data != null ? data.optInt("likeNum") : comment.getLikeNum() + (like ? 1 : -1));
                notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        }, like ? CommentHttpRequestHelper.Type.COMMENT_LIKE : CommentHttpRequestHelper.Type.COMMENT_CANCEL_LIKE,
                objectId, PreferencesUtil.getString("userId"), comment.getUserId(), comment.getCommentId());
    }
}
