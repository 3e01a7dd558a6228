/*
 * Backs the news RecyclerView with a list of Post objects. getItemViewType picks one of six row
 * kinds per position, onCreateViewHolder inflates that kind's layout, and onBindViewHolder routes
 * each holder to setGeneralView or to its own bind method. bindAdapter stores the list and hands
 * it to a ChangesDetector along with this adapter; bindItem swaps in one post by id and then calls
 * bindAdapter. Row, like, share and ad taps leave as Rx events on the listener's observers.
 */
package com.dordarix.android.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.appunite.detector.ChangesDetector;
import com.appunite.detector.SimpleDetector;
import com.appunite.rx.functions.BothParams;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.dordarix.android.R;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.dagger.ForApplication;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.view.PinnedHeaderItemDecoration;
import com.dordarix.android.view.text_view.OpenSansBoldTextView;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder>
		implements PinnedHeaderItemDecoration.PinnedHeaderAdapter, ChangesDetector.ChangesAdapter {

	/**
	 * Row kinds returned by getItemViewType and switched on in onCreateViewHolder, which throws on
	 * any other value.
	 */
	public static final int HEADER_TYPE = 1;
	public static final int SMALL_IMAGE_RIGHT_TYPE = 2;
	public static final int BIG_IMAGE_ITEM = 3;
	public static final int LABEL_TYPE = 4;
	public static final int AD_TYPE = 5;
	public static final int FOOTER_TYPE = 6;

	@Nonnull
	private final LayoutInflater layoutInflater;
	@Nonnull
	private final AssetManager assets;
	@Nonnull
	private final Picasso picasso;
	@Nonnull
	private final AdsPresenter adsPresenter;
	@Nonnull
	private final OnNewsBottomButtonsBarListener listener;
	@ForApplication
	@Nonnull
	private final Context context;
	@Nonnull
	private final Resources resources;
	@Nonnull
	private final ChangesDetector<Post, Post> changesDetector;

	/**
	 * Empty until the first bindAdapter, so the count starts at 0. After that it is the caller's
	 * list itself, and bindItem removes from it and inserts into it in place, so that list must be
	 * mutable.
	 */
	private List<Post> posts = Collections.emptyList();
	/**
	 * When true, a non-ad post becomes a label row if it has a label name and a small-image row
	 * otherwise; header, big-image and footer rows are never chosen in this mode.
	 */
	private boolean isArchiveScreen;

	public void setIsArchiveMode(boolean isArchiveMode) {
		isArchiveScreen = isArchiveMode;
	}

	@Override
	public boolean isPinnedViewType(int viewType) {
		return viewType == LABEL_TYPE;
	}

	public NewsAdapter(@Nonnull LayoutInflater layoutInflater, @Nonnull Picasso picasso,
					   @Nonnull AdsPresenter adsPresenter, @Nonnull Context context,
					   @Nonnull Resources resources, @Nonnull OnNewsBottomButtonsBarListener listener) {
		this.picasso = picasso;
		this.adsPresenter = adsPresenter;
		this.context = context;
		this.resources = resources;
		this.layoutInflater  = layoutInflater;
		this.listener = listener;
		this.assets = context.getAssets();
		this.changesDetector = new ChangesDetector<>(new SimpleDetector<Post>());
	}

	/**
	 * Every holder class goes through the ViewHolder constructor, which injects the views and
	 * creates a fresh subscription set; an unknown type throws instead of returning null.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
		switch (viewType) {
			case AD_TYPE:
				holder = new AdViewHolder(layoutInflater.inflate(R.layout.ad_item, parent, false));
				break;
			case SMALL_IMAGE_RIGHT_TYPE:
				holder = new SmallImageRightViewHolder(layoutInflater.inflate(R.layout.small_image_right_item, parent, false));
				break;
			case BIG_IMAGE_ITEM:
				holder = new BigImageItem(layoutInflater.inflate(R.layout.big_image_item, parent, false));
				break;
			case HEADER_TYPE:
				holder = new HeaderViewHolder(layoutInflater.inflate(R.layout.news_header_item, parent, false));
				break;
			case LABEL_TYPE:
				holder = new LabelViewHolder(layoutInflater.inflate(R.layout.label_item, parent, false));
				break;
			case FOOTER_TYPE:
				holder = new FooterType(layoutInflater.inflate(R.layout.news_feed_archive_footer, parent, false));
				break;
			default:
				throw new RuntimeException("Invalid view type");
		}
		return holder;
	}

	/**
	 * Header, small-image and big-image rows share setGeneralView, which receives the holder
	 * itself so it can pick the image size by subclass; label, ad and footer rows use their own
	 * bind.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Post post = posts.get(position);
		if( holder instanceof HeaderViewHolder) {
			holder.setGeneralView(holder, post, position);
		} else if (holder instanceof SmallImageRightViewHolder){
			holder.setGeneralView(holder, post, position);
		} else if (holder instanceof BigImageItem) {
			holder.setGeneralView(holder, post, position);
		} else if (holder instanceof LabelViewHolder) {
			((LabelViewHolder) holder).bind(post);
		} else if (holder instanceof AdViewHolder) {
			((AdViewHolder) holder).bind();
		} else if (holder instanceof FooterType) {
			((FooterType) holder).bind(post, position);
		}
	}

	/**
	 * The checks run in order, so the ad check wins over all others. With archive mode off, a
	 * plain post at position 5 is BIG_IMAGE_ITEM and at position 29 of 30 it is FOOTER_TYPE; in a
	 * 10-item list the last position is below 13, so no footer row appears.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = SMALL_IMAGE_RIGHT_TYPE;
		final Post post = posts.get(position);
		if (post.isAdPost()) {
			type = AD_TYPE;
		} else if (isArchiveScreen) {
			if (!Strings.isNullOrEmpty(post.labelName)) {
				type = LABEL_TYPE;
			}
		} else if(post.isHeader){
			type = HEADER_TYPE;
		} else if (position < 13) {
			type = BIG_IMAGE_ITEM;
		} else if (position == getItemCount() - 1) {
			type = FOOTER_TYPE;
		}
		return type;
	}

	/**
	 * The id is the position itself, so it follows the slot rather than the post.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return posts.size();
	}

	/**
	 * Clears the holder's tap subscriptions and its pending image load before the view returns to
	 * the pool.
	 */
	@Override
	public void onViewRecycled(ViewHolder holder) {
		holder.recycle();
		super.onViewRecycled(holder);
	}

	/**
	 * Base holder for every row kind. All view fields are optional so one class fits every layout,
	 * and the subscription set holds the taps wired by the current bind until recycle clears it.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@Optional
		@InjectView(R.id.image_view)
		ImageView imageView;
		@Optional
		@InjectView(R.id.title_text_view)
		TahomaBoldTextView titleTextView;
		@Optional
		@InjectView(R.id.description_view)
		OpenSansLightTextView descriptionTextView;
		@Optional
		@InjectView(R.id.happening_now_btn)
		ImageView happeningNowBadge;
		@Optional
		@InjectView(R.id.breaking_now_btn)
		ImageView breakingNowBadge;
		@Optional
		@InjectView(R.id.listen_btn)
		ImageView audioBadge;
		@Optional
		@InjectView(R.id.video_btn)
		ImageView videoBadge;
		@Optional
		@InjectView(R.id.bottom_bar_like)
		OpenSansLightTextView bottomBarLike;
		@Optional
		@InjectView(R.id.bottom_bar_share)
		OpenSansLightTextView bottomBarShare;
		@Optional
		@InjectView(R.id.watch_live_badge)
		View watchLiveBadge;

		private CompositeSubscription subscriptions;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			subscriptions = new CompositeSubscription();
		}

		/**
		 * The title, like, share and badge views are used without null checks, so layouts bound
		 * here must contain them; only the image and description views may be absent. The like
		 * text uses the liked or the like format with the likes count.
		 */
		public void setGeneralView(ViewHolder holder, final Post post, final int position) {
			titleTextView.setText(post.title);
			boolean isLiked = post.like;
			bottomBarLike.setText(isLiked ?
					String.format(resources.getString(R.string.feed_liked_format), post.likesCount) :
					String.format(resources.getString(R.string.feed_like_format), post.likesCount));

			bottomBarLike.setSelected(isLiked);

			String imageUrl = post.imageUrl;
			if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
				// Small-image rows get a square image sized by the feed_image_size dimension; all
				// other rows get a full screen-width image.
				if (holder instanceof SmallImageRightViewHolder) {
					picasso.load(imageUrl)
							.resizeDimen(R.dimen.feed_image_size, R.dimen.feed_image_size)
							.centerCrop()
							.onlyScaleDown()
							.into(imageView);
				} else {
					int screenWidth = Util.getScreenWidth(context);
					// The height is two thirds of the width, so 1080 wide gives 720 high;
					// onlyScaleDown leaves images smaller than that at their own size.
					int screenHeight = 2 * screenWidth / 3;
					picasso.load(imageUrl)
							.resize(screenWidth, screenHeight)
							.centerCrop()
							.onlyScaleDown()
							.into(imageView);
				}


			}

			if (descriptionTextView != null) {
				String preview = post.preview;
				// Sponsored posts get the sponsored text placed before the preview, which is then
				// parsed as HTML; a preview that is still null at that point shows as empty text.
				if (post.sponsored) {
					preview = context.getString(R.string.sposored_post_suffix) + preview;
				}
				descriptionTextView.setText(Html.fromHtml(preview == null ? "" : preview));
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				titleTextView.setTypeface(Util.getTypeface(assets, "tahomabd.ttf"));
				if (descriptionTextView != null) {
					descriptionTextView.setTypeface(Util.getTypeface(assets, "OpenSans-Light.ttf"));
				}
			}

			// Each tap subscription captures this post and the position at bind time, so a click
			// reports where the row was when it was bound.
			subscriptions.add(RxView.clicks(itemView)
					.map(new Func1<Void, BothParams<Post, Integer>>() {
						@Override
						public BothParams<Post, Integer> call(Void onClickEvent) {
							return new BothParams<Post, Integer>(post, position);
						}
					})
					.subscribe(listener.onItemClick()));

			subscriptions.add(RxView.clicks(bottomBarLike)
					.map(new Func1<Void, Post>() {
						@Override
						public Post call(Void onClickEvent) {
							return post;
						}
					})
					.subscribe(listener.likeActionClick()));

			subscriptions.add(RxView.clicks(bottomBarShare)
					.map(new Func1<Void, Post>() {
						@Override
						public Post call(Void onClickEvent) {
							return post;
						}
					})
					.subscribe(listener.sharePostClick()));

			setUpBadges(post);
		}

		/**
		 * End dates are compared with the current time in seconds, and 0 means no date.
		 * Happening-now wins over breaking-news: if both end an hour from now, only the happening
		 * badge shows. The video and audio badges are set independently of these.
		 */
		private void setUpBadges(final Post post) {
			watchLiveBadge.setVisibility(post.live ? View.VISIBLE : View.GONE);

			happeningNowBadge.setVisibility(View.GONE);
			breakingNowBadge.setVisibility(View.GONE);
			videoBadge.setVisibility(View.GONE);
			audioBadge.setVisibility(View.GONE);

			if(!(post.happeningNowEndDate == 0) && post.happeningNowEndDate > (System.currentTimeMillis() / 1000)) {
				happeningNowBadge.setVisibility(View.VISIBLE);
			} else if (!(post.breakingNewsEndDate == 0) && post.breakingNewsEndDate > (System.currentTimeMillis() / 1000)) {
				breakingNowBadge.setVisibility(View.VISIBLE);
			}

			videoBadge.setVisibility(TextUtils.isEmpty(post.videoUrl) ? View.GONE : View.VISIBLE);
			audioBadge.setVisibility(post.isAudioType() ? View.VISIBLE : View.GONE);
		}

		public void recycle() {
			// Drops the click subscriptions of the last bind; the next bind makes new ones.
			subscriptions.clear();
			// Loading a null path cancels any pending Picasso request for this view, so an image
			// meant for the old post cannot land in the reused row.
			if (imageView != null) {
				picasso.load((String) null).into(imageView);
			}
		}
	}

	public class HeaderViewHolder extends ViewHolder {
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class SmallImageRightViewHolder extends ViewHolder{
		public SmallImageRightViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class BigImageItem  extends ViewHolder{

		public BigImageItem(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Ad row whose own imageView field hides the inherited one; the injector fills both with the
	 * same view.
	 */
	public class AdViewHolder extends ViewHolder {

		@InjectView(R.id.image_view)
		ImageView imageView;
		@InjectView(R.id.margin_left)
		View marginLeft;
		@InjectView(R.id.margin_right)
		View marginRight;

		private String imageUrl;
		private String adUrl;


		public AdViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * For each emitted campaign, picks the square or the regular image and looks for a cached
		 * file named from that image and the campaign ad id, adding a square suffix for square
		 * images. Only a cached file is loaded; without one the image is hidden and adUrl is left
		 * unchanged. The side margins show only for square images after a successful load.
		 */
		public void bind() {
			adsPresenter.regularAdObservable().subscribe(new Action1<CampaignResponse.CampaignsElement>() {
					@Override
					public void call(CampaignResponse.CampaignsElement campaignsElement) {
						final boolean isSquareImage = campaignsElement.randIsSquareImage();
						imageUrl = isSquareImage ? campaignsElement.getSquareImage() : campaignsElement.getImage();
						String cacheFileName = Util.getFileName(isSquareImage ? campaignsElement.getSquareImage() : campaignsElement.getImage(), campaignsElement.getCampaignAdId());
						File file = ImageUtil.getFile(context, isSquareImage ? cacheFileName + "square" : cacheFileName);
						if(file != null && file.exists()) {
							picasso.load(file).into(imageView, new Callback() {
								@Override
								public void onSuccess() {
									marginLeft.setVisibility(isSquareImage ? View.VISIBLE: View.GONE);
									marginRight.setVisibility(isSquareImage ? View.VISIBLE: View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onError() {
									imageView.setVisibility(View.GONE);
								}
							});
							adUrl = campaignsElement.getUrl();
						} else {
							imageView.setVisibility(View.GONE);
						}
					}
				});

			// The pair is built at tap time, so it carries the latest stored adUrl and imageUrl;
			// until a cached ad is found, adUrl is null.
			RxView.clicks(imageView)
					.map(new Func1<Void, BothParams<String, String>>() {
						@Override
						public BothParams<String, String> call(Void onClickEvent) {
							return new BothParams<String, String>(adUrl, imageUrl);
						}
					})
					.subscribe(listener.onAdClick());
		}
	}

	/**
	 * Footer taps go to the same onItemClick observer as article rows, with the footer's own post
	 * and position.
	 */
	public class FooterType extends ViewHolder {
		public FooterType(View itemView) {
			super(itemView);
		}

		public void bind(final Post post, final int position) {
			RxView.clicks(itemView)
					.map(new Func1<Void, BothParams<Post, Integer>>() {
						@Override
						public BothParams<Post, Integer> call(Void onClickEvent) {
							return new BothParams<Post, Integer>(post, position);
						}
					})
					.subscribe(listener.onItemClick());
		}
	}

	public class LabelViewHolder extends ViewHolder {

		@InjectView(R.id.label_text)
		OpenSansBoldTextView labelText;

		public LabelViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * An empty label leaves the text view as it was, so a reused row keeps the label it showed
		 * before.
		 */
		public void bind(Post post) {
			if (!Strings.isNullOrEmpty(post.labelName)) {
				labelText.setText(post.labelName);
			}
		}

	}

	/**
	 * Keeps the list by reference, not as a copy, and hands it with this adapter to the changes
	 * detector.
	 */
	public void bindAdapter(List<Post> posts) {
		this.posts = posts;
		changesDetector.newData(this, posts, false);
	}

	/**
	 * Finds the first post whose id equals the new post's id; a null id matches nothing. It copies
	 * the old isHeader flag so the row keeps its type, then replaces the post at the same index.
	 * For ids [a, b, c], a new b lands at index 1; an unknown id leaves the list unchanged, but
	 * bindAdapter still runs.
	 */
	public void bindItem(Post post) {
		int location = 0;
		boolean foundFlag = false;
		List<Post> tempPostsList = new ArrayList<>(posts);
		for (Post postContainer : tempPostsList) {
			if( post.id != null && post.id.equals(postContainer.id)) {
				foundFlag = true;
				break;
			}
			location++;
		}
		if (foundFlag) {
			post.isHeader = posts.get(location).isHeader;
			posts.remove(location);
			posts.add(location, post);
		}
		bindAdapter(posts);
	}

	/**
	 * onItemClick receives a (post, position) pair and onAdClick an (adUrl, imageUrl) pair; like
	 * and share receive the post.
	 */
	public interface OnNewsBottomButtonsBarListener {
		Observer<BothParams> onAdClick();
		Observer<BothParams> onItemClick();
		Observer<Post> likeActionClick();
		Observer<Post> sharePostClick();
	}
}
