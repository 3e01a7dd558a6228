/*
 * Offers a screen of share targets for a message built from an optional title, URL and item id
 * passed as arguments. The arguments are read into fields once the view is created, and every
 * share action builds a plain-text ACTION_SEND intent from them. SMS first tries the default SMS
 * app and otherwise, like email, starts the first app whose package name passes a keyword filter.
 * The four social buttons search for an app by a name fragment and fall back to its store page,
 * and the last button opens the system chooser. Only the social-button path reports the share to
 * the API, and only when an id was supplied.
 */
package com.dordarix.android.presenter.share;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordarix.android.R;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.view.button.OpenSansRegularButton;
import com.dordarix.android.worker.RxWorker;

import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ShareFragment extends BaseFragment {

    public static final String TAG = "share_fragment";

    /**
     * Lowercase fragments matched against the package and activity names of apps that accept text
     * shares; they must stay lowercase because the candidate names are lowercased before the
     * comparison.
     */
    private static final String TWITTER_SHORTCUT = "twitter";
    private static final String YOOKOS_SHORTCUT = "yookos";
    private static final String KINGS_CHAT_SHORTCUT = "kings";
    private static final String FACEBOOK_SHORTCUT = "facebook.katana";
    private static final String STORE_URL = "http://play.google.com/store/apps/details?id=";
    private static final String ARG_URL = "arg_url";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_ID = "arg_id";

    /**
     * Package ids appended to STORE_URL to open the store page when no matching app is installed.
     */
    private static final String TWITTER_STORE_URL = "com.twitter.android";
    private static final String YOOKOS_STORE_URL = "com.yookos.mobileapp";
    private static final String KINGS_CHAT_STORE_URL = "com.joinkingschat.android";
    private static final String FACEBOOK_STORE_URL = "com.facebook.katana";

    /**
     * These stay null until onFragmentViewCreated reads the arguments, and remain null when the
     * no-argument factory was used.
     */
    private String mExtraUrl;
    private String mExtraTitle;
    private String mExtraId;

    @InjectView(R.id.share_sms)
    ImageButton mShareSms;

    @InjectView(R.id.share_email)
    ImageButton mShareEmail;

    @InjectView(R.id.share_kc)
    ImageButton mShareKc;

    @InjectView(R.id.share_yookos)
    ImageButton mShareYookos;

    @InjectView(R.id.share_fb)
    ImageButton mShareFb;

    @InjectView(R.id.share_twitter)
    ImageButton mShareTwitter;

    @InjectView(R.id.share_by_other)
    OpenSansRegularButton mShareByOther;

    @Inject LayoutInflater mLayoutInflater;
    @Inject ApiService mApi;
    @Inject RxWorker mRxWorker;

    /**
     * Creates a fragment without arguments, so its shares use the generic share text and nothing
     * is reported to the API.
     */
    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    /**
     * The values go into a Bundle so the platform can restore them when it recreates the fragment.
     */
    public static Fragment newInstance(String url, String title, String id) {
        ShareFragment shareFragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ID, id);
        shareFragment.setArguments(args);
        return shareFragment;
    }

    @Override
    protected List<Object> getModules() {
        List<Object> result = super.getModules();
        // Adds this fragment's own module to the base list, so the graph built from the list can
        // supply the injected fields.
        result.add(new ShareFragmentModule(this));
        return result;
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the injected inflater rather than the parameter; attachToRoot is false
        // because the fragment framework attaches the returned view itself.
        return mLayoutInflater.inflate(R.layout.share_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View root, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A fragment created by newInstance() has no arguments, so all three fields keep their
        // null values.
        if (args != null) {
            mExtraUrl = args.getString(ARG_URL);
            mExtraTitle = args.getString(ARG_TITLE);
            mExtraId = args.getString(ARG_ID);
        }
    }

    @OnClick(R.id.share_sms)
    public void shareBySms() {
        //Send intent via SMS
        if (!checkDefaultSmsAppOnKitKat()) {
            Intent messageIntent = getMessageIntent();
            List<ResolveInfo> messageInfos = getInfoForIntent(messageIntent);
            // Takes the first handler, in the package manager's order, whose package name contains
            // one of the keywords; if none matches, nothing starts and the tap has no effect.
            for (ResolveInfo info : messageInfos) {
                String packageName = info.activityInfo.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.contains("sms")
                            || packageName.contains("sonyericsson.con")
                            || packageName.contains("mms")
                            || packageName.contains("messaging")) {
                        // Naming the component makes the intent explicit, so no chooser appears.
                        messageIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                        startActivity(messageIntent);
                        break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.share_email)
    public void shareByEmail() {
        //Send intent via Email
        Intent emailIntent = getMessageIntent();
        // A one-element array holding an empty string leaves the recipient blank for the user to
        // fill in.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        // The mail type replaces text/plain, so the query finds handlers of mail messages rather
        // than every text handler.
        emailIntent.setType("message/rfc822");
        List<ResolveInfo> emailInfos = getInfoForIntent(emailIntent);
        for (ResolveInfo info : emailInfos) {
            String packageName = info.activityInfo.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                // Skips handlers whose package name contains any of the three excluded words and
                // starts the first one that remains; if none remains, nothing happens.
                if (!packageName.contains("bluetooth")
                        && !packageName.contains("nfc")
                        && !packageName.contains("docs")) {
                    emailIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    startActivity(emailIntent);
                    break;
                }
            }
        }
    }

    @OnClick(R.id.share_kc)
    public void shareByKc() {
        //Send intent via KingsChat
        initShareIntent(KINGS_CHAT_SHORTCUT, KINGS_CHAT_STORE_URL);
    }

    @OnClick(R.id.share_fb)
    public void shareByFb() {
        //Send intent via Facebook
        initShareIntent(FACEBOOK_SHORTCUT, FACEBOOK_STORE_URL);
    }

    @OnClick(R.id.share_twitter)
    public void shareByTwitter() {
        //Send intent via Twitter
        initShareIntent(TWITTER_SHORTCUT, TWITTER_STORE_URL);
    }

    @OnClick(R.id.share_yookos)
    public void shareByYookos() {
        //Send intent via Yookos
        initShareIntent(YOOKOS_SHORTCUT, YOOKOS_STORE_URL);
    }

    @OnClick(R.id.share_by_other)
    public void shareByOther() {
        // The chooser lists every app that accepts the plain-text intent, with no filtering.
        startActivity(Intent.createChooser(getMessageIntent(), getString(R.string.share_title)));
    }

    private Intent getMessageIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getMessage());
        intent.setType("text/plain");
        return intent;
    }

    /**
     * Falls back to the generic share text when either the title or the URL is empty; for example,
     * title "Song" with a null URL still gives the generic text rather than a half-filled format.
     */
    private String getMessage() {
        String message;
        if (TextUtils.isEmpty(mExtraTitle) || TextUtils.isEmpty(mExtraUrl)) {
            message = getString(R.string.share_text);
        } else {
            // The format string takes the title as its first argument and the URL as its second.
            message = String.format(getString(R.string.share_message_fmt), mExtraTitle, mExtraUrl);
        }
        return message;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean checkDefaultSmsAppOnKitKat() {
        // Telephony.Sms.getDefaultSmsPackage exists only from KitKat on, so older devices always
        // get false here and go on to the package scan.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultApplication = Telephony.Sms.getDefaultSmsPackage(getActivity());
            if (!TextUtils.isEmpty(defaultApplication)) {
                Intent messageIntent = getMessageIntent();
                messageIntent.setPackage(defaultApplication);
                if (messageIntent != null) {
                    // Starts the default SMS app with the text; returning true tells shareBySms to
                    // skip its own scan.
                    startActivity(messageIntent);
                    return true;
                }
            }
        }
        return false;
    }

    private List<ResolveInfo> getInfoForIntent(Intent messageIntent) {
        // Flags of 0 return every matching activity, not only those in the default category.
        return getActivity().getPackageManager().queryIntentActivities(messageIntent, 0);
    }

    private void initShareIntent(String shortcut, String storeUrl) {
        boolean found = false;
        // Only the action and type are set before the query, so the lookup lists every plain-text
        // share handler; the text and title are added once a match is found.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // Compares the lowercased package name or activity name against the shortcut, and
                // the first match in query order wins.
                if (info.activityInfo.packageName.toLowerCase().contains(shortcut)
                        || info.activityInfo.name.toLowerCase().contains(shortcut)) {
                    share.putExtra(Intent.EXTRA_TEXT, getMessage());
                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                    // Setting the package limits delivery to that app's activities, instead of
                    // letting any app take the share.
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            // With no match, the intent is replaced by a view of the store page built as STORE_URL
            // followed by the storeUrl package id.
            share = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + storeUrl));
        }
        startActivity(share);
        // Runs whether the app or the store page was opened, so a share is reported even when only
        // the store page opened.
        sendInfoAboutShare();
    }

    private void sendInfoAboutShare() {
        // Without an id there is nothing to report, so a fragment built without arguments never
        // calls the API.
        if (mExtraId != null) {
            // The request runs on the worker's executor and delivers on the main thread; the
            // observer ignores both the response and any error, so a failed report has no visible
            // effect.
            mApi.share(mExtraId)
                    .subscribeOn(mRxWorker.executor())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Response response) {

                        }
                    });
        }
    }

}
