/*
 * Runs the main three-slot translation screen. Slot "1" holds the native language and slots "2"
 * and "3" hold target languages; each slot has a text box and a speech box. Speaking into a speech
 * box runs Android speech recognition, writes the result into that slot's text box and, in auto
 * mode, starts a translation of it. Dragging one box onto another box of the same kind in a
 * different slot either translates the text, or translates it and plays the resulting speech.
 * mViewTags maps each slot id to its current TransData and is rebuilt whenever a slot's language
 * or message changes. Language choices and enabled flags live in MTTPreference, and the shared
 * flag CommonData.sIsPlaying blocks most input while audio plays.
 */
package com.alvolor.threeway.eng.activity;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alvolor.threeway.eng.CommonData;
import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.ads.AppAD;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.base.BaseActivity;
import com.alvolor.threeway.eng.data.DrawerData;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.google.RecognizerListener;
import com.alvolor.threeway.eng.network.AsyncAutoTranslate;
import com.alvolor.threeway.eng.network.AsyncRepeatTTS;
import com.alvolor.threeway.eng.network.AsyncTextToSpeech;
import com.alvolor.threeway.eng.network.AsyncTranslate;
import com.alvolor.threeway.eng.network.AsyncTranslateTextToSpeech;
import com.alvolor.threeway.eng.utils.Logger;
import com.alvolor.threeway.eng.utils.TTSPlayer;
import com.alvolor.threeway.eng.utils.Util;
import com.alvolor.threeway.eng.view.DBMeterView;
import com.alvolor.threeway.eng.widget.DrawerListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks and long clicks on the country tabs and bottom buttons directly, and receives
 * recognizer results through RecognizerListener.CallBack. The per-box listeners are separate inner
 * classes that setViewTag binds to each slot's TransData.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, RecognizerListener.CallBack {

    /*****************
     * lang country
     */
    public static final String COUNTRY_1 = "1";
    /**
     * Together with COUNTRY_1, these strings tag the country tabs, key mViewTags and are compared
     * case-insensitively with TransData.getId() to pick the slot's views, preference keys and
     * drawables.
     */
    public static final String COUNTRY_2 = "2";
    public static final String COUNTRY_3 = "3";

    /**
     * Country tabs, tagged with their slot id in initCountryTabs so onLongClick can tell which
     * slot's enabled flag to toggle.
     */
    private View mCountry1;
    private View mCountry2;
    private View mCountry3;

    /**
     * Speech boxes. A click starts recognition for the slot, and a long click starts a drag that
     * can be dropped on another speech box.
     */
    private View mSpeechBox1;
    private View mSpeechBox2;
    private View mSpeechBox3;

    /**
     * Text box containers; each holds the editTrans, buttonSpeech and buttonDelete children that
     * setViewTag looks up and stores in TransData.
     */
    private View mTextBox1;
    private View mTextBox2;
    private View mTextBox3;

    /**
     * Stored on every box under TAG_VIEW_TYPE; a drop is only acted on when the dragged box and
     * the target box carry the same value.
     */
    public final int VIEW_TYPE_TEXT_BOX = 1;
    public final int VIEW_TYPE_SPEECH_BOX = 2;

    /**
     * Overlay shown only while recognition runs, so its visibility is what onPause and
     * onBackPressed check to decide whether a listening session is active.
     */
    private View mRecognizerLayout;
    /**
     * Container for the level meter; showRecognizerProgress empties it and adds a new DBMeterView
     * each session.
     */
    private LinearLayout mDbMeter;


    private DrawerLayout mDrawerLayout;
    private View mDrawerView;

    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * The single live recognizer, or null; recycleRecognizer stops, destroys and clears it before
     * a new one is created.
     */
    private SpeechRecognizer mRecognizer;

    /**
     * Its selected state is the auto-translate switch that onActivityResult and onSpeechResult
     * read after new text arrives.
     */
    private TextView mAutoButton;

    /**
     * Request codes. Only the locale and input codes get their own handling in onActivityResult;
     * screens started with the default code just lead to the ad refresh there.
     */
    private final int ACTIVITY_LOCALE_SETTING = 10;
    private final int ACTIVITY_INPUT_RESULT = 11;
    private final int ACTIVITY_DEFAULT_RESULT = 100;

    /**
     * Receives the recognizer's level readings through onProgress; replaced with a new instance at
     * the start of each listening session.
     */
    private DBMeterView dbView;

    /**
     * Used to mute the system stream while listening and to unmute it when the overlay closes.
     */
    private AudioManager mAudioManager = null;

    /**
     * Current TransData per slot id. setViewTag replaces an entry with a new object on every
     * rebuild, so code that needs the latest state must look it up here rather than keep an old
     * reference.
     */
    private HashMap<String, TransData> mViewTags;
    
    /**
     * Stays null when AppAD.sAdmob is null; otherwise loaded once in onCreate and shown from
     * onBackPressed if it finished loading.
     */
    private InterstitialAd mInterstitialAd = null;

    /**
     * Order matters here: the tab, speech box and text box views must be found before
     * updateLayoutValues and initViewTags, because both read those fields. An empty first language
     * is taken to mean setup has never been done, so the forced language picker opens and the
     * tutorial waits until that screen returns with RESULT_OK.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        addNavigationDrawer();
        addMainActionBar();
        initCountryTabs();
        initBottomButtons();

        // speech layout
        mSpeechBox1 = findViewById(R.id.linear_mic_1);
        mSpeechBox2 = findViewById(R.id.linear_mic_2);
        mSpeechBox3 = findViewById(R.id.linear_mic_3);

        // text box layout
        mTextBox1 = findViewById(R.id.textBox1);
        mTextBox2 = findViewById(R.id.textBox2);
        mTextBox3 = findViewById(R.id.textBox3);

        // recognizer layout
        mRecognizerLayout = findViewById(R.id.recognizerLayout);
        {
            // Hidden until showRecognizerProgress makes it visible at the start of a listening
            // session.
            mRecognizerLayout.setVisibility(View.GONE);
            mRecognizerLayout.setOnClickListener(null);

            mDbMeter = (LinearLayout) mRecognizerLayout.findViewById(R.id.DBMeterLinear);
            // Creates an initial meter so the container is not empty before the first listening
            // session replaces it.
            dbView = new DBMeterView(mContext);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mDbMeter.addView(dbView, param);
        }

        // update layout
        updateLayoutValues();

        // init views
        initViewTags();

        // goto locale activity
        String loc = MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", "");
        // An empty TRANS_LANGUAGE_1 sends the user to the picker with id 0, the forced
        // native-language mode in goLanguageActivity.
        if (TextUtils.isEmpty(loc)) {
            goLanguageActivity(0);
        } else { // 설정값이 들어있으면...
            startTutorial();
        }
        // Admob interstitial iniialize
        loadInterstitialAd();
        
        // ADMOB View !!!
        showAdmobView(this);

    }

    /**
     * Syncs the toggle's indicator with the drawer's restored open or closed state;
     * addNavigationDrawer must already have created the toggle.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mActionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the drawer toggle can adjust to the new configuration.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared playback flag on return, so handlers gated on it accept input again
        // even if a playback started earlier never reported completion.
        CommonData.sIsPlaying = false;
    }

    /**
     * Closing the overlay through hideRecognizerProgress also unmutes the system stream; releasing
     * the recognizer alone would leave the stream muted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while listening closes the overlay and unmutes the system stream as back does.
        if (mRecognizerLayout.getVisibility() == View.VISIBLE) {
            hideRecognizerProgress(false);
        }
        // Runs even when no session is active; recycleRecognizer does nothing but assign null when
        // there is no recognizer.
        recycleRecognizer();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // A second release is harmless because recycleRecognizer null-checks and clears the field.
        recycleRecognizer();
    }

    /**
     * A locale result refreshes tab images and mic labels; if the languages changed, it clears
     * every slot and rebuilds each one from the TransData returned by the language screen. An
     * input result stores the typed text in its slot, rebuilds that slot and, in auto mode,
     * translates it. Any returning screen then refreshes the banner ad.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ACTIVITY_LOCALE_SETTING == requestCode) {
            if (RESULT_OK == resultCode) {
                // GET view values
                updateLayoutValues();

                // Set by the language screen only when a language actually changed; otherwise
                // existing texts and speech paths are kept.
                boolean isChanged = data.getBooleanExtra("LANGUAGE_IS_CHANGED", false);

                if (isChanged) {
                    // Clears all texts and speech paths first, so text produced for the old
                    // languages does not stay next to the new ones.
                    reset();

                    TransData tData = null;
                    tData = (TransData) data.getSerializableExtra("LANGUAGE_INDEX_1");
                    // Each returned TransData's id picks the slot to rebuild; the locale and
                    // enabled flag come from preferences, while message and speech path come from
                    // the extra.
                    updateViewTags(tData);
                    tData = (TransData) data.getSerializableExtra("LANGUAGE_INDEX_2");
                    updateViewTags(tData);
                    tData = (TransData) data.getSerializableExtra("LANGUAGE_INDEX_3");
                    updateViewTags(tData);
                }

                // 복귀시 튜토리얼을 보여야 하면...
                startTutorial();
            }
        } else if (ACTIVITY_INPUT_RESULT == requestCode && RESULT_OK == resultCode) {
			// When the input screen reports a changed message, all three slots are cleared first,
			// so other slots do not keep translations of the previous text.
			boolean clear = data.getBooleanExtra("INPUT_CHANGE_MESSAGE", false);
			if (clear) {

				reset();
			}

			String id = data.getStringExtra("INPUT_TRANS_ID");
			String message = data.getStringExtra("INPUT_TRANS_MESSAGE");
			// The id is the slot id ("1", "2" or "3") that OnTextInputListener sent to the input
			// screen.
			TransData transData = mViewTags.get(id);
			transData.setMessage(message);
			transData.getEditResult().setText(message);
			//
			updateViewTags(transData);
			if (mAutoButton.isSelected()) {
				requestAutoTranslate(transData);
			}
		}
		
		// ADMOB View !!!
		showAdmobView(this);
    }

    /**
     * Builds the drawer entries in display order; the list index equals the click position that
     * DrawerItemClickListener looks up. The version entry has no case in its switch, so clicking
     * it only closes the drawer.
     */
    private ArrayList<DrawerData> getDrawerListData() {
        ArrayList<DrawerData> mListData = new ArrayList<>();

        // history show
        DrawerData data = new DrawerData(DrawerData.ACTION_TYPE_ACTIVITY, R.string.activity_history);
        data.setClassName(HistoryActivity.class);
        mListData.add(data);

        // menu show
        data = new DrawerData(DrawerData.ACTION_TYPE_ACTIVITY, R.string.activity_menu);
        data.setClassName(TutorialActivity.class);
        mListData.add(data);

        // ratings
        data = new DrawerData(DrawerData.ACTION_TYPE_RATING, R.string.activity_ratings);
        mListData.add(data);

        // 기능제안
        data = new DrawerData(DrawerData.ACTION_TYPE_GMAIL, R.string.activity_propose);
        mListData.add(data);

        // app share
        data = new DrawerData(DrawerData.ACTION_TYPE_SHARE, R.string.app_share);
        mListData.add(data);
        
        // other app
        data = new DrawerData(DrawerData.ACTION_TYPE_OTHER_APP, R.string.other_app);
        mListData.add(data);

        // version display
        data = new DrawerData(DrawerData.ACTION_TYPE_VERSION, R.string.activity_version);
        mListData.add(data);
        return mListData;
    }

    /**
     * Binds the drawer list to DrawerListAdapter and creates the action bar toggle, which
     * onPostCreate, onConfigurationChanged and onOptionsItemSelected all depend on.
     */
    private void addNavigationDrawer() {

        ArrayList<DrawerData> mListData = getDrawerListData();
        ListView drawerListView = (ListView) findViewById(R.id.drawer_listView);
        DrawerListAdapter adapter = new DrawerListAdapter(mContext, mListData);
        drawerListView.setAdapter(adapter);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener(mListData));

        mDrawerView = findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Resolves a clicked row to its DrawerData through the same list given to the adapter and acts
     * on its action type.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        private ArrayList<DrawerData> mListData;

        public DrawerItemClickListener(ArrayList<DrawerData> mListData) {
            this.mListData = mListData;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DrawerData drawerData = mListData.get(position);

            switch (drawerData.getActionType()) {
                case DrawerData.ACTION_TYPE_RATING:
                    // Builds the store link from a format resource filled with this app's package
                    // name and hands it to startIntentActivity.
                    startIntentActivity(getString(R.string.go_to_playstore, getPackageName()));
                    break;
                case DrawerData.ACTION_TYPE_GMAIL:
                    // Addresses one mail app component directly by the package and class names
                    // held in resources, with the recipient, subject and body pre-filled from
                    // strings.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("plain/text");
                    sendIntent.setClassName(getString(R.string.mail_form_package), getString(R.string.mail_form_class));
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_form_receiver)});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_form_title));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_form_hint));
                    startActivityForResult(sendIntent, ACTIVITY_DEFAULT_RESULT);
                    break;
                case DrawerData.ACTION_TYPE_ACTIVITY:
                    // Opens the screen class stored in the entry (history or tutorial); its result
                    // only leads to the ad refresh in onActivityResult.
                    startActivityForResult(new Intent(mContext, drawerData.getClassName()), ACTIVITY_DEFAULT_RESULT);
                    break;
                case DrawerData.ACTION_TYPE_SHARE:
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					
					String shareMessage = getString(R.string.app_share_msg) + "\n" + getString(R.string.go_to_http_playstore, getPackageName());
					
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
					shareIntent.setType("text/plain");
					// Sends the share text plus the app's web store link through the system
					// chooser.
					startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share)));
                	break;
                case DrawerData.ACTION_TYPE_OTHER_APP:
                	startActivity(new Intent(mContext, ServiceAdListActivity.class));
                	break;
            }
            // Runs after every item, including types with no case, so the drawer always closes
            // after a click.
            mDrawerLayout.closeDrawer(mDrawerView);
        }
    }

    /**
     * The menu key opens or closes the drawer and reports the key as handled; every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
                mDrawerLayout.closeDrawer(mDrawerView);
            } else {
                mDrawerLayout.openDrawer(mDrawerView);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume taps on the home icon before normal menu handling.
        if (mActionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Empties all three text views and clears each slot's message and speech path in mViewTags,
     * then calls clearApplicationCache. It needs all three map entries, so it must not run before
     * initViewTags.
     */
    private void reset() {
        // reset string data
        ((TextView) mTextBox1.findViewById(R.id.editTrans)).setText("");
        ((TextView) mTextBox2.findViewById(R.id.editTrans)).setText("");
        ((TextView) mTextBox3.findViewById(R.id.editTrans)).setText("");

        TransData tData = null;
        tData = mViewTags.get(COUNTRY_1);
        tData.setSpeechPath("");
        tData.setMessage("");
        tData = mViewTags.get(COUNTRY_2);
        tData.setSpeechPath("");
        tData.setMessage("");
        tData = mViewTags.get(COUNTRY_3);
        tData.setSpeechPath("");
        tData.setMessage("");

        clearApplicationCache();
    }

    /**
     * Refreshes only the tab images, dimming and mic labels from preferences; the TransData
     * entries are not touched.
     */
    private void updateLayoutValues() {
        updateCountryTabs();
        updateSpeechBox();
    }

    /**
     * Slot 1 gets no long-click listener, so only slots 2 and 3 can be toggled enabled or disabled
     * from their tabs.
     */
    private void initCountryTabs() {
        mCountry1 = findViewById(R.id.country_1);
        mCountry2 = findViewById(R.id.country_2);
        mCountry3 = findViewById(R.id.country_3);

        mCountry1.setTag(COUNTRY_1);
        mCountry2.setTag(COUNTRY_2);
        mCountry3.setTag(COUNTRY_3);
        
        mCountry1.setOnClickListener(this);
        mCountry2.setOnClickListener(this);
        mCountry3.setOnClickListener(this);
        
        mCountry2.setOnLongClickListener(this);
        mCountry3.setOnLongClickListener(this);
    }

    /**
     * The preference defaults to true, so auto-translate is on until the user turns it off.
     */
    private void initBottomButtons() {
        mAutoButton = (TextView) findViewById(R.id.buttonAuto);
        mAutoButton.setOnClickListener(this);
        findViewById(R.id.button_repeat).setOnClickListener(this);
        findViewById(R.id.button_clear).setOnClickListener(this);
        // default auto translate
        boolean isAuto = MTTPreference.getInstance().getBoolean("TRANS_AUTO", true);
        setAutoSelected(isAuto);
    }

    /**
     * Builds all three slots from preferences with empty message and speech path. Slot 1 is always
     * enabled; slots 2 and 3 default to enabled when no flag is stored.
     */
    private void initViewTags() {
        if (mViewTags == null) {
            mViewTags = new HashMap<>();
        } else {
            mViewTags.clear();
        }
        // LANGUAGE 1
        String locale = MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", "");
        boolean enabled = true;
        setViewTag(COUNTRY_1, mTextBox1, mSpeechBox1, locale, "", "", enabled);
        // LANGUAGE 2
        locale = MTTPreference.getInstance().getString("TRANS_LANGUAGE_2", "");
        enabled = MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_2_ENABLED", true);
        setViewTag(COUNTRY_2, mTextBox2, mSpeechBox2, locale, "", "", enabled);
        // LANGUAGE 3
        locale = MTTPreference.getInstance().getString("TRANS_LANGUAGE_3", "");
        enabled = MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_3_ENABLED", true);
        setViewTag(COUNTRY_3, mTextBox3, mSpeechBox3, locale, "", "", enabled);
    }

    /**
     * Rebuilds one slot with locale and enabled flag read fresh from preferences while keeping the
     * given message and speech path; an id other than the three slot ids changes nothing.
     */
    private void updateViewTags(TransData tData) {
        String id = tData.getId();
        String locale = "";
        boolean enabled;

        if (COUNTRY_1.equalsIgnoreCase(id)) {
            locale = MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", "");
            enabled = true;
            setViewTag(COUNTRY_1, mTextBox1, mSpeechBox1, locale, tData.getMessage(), tData.getSpeechPath(), enabled);
        } else if (COUNTRY_2.equalsIgnoreCase(id)) {
            locale = MTTPreference.getInstance().getString("TRANS_LANGUAGE_2", "");
            enabled = MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_2_ENABLED", true);
            setViewTag(COUNTRY_2, mTextBox2, mSpeechBox2, locale, tData.getMessage(), tData.getSpeechPath(), enabled);
        } else if (COUNTRY_3.equalsIgnoreCase(id)) {
            locale = MTTPreference.getInstance().getString("TRANS_LANGUAGE_3", "");
            enabled = MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_3_ENABLED", true);
            setViewTag(COUNTRY_3, mTextBox3, mSpeechBox3, locale, tData.getMessage(), tData.getSpeechPath(), enabled);
        }
    }

    /**
     * Creates a new TransData tied to this slot's text view and buttons, stores it on both boxes
     * and in mViewTags, sets the row's visibility and rebinds every listener to the new object.
     * For example, updateViewTags with a TransData whose id is "2" replaces slot 2's entry, and
     * from then on the speech, delete, mic and input listeners of slot 2 all use the new object.
     */
    private void setViewTag(String id, View editBox, View speechBox, String locale, String message, String speechPath, boolean enabled) {

        TextView editTrans = (TextView) editBox.findViewById(R.id.editTrans);
        View buttonSpeech = editBox.findViewById(R.id.buttonSpeech);
        View buttonDelete = editBox.findViewById(R.id.buttonDelete);

        // create TransData
        TransData tdata = new TransData(id);
        // Both boxes share this object through TAG_TRANS_DATA, which is how the drag listener
        // finds the source and target slots of a drop.
        tdata.setButtonDelete(buttonDelete);
        tdata.setButtonSpeech(buttonSpeech);
        tdata.setEditResult(editTrans);
        tdata.setEnabled(enabled);
        tdata.setLocale(locale);
        tdata.setLanguage(getLanguage(locale));
        tdata.setMessage(message);
        tdata.setSpeechPath(speechPath);

        // 1. TEXT BOX만 request
        editBox.setTag(R.id.TAG_TRANS_DATA, tdata);
        editBox.setTag(R.id.TAG_VIEW_TYPE, VIEW_TYPE_TEXT_BOX);
        // 2. SPEECH BOX만 reqeust
        speechBox.setTag(R.id.TAG_TRANS_DATA, tdata);
        speechBox.setTag(R.id.TAG_VIEW_TYPE, VIEW_TYPE_SPEECH_BOX);

        // making view tags
        mViewTags.put(id, tdata);

        // Only the rows of slots 2 and 3 can be hidden, and only while their locale is empty; slot
        // 1's row is never touched.
        showCountryRows(id, locale);

        // text to speech listener
        buttonSpeech.setOnClickListener(new OnTextToSpeechListener(tdata));
        // delete button listener
        buttonDelete.setOnClickListener(new OnClearListener(tdata));
        // speech to text listener
        speechBox.setOnClickListener(new OnSpeechToTextListener(tdata));
        // transfer start listener
        speechBox.setOnLongClickListener(new OnTransStartListener());
        // bump event listener
        speechBox.setOnDragListener(new OnTransDragListener(VIEW_TYPE_SPEECH_BOX));
        // text input listener
        editBox.setOnClickListener(new OnTextInputListener(tdata));
        // transfer start listener
        editBox.setOnLongClickListener(new OnTransStartListener());
        // bump event listener
        editBox.setOnDragListener(new OnTransDragListener(VIEW_TYPE_TEXT_BOX));
    }

    /**
     * Hides the row of slot 2 or 3 when no language is set for it, and shows it again once one is.
     */
    private void showCountryRows(String id, String locale) {
        // COUNTRY 2, 3번의 줄을 감추거나 보이게 한다
        if (COUNTRY_2.equalsIgnoreCase(id)) {
            if (TextUtils.isEmpty(locale)) {
                findViewById(R.id.countryRow2).setVisibility(View.GONE);
            } else {
                findViewById(R.id.countryRow2).setVisibility(View.VISIBLE);
            }
        } else if (COUNTRY_3.equalsIgnoreCase(id)) {
            if (TextUtils.isEmpty(locale)) {
                findViewById(R.id.countryRow3).setVisibility(View.GONE);
            } else {
                findViewById(R.id.countryRow3).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets each tab's flag image from its locale and dims tabs whose slot is disabled; slot 1 is
     * always drawn at full opacity.
     */
    private void updateCountryTabs() {
        String transCd;
        // country TAB:1
        transCd = MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", "");
        ((ImageView) mCountry1.findViewById(R.id.imageTransCountry)).setImageResource(getLocaleCircleResources(transCd));

        setEnabled(mCountry1, true);

        // country TAB:2
        transCd = MTTPreference.getInstance().getString("TRANS_LANGUAGE_2", "");
        ((ImageView) mCountry2.findViewById(R.id.imageTransCountry)).setImageResource(getLocaleCircleResources(transCd));

        setEnabled(mCountry2, MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_2_ENABLED", true));
        // country TAB:3
        transCd = MTTPreference.getInstance().getString("TRANS_LANGUAGE_3", "");
        ((ImageView) mCountry3.findViewById(R.id.imageTransCountry)).setImageResource(getLocaleCircleResources(transCd));

        setEnabled(mCountry3, MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_3_ENABLED", true));
    }

    /**
     * Labels each mic with the short display name of its slot's locale, using getShortDisplayName.
     */
    private void updateSpeechBox() {
        String transCd;

        transCd = MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", "");
        ((TextView) mSpeechBox1.findViewById(R.id.text_mic)).setText(getShortDisplayName(transCd));

        transCd = MTTPreference.getInstance().getString("TRANS_LANGUAGE_2", "");
        ((TextView) mSpeechBox2.findViewById(R.id.text_mic)).setText(getShortDisplayName(transCd));

        transCd = MTTPreference.getInstance().getString("TRANS_LANGUAGE_3", "");
        ((TextView) mSpeechBox3.findViewById(R.id.text_mic)).setText(getShortDisplayName(transCd));
    }

    /***************
     * goto language activity
     *
     * @param id
     */
    private void goLanguageActivity(int id) {
        // The id is a tab's view id or 0. Tab 1 asks for the native language, tabs 2 and 3 for a
        // target language, and 0 asks for the native language with the force flag set for first
        // setup. Any other id starts the screen with no select type.
        Intent i = new Intent(mContext, LanguageActivity.class);
        switch (id) {
            case R.id.country_1:
                i.putExtra("LANGUAGE_SELECT_TYPE", LanguageActivity.TYPE_SELECT_NATIVE);
                break;
            case R.id.country_2:
            case R.id.country_3:
                i.putExtra("LANGUAGE_SELECT_TYPE", LanguageActivity.TYPE_SELECT_TRANS);
                break;
            case 0:
                i.putExtra("LANGUAGE_SELECT_TYPE", LanguageActivity.TYPE_SELECT_NATIVE);
                i.putExtra("LANGUATE_FORCE", true);
                break;
            default:
                break;
        }
        // Skips the launch while the activity is finishing, so no result is requested for a
        // closing screen.
        if (!isFinishing()) {
            startActivityForResult(i, ACTIVITY_LOCALE_SETTING);
        }
    }

    private void startTutorial() {
        // The flag is written false before the tutorial starts, so it is shown at most once
        // whichever way that screen is left.
        boolean showMenu = MTTPreference.getInstance().getBoolean("SHOW_MENU", true);
        // 튜토리얼을 한번만 보기 위해서
        if (showMenu) {
            MTTPreference.getInstance().setBoolean("SHOW_MENU", false);
            // 튜토리얼 실행
            Intent i = new Intent(mContext, TutorialActivity.class);
            i.putExtra("TUTORIAL_LANGUAGE", "KR");
            startActivityForResult(i, ACTIVITY_DEFAULT_RESULT);
        }
    }

    /**
     * Dims a tab's image and label to 0.3 alpha when its slot is disabled, and restores full alpha
     * otherwise.
     */
    private void setEnabled(View v, boolean isEnabled) {
        if (isEnabled) {
            ((ImageView) v.findViewById(R.id.imageTransCountry)).setAlpha(1.0f);
            ((TextView) v.findViewById(R.id.textTransCountry)).setAlpha(1.0f);
        } else {
            ((ImageView) v.findViewById(R.id.imageTransCountry)).setAlpha(0.3f);
            ((TextView) v.findViewById(R.id.textTransCountry)).setAlpha(0.3f);
        }
    }

    /**
     * The selected state is the auto-mode value read elsewhere; the label switches between the
     * auto and manual texts to match it.
     */
    private void setAutoSelected(boolean isAuto) {
        mAutoButton.setSelected(isAuto);
        if (isAuto) {
            mAutoButton.setText(R.string.button_auto);
        } else {
            mAutoButton.setText(R.string.button_action);
        }
    }

    /***********************
     * recycle speech recognizer
     */
    private void recycleRecognizer() {
        // Stops, cancels and destroys in that order, then clears the field so later calls do
        // nothing.
        if (mRecognizer != null) {
            mRecognizer.stopListening();
            mRecognizer.cancel();
            mRecognizer.destroy();
        }
        // Cleared even when the recognizer was already null, keeping the field null whenever no
        // recognizer is live.
        mRecognizer = null;
    }

    /***********************************
     * request speech recognition
     *
     * @param tdata
     */
    private void requestTranslateSST(TransData tdata) {
        // Clears every slot first, so each new utterance starts with empty texts and speech paths
        // in all three slots.
        reset();
        // 이전 recognizer가 있으면 정리해준다.
        recycleRecognizer();
        // Speech Recognizer not exist
        if (!SpeechRecognizer.isRecognitionAvailable(mContext)) {
            // When the device has no recognition service, the dialog's button opens the details
            // page of the app named in resources; any failure while opening it is swallowed.
            mDialogUtil.showDialog(0,
                    R.string.dialog_recognizer_not_available,
                    R.string.button_ok, R.string.button_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 구글 검색 메뉴 열기
                            try {
                                startAppDetails(mContext, getString(R.string.google_search_package));
                            } catch (Exception e) {

                            }
                        }
                    });
        } else {
            // A slot disabled by a tab long-press only gets a toast; recognition does not start.
            if (tdata.isEnabled()) {
                String locale = tdata.getLocale();
                Logger.debug("[REC] LOCALE : " + locale);
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
                // Asks for one result in free-form mode, in the slot's own locale.
                i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Recognizer Build
                mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
                // The listener carries this slot's TransData and reports back through
                // onSpeechResult, onError and onProgress.
                mRecognizer.setRecognitionListener(new RecognizerListener(this, tdata));
                mRecognizer.startListening(i);
                // Show Recognize Progress
                showRecognizerProgress(tdata);
            } else {
                Util.showToast(mContext, R.string.toast_is_disabled);
            }
        }

    }

    /**
     * Mutes the system stream and plays the start beep, then shows the overlay with a new meter
     * and the slot's big icon and language name. Audio failures are ignored so the overlay still
     * appears.
     */
    private void showRecognizerProgress(TransData transData) {

        try {
            // The stream stays muted until hideRecognizerProgress, which is why onPause and back
            // both go through that method.
            mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            playBubbleBeep();
        } catch (Exception e) {

        }

        mRecognizerLayout.setVisibility(View.VISIBLE);

        // Each session starts with a new meter view in the emptied container.
        mDbMeter.removeAllViews();
        dbView = new DBMeterView(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mDbMeter.addView(dbView, param);

        // image res
        ImageView recogMic = (ImageView) mRecognizerLayout.findViewById(R.id.bigCircleImage);

        // Stays 0 when the id matches none of the slot ids.
        int micRes = 0;
        String id = transData.getId();

        if (COUNTRY_1.equalsIgnoreCase(id)) {
            micRes = R.drawable.btn_01_lang_trans_big;
        } else if (COUNTRY_2.equalsIgnoreCase(id)) {
            micRes = R.drawable.btn_02_lang_trans_big;
        } else if (COUNTRY_3.equalsIgnoreCase(id)) {
            micRes = R.drawable.btn_03_lang_trans_big;
        }
        recogMic.setImageResource(micRes);

        // language string
        TextView recogLocale = (TextView) mRecognizerLayout.findViewById(R.id.bigCircleText);
        // Shows the full display name of the slot's locale, unlike the short names on the mic
        // labels.
        recogLocale.setText(getDisplayName(transData.getLocale()));
    }

    /**
     * Hides the overlay, releases the recognizer and unmutes the system stream. A successful
     * result plays the bubble beep; an error or cancel plays the click beep.
     */
    private void hideRecognizerProgress(boolean isSuccess) {
        mRecognizerLayout.setVisibility(View.GONE);
        recycleRecognizer();
        // IF exception raise
        try {
            mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);

            // Callers pass true only from onSpeechResult; onError, onPause and back pass false.
            if (isSuccess) {
                playBubbleBeep();
            } else {
                playClickBeep();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***********************************
     * auto translate with selected TransData
     *
     * @param tData
     */
    private void requestAutoTranslate(final TransData tData) {
        // Skipped while audio is playing. The task gets the whole map, so it can reach every
        // slot's TransData, along with the slot that holds the new text.
        if (!CommonData.sIsPlaying) {
            AsyncAutoTranslate auto = new AsyncAutoTranslate(mContext, mViewTags);
            // 번역하고자 하는 정보를 넘겨줌
            auto.execute(tData);
        }
    }

    /**
     * Runs only when transValidation accepts the pair. Offline, a dialog offers a retry that calls
     * this method again with the same slots; online, the translate-and-speak task writes the
     * translation into the target's text view and plays the returned speech file.
     */
    private void requestBumpSpeech(final TransData fromData, final TransData toData) {

        if (transValidation(fromData, toData)) {
            // Network is checked before the request, so the task only starts while some connection
            // is reported.
            if (Util.checkNetworkConncetion(mContext) == CommonData.NETWORK_CONECTIVITY_NOT) {
                mDialogUtil.showNetworkDisconnectDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestBumpSpeech(fromData, toData);
                    }
                });
            } else {
                // The shared flag is set only after play() returns without throwing, and playDone
                // clears it again; if play throws, the flag is left unchanged.
                AsyncTranslateTextToSpeech request = new AsyncTranslateTextToSpeech(mContext, new AsyncRequest.CallBack() {
                    @Override
                    public void onResult(TransData result) {
                        result.getEditResult().setText(result.getMessage());
                        // play file
                        try {
                            TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
                                @Override
                                public void playDone() {
                                    CommonData.sIsPlaying = false;
                                }
                            });
                            player.play(result.getSpeechPath());
                            CommonData.sIsPlaying = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                request.execute(fromData, toData);
            }
        }
    }

    /**
     * Same validation and offline retry flow as requestBumpSpeech, but the task only translates
     * and writes the result into the target's text view, with no playback.
     */
    private void requestBumpText(final TransData fromData, final TransData toData) {

        if (transValidation(fromData, toData)) {
            if (Util.checkNetworkConncetion(mContext) == CommonData.NETWORK_CONECTIVITY_NOT) {
                mDialogUtil.showNetworkDisconnectDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestBumpText(fromData, toData);
                    }
                });
            } else {
                // The result TransData carries its own text view, so the callback needs no lookup
                // in mViewTags.
                AsyncTranslate async = new AsyncTranslate(mContext, new AsyncRequest.CallBack() {
                    @Override
                    public void onResult(TransData result) {
                        result.getEditResult().setText(result.getMessage());
                    }
                });
                async.execute(fromData, toData);
            }
        }
    }

    // speech recognizer result
    @Override
    public void onSpeechResult(final TransData tData) {
        // Closes the overlay first, which releases the recognizer, unmutes the stream and plays
        // the success beep, before the text is written.
        hideRecognizerProgress(true);
        tData.getEditResult().setText(tData.getMessage());

        // insert to view tags
        updateViewTags(tData);

        // Auto mode translates the recognized text right away; in manual mode the user drags boxes
        // to translate.
        if (mAutoButton.isSelected()) {
            requestAutoTranslate(tData);
        }
    }

    // speech recognizer error result
    @Override
    public void onError(int error) {
        // Maps each recognizer error code to a dialog message. Both timeout codes share one
        // message; client, permission, server and unrecognized codes all fall back to the
        // unknown-error message.
        hideRecognizerProgress(false);
        int message;
        if (SpeechRecognizer.ERROR_AUDIO == error) {
            message = R.string.dialog_message_audio;
        } else if (SpeechRecognizer.ERROR_CLIENT == error) {
            message = R.string.dialog_message_unknown;
        } else if (SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS == error) {
            message = R.string.dialog_message_unknown;
        } else if (SpeechRecognizer.ERROR_NETWORK == error) {
            message = R.string.dialog_message_no_connection;
        } else if (SpeechRecognizer.ERROR_NETWORK_TIMEOUT == error) {
            message = R.string.dialog_message_speech_timeout;
        } else if (SpeechRecognizer.ERROR_NO_MATCH == error) {
            message = R.string.dialog_message_no_match;
        } else if (SpeechRecognizer.ERROR_RECOGNIZER_BUSY == error) {
            message = R.string.dialog_message_busy;
        } else if (SpeechRecognizer.ERROR_SERVER == error) {
            message = R.string.dialog_message_unknown;
        } else if (SpeechRecognizer.ERROR_SPEECH_TIMEOUT == error) {
            message = R.string.dialog_message_speech_timeout;
        } else {
            message = R.string.dialog_message_unknown;
        }
        mDialogUtil.showDialog(0, message);
    }

    @Override
    public void onProgress(float rmsdB) {
        // Forwards each level reading to the meter of the current session.
        dbView.drawNext(rmsdB);
    }

    /**
     * Ignored while audio is playing. Tabs open the language picker; the auto button flips and
     * stores the auto preference; repeat runs AsyncRepeatTTS over all slots; clear empties all
     * slots and re-enables slots 2 and 3.
     */
    @Override
    public void onClick(View v) {
        if (!CommonData.sIsPlaying) {
            int id = v.getId();
            // Only the auto-button case reads this value.
            boolean setChecked = true;
            switch (id) {
                case R.id.country_1:
                case R.id.country_2:
                case R.id.country_3:
                    goLanguageActivity(id);
                    break;
                case R.id.buttonAuto:
                    // The new value is the opposite of the current selection: selected (auto)
                    // becomes false and stores TRANS_AUTO as false.
                    boolean isAuto = v.isSelected();
                    if (isAuto) {
                        setChecked = false;
                    } else {
                        setChecked = true;
                    }
                    MTTPreference.getInstance().setBoolean("TRANS_AUTO", setChecked);
                    setAutoSelected(setChecked);
                    break;
                case R.id.button_repeat:
                    AsyncRepeatTTS repeat = new AsyncRepeatTTS(mContext, mViewTags);
                    repeat.execute();
                    break;
                case R.id.button_clear:
                    reset();
                    // Clear also re-enables slots 2 and 3, both in preferences and in their
                    // current TransData entries.
                    MTTPreference.getInstance().setBoolean("TRANS_LANGUAGE_2_ENABLED", true);
                    MTTPreference.getInstance().setBoolean("TRANS_LANGUAGE_3_ENABLED", true);
                    // The explicit setEnabled calls are repeated by updateCountryTabs, which
                    // re-reads the flags just written as true.
                    mViewTags.get(COUNTRY_2).setEnabled(true);
                    mViewTags.get(COUNTRY_3).setEnabled(true);
                    setEnabled(mCountry2, true);
                    setEnabled(mCountry3, true);
                    updateCountryTabs();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles the stored enabled flag of slot 2 or 3 and applies it to that slot's TransData and
     * tab. For example, with TRANS_LANGUAGE_2_ENABLED true, the new value is false, it is written
     * back, slot 2's TransData is disabled and its tab dims to 0.3. Returns true, so the long
     * press is consumed even while audio plays.
     */
    @Override
    public boolean onLongClick(View v) {
        // 2번, 3번 지역 설정에 대해서 처리를 하게 된다
        if (!CommonData.sIsPlaying) {
            // The tag is the slot id set in initCountryTabs; only tabs 2 and 3 have this listener.
            String countryIdx = (String) v.getTag();
            boolean resultEnabled = true;
            if (countryIdx.equalsIgnoreCase(COUNTRY_2)) {
                // Comparing with false inverts the stored flag, which defaults to true.
                resultEnabled = MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_2_ENABLED", true) == false;
                MTTPreference.getInstance().setBoolean("TRANS_LANGUAGE_2_ENABLED", resultEnabled);
            } else if (countryIdx.equalsIgnoreCase(COUNTRY_3)) {
                resultEnabled = MTTPreference.getInstance().getBoolean("TRANS_LANGUAGE_3_ENABLED", true) == false;
                MTTPreference.getInstance().setBoolean("TRANS_LANGUAGE_3_ENABLED", resultEnabled);
            }
            // Updates the live entry so recognition and speech checks see the change immediately,
            // without a rebuild.
            mViewTags.get(countryIdx).setEnabled(resultEnabled);
            updateCountryTabs();
            setEnabled(v, resultEnabled);
        }
        return true;
    }


    /*************
     * drop event
     */
    private class OnTransDragListener implements View.OnDragListener {

        /**
         * Kind of box this listener is attached to; on a valid drop it selects a text translation
         * or a translate-and-speak request.
         */
        private int mViewType = 0;

        public OnTransDragListener(int viewType) {
            mViewType = viewType;
        }

        @Override
        public boolean onDrag(View targetView, DragEvent event) {
            if (!CommonData.sIsPlaying) {
                // The local state is the view passed to startDrag by OnTransStartListener; drags
                // without one are ignored.
                View dragView = (View) event.getLocalState();
                if (dragView != null) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DROP:
                            TransData fromData = (TransData) dragView.getTag(R.id.TAG_TRANS_DATA);
                            TransData toData = (TransData) targetView.getTag(R.id.TAG_TRANS_DATA);

                            // Both source and target were tagged in setViewTag, so these casts
                            // rely on every drop target being a slot box.
                            int fromType = (Integer) dragView.getTag(R.id.TAG_VIEW_TYPE);
                            int toType = (Integer) targetView.getTag(R.id.TAG_VIEW_TYPE);

                            // 같은 경우아니면서 같은 타입인 경우만 Drop가능
                            if (!dragView.equals(targetView)) {
                                // Dropping a box on itself, or onto a box of the other kind, does
                                // nothing. For example, dropping speech box 1 on speech box 2
                                // translates slot 1's text to slot 2's language and plays it.
                                if (fromType == toType) {
                                    // target bump animation
                                    if (VIEW_TYPE_SPEECH_BOX == mViewType) {
                                        requestBumpSpeech(fromData, toData);
                                        animationDragStop(targetView);
                                    } else if (VIEW_TYPE_TEXT_BOX == mViewType) {
                                        requestBumpText(fromData, toData);
                                        animationDragStop(targetView);
                                    }
                                }
                            }
                            break;
                        case DragEvent.ACTION_DRAG_ENDED:
                            // Makes the source box visible again when the drag ends, whether or
                            // not the drop was accepted.
                            dragView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Returning true for every event, including the drag start, keeps this view receiving
            // the later events, so drops reach it.
            return true;
        }

        /**
         * Plays the bump animation on the target box after a request starts.
         */
        private void animationDragStop(View targetView) {
            Animation animBump = AnimationUtils.loadAnimation(mContext, R.anim.bump);
            targetView.startAnimation(animBump);
        }
    }

    /**
     * Starts a drag with empty clip data and the pressed box as local state, which
     * OnTransDragListener reads to find the source slot.
     */
    private class OnTransStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            if (!CommonData.sIsPlaying) {
                // 데이터 와 함께 DRAG를 초기화 한다.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // Passing the view itself as local state lets the drop handler read its
                // TAG_TRANS_DATA and TAG_VIEW_TYPE.
                view.startDrag(data, shadowBuilder, view, 0);
            }
            // Returns false, reporting the long click as not consumed.
            return false;
        }
    }

    /**
     * Starts recognition for its slot unless audio is playing; a slot with no language shows a
     * dialog instead.
     */
    private class OnSpeechToTextListener implements View.OnClickListener {

        private TransData tData;

        public OnSpeechToTextListener(TransData tData) {
            this.tData = tData;
        }

        @Override
        public void onClick(View v) {
            if (!CommonData.sIsPlaying) {
                // An empty locale means no language is set for this slot yet.
                if (!TextUtils.isEmpty(tData.getLocale())) {
                    requestTranslateSST(tData);
                } else {
                    mDialogUtil.showDialog(R.string.dialog_title_common,
                            R.string.dialog_message_no_translate_language);
                }
            }
        }
    }


    /**
     * While listening, back only closes the overlay. Otherwise a loaded interstitial is shown, the
     * app cache is cleared and the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        // Same visibility check as onPause, so closing the overlay also unmutes the stream and
        // plays the cancel beep.
        if (mRecognizerLayout.getVisibility() == View.VISIBLE) {
            hideRecognizerProgress(false);
        } else {
            // 광고 보여주기
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                // Only shown when an ad was created and has finished loading; nothing is shown
                // otherwise.
                mInterstitialAd.show();
            }
            // 캐시 삭제
            clearApplicationCache();
            super.onBackPressed();
        }
    }


    /**
     * Opens the text input screen with the slot's id, locale and current message; onActivityResult
     * receives the edited text under ACTIVITY_INPUT_RESULT. Unlike most handlers it is not blocked
     * while audio plays.
     */
    private class OnTextInputListener implements View.OnClickListener {

        private TransData tData;

        public OnTextInputListener(TransData tData) {
            this.tData = tData;
		}
		
		@Override
		public void onClick(View v) {
			// The id sent here comes back as INPUT_TRANS_ID and selects the slot to update.
			Intent i = new Intent(mContext, TextInputActivity.class);
			i.putExtra("INPUT_TRANS_ID", tData.getId());
			i.putExtra("INPUT_TRANS_LOCALE", tData.getLocale());
			i.putExtra("INPUT_TRANS_MESSAGE", tData.getMessage());
			// Skips the launch while the activity is finishing.
			if (!isFinishing()) {
				startActivityForResult(i, ACTIVITY_INPUT_RESULT);
			}
		}
	}

    /**
     * Speaks the text currently shown in the slot's text box in the slot's language, unless audio
     * is already playing.
     */
    private class OnTextToSpeechListener implements View.OnClickListener {
        private TransData tData;

        public OnTextToSpeechListener(TransData transData) {
            this.tData = transData;
        }

        @Override
        public void onClick(View v) {
            if (!CommonData.sIsPlaying) {
                // Reads the text from the view rather than from the stored message, so whatever
                // the box currently shows is what gets spoken.
                String transResult = tData.getEditResult().getText().toString();
                String locale = tData.getLocale();

                // Checks run in order: missing language, disabled slot, then empty text; only when
                // all three pass does the network check and request happen.
                if (TextUtils.isEmpty(locale)) {
                    mDialogUtil.showDialog(R.string.dialog_title_common, R.string.dialog_message_no_translate_language);
                } else if (!tData.isEnabled()) {
                    Util.showToast(mContext, R.string.toast_is_disabled);
                } else if (TextUtils.isEmpty(transResult)) {
                    mDialogUtil.showDialog(R.string.dialog_title_common, R.string.dialog_message_no_translate);
                } else {
                    // Offline, the dialog's button calls requestTTS without checking the network
                    // again.
                    if (Util.checkNetworkConncetion(mContext) == CommonData.NETWORK_CONECTIVITY_NOT) {
                        mDialogUtil.showNetworkDisconnectDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestTTS();
                            }
                        });
                    } else {
                        requestTTS();
                    }
                }
            }
        }

        /**
         * Sends this slot's TransData to the speech task and plays the returned file, setting the
         * shared flag for the length of the playback.
         */
        private void requestTTS() {
            AsyncTextToSpeech request = new AsyncTextToSpeech(mContext, new AsyncRequest.CallBack() {
                @Override
                public void onResult(TransData result) {
                    // play file
                    try {
                        TTSPlayer player = new TTSPlayer(new TTSPlayer.CallBack() {
                            @Override
                            public void playDone() {
                                CommonData.sIsPlaying = false;
                            }
                        });
                        // The flag is set only after play() returns without throwing; playDone
                        // resets it.
                        player.play(result.getSpeechPath());
                        CommonData.sIsPlaying = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            request.execute(tData);
        }
    }

    /***********************************
     * 클리어 리스너는 각 커스텀 뷰의 텍스트를 삭제하는 기능이다
     */
    private class OnClearListener implements View.OnClickListener {

        private TransData tData;

        public OnClearListener(TransData tData) {
            this.tData = tData;
        }

        /**
         * Clears only this slot's message and text view; its speech path stays as it was, and the
         * click is not blocked while audio plays.
         */
        @Override
        public void onClick(View v) {
            tData.setMessage("");
            tData.getEditResult().setText("");
        }
    }
    
    /**
     * Creates and starts loading the interstitial only when an ad config exists in AppAD.sAdmob;
     * the ad unit id comes from that config.
     */
    private void loadInterstitialAd() { 
    	if (AppAD.sAdmob != null) {
    		// NEW INTERSTATIAL AD
    		mInterstitialAd = new InterstitialAd(this);

    		mInterstitialAd.setAdUnitId(AppAD.sAdmob.adId);

    		// Marks the emulator as a test device for this request.
    		AdRequest adRequest = new AdRequest.Builder()
    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        	.build();

    		// Every callback only calls its super method, so load results do not change behavior;
    		// onBackPressed checks isLoaded instead.
    		mInterstitialAd.setAdListener(new AdListener() {
    			@Override
    			public void onAdLoaded() {
    				super.onAdLoaded();
    			}

    			@Override
    			public void onAdOpened() {
    				super.onAdOpened();
    			}

    			@Override
    			public void onAdClosed() {
    				super.onAdClosed();
    			}

    			@Override
    			public void onAdFailedToLoad(int errorCode) {
    				super.onAdFailedToLoad(errorCode);
    			}

    			@Override
    			public void onAdLeftApplication() {
    				super.onAdLeftApplication();
    			}
    		});
    		// Loading is asynchronous, so the ad may not be ready when back is first pressed.
    		mInterstitialAd.loadAd(adRequest);
    	}
    }    

}
