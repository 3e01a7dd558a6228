package com.dordarix.android.presenter.single_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.dordarix.android.OnNextPageScrollListener;
import com.dordarix.android.R;
import com.dordarix.android.adapter.NewsPageAdapter;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.presenter.BaseActivity;
import com.dordarix.android.presenter.audio_bar.AudioBarFragment;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.widget.PostWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The article pager. It pages over the ids of the feed or an archive month (extra_guid_array,
 * opened at extra_current_position), or over the single post a widget row or a notification
 * names (EXTRA_GUID). While a song is current, the audio bar shows at the bottom. The page shown
 * last goes back to the caller under last_read_article_id.
 */
public class SingleNewsActivity extends BaseActivity implements OnNextPageScrollListener, AudioController.AudioListener {

    public static final String EXTRA_GUID_ARRAY = "extra_guid_array";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    /**
     * The feed sends its isArchive() here: an archive month's pager ends without the archive page.
     */
    public static final String EXTRA_SHOW_FOOTER = "extra_show_footer";
    /**
     * A MonthItem, or absent. Its count is the total the swipe bar shows.
     */
    public static final String EXTRA_ARCHIVE_ITEM_COUNTER = "extra_archive_item_counter";
    public static final String EXTRA_FROM_WIDGET = "from_widget";
    public static final String LAST_READ_ARTICLE_ID = "last_read_article_id";
    private static final String AUDIO_BAR_TAG = "audio_bar_fragment";

    @InjectView(R.id.single_news_pager)
    ViewPager mViewPager;

    @Inject
    AudioController mAudioController;

    private boolean mFromWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_news);
        ButterKnife.inject(this);
        mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);

        Intent intent = getIntent();
        mFromWidget = intent.getBooleanExtra(EXTRA_FROM_WIDGET, false);
        List<String> ids = intent.getStringArrayListExtra(EXTRA_GUID_ARRAY);
        if (ids == null) {
            ids = new ArrayList<>();
            ids.add(intent.getStringExtra(PostWidgetProvider.EXTRA_GUID));
        }
        CalendarItem.MonthItem monthItem = (CalendarItem.MonthItem) intent.getSerializableExtra(EXTRA_ARCHIVE_ITEM_COUNTER);
        NewsPageAdapter adapter = new NewsPageAdapter(getSupportFragmentManager(),
                intent.getBooleanExtra(EXTRA_SHOW_FOOTER, false), monthItem == null ? 0 : monthItem.getCount());
        mViewPager.setAdapter(adapter);
        adapter.swapData(ids);
        // After recreation the pager restores its own page.
        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(intent.getIntExtra(EXTRA_CURRENT_POSITION, 0));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setLastReadResult(position);
            }
        });
        setLastReadResult(mViewPager.getCurrentItem());
    }

    private void setLastReadResult(int position) {
        setResult(RESULT_OK, new Intent().putExtra(LAST_READ_ARTICLE_ID, position));
    }

    public void onActionButtonClick() {
        onBackPressed();
    }

    /**
     * A widget row opens the article in a task of its own; leaving it then goes to the feed.
     */
    @Override
    public void onBackPressed() {
        if (mFromWidget && isTaskRoot()) {
            startActivity(new Intent(this, NewsActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = super.getModules();
        modules.add(new SingleNewsActivityModule(this));
        return modules;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAudioController.setListener(this);
        if (AudioController.getCurrentId() != null) {
            showAudioBar();
        }
    }

    @Override
    protected void onPause() {
        mAudioController.removeListener(this);
        super.onPause();
    }

    /**
     * The bar removes itself when playback stops.
     */
    private void showAudioBar() {
        if (getSupportFragmentManager().findFragmentByTag(AUDIO_BAR_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.single_news_audio_bar, AudioBarFragment.newInstance(), AUDIO_BAR_TAG)
                    .commit();
        }
    }

    @Override
    public void onPlay() {
        showAudioBar();
    }

    @Override
    public void onUpdateTimer(long currentPosition, long duration) {
    }

    @Override
    public void onStopPlayer() {
    }

    @Override
    public void onPausePlayer() {
    }

    @Override
    public void showActionButton() {
        mActionBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideActionButton() {
        mActionBtn.setVisibility(View.GONE);
    }

    @Override
    public void moveToNextPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void moveToPrevPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }
}
