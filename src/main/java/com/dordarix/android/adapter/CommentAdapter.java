/*
 * Feeds a RecyclerView with a list of comments preceded by one header row. Every row, header
 * included, inflates the same comment_item layout. Position 0 is the header and shows a pluralised
 * count passed in through bindAdapter. Position n shows the comment at list index n - 1, with its
 * author, text, a relative or "now" time and an avatar loaded by Picasso. Until bindAdapter
 * replaces the empty list, only the header is shown.
 */
package com.dordarix.android.adapter;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dordarix.android.R;
import com.dordarix.android.api.model.Comment;
import com.dordarix.android.helper.Util;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

  private static final int HEADER_TYPE = 0;
  private static final int DEFAULT_TYPE = 1;
  /**
   * Starts empty, so getItemCount returns 1 (the header alone) before bindAdapter is called.
   */
  private List<Comment> mList = Collections.emptyList();
  private LayoutInflater mInflater;
  private final Resources mResources;
  private final AssetManager mAssetManager;
  /**
   * Count shown in the header; it comes from the caller and need not equal mList.size().
   */
  private int mCurrentCounter;
  private final Picasso picasso;

  public CommentAdapter(final Activity activity, Picasso picasso) {
    mInflater = activity.getLayoutInflater();
    mAssetManager = activity.getAssets();
    mResources = activity.getResources();
    this.picasso = picasso;
  }

  /**
   * Keeps the given list reference and redraws every row; a null list would fail in getItemCount.
   */
  public void bindAdapter(List<Comment> list, int currentCounter) {
    this.mList = list;
    this.mCurrentCounter = currentCounter;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView attaches the row view itself.
    final View convertView = mInflater.inflate(R.layout.comment_item, viewGroup, false);
    return ViewHolder.init(convertView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Header row: author cleared, the counter formatted with the plural form chosen by
    // mCurrentCounter, and the avatar hidden.
    if (getItemViewType(position) == HEADER_TYPE) {
      holder.mAuthor.setText("");
      holder.mCommentTime.setText(mResources.getQuantityString(R.plurals.comment_view_format,
          mCurrentCounter, mCurrentCounter));
      holder.commentAvatar.setVisibility(View.GONE);
    } else {
      // Made visible again because a recycled holder may last have shown the header.
      holder.commentAvatar.setVisibility(View.VISIBLE);
      // Shifted by one for the header: with 3 comments, positions 1 to 3 read indices 0 to 2.
      final Comment comment = mList.get(position - 1);
      holder.mAuthor.setText(comment.author);
      holder.mText.setText(comment.content);
      long now = System.currentTimeMillis();
      // A comment 30,000 ms old shows the "now" label, while one 90,000 ms old gets an abbreviated
      // relative span; 0L sets no minimum resolution.
      if (now - comment.getCreatedAt() > DateUtils.MINUTE_IN_MILLIS) {
        CharSequence time =
            DateUtils.getRelativeTimeSpanString(comment.getCreatedAt(), now, 0L,
                DateUtils.FORMAT_ABBREV_ALL);
        holder.mCommentTime.setText(time);
      } else {
        holder.mCommentTime.setText(mResources.getString(R.string.comment_now_label));
      }
      // Asset typefaces are applied here only on API 21 and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        holder.mAuthor.setTypeface(Util.getTypeface(mAssetManager, "tahomabd.ttf"));
        holder.mText.setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Light.ttf"));
        holder.mCommentTime.setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Regular.ttf"));
      }
      loadUserAvatar(comment, holder.commentAvatar);
    }
  }

  /**
   * A null or empty URL loads the placeholder directly, and a URL that fails to load falls back to
   * the same placeholder. Both are resized to an avatar_comment_size square.
   */
  private void loadUserAvatar(Comment comment, ImageView destination) {
    final String avatarUrl = comment.getAvatarUrl();
    if (!TextUtils.isEmpty(avatarUrl)) {
      picasso.load(avatarUrl)
          .resizeDimen(R.dimen.avatar_comment_size, R.dimen.avatar_comment_size)
          .error(R.drawable.avatar_placeholder)
          .into(destination);
    } else {
      picasso.load(R.drawable.avatar_placeholder)
          .resizeDimen(R.dimen.avatar_comment_size, R.dimen.avatar_comment_size)
          .into(destination);

    }
  }

  @Override
  public int getItemViewType(int position) {
    return (position == 0 ? HEADER_TYPE : DEFAULT_TYPE);
  }

  @Override
  public int getItemCount() {
    // One extra row for the header, so an empty list still yields 1.
    return mList.size() + 1;
  }

  @Override
  public long getItemId(int position) {
    // Ids are the positions themselves, so an item's id changes when rows shift.
    return position;
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.author)              TahomaBoldTextView mAuthor;
    @InjectView(R.id.text)                OpenSansLightTextView mText;
    @InjectView(R.id.comment_time)        OpenSansRegularTextView mCommentTime;
    @InjectView(R.id.comment_avatar)      ImageView commentAvatar;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Injects the annotated views, then tags the root view with the holder so it can be recovered
     * from the view.
     */
    static ViewHolder init(View convertView) {
      final ViewHolder holder = new ViewHolder(convertView);
      ButterKnife.inject(holder, convertView);
      convertView.setTag(holder);
      return holder;
    }

  }

}
