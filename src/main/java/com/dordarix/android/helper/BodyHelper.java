/*
 * Converts an HTML post body into a vertical stack of native Android views. parseBody parses the
 * markup with Jsoup and walks every element in document order. For each handled tag it builds a
 * view: a paragraph text view, a single image, or a swipeable gallery for adjacent images, plus a
 * video poster with a play overlay, a quote, an audio player wired to the shared AudioController,
 * or an inline ad filled later from AdsPresenter. The constructor caches the screen-derived image
 * size and the dimension resources that the layout-param factories read. clearView undoes a built
 * body: it unregisters the audio views from the controller and drops their drawables.
 */
package com.dordarix.android.helper;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.adapter.PhotoAdapter;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.api.model.Image;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.audio.AudioIntentHelper;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.RequestManagerProvider;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.presenter.video.AdVideoActivity;
import com.dordarix.android.view.ParentViewPager;
import com.dordarix.android.view.timer.TimerImageView;
import com.dordarix.android.view.timer.TimerSeekBar;
import com.dordarix.android.view.timer.TimerTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import rx.functions.Action1;

/**
 * Each instance is bound to one fragment and its injected collaborators. Every view it creates
 * uses the application context, not the activity; only dialogs and started activities go through
 * the fragment.
 */
public class BodyHelper {
    private static final String TITLE = "title";
    private static final String DATA_ORIGINAL_SRC = "data-original-src";
    private static final String SRC_ATTRIBUTE = "src";
    private static final String POSTER_ATTRIBUTE = "poster";
    private static final String VIDEO_TAG = "video";
    private static final String BLOCKQUOTE_TAG = "blockquote";
    private static final String AUDIO_TAG = "audio";
    private static final String IMAGE_AD_TAG = "aside";
    private static final String PARAGRAPH_TAG = "p";
    private static final String IMAGE_TAG = "img";

    /**
     * Shared by all instances and read only through generateViewId; starting at 1 makes the first
     * id handed out equal to 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private final Resources mResources;

    private final int mResourcesDimensionLeftRightPixelSize;
    private final int mResourcesDimensionSmallMarginSize;
    private final int mResourcesDimensionTopPixelSize;
    private final Context mContext;
    private final Fragment mFragment;
    private final Picasso mPicasso;
    private final AudioController mAudioController;
    private final RequestManagerProvider mRequestManagerProvider;
    private final StatisticsPresenter mStatisticsPresenter;
    private final UserPreferences userPreferences;
    /**
     * One movement method is shared by every paragraph view, so a tap on any link opens the same
     * kind of confirmation dialog instead of following the link directly.
     */
    private final CustomLinkMovementMethod mMovementMethod;
    /**
     * Full screen width in pixels; every body image, gallery and video poster is sized to it.
     */
    private final int mImageWidth;
    /**
     * Two thirds of the width, in integer arithmetic: a 1080 px screen gives (1080 * 2) / 3 = 720
     * px.
     */
    private final int mImageHeight;
    private final float mAudioAuthorTextSize;
    private final float mAudioTitleTextSize;
    private final int mAudioAuthorTextColor;
    private final int mAudioTitleTextColor;
    private final AdsPresenter adsPresenter;
    private final LayoutInflater layoutInflater;
    private final AdsPreferences adsPreferences;

