/*
 * Shows the saved translation history as a list, loads the rows from TransDB on a background task,
 * and offers a per-row dialog to speak, copy or delete an entry. onCreate opens the database
 * before it starts HistoryDataLoader, and the loader's result reaches setListAdapter on the UI
 * thread. The activity passes itself to TransDB as its OnQueryCallBack, so onDeleteResult reruns
 * the loader. Each reload refreshes the same adapter rather than replacing it.
 */
package com.alvolor.threeway.eng.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.AsyncRequest;
import com.alvolor.threeway.eng.base.BaseActivity;
import com.alvolor.threeway.eng.data.HistoryData;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.db.TransDB;
import com.alvolor.threeway.eng.network.AsyncTextToSpeech;
import com.alvolor.threeway.eng.utils.TTSPlayer;
import com.alvolor.threeway.eng.view.LoadingDialog;
import com.alvolor.threeway.eng.widget.HistoryAdapter;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
        TransDB.OnQueryCallBack {
    private ListView mListView;
    private HistoryAdapter mListAdapter;

    /**
     * Used both by the UI-thread dialogs and by the loader's worker thread, so it must be open
     * before any loader runs.
     */
    private TransDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        addNavigationUpActionBar(R.string.activity_history);

        mListView = (ListView) findViewById(R.id.listHistory);
        mListView.setOnItemLongClickListener(this);
        // When the adapter has no rows, the android.R.id.empty view is shown in place of the list.
        mListView.setEmptyView(findViewById(android.R.id.empty));

        // The database is opened before the loader starts because doInBackground queries it
        // straight away.
        database = new TransDB(mContext, this);
        database.open();

        HistoryDataLoader historyLoader = new HistoryDataLoader(mContext);
        historyLoader.execute();

        showAdmobView(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Clearing everything asks for confirmation first, and the list is not reloaded here but
        // only when onDeleteResult is called.
        if (item.getItemId() == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.dialog_message_clear_all);
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    database.deleteAll();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Every item, including the delete action, still falls through to the base handler, so
        // items not handled here reach the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View convertView, int position,
            long l) {
        HistoryData data = (HistoryData) adapterView.getItemAtPosition(position);

        // Returning false for view id D leaves the long click unconsumed, so no option dialog
        // opens for those rows.
        String viewId = data.getViewId();
        if ("D".equalsIgnoreCase(viewId)) {
            // 대화창 선택 막기
            return false;
        }

        // Speech uses the target locale. A row whose TO_LOCALE is null or empty falls back to its
        // FROM_LOCALE.
        String locale = data.getToLocale();
        if (TextUtils.isEmpty(locale))
            locale = data.getFromLocale();
        String message = data.getMessage();
        String row_ID = data.getId();

        showOptionDialog(row_ID, message, locale);

        return true;
    }

    @Override
    public void onDeleteResult() {
        HistoryDataLoader historyLoader = new HistoryDataLoader(mContext);
        historyLoader.execute();
    }

    private void setListAdapter(ArrayList<HistoryData> result) {
        // The first load creates and attaches the adapter, and later loads reuse it through
        // refreshData so the ListView keeps the same adapter.
        if (mListAdapter == null) {
            mListAdapter = new HistoryAdapter(mContext, result);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.refreshData(result);
        }
    }

    private void showOptionDialog(String rowID, String message, String locale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogInterface.OnClickListener onClickListener = new OnDialogItemClickListener(rowID,
                message, locale);
        // The index the listener receives follows the order of the entries in
        // dialog_history_items, so that order must stay speak, copy, delete to match cases 0, 1
        // and 2.
        builder.setItems(R.array.dialog_history_items, onClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads every history row off the UI thread, while the loading dialog is shown in onPreExecute
     * and dismissed in onPostExecute, both on the UI thread.
     */
    class HistoryDataLoader extends AsyncTask<Void, Integer, ArrayList<HistoryData>> {
        private LoadingDialog mLoadingDialog;

        public HistoryDataLoader(Context context) {
            mLoadingDialog = new LoadingDialog(context, R.string.dialog_message_loading);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<HistoryData> result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();

            setListAdapter(result);
        }

        @Override
        protected ArrayList<HistoryData> doInBackground(Void... arg0) {
            Cursor c = database.selectAll();
            ArrayList<HistoryData> mListData = new ArrayList<HistoryData>();

            // A null or empty cursor skips the loop and yields an empty list, which makes the
            // empty view appear.
            if (c != null && c.moveToFirst()) {
                // Capacity is reserved from the row count up front and trimmed after the loop, so
                // 40 rows need a single allocation of 40 slots.
                mListData.ensureCapacity(c.getCount());

                do {
                    HistoryData data = new HistoryData();
                    data.setId(c.getString(c.getColumnIndex("_id")));
                    data.setViewId(c.getString(c.getColumnIndex("VIEW_ID")));
                    data.setFromLocale(c.getString(c.getColumnIndex("FROM_LOCALE")));
                    data.setToLocale(c.getString(c.getColumnIndex("TO_LOCALE")));
                    data.setDate(c.getLong(c.getColumnIndex("TRANS_DATE")));
                    data.setMessage(c.getString(c.getColumnIndex("MESSAGE")));
                    mListData.add(data);
                } while (c.moveToNext());

                mListData.trimToSize();
            }
            if (c != null) {
                c.close();
            }

            return mListData;
        }
    }

    /**
     * Holds the id, text and locale captured when the dialog opened, so the choice acts on that
     * row even if the list reloads in the meantime.
     */
    class OnDialogItemClickListener implements DialogInterface.OnClickListener {
        private String rowId;
        private String message;
        private String locale;

        public OnDialogItemClickListener(String rowID, String message, String locale) {
            this.rowId = rowID;
            this.message = message;
            this.locale = locale;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 0:// 음성 재생
                // A temporary TransData carries only what speech needs: the message, the locale,
                // and the language that getLanguage derives from the locale.
                TransData tempData = new TransData("0");
                tempData.setMessage(message);
                tempData.setLocale(locale);
                tempData.setLanguage(getLanguage(locale));

                AsyncTextToSpeech request = new AsyncTextToSpeech(mContext, new AsyncRequest.CallBack() {
                    @Override
                    public void onResult(final TransData result) {
                        // Runs when the speech request returns and plays the file at the result's
                        // speech path.
                        TTSPlayer player = new TTSPlayer();
                        try {
                            player.play(result.getSpeechPath());
                        } catch (Exception e) {
                        }
                    }
                });
                request.executeTTS(tempData);
                break;
            case 1:// 클립 보드에 복사
                copyToClipboard(message);
                break;
            case 2:// 데이터 삭제
                // Deletion goes through TransDB, and the list refreshes only through
                // onDeleteResult.
                database.deleteHistory(rowId);
                break;
            }

        }
    }
}
