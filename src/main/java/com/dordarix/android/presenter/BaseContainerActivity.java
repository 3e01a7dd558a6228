/*
 * Base for screens that show one fragment inside container_layout. Subclasses supply the fragment
 * and its tag. onCreate inflates the layout, binds views, and adds the fragment only on a fresh
 * start. The action button finishes the activity. mFragmentManager must be injected before
 * onCreate reaches the fragment transaction.
 */
package com.dordarix.android.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.dordarix.android.R;

import javax.inject.Inject;

public abstract class BaseContainerActivity extends BaseActivity {

    @Inject
    FragmentManager mFragmentManager;

    /**
     * Called only on first creation, with the launching intent's extras, which may be null.
     */
    protected abstract Fragment getFragment(Bundle args);

    protected abstract String getFragmentTag();

    @InjectView(R.id.action_btn)
    protected MaterialMenuView mActionBtn;

    @OnClick(R.id.action_btn)
    public void onActionBtnClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_layout);
        // Must follow setContentView, since it looks up action_btn in the inflated layout.
        ButterKnife.inject(this);

        // On recreation the fragment manager restores the previous fragment, so skipping this step
        // avoids adding a second copy; the tag lookup guards the same case.
        if (savedInstanceState == null && getIntent() != null) {
            final Bundle args = getIntent().getExtras();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            String tag = getFragmentTag();
            Fragment oldFrag = mFragmentManager.findFragmentByTag(tag);
            if (oldFrag == null) {
                ft.replace(R.id.container, getFragment(args), tag).commit();
            }
        }

        Handler handler = new Handler();
        // After 500 ms the menu icon animates to an arrow, showing that the button goes back.
        handler.postDelayed(new Runnable() {
            public void run() {
                mActionBtn.animateState(MaterialMenuDrawable.IconState.ARROW);
            }
        }, 500);
    }

}