    /**
     * The fragment must be attached when this runs, because the application context is read
     * through fragment.getActivity().
     */
    public BodyHelper(Fragment fragment, Picasso picasso, AudioController audioController,
                      RequestManagerProvider requestManagerProvider, StatisticsPresenter statisticsPresenter,
                      UserPreferences userPreferences, AdsPresenter adsPresenter, AdsPreferences adsPreferences,
                      LayoutInflater layoutInflater) {

        mAudioController = audioController;
        mRequestManagerProvider = requestManagerProvider;
        this.userPreferences = userPreferences;
        this.adsPresenter = adsPresenter;
        this.layoutInflater = layoutInflater;
        this.adsPreferences = adsPreferences;
        mContext = fragment.getActivity().getApplicationContext();
        mFragment = fragment;
        mPicasso = picasso;
        mResources = mContext.getResources();
        mResourcesDimensionLeftRightPixelSize = mResources.getDimensionPixelSize(R.dimen.body_margin);
        mResourcesDimensionTopPixelSize = mResources.getDimensionPixelSize(R.dimen.body_text_margin);
        mResourcesDimensionSmallMarginSize = mResources.getDimensionPixelSize(R.dimen.body_small_margin);
        createLayoutParams();
        mImageWidth = Util.getScreenWidth(mContext);
        // Integer division truncates: a 1081 px width gives 2162 / 3 = 720, not 720.67.
        mImageHeight = (mImageWidth * 2) / 3;
        mAudioAuthorTextColor = mContext.getResources().getColor(R.color.audio_author_text_color);
        mAudioTitleTextColor = mContext.getResources().getColor(R.color.audio_title_text_color);
        mAudioAuthorTextSize = mContext.getResources().getDimension(R.dimen.audio_author_text_size);
        mAudioTitleTextSize = mContext.getResources().getDimension(R.dimen.audio_title_text_size);

        mMovementMethod = CustomLinkMovementMethod.getInstance(
                new CustomLinkMovementMethod.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        // The activity is looked up at click time, so the dialog is tied to
                        // whatever activity hosts the fragment when the link is tapped.
                        AlertDialog dialog = LinkDialogHelper.getDialog(mFragment.getActivity(), url);
                        dialog.show();
                    }
                }
        );

        createAudioTextLayoutParams();
        mStatisticsPresenter = statisticsPresenter;
    }

    /**
     * Builds a centred indeterminate spinner inside a full-width row that carries the standard
     * body side and bottom margins.
     */
    public View getLoaderView() {
        LinearLayout linearLayoutLoader = new LinearLayout(mContext);
        linearLayoutLoader.setLayoutParams(createLayoutParams());
        linearLayoutLoader.setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(mContext);
        linearLayoutLoader.addView(progressBar);

        return linearLayoutLoader;
    }

    /**
     * Returns a new instance on every call, so a caller can change one, as addAudioView does with
     * the seek bar height, without affecting the others.
     */
    private LinearLayout.LayoutParams createAudioTextLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, mResourcesDimensionSmallMarginSize, 0, 0);

        return layoutParams;
    }

    /**
     * Side margins come from body_margin and the bottom margin is twice body_text_margin; the top
     * margin is zero. With a 16 px text margin, that gives a 32 px gap below the block.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mResourcesDimensionLeftRightPixelSize,
                0,
                mResourcesDimensionLeftRightPixelSize,
                mResourcesDimensionTopPixelSize * 2);

        return layoutParams;
    }

    /**
     * The top and bottom margins are 1.5 times the text margin, truncated to an int: 15 px becomes
     * (int) 22.5 = 22 px.
     */
    private LinearLayout.LayoutParams createLayoutParamsForParagraph() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mResourcesDimensionLeftRightPixelSize,
                (int) (mResourcesDimensionTopPixelSize * 1.5f),
                mResourcesDimensionLeftRightPixelSize,
                (int) (mResourcesDimensionTopPixelSize * 1.5f));

        return layoutParams;
    }

    /**
     * Captions sit a full text margin below their image and only a small margin above the next
     * block.
     */
    private LinearLayout.LayoutParams createLayoutParamsForCaption() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mResourcesDimensionLeftRightPixelSize,
                mResourcesDimensionTopPixelSize,
                mResourcesDimensionLeftRightPixelSize,
                mResourcesDimensionSmallMarginSize);

        return layoutParams;
    }

    /**
     * Used for the page indicator under a gallery; it has no bottom margin because the gallery
     * container already adds one.
     */
    private LinearLayout.LayoutParams createLayoutParamsForGallery() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mResourcesDimensionLeftRightPixelSize,
                mResourcesDimensionTopPixelSize,
                mResourcesDimensionLeftRightPixelSize,
                0);

        return layoutParams;
    }

    /**
     * Call this on a view returned by parseBody before discarding it. Otherwise the audio views
     * stay registered with the AudioController and their images stay referenced.
     */
    public void clearView(View container) {
        nullViewDrawablesRecursive(container);
    }

    /**
     * The traversal is depth-first and handles children before their parent. Casting a leaf view
     * to ViewGroup throws, and the empty catch absorbs it, so a leaf falls straight through to
     * nullViewDrawable.
     */
    private void nullViewDrawablesRecursive(View view) {
        if (view != null) {
            try {
                ViewGroup viewGroup = (ViewGroup) view;
                final int childCount = viewGroup.getChildCount();
                for (int idx = 0; idx < childCount; idx++) {
                    final View child = viewGroup.getChildAt(idx);
                    nullViewDrawablesRecursive(child);
                    // These three types are the ones addAudioView registers with mAudioController.
                    // Removing them here is the only unregistration below Lollipop, where no
                    // window-detach callback is installed.
                    if (child instanceof TimerImageView
                            || child instanceof TimerSeekBar
                            || child instanceof TimerTextView) {
                        mAudioController.removeListener((AudioController.AudioListener) child);
                    }
                }
            } catch (Exception ignore) {
            }
            // This sits outside the try, so it runs for every view, whether it is a group, a leaf,
            // or a group whose loop stopped early.
            nullViewDrawable(view);
        }
    }

    /**
     * Each step has its own try: the background is cleared for any view, while the ImageView cast
     * fails for other types and leaves them with only the background cleared.
     */
    private void nullViewDrawable(View view) {
        try {
            view.setBackgroundDrawable(null);
        } catch (Exception ignore) {
        }
        try {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        } catch (Exception ignore) {

        }
    }

    /**
     * Returns a fresh root column for the whole body. postId is passed to the image, gallery,
     * video and audio builders, which use it for cached-file lookup, viewer intents and
     * statistics.
     */
    public View parseBody(String body, final String postId) {
        final LinearLayout linearLayoutBody = new LinearLayout(mContext);
        linearLayoutBody.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayoutBody.setLayoutParams(layoutParams);

        // Jsoup wraps a fragment in html/head/body, so allElements always begins with those
        // wrapper elements, which fall through without producing a view.
        Document document = Jsoup.parse(body);
        String text;
        final Elements allElements = document.getAllElements();
        // i mirrors the loop position in allElements so the image branch can look at the element
        // at i + 1. It must advance for every element, including skipped ones, or the look-ahead
        // would point at the wrong element.
        int i = 0;
        // Holds the current run of adjacent images. addGalleryView copies it before it is cleared,
        // so one list can be reused for every run.
        final List<Image> imageList = new ArrayList<>();
        // getAllElements holds html, head and body plus every nested descendant, in document
        // order. An element nested inside a paragraph is reached again by this loop after the
        // paragraph's HTML has been rendered. A paragraph that opens a quote is shown by the
        // quote's view and skipped here. Tags other than the handled ones produce no view.
        for (Element element : allElements) {
            final String tag = element.tag().getName();
            if (PARAGRAPH_TAG.equals(tag)) {
                // siblingIndex counts text nodes as well as elements. In
                // <blockquote><p>x</p></blockquote> the p has index 0 and is skipped, because the
                // quote branch shows it. If whitespace text came before the p, its index would be
                // 1 and it would be rendered here as a paragraph too.
                if (!element.childNodes().isEmpty()
                        && !(element.siblingIndex() == 0 && BLOCKQUOTE_TAG.equals(element.parent().tagName()))) {
                    // Each child node's toString gives its HTML, so inline markup such as links
                    // and emphasis reaches Html.fromHtml intact instead of being flattened to
                    // text.
                    text = "";
                    for (Node node : element.childNodes()) {
                        text += node.toString();
                    }
                    // A paragraph whose markup is only whitespace, such as <p> </p>, adds no view.
                    if (!TextUtils.isEmpty(text.trim())) {
                        linearLayoutBody.addView(addParagraphView(text));
                    }
                }
            } else {
                final Attributes attributes = element.attributes();
                if (IMAGE_TAG.equals(tag)) {
                    // The image address is read from data-original-src, not src. Jsoup returns an
                    // empty string for a missing attribute.
                    final String src = Util.changeImageSrc(attributes.get(DATA_ORIGINAL_SRC));
                    String title = Util.changeImageSrc(attributes.get(TITLE));
                    // The title becomes the Image caption and the single-image caption. It is
                    // forced non-empty-safe here so later isEmpty checks and constructors never
                    // receive null.
                    title = Strings.nullToEmpty(title);
                    // consecutive images are collected and shown together as a gallery
                    if (allElements.size() > (i + 1)
                            && IMAGE_TAG.equals(allElements.get(i + 1).tag().getName())) {
                        imageList.add(new Image(src, title));
                    } else if (imageList.size() > 0) {
                        imageList.add(new Image(src, title));
                        linearLayoutBody.addView(addGalleryView(imageList, postId));
                        imageList.clear();
                    } else {
                        // title is reassigned above, so it cannot be captured by the anonymous
                        // listener; this effectively-final copy is captured instead.
                        final String finalTitle = title;
                        final View imageView = addImageView(src, title, postId);
                        // A single image opens the full-screen viewer on click. Gallery pages
                        // handle taps through TapGestureListener instead.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mFragment.startActivity(IntentHelper.getImageIntent(mContext, src, finalTitle, postId));
                            }
                        });
                        linearLayoutBody.addView(imageView);
                    }
                } else if (VIDEO_TAG.equals(tag)) {
                    // A video yields a poster image with a play overlay; the src is only used when
                    // the overlay is clicked.
                    final String src = Util.changeImageSrc(attributes.get(SRC_ATTRIBUTE));
                    final String poster = Util.changeImageSrc(attributes.get(POSTER_ATTRIBUTE));
                    final String title = Util.changeImageSrc(attributes.get(TITLE));
                    linearLayoutBody.addView(addVideoView(src, poster, title, postId));
                } else if (BLOCKQUOTE_TAG.equals(tag)) {
                    if (!element.childNodes().isEmpty()) {
                        // Only the quote's first child node is passed, as HTML. Any later p
                        // children are reached by the main loop and, since their sibling index is
                        // non-zero, rendered as ordinary paragraphs.
                        linearLayoutBody.addView(addBlockQuoteView(element.childNode(0).toString()));
                    }
                } else if (AUDIO_TAG.equals(tag)) {
                    final String src = Util.changeImageSrc(attributes.get(SRC_ATTRIBUTE));
                    final String title = Util.changeImageSrc(attributes.get(TITLE));
                    // An audio tag without a source produces no player.
                    if (!TextUtils.isEmpty(src)) {
                        linearLayoutBody.addView(addAudioView(src, title, postId));
                    }
                } else if (IMAGE_AD_TAG.equals(tag)) {
                    // linearLayoutBody is passed only so inflation can resolve layout params; the
                    // view is attached by this addView, not by the inflater.
                    linearLayoutBody.addView(addAdImageView(linearLayoutBody));
                }
            }
            i++;
        }
        // A spacer of small-margin height closes every body, including an empty one, so the
        // returned column always has at least one child.
        View bottomMargin = new View(mContext);
        LinearLayout.LayoutParams bottomMarginLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mResourcesDimensionSmallMarginSize);
        bottomMargin.setLayoutParams(bottomMarginLayoutParams);
        linearLayoutBody.addView(bottomMargin);
        return linearLayoutBody;
    }

    /**
     * The layout is returned at once, and its image and click target are filled only when
     * regularAdObservable emits. Until then the inflated layout shows whatever its XML defines.
     * Each emission rebinds the image and the click listener.
     */
    private View addAdImageView(ViewGroup parent) {
        final View layout = layoutInflater.inflate(R.layout.inline_ad_image, parent, false);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.ad_image_view);
        final View marginLeft = layout.findViewById(R.id.margin_left);
        final View marginRight = layout.findViewById(R.id.margin_right);

        adsPresenter.regularAdObservable().subscribe(new Action1<CampaignResponse.CampaignsElement>() {
            @Override
            public void call(CampaignResponse.CampaignsElement element) {
                // The element decides per emission whether its square or regular image is used.
                // The same choice drives the file name, the margins and the click fallback below.
                final boolean isSquareImage = element.randIsSquareImage();
                final String image;
                if (isSquareImage) {
                    image = element.getSquareImage();
                } else {
                    image = element.getImage();
                }

                // The cache name is derived from the chosen image URL and the campaign ad id. The
                // square variant gets a "square" suffix on the next line, so the two variants map
                // to different files.
                final String fileName = Util.getFileName(isSquareImage ? element.getSquareImage() : element.getImage(),
                        element.getCampaignAdId());

                File file = ImageUtil.getFile(mContext, isSquareImage ? fileName + "square" : fileName);
                // Only a file already cached on disk is shown; nothing is downloaded here, and a
                // missing file hides the image.
                if (file != null && file.exists()) {
                    mPicasso.load(file).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The side margin views are shown only around a square image and
                            // collapsed for a regular one, once the load succeeds.
                            marginLeft.setVisibility(isSquareImage ? View.VISIBLE : View.GONE);
                            marginRight.setVisibility(isSquareImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            imageView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
                final String url = element.getUrl();

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment may have been detached by the time of the click, so a null
                        // activity makes the tap do nothing.
                        FragmentActivity activity = mFragment.getActivity();
                        if (activity != null) {
                            // A campaign with a link opens it in a web intent. Without one, the
                            // tap opens the ad image itself in the image viewer, with an empty
                            // caption and post id.
                            if (!Strings.isNullOrEmpty(url)) {
                                activity.startActivity(IntentHelper.getWebIntent(url));
                            } else {
                                activity.startActivity(IntentHelper.getImageIntent(activity, image, "", ""));
                            }
                        }
                    }
                });
            }
        });

        return layout;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private View addAudioView(final String songUrl, String title, final String postId) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(createLayoutParams());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        String author = null;

        // The row is a play/pause button followed by a column holding the optional author, the
        // title, a progress bar and a timer text.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TimerImageView imageView = new TimerImageView(mContext);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        // The initial icon is pause only when this song is the controller's current item and is
        // playing; in every other case it is play.
        if (mAudioController.isCurrentItem(songUrl)) {
            if (!mAudioController.isPlaying()) {
                imageView.setImageResource(R.drawable.article_audio_play);
            } else {
                imageView.setImageResource(R.drawable.article_audio_pause);
            }
        } else {
            imageView.setImageResource(R.drawable.article_audio_play);
        }

        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout audioInfoLayout = new LinearLayout(mContext);
        audioInfoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView audioAuthor = null;
        String audioTitle = title;

        final LinearLayout.LayoutParams layoutParams = createAudioTextLayoutParams();
        // caption format: "title~author"
        if (title.contains("~")) {
            // "Song~Artist" gives the title "Song" and the author "Artist". With "A~B~C" the title
            // is text before the first "~" and the author is text after the last one, so "B" is
            // dropped.
            audioTitle = title.substring(0, title.indexOf("~"));
            author = title.substring(title.lastIndexOf("~") + 1);
            audioAuthor = new TextView(mContext);
            audioAuthor.setAllCaps(true);
            audioAuthor.setLayoutParams(layoutParams);
            audioAuthor.setTextColor(mAudioAuthorTextColor);
            audioAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAudioAuthorTextSize);
            audioAuthor.setTypeface(Util.getTypeface(mContext.getAssets(), "OpenSans-Regular.ttf"));
            audioAuthor.setText(author);
        }
        TextView audioTitleView = new TextView(mContext);
        audioTitleView.setTextColor(mAudioTitleTextColor);
        audioTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAudioTitleTextSize);
        audioTitleView.setLayoutParams(layoutParams);
        audioTitleView.setTypeface(Util.getTypeface(mContext.getAssets(), "Merriweather-Regular.otf"));
        audioTitleView.setText(audioTitle != null ? audioTitle : title);
        audioTitleView.setSingleLine(true);
        audioTitleView.setEllipsize(TextUtils.TruncateAt.END);

        // The seek bar, the timer text and the play button are all tagged with songUrl through
        // setId(String) before being registered with the controller.
        final TimerSeekBar seekBar = new TimerSeekBar(mContext);
        // The progress range is 0 to 100.
        seekBar.setMax(100);
        seekBar.setId(songUrl);
        // Without a thumb and padding, the seek bar draws as a plain progress strip. Its height is
        // set to 10 raw pixels, not dp.
        seekBar.setThumb(null);
        seekBar.setPadding(0, 0, 0, 0);
        final LinearLayout.LayoutParams seekBarLayoutParams = createAudioTextLayoutParams();
        seekBarLayoutParams.height = 10;
        seekBar.setLayoutParams(seekBarLayoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The detach handler unregisters the view and then removes this callback, so the
            // callback acts for a single attach/detach cycle. Below Lollipop only clearView
            // unregisters.
            seekBar.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    mAudioController.removeListener(seekBar);
                    seekBar.getViewTreeObserver().removeOnWindowAttachListener(this);
                }
            });
        }
        // Registration happens immediately, not on attach, so the strip receives controller
        // updates even if the body is added to a window later.
        mAudioController.setListener(seekBar);

        seekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.audio_progress));

        final TimerTextView timerTextView = new TimerTextView(mContext);
        timerTextView.setId(songUrl);
        timerTextView.setTextColor(mAudioAuthorTextColor);
        timerTextView.setLayoutParams(layoutParams);
        timerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAudioAuthorTextSize);
        timerTextView.setTypeface(Util.getTypeface(mContext.getAssets(), "OpenSans-Regular.ttf"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            timerTextView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    timerTextView.getViewTreeObserver().removeOnWindowAttachListener(this);
                    mAudioController.removeListener(timerTextView);
                }
            });
        }
        mAudioController.setListener(timerTextView);

        // These effectively-final copies let the click listener capture the author and title
        // chosen above; author stays null when the caption has no "~".
        final String finalAuthor = author;
        final String finalTitle = audioTitle != null ? audioTitle : title;
        // The static current-author/title/post fields are set before the service intent is sent,
        // so they describe the song being started or resumed. If the song is current, the icon
        // flips at once from its playing state and the resume intent is sent. Otherwise a new song
        // starts and the icon shows pause.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioController.setCurrentAuthor(finalAuthor);
                AudioController.setCurrentTitle(finalTitle);
                AudioController.setCurrentPostId(postId);
                if (mAudioController.isCurrentItem(songUrl)) {
                    if (!mAudioController.isPlaying()) {
                        imageView.setImageResource(R.drawable.article_audio_pause);
                    } else {
                        imageView.setImageResource(R.drawable.article_audio_play);
                    }
                    mContext.startService(AudioIntentHelper.resumeSongIntent(mContext));
                } else {
                    imageView.setImageResource(R.drawable.article_audio_pause);
                    mContext.startService(AudioIntentHelper.startNewSong(mContext, songUrl));
                }
            }
        });
        imageView.setId(songUrl);
        // Like the seek bar and the timer text, the play button registers with the controller at
        // once: a body made after its window attached never hears onWindowAttached.
        mAudioController.setListener(imageView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // On Lollipop and later, the attach callback registers the button again when its
            // window attaches, and the detach callback reverses that and removes itself.
            imageView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                    mAudioController.setListener(imageView);
                }

                @Override
                public void onWindowDetached() {
                    imageView.getViewTreeObserver().removeOnWindowAttachListener(this);
                    mAudioController.removeListener(imageView);
                }
            });
        }
        // The info column gets twice the small margin on the button side and one small margin on
        // the far side.
        linearLayoutLayoutParams.setMargins(
                mResourcesDimensionSmallMarginSize * 2,
                0,
                mResourcesDimensionSmallMarginSize,
                0);
        audioInfoLayout.setLayoutParams(linearLayoutLayoutParams);
        if (audioAuthor != null) {
            audioInfoLayout.addView(audioAuthor);
        }
        audioInfoLayout.addView(audioTitleView);
        audioInfoLayout.addView(seekBar);
        audioInfoLayout.addView(timerTextView);

        linearLayout.addView(imageView);
        linearLayout.addView(audioInfoLayout);

        return linearLayout;
    }

    /**
     * Html.fromHtml runs after Util.fixText. Setting the movement method is what makes the spans
     * clickable, and it routes every link tap to the dialog built in the constructor.
     */
    private View addParagraphView(String content) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(createLayoutParamsForParagraph());
        textView.setText(Html.fromHtml(Util.fixText(content)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.post_text_size));

        // 1.4 is a multiplier on the font's line height with no extra fixed spacing.
        textView.setLineSpacing(0, (float) 1.4);
        textView.setTextColor(mContext.getResources().getColor(R.color.text_normal));
        textView.setTypeface(Util.getTypeface(mContext.getAssets(), "Merriweather-Regular.otf"));
        textView.setGravity(Gravity.LEFT);
        Util.applyLinks(textView);
        textView.setMovementMethod(mMovementMethod);

        return textView;
    }

    /**
     * The caption is centred italic text below an image. setTextSize(14) uses the default unit
     * (sp), unlike the other text sizes here, which are raw pixels from dimension resources.
     */
    private View addCaptionTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(createLayoutParamsForCaption());
        textView.setText(Html.fromHtml(text));
        textView.setTextSize(14);
        textView.setTextColor(mContext.getResources().getColor(R.color.comment_text));
        textView.setTypeface(Util.getTypeface(mContext.getAssets(), "Merriweather-Italic.otf"));
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Builds a column whose first child is a fixed-height frame showing the placeholder colour and
     * a spinner. The image and watermark are not added now: ListenerForImage adds them on success,
     * or adds the error view on failure. With an empty URL no load starts, so the frame keeps its
     * spinner. A caption is appended when the text is non-empty.
     */
    private View addImageView(final String url, final String text, final String postId) {
        LinearLayout linearLayout = generateLinearLayoutForNews();

        FrameLayout frameLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mImageHeight);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(mResources.getColor(R.color.placeholder));
        ImageView imageViewWatermark = generateImageViewWaterMark();

        ProgressBar progressBar = new ProgressBar(mContext);
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        frameLayout.addView(progressBar);

        linearLayout.addView(frameLayout);

        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot false keeps the error view detached until a load failure
        // adds it.
        LinearLayout linearLayoutError = (LinearLayout) inflater.inflate(R.layout.error_view, frameLayout, false);
        linearLayoutError.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutError.setBackgroundColor(mResources.getColor(R.color.placeholder));

        ImageView imageView = generateImageViewLayoutForNews();

        if (!TextUtils.isEmpty(url)) {
            // The disk cache is keyed by the URL and the post id. A cached file is loaded from
            // disk, otherwise the URL is fetched. Both paths resize to width × height with a
            // centre crop, matching the frame.
            File file = ImageUtil.getFile(mContext, Util.getFileName(url, postId));
            if (file != null && file.exists()) {
                mRequestManagerProvider.get()
                        .load(file)
                        .override(mImageWidth, mImageHeight)
                        .centerCrop()
                        .listener(new ListenerForImage<>(frameLayout,
                                linearLayoutError,
                                progressBar,
                                imageView,
                                imageViewWatermark))
                        .into(imageView);
            } else {
                mRequestManagerProvider.get()
                        .load(url)
                        .override(mImageWidth, mImageHeight)
                        .centerCrop()
                        .override(mImageWidth, mImageHeight)
                        .listener(new ListenerForImage<>(frameLayout,
                                linearLayoutError,
                                progressBar,
                                imageView,
                                imageViewWatermark))
                        .into(imageView);
            }

        }
        if (!TextUtils.isEmpty(text)) {
            linearLayout.addView(addCaptionTextView(text));
        }

        return linearLayout;
    }

    /**
     * The type parameter R hides the app's R class inside this class, so resource ids cannot be
     * written as R.… here. Glide calls exactly one of the two methods for each load, and the
     * listener decides which views enter the frame.
     */
    public class ListenerForImage<T, R> implements RequestListener<T, R> {

        public final FrameLayout frameLayout;
        public final LinearLayout linearLayoutError;
        public final ProgressBar progressBar;
        public final ImageView imageViewWaterMark;
        public final ImageView imageView;

        public ListenerForImage(FrameLayout frameLayout, LinearLayout linearLayoutError, ProgressBar progressBar, ImageView imageView, ImageView imageViewWaterMark) {
            this.frameLayout = frameLayout;
            this.linearLayoutError = linearLayoutError;
            this.progressBar = progressBar;
            this.imageView = imageView;
            this.imageViewWaterMark = imageViewWaterMark;
        }

        @Override
        public boolean onException(Exception e,
                                   T model,
                                   Target<R> target,
                                   boolean isFirstResource) {
            // On a first failure the error view has no parent, since it was inflated detached. If
            // it already sits in the frame, all of the frame's children are removed, because
            // addView would throw for a view that already has a parent.
            if (linearLayoutError != null) {
                ViewGroup parent = ((ViewGroup) linearLayoutError.getParent());
                if (parent != null) {
                    parent.removeAllViews();
                }
            }

            frameLayout.addView(linearLayoutError);
            linearLayoutError.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Returning false leaves Glide's normal error handling for the target in place.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource,
                                       T model,
                                       Target<R> target,
                                       boolean isFromMemoryCache,
                                       boolean isFirstResource) {
            // The image and then the watermark are stacked on top of the spinner, which is hidden.
            // Returning false lets Glide still place the resource into imageView.
            frameLayout.addView(imageView);
            frameLayout.addView(imageViewWaterMark);
            progressBar.setVisibility(View.GONE);
            return false;
        }
    }


    /**
     * The watermark is a third of the image height, with its width derived from the drawable's
     * aspect ratio through adjustViewBounds. It is pinned bottom-right with 10 raw-pixel margins,
     * so a 720 px image gets a 240 px watermark. The gravity and margins are set on the params
     * object after assignment, and they still apply because the same object is mutated before
     * layout.
     */
    public ImageView generateImageViewWaterMark() {
        ImageView imageView = new ImageView(mContext);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mImageHeight / 3);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setImageResource(R.drawable.im_watermark);
        imageView.setAdjustViewBounds(true);
        imageLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageLayoutParams.setMargins(10, 10, 10, 10);
        return imageView;
    }

    /**
     * The view is sized exactly to the width × height that Glide's override produces, so the
     * loaded bitmap fills it without further scaling.
     */
    public ImageView generateImageViewLayoutForNews() {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                mImageWidth,
                mImageHeight);
        imageView.setLayoutParams(imageLayoutParams);
        return imageView;
    }

    public LinearLayout generateLinearLayoutForNews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * The method hands out the current value and advances the counter with compare-and-set. If
     * another thread changed the counter in between, the CAS fails and the loop retries. Values
     * stay in 1..0x00FFFFFF, so 0 is never returned. addGalleryView gives each gallery pager its
     * own id from here.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Attached through a GestureDetectorCompat to one gallery pager. It reads the adapter at tap
     * time, so it always reflects the page currently shown.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final ParentViewPager mViewPager;
        private final PhotoAdapter mAdapter;

        /**
         * Creates {@link TapGestureListener} for given view pager and adapter
         *
         * @param viewPager view pager of the gallery
         * @param adapter   adapter that contains the gallery images
         */
        TapGestureListener(ParentViewPager viewPager, PhotoAdapter adapter) {
            this.mViewPager = viewPager;
            this.mAdapter = adapter;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int current = mViewPager.getCurrentItem();
            String urlToShowFirst = mAdapter.getCurrentUrl(current);
            final String postId = mAdapter.getPostId();
            ArrayList<String> urlList = mAdapter.getUrlList();
            if (urlToShowFirst != null && urlList != null) {
                ArrayList<String> captionList = mAdapter.getCaptionList();

                if (urlToShowFirst != null && urlList != null) {
                    final Intent intent = IntentHelper.getImagesIntent(
                            mFragment.getActivity(),
                            urlToShowFirst,
                            urlList,
                            captionList,
                            postId);

                    mFragment.startActivity(intent);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The images are copied because parseBody clears its list right after this call. The result is
     * a black pager of image height with a dot indicator below it, inside a column with a
     * text-margin gap above and below.
     */
    private View addGalleryView(List<Image> imageList, final String postId) {
        final ArrayList<Image> imageArrayList = new ArrayList<>();
        imageArrayList.addAll(imageList);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, mResourcesDimensionTopPixelSize, 0, mResourcesDimensionTopPixelSize);
        linearLayout.setLayoutParams(layoutParams);

        final ParentViewPager parentViewPager = new ParentViewPager(mContext);
        parentViewPager.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        parentViewPager.setId(generateViewId());
        parentViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mImageHeight));

        CirclePageIndicator circlePageIndicator = new CirclePageIndicator(mContext);
        circlePageIndicator.setLayoutParams(createLayoutParamsForGallery());

        // The adapter's next/prev callbacks move the pager by one page. The pager bounds the
        // index, so moving past either end does nothing new.
        final PhotoAdapter photoAdapter = new PhotoAdapter(mFragment.getChildFragmentManager(), new PhotoAdapter.OnChangePositionListener() {
            @Override
            public void onNext() {
                parentViewPager.setCurrentItem(parentViewPager.getCurrentItem() + 1);
            }

            @Override
            public void onPrev() {
                parentViewPager.setCurrentItem(parentViewPager.getCurrentItem() - 1);
            }
        });

        final GestureDetectorCompat detector = new GestureDetectorCompat(mContext, new TapGestureListener(parentViewPager, photoAdapter));

        // The detector only observes touches. Returning false leaves the pager's own swipe
        // handling intact, and taps are still seen by TapGestureListener.
        parentViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });

        parentViewPager.setAdapter(photoAdapter);

        circlePageIndicator.setViewPager(parentViewPager);
        circlePageIndicator.setFillColor(mResources.getColor(R.color.circle_button_color));
        circlePageIndicator.setPageColor(mResources.getColor(R.color.circle_button_color_50_transparent));
        circlePageIndicator.setRadius(mResources.getDimension(R.dimen.dots_radius_size));
        circlePageIndicator.setStrokeColor(mResources.getColor(android.R.color.transparent));
        // The images and the post id reach the adapter only here, after the pager and the
        // indicator are wired to it.
        photoAdapter.swapData(imageArrayList, postId);
        linearLayout.addView(parentViewPager);
        linearLayout.addView(circlePageIndicator);
        return linearLayout;
    }

    /**
     * The poster reuses addImageView, so it gets the same loading, error and caption handling as a
     * body image. A full-size, centre-inside play icon is layered over it in a frame.
     */
    private View addVideoView(final String url, final String poster, final String text, final String postId) {
        FrameLayout frameLayout = new FrameLayout(mContext);

        View imageView = addImageView(poster, text, postId);
        final LinearLayout.LayoutParams linearLayoutLayoutParams =
                (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearLayoutLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(linearLayoutLayoutParams);
        frameLayout.addView(imageView);

        ImageView imageIcon = new ImageView(mContext);
        FrameLayout.LayoutParams imageIconLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageIconLayoutParams.gravity = Gravity.CENTER;
        imageIcon.setLayoutParams(imageIconLayoutParams);
        imageIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Without a video URL the overlay stays empty, although the frame remains clickable.
        if (url != null) {
            mPicasso.load(R.drawable.article_play).into(imageIcon);
        }
        frameLayout.addView(imageIcon);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the preferences ask for a video ad, the ad activity receives the video URL
                // and the stored campaign ad URL. Otherwise showVideo() is recorded and the player
                // opens directly. In both cases the post id is reported to statistics.
                if (userPreferences.shouldShowVideoAd()) {
                    mFragment.startActivity(AdVideoActivity.newIntent(mContext, url, adsPreferences.getCampaignResponseAdUrl(), text));
                } else {
                    userPreferences.showVideo();
                    mFragment.startActivity(PlayerActivity.getVideoPlayerIntent(mContext, url, text));
                }
                mStatisticsPresenter.addNewVideoPostId(postId);
            }
        });
        return frameLayout;
    }

    /**
     * The input is the HTML of the quote's first child node. Text before the first "~" becomes the
     * quote and text after the last "~" becomes a centred author line below it. With no "~", there
     * is no author line.
     */
    private View addBlockQuoteView(String content) {

        String text = content;
        TextView authorView = null;
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(createLayoutParams());

        TextView textView = new TextView(mContext);
        // quote format: "text~author"
        if (content.contains("~")) {
            text = content.substring(0, content.indexOf("~"));
            String author = content.substring(content.lastIndexOf("~") + 1);
            authorView = new TextView(mContext);
            // The author line is spaced from the quote by top padding equal to half the side
            // margin, rather than by a margin.
            authorView.setPadding(0, mResourcesDimensionLeftRightPixelSize / 2, 0, 0);
            authorView.setText(Html.fromHtml(author));
            authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.post_quote_author_size));
            authorView.setTextColor(mContext.getResources().getColor(R.color.comment_text));
            authorView.setTypeface(Util.getTypeface(mContext.getAssets(), "Merriweather-Italic.otf"));
            authorView.setGravity(Gravity.CENTER);
        }
        textView.setText(Html.fromHtml(text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.post_quote_text_size));
        textView.setTextColor(mContext.getResources().getColor(R.color.text_normal));
        textView.setTypeface(Util.getTypeface(mContext.getAssets(), "Merriweather-Italic.otf"));
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);
        if (authorView != null) {
            linearLayout.addView(authorView);
        }

        return linearLayout;
    }

}
