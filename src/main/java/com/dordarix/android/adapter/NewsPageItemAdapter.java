/*
 * Presents one news post as a RecyclerView of up to five fixed rows: cover with like, share and a
 * previous/next bar, title with badges, body, bottom actions, and a next-article teaser. Row
 * position doubles as view type, so each position always maps to one holder class. The holders are
 * inner classes that read the adapter's shared mPost, mNextPost, counters and listener rather than
 * keeping their own copy of the post. Callers call bindPost first, then bindBody when the body may
 * render, and optionally bindNextArticle, or use bindAll instead. Taps go to the
 * OnNewsPageListener; both like buttons share likeActionClick.
 */
package com.dordarix.android.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dordarix.android.R;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.dagger.ForActivity;
import com.dordarix.android.helper.BodyHelper;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.presenter.news.NewsPageFragment;
import com.dordarix.android.view.button.OpenSansRegularButton;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class NewsPageItemAdapter extends RecyclerView.Adapter<NewsPageItemAdapter.ViewHolder> {
    /**
     * The type values equal the row positions, since getItemViewType returns the position;
     * reordering rows means changing these numbers and the counts in bindPost, bindAll and
     * bindNextArticle together.
     */
    public static final int COVER_HEADER_TYPE = 0;
    public static final int TITLE_HEADER_TYPE = 1;
    public static final int BODY_HEADER_TYPE = 2;
    public static final int ACTION_BOTTOM_TYPE = 3;
    public static final int NEXT_ARTICLE_FOOTER_TYPE = 4;

    private static final String OPEN_SANS_REGULAR = "OpenSans-Regular.ttf";
    private static final String OPEN_SANS_LIGHT = "OpenSans-Light.ttf";
    private static final String TAHOMA_BOLD = "tahomabd.ttf";

    /**
     * Row count. Starts at 1, so before the first bindPost the list asks only for the cover row,
     * which stays unbound because mPost is still null.
     */
    private int mSize = 1;
    private Post mPost;
    /**
     * Next post supplied by bindNextArticle; once set it persists across bindPost and bindAll
     * until replaced, and the footer prefers it over the post's own nextPost.
     */
    private Post mNextPost;
    private NewsPageFragment.OnNewsPageListener mListener;
    /**
     * False until bindBody or bindAll; decides whether the body row shows the parsed body or a
     * loader view.
     */
    private boolean mShowBody;
    /**
     * Shown in the cover bar together with mMaxCount; set only by bindPost.
     */
    private int mCurrentPosition;
    private int mMaxCount;
    /**
     * Read only when bindPost or bindAll compute the row count.
     */
    private boolean mHideFooter;

    /**
     * Activity-scoped context, used to start the tag activity, load animations and assets, and
     * format strings.
     */
    @Inject
    @ForActivity
    Context mContext;

    @Inject
    LayoutInflater mInflater;

    @Inject
    Resources mResources;
    
    @Inject
    Picasso mPicasso;

    @Inject
    BodyHelper mBodyHelper;

    /**
     * Dagger fills the injected fields only after construction, so none of them may be used in the
     * constructor.
     */
    @Inject
    public NewsPageItemAdapter() {
    }

    public void setListener(NewsPageFragment.OnNewsPageListener listener) {
        mListener = listener;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView never recycles a
     * holder into a different row; for example position 2 is always a BodyHeaderViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
	}

	@Override
    public NewsPageItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // A viewType outside 0 to 4 leaves holder null; mSize never exceeds 5, so positions above
        // 4 are not requested.
        switch (viewType) {
            case COVER_HEADER_TYPE:
                holder = new CoverHeaderViewHolder(mInflater.inflate(R.layout.news_page_item_cover_header, parent, false));
                break;
            case TITLE_HEADER_TYPE:
                holder = new TitleHeaderViewHolder(mInflater.inflate(R.layout.news_page_item_title_header, parent, false));
                break;
            case BODY_HEADER_TYPE:
                holder = new BodyHeaderViewHolder(mInflater.inflate(R.layout.news_page_item_body, parent, false));
                break;
            case ACTION_BOTTOM_TYPE:
                holder = new ActionBottomViewHolder(mInflater.inflate(R.layout.news_page_item_action_bottom, parent, false));
                break;
            case NEXT_ARTICLE_FOOTER_TYPE:
                holder = new NextArticleFooterViewHolder(mInflater.inflate(R.layout.news_page_item_footer, parent, false));
                break;
        }
		return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Until a post is bound, rows are left as inflated.
        if (mPost == null) {
            return;
        }
        // The position checks always match, because a holder's type is its position; they would
        // only skip binding if that pairing changed.
        if (holder instanceof CoverHeaderViewHolder) {
            if (position == COVER_HEADER_TYPE) {
                ((CoverHeaderViewHolder)holder).bindView(mPost);
            }
        } else if (holder instanceof TitleHeaderViewHolder) {
            if (position == TITLE_HEADER_TYPE) {
                ((TitleHeaderViewHolder)holder).bindView(mPost);
            }
        } else if (holder instanceof BodyHeaderViewHolder) {
            if (position == BODY_HEADER_TYPE) {
                ((BodyHeaderViewHolder)holder).bindView(mPost);
            }
        } else if (holder instanceof  ActionBottomViewHolder) {
            if (position == ACTION_BOTTOM_TYPE) {
                ((ActionBottomViewHolder)holder).bindView(mPost);
            }
        } else if (holder instanceof NextArticleFooterViewHolder) {
            if (position == NEXT_ARTICLE_FOOTER_TYPE) {
                ((NextArticleFooterViewHolder)holder).bindView(mPost);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    /**
     * Starts a new post: resets the body row to its loader, stores the bar values, and redraws
     * every row with notifyDataSetChanged. post.nextPost is read when footers show and no next
     * post is stored, so post must not be null then.
     */
    public void bindPost(Post post, int maxCount, int currentPosition) {
        // The footer row (index 4) is counted only when footers are not hidden and a next post
        // is known: from the cursor (bindNextArticle) or carried by the post. For example, hidden
        // footer gives 4 rows: cover, title, body, actions.
        mSize = mHideFooter || (mNextPost == null && post.nextPost == null) ? 4 : 5;
        mPost = post;
        // Clearing mShowBody here means the body row shows the loader again until bindBody is
        // called for this post.
        mShowBody = false;
        mMaxCount = maxCount;
        mCurrentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * Only row 2 is refreshed, so the other rows keep their state; a call before any bindPost does
     * nothing.
     */
    public void bindBody() {
        if (mPost != null) {
            mShowBody = true;
            notifyItemChanged(BODY_HEADER_TYPE);
        }
    }

    public void bindNextArticle(Post nextPost) {
        mNextPost = nextPost;
        // The count is raised to 5 whatever mHideFooter holds. When it was already 5, nothing is
        // notified, so a footer already on screen keeps showing its earlier next post until
        // another bind refreshes it.
        if (mSize != 5) {
            mSize = 5;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds a post with its body shown at once, skipping the loader step of bindPost followed by
     * bindBody.
     */
    public void bindAll(Post post) {
        // Unlike bindPost, the count ignores whether a next post exists. The footer hides its own
        // section when it has none. mNextPost and the position bar values stay as they
        // were.
        mSize = mHideFooter ? 4 : 5;
        mPost = post;
        mShowBody = true;
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next bindPost or bindAll; no refresh is triggered here.
     */
    public void hideFooter(boolean hide) {
        mHideFooter = hide;
    }

    /**
     * Returns the new like state for the calling holder. A disabled button means a grow/shrink
     * cycle is still running, so the tap is ignored and the old state is returned; so is a tap
     * with no listener to send the like to.
     */
    private boolean likeActionClick(final View likeBtn, final TextView likeText, final boolean previousLike) {
        if (!likeBtn.isEnabled() || mListener == null) {
            return previousLike;
        }
        // Worked example: likesCount 10 and previousLike false gives isLikeAction true and 11
        // shown; previousLike true gives 9. The count comes from mPost.likesCount and is not
        // written back to mPost here.
        final boolean isLikeAction = !previousLike;

        int currentLikeCount = mPost.likesCount;
        // Disabling first blocks a second tap until the shrink animation ends and re-enables the
        // button.
        likeBtn.setEnabled(false);
        if (isLikeAction) {
            currentLikeCount++;
        } else {
            currentLikeCount--;
        }
        // The listener gets the post and button at once; the visible count and selection change
        // only when the grow animation ends.
        mListener.likeAction(mPost, likeBtn);
        final Animation growAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_grow);
        final Animation  shrinkAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_shrink);
        final int finalCurrentCount = currentLikeCount;
        // Grow, update the count and selection, then shrink back and re-enable the button
        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                likeText.setText(mResources.getQuantityString(R.plurals.like_format, finalCurrentCount, finalCurrentCount));
                likeBtn.setSelected(isLikeAction);
                likeBtn.setAnimation(shrinkAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                likeBtn.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        likeBtn.startAnimation(growAnimation);
        // Callers store this as their holder's isSelected, the only like state each holder keeps
        // between taps.
        return !previousLike;
    }

    /**
     * Base for all five row holders; being inner classes, the holders read the adapter's current
     * mPost and mListener at tap time rather than the post they were bound with.
     */
    abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // This runs in the base constructor, before subclass field initializers, so the
            // @InjectView fields must have no initializers or they would be overwritten after
            // binding.
            ButterKnife.inject(this, itemView);
        }
    }

    class CoverHeaderViewHolder extends NewsPageItemAdapter.ViewHolder {

        @InjectView(R.id.news_page_image)
        ImageView newsPageImage;
        @InjectView(R.id.video_play_icon)
        ImageView videoPlayIcon;
        @InjectView(R.id.news_like_top_btn)
        OpenSansRegularButton newsLikeTopBtn;
        @InjectView(R.id.news_share_top_btn)
        OpenSansRegularButton newsShareTopBtn;
        @InjectView(R.id.articl_previous_btn)
        FrameLayout articlPreviousBtn;
        @InjectView(R.id.article_bar_text)
        OpenSansRegularTextView articleBarText;
        @InjectView(R.id.articl_next_btn)
        FrameLayout articlNextBtn;
        @InjectView(R.id.watch_live_badge)
        View watchLiveBadge;
        /**
         * Like state for toggling from the top button; set from post.like on bind and updated by
         * likeActionClick, separate from the bottom holder's flag.
         */
        private boolean isSelected;

        public CoverHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.news_page_image})
        public void onImageClick(){
            if (mListener != null) {
                mListener.openImageOrVideo(mPost);
            }
        }

        public void bindView(Post post) {
            loadPostImage(post);
            newsLikeTopBtn.setSelected(post.like);
            newsLikeTopBtn.setText(mResources.getQuantityString(R.plurals.like_format, post.likesCount, post.likesCount));
            // The play icon shows for video posts and also for live posts, even when a live post
            // is not a video type.
            videoPlayIcon.setVisibility((post.isVideoType() || post.live) ? View.VISIBLE : View.GONE);
            AssetManager assets = mContext.getAssets();
            newsLikeTopBtn.setTypeface(Util.getTypeface(assets, OPEN_SANS_REGULAR));
            newsShareTopBtn.setTypeface(Util.getTypeface(assets, OPEN_SANS_REGULAR));
            articleBarText.setTypeface(Util.getTypeface(assets, OPEN_SANS_REGULAR));

            // The bar format gets mCurrentPosition then mMaxCount as its two arguments, both from
            // the last bindPost; bindAll leaves them unchanged.
            articleBarText.setText(String.format(mContext.getString(R.string.article_swipe_bar_format), mCurrentPosition, mMaxCount));

            isSelected = post.like;
            watchLiveBadge.setVisibility(post.live ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.news_like_top_btn)
        public void onLikeClick() {
            // The top button passes itself as both button and label, so the new count is written
            // into the button's own text.
            if (mPost != null)
            isSelected = likeActionClick(newsLikeTopBtn,newsLikeTopBtn, isSelected);
        }

        @OnClick(R.id.news_share_top_btn)
        public void onShareClick() {
            if (mListener != null) {
                mListener.sharePost(mPost);
            }
        }

        @OnClick(R.id.articl_previous_btn)
        public void onPrevPostClick(){
            if(mListener != null){
                mListener.prevPost();
            }
        }

        @OnClick(R.id.articl_next_btn)
        public void onNextPostClick() {
            if (mListener != null) {
                mListener.openNextPost();
            }
        }

        private void loadPostImage(Post post) {
            String url = post.getPostImageUrl();
            // With no URL nothing is loaded, so the image view keeps whatever it showed before.
            // The image is resized to a square of the screen width, for example a width of 1080
            // gives 1080 by 1080.
            if (!TextUtils.isEmpty(url)) {
                int width = Util.getScreenWidth(mContext);
                mPicasso.load(url).resize(width, width).into(newsPageImage);
            }
        }

        @OnClick(R.id.watch_live_badge)
        public void onWatchLiveClick() {
            if (mListener != null) {
                mListener.onWatchLiveClick(mPost.getFullLiveVideoUrl());
            }
        }

    }

    class TitleHeaderViewHolder extends NewsPageItemAdapter.ViewHolder {

        @InjectView(R.id.happening_now_btn)
        ImageView happeningNowBtn;
        @InjectView(R.id.breaking_now_btn)
        ImageView breakingNowBtn;
        @InjectView(R.id.audio_btn)
        ImageView audioBtn;
        @InjectView(R.id.news_title)
        TahomaBoldTextView newsTitle;
        @InjectView(R.id.news_author)
        OpenSansLightTextView newsAuthor;
        @InjectView(R.id.news_date)
        OpenSansLightTextView newsDate;
        @InjectView(R.id.news_tag)
        OpenSansRegularTextView newsTag;
        @InjectView(R.id.title_header)
        View titleHeader;

        /**
         * The pattern gives the abbreviated weekday and month plus the day of month, with no year
         * or time; names follow the default locale.
         */
        private final static String DATE_FORMAT = "EEE, MMM d";
        private SimpleDateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT);

        public TitleHeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(Post post) {
            String authorFormat = mContext.getString(R.string.news_author_format);
            // When the author is empty, the author text is cleared.
            if (!TextUtils.isEmpty(post.author)) {
                newsAuthor.setText(String.format(authorFormat, post.author));
            } else {
                newsAuthor.setText(null);
            }
            newsTitle.setText(post.title);
            if (post.tag != null) {
                newsTag.setText(post.tag.name);
            } else {
                newsTag.setText(null);
            }
            // post.getDate() is used as milliseconds here, while the badge end dates are compared
            // in seconds.
            Date date = new Date();
            date.setTime(post.getDate());

            newsDate.setText(mDateFormat.format(date));
            
            setUpBadges(post);

            newsTitle.setTypeface(Util.getTypeface(mContext.getAssets(), TAHOMA_BOLD));
            newsAuthor.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_LIGHT));
            newsDate.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_LIGHT));
            newsTag.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_REGULAR));

            titleHeader.setVisibility(View.VISIBLE);
        }

        public void setUpBadges(Post post) {
            // End dates are compared with seconds (currentTimeMillis / 1000), so they are epoch
            // seconds, and 0 means unset. At most one badge is shown, checked in this order:
            // happening now, then breaking news, then audio. All are hidden first, as the row may
            // have shown another post.
            happeningNowBtn.setVisibility(View.GONE);
            breakingNowBtn.setVisibility(View.GONE);
            audioBtn.setVisibility(View.GONE);
            // Trace: happeningNowEndDate 1000 with the current time at 900 seconds shows this
            // badge and returns, so a breaking-news date also in the future is ignored.
            if (post.happeningNowEndDate != 0 && (post.happeningNowEndDate > System.currentTimeMillis() / 1000)) {
                happeningNowBtn.setVisibility(View.VISIBLE);
                return;
            }
            if (post.breakingNewsEndDate != 0 && post.breakingNewsEndDate > System.currentTimeMillis() / 1000) {
                breakingNowBtn.setVisibility(View.VISIBLE);
                return;
            }
            if (post.isAudioType()) {
                audioBtn.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.news_tag)
        public void openTagView() {
            // Reads the adapter's current post at tap time, not the post this row was bound with;
            // without a tag the tap does nothing.
            if(mPost != null && mPost.tag != null){
                Tag tag = mPost.tag;
                mContext.startActivity(IntentHelper.getTagResultIntent(mContext, tag.id, tag.name));
            }
        }
    }


    class BodyHeaderViewHolder extends NewsPageItemAdapter.ViewHolder {
        @InjectView(R.id.news_body)
        LinearLayout newsBody;

        public BodyHeaderViewHolder(View itemView) {
            super(itemView);

        }

        public void bindView(Post post) {
            // Each bind rebuilds the body: BodyHelper clears the old content, all children are
            // removed, then exactly one view is added.
            mBodyHelper.clearView(newsBody);
            newsBody.removeAllViews();
            // mShowBody is false after bindPost, giving the loader; after bindBody or bindAll the
            // view parsed from post.body and post.id is added instead.
            if (mShowBody) {
                newsBody.addView(mBodyHelper.parseBody(post.body,post.id));
            } else {
                newsBody.addView(mBodyHelper.getLoaderView());
            }
        }
    }

    class ActionBottomViewHolder extends NewsPageItemAdapter.ViewHolder {

        @InjectView(R.id.news_like_bottom_text)
        OpenSansRegularTextView newsLikeBottomText;
        @InjectView(R.id.news_like_bottom_btn)
        FrameLayout newsLikeBottomBtn;
        @InjectView(R.id.news_comment_bottom_text)
        OpenSansRegularTextView newsCommentBottomText;
        @InjectView(R.id.news_share_bottom_btn)
        OpenSansRegularButton newsShareBottomBtn;
        @InjectView(R.id.action_bottom)
        View actionBottom;
        boolean isSelected;

        public ActionBottomViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(Post post) {
            newsLikeBottomBtn.setSelected(post.like);
            newsLikeBottomText.setText(mResources.getQuantityString(R.plurals.like_format, post.likesCount, post.likesCount));
            newsCommentBottomText.setText(mResources.getQuantityString(R.plurals.comment_format, post.commentsCount, post.commentsCount));
            newsLikeBottomText.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_REGULAR));
            newsCommentBottomText.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_REGULAR));
            newsShareBottomBtn.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_REGULAR));
            actionBottom.setVisibility(View.VISIBLE);
            // Read back from the button, so it equals the post.like value just set above.
            isSelected = newsLikeBottomBtn.isSelected();
        }

        @OnClick(R.id.news_like_bottom_btn)
        public void onLikeClick() {
            // Passes the separate text view as label, so the count lands beside the button rather
            // than in it.
            if (mPost != null)
            isSelected = likeActionClick(newsLikeBottomBtn,newsLikeBottomText, isSelected);
        }

        @OnClick(R.id.news_comment_bottom_btn)
        public void onOpenComment() {
            if (mListener != null) {
                mListener.openComments(mPost);
            }
        }

        @OnClick(R.id.news_share_bottom_btn)
        public void onShareClick() {
            if (mListener != null) {
                mListener.sharePost(mPost);
            }
        }

    }

    class NextArticleFooterViewHolder extends NewsPageItemAdapter.ViewHolder {

        @InjectView(R.id.next_article_title)
        TahomaBoldTextView nextArticleTitle;
        @InjectView(R.id.next_article_description_view)
        OpenSansLightTextView nextArticleDescriptionView;
        @InjectView(R.id.next_article_image_view)
        ImageView nextArticleImageView;
        @InjectView(R.id.news_next_article_section)
        LinearLayout newsNextArticleSection;

        public NextArticleFooterViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(Post post) {
            // Prefers the next post given to bindNextArticle, then falls back to
            // post.nextPost. If neither exists, the section is hidden.
            Post nextPost = NewsPageItemAdapter.this.mNextPost != null ? NewsPageItemAdapter.this.mNextPost : post.nextPost;
            if (nextPost == null) {
                newsNextArticleSection.setVisibility(View.GONE);
                return;
            }
            nextArticleTitle.setText(nextPost.title);
            String imageUrl = nextPost.getPostImageUrl();
            // Image and description are set only when present; otherwise those views keep the
            // content from an earlier bind.
            if(!TextUtils.isEmpty(imageUrl)) {
                mPicasso.load(imageUrl).resizeDimen(R.dimen.feed_image_size,R.dimen.feed_image_size).centerCrop().
                        into(nextArticleImageView);
            }
            if(!TextUtils.isEmpty(nextPost.body)) {
                // Html.fromHtml renders the HTML body and toString drops its styling, leaving
                // plain text for the teaser.
                nextArticleDescriptionView.setText(Html.fromHtml(nextPost.body).toString());
            }

            nextArticleTitle.setTypeface(Util.getTypeface(mContext.getAssets(), TAHOMA_BOLD));
            nextArticleDescriptionView.setTypeface(Util.getTypeface(mContext.getAssets(), OPEN_SANS_LIGHT));
            newsNextArticleSection.setVisibility(View.VISIBLE);
        }

        @OnClick(R.id.news_next_article_section)
        public void onNextArticleClick() {
            if (mListener != null) {
                // Goes to the same openNextPost callback as the cover's next button.
                mListener.openNextPost();
            }
        }
    }
}
